package cfca.sadk.util;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.util.BigIntegers;

import cfca.sadk.algorithm.common.Mechanism;
import cfca.sadk.lib.crypto.Session;

/**
 * Stand-in for the crypto toolkit that can't be had: digests by BouncyCastle, and the SM2 digest
 * that takes in the signer's identity (Z value).
 */
public final class HashUtil {

    private static final int SM2_FIELD_BYTES = 32;

    private HashUtil() {
    }

    /** The digest named by the mechanism: SHA-1, SHA-256, SHA-512 or SM3. */
    public static byte[] RSAHashMessageByBC(byte[] data, Mechanism mechanism, boolean useBC) throws GeneralSecurityException {
        return digest(mechanism.getMechanismType()).digest(data);
    }

    /** SM3(Z || data), Z = SM3(ENTL || ID || a || b || xG || yG || xA || yA) on sm2p256v1. */
    public static byte[] SM2HashMessageByBCWithZValue(byte[] userId, byte[] data, BigInteger pubX, BigInteger pubY)
            throws GeneralSecurityException {
        X9ECParameters curve = GMNamedCurves.getByName("sm2p256v1");
        MessageDigest sm3 = digest("SM3");
        int bits = userId.length * 8;
        sm3.update((byte) (bits >> 8));
        sm3.update((byte) bits);
        sm3.update(userId);
        for (BigInteger value : new BigInteger[] {curve.getCurve().getA().toBigInteger(),
                curve.getCurve().getB().toBigInteger(), curve.getG().getAffineXCoord().toBigInteger(),
                curve.getG().getAffineYCoord().toBigInteger(), pubX, pubY}) {
            sm3.update(BigIntegers.asUnsignedByteArray(SM2_FIELD_BYTES, value));
        }
        byte[] z = sm3.digest();
        sm3.update(z);
        return sm3.digest(data);
    }

    private static MessageDigest digest(String name) throws GeneralSecurityException {
        String normalized = name.toUpperCase().replaceFirst("^SHA(\\d)", "SHA-$1");
        return MessageDigest.getInstance(normalized, Session.getProvider());
    }
}
