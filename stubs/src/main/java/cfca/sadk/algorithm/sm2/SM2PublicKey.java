package cfca.sadk.algorithm.sm2;

import java.math.BigInteger;
import java.security.PublicKey;
import java.security.interfaces.ECPublicKey;

/**
 * Stand-in for the crypto toolkit that can't be had: an SM2 public key, a point on sm2p256v1.
 */
public class SM2PublicKey implements PublicKey {

    private static final long serialVersionUID = 1L;

    private final ECPublicKey key;

    public SM2PublicKey(ECPublicKey key) {
        this.key = key;
    }

    public BigInteger getPubX_Int() {
        return key.getW().getAffineX();
    }

    public BigInteger getPubY_Int() {
        return key.getW().getAffineY();
    }

    public String getAlgorithm() {
        return "SM2";
    }

    public String getFormat() {
        return key.getFormat();
    }

    public byte[] getEncoded() {
        return key.getEncoded();
    }
}
