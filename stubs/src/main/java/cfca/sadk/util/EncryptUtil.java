package cfca.sadk.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import cfca.sadk.lib.crypto.Session;

/**
 * Stand-in for the crypto toolkit that can't be had: SM4 with PKCS#7 padding, by BouncyCastle. The
 * key is the 16 bytes of the given text.
 */
public final class EncryptUtil {

    private static final String SM4 = "SM4/ECB/PKCS7Padding";

    private EncryptUtil() {
    }

    public static byte[] encryptMessageBySM4(byte[] data, String key) throws GeneralSecurityException {
        return sm4(Cipher.ENCRYPT_MODE, data, key);
    }

    public static byte[] decryptMessageBySM4(byte[] data, String key) throws GeneralSecurityException {
        return sm4(Cipher.DECRYPT_MODE, data, key);
    }

    private static byte[] sm4(int mode, byte[] data, String key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(SM4, Session.getProvider());
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "SM4"));
        return cipher.doFinal(data);
    }
}
