package cfca.paperless.client.util;

import java.io.UnsupportedEncodingException;

/**
 * Base64, as BouncyCastle writes it, plus the text form that PaperlessUaClient sends.
 */
public class Base64 extends org.bouncycastle.util.encoders.Base64 {

    /**
     * Base64 of the text's bytes in the given charset.
     */
    public static String encode(String text, String charset) throws UnsupportedEncodingException {
        return new String(encode(text.getBytes(charset)), charset);
    }
}
