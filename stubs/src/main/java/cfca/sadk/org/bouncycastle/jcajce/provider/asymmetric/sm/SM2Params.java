package cfca.sadk.org.bouncycastle.jcajce.provider.asymmetric.sm;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the crypto toolkit's SM2 parameters, which BouncyCastle has not in this form.
 */
public final class SM2Params {

    private SM2Params() {
    }

    /** The user ID that SM2 signatures use when none is given. */
    public static byte[] getDefaultuserid() {
        return "1234567812345678".getBytes(StandardCharsets.US_ASCII);
    }
}
