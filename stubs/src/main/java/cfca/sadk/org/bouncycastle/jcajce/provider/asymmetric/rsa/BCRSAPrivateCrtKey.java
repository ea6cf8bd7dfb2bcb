package cfca.sadk.org.bouncycastle.jcajce.provider.asymmetric.rsa;

import java.io.IOException;
import java.math.BigInteger;
import java.security.interfaces.RSAPrivateCrtKey;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.pkcs.RSAPrivateKey;

/**
 * Stand-in for the crypto toolkit's RSA CRT private key, whose constructor from a PrivateKeyInfo is
 * not public in BouncyCastle. Usable with JCA signatures.
 */
public class BCRSAPrivateCrtKey implements RSAPrivateCrtKey {

    /**
     * Unlike BouncyCastle's own key class, this stub does not override equals or hashCode, so two
     * keys holding the same numbers compare equal only when they are the same object.
     */
    private static final long serialVersionUID = 1L;

    private final byte[] encoded;
    private final RSAPrivateKey key;

    public BCRSAPrivateCrtKey(PrivateKeyInfo info) throws IOException {
        this.encoded = info.getEncoded();
        this.key = RSAPrivateKey.getInstance(info.parsePrivateKey());
    }

    public BigInteger getModulus() {
        return key.getModulus();
    }

    public BigInteger getPublicExponent() {
        return key.getPublicExponent();
    }

    public BigInteger getPrivateExponent() {
        return key.getPrivateExponent();
    }

    public BigInteger getPrimeP() {
        return key.getPrime1();
    }

    public BigInteger getPrimeQ() {
        return key.getPrime2();
    }

    public BigInteger getPrimeExponentP() {
        return key.getExponent1();
    }

    public BigInteger getPrimeExponentQ() {
        return key.getExponent2();
    }

    public BigInteger getCrtCoefficient() {
        return key.getCoefficient();
    }

    public String getAlgorithm() {
        return "RSA";
    }

    public String getFormat() {
        return "PKCS#8";
    }

    public byte[] getEncoded() {
        return encoded.clone();
    }
}
