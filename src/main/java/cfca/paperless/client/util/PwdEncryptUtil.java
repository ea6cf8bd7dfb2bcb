/*
 * Encrypts strings or byte arrays with SM4 under a fixed class-level key and returns the
 * ciphertext as Base64 text, and reverses this for strings. Each method prints the stack trace of
 * any failure and rethrows it, so callers still get the original exception.
 */
package cfca.paperless.client.util;

import cfca.sadk.util.EncryptUtil;

/**
 * 密码传输敏感信息加密
 */
public class PwdEncryptUtil {
    private static final String DEFAULT_CHARSET = "UTF-8";
    /**
     * All three methods share this key, so text from either encrypto overload decrypts only while
     * this value stays the same.
     */
    private static final String PROTEST_KEY = "PLACEHOLDER_KEY0";

    public static String encrypto(String str) throws Exception {
        // This starting value is never returned, because every failure is rethrown.
        String ret = str;
        try {
            ret = new String(cfca.sadk.util.Base64.encode(EncryptUtil.encryptMessageBySM4(str.getBytes(DEFAULT_CHARSET), PROTEST_KEY)), DEFAULT_CHARSET);//加密及Base64编码
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return ret;
    }

    /**
     * Raw bytes are encrypted with no charset step, so decrypto gives back readable text only if
     * these bytes were UTF-8.
     */
    public static String encrypto(byte[] data) throws Exception {
        try {
            return new String(cfca.sadk.util.Base64.encode(EncryptUtil.encryptMessageBySM4(data, PROTEST_KEY)), DEFAULT_CHARSET);//加密及Base64编码
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    public static String decrypto(String str) throws Exception {
        String ret = str;
        try {
            //Base64解码及解密
            byte[] data = cfca.sadk.util.Base64.decode(str.getBytes(DEFAULT_CHARSET));
            // Holds the decrypted plaintext despite its name.
            byte[] endata = EncryptUtil.decryptMessageBySM4(data, PROTEST_KEY);
            ret = new String(endata, DEFAULT_CHARSET);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return ret;
    }
}
