package cfca.sadk.algorithm.common;

/**
 * Stand-in for the crypto toolkit that can't be had: the name of a digest or signature algorithm,
 * such as "SHA-256", "SM3" or "sha1WithRSAEncryption".
 */
public class Mechanism {

    private final String mechanismType;

    public Mechanism(String mechanismType) {
        this.mechanismType = mechanismType;
    }

    public String getMechanismType() {
        return mechanismType;
    }
}
