package cfca.sadk.util;

/**
 * Stand-in for the crypto toolkit that can't be had: Base64 of bytes, by BouncyCastle.
 */
public final class Base64 {

    private Base64() {
    }

    public static byte[] encode(byte[] data) {
        return org.bouncycastle.util.encoders.Base64.encode(data);
    }

    public static byte[] decode(byte[] data) {
        return org.bouncycastle.util.encoders.Base64.decode(data);
    }
}
