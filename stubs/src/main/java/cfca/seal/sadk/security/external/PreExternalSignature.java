package cfca.seal.sadk.security.external;

import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.Certificate;

import cfca.sadk.lib.crypto.Session;

/**
 * Stand-in for the PDF seal engine that can't be had: makes the signature value of a PDF
 * signature. This one signs with its key; a caller overrides sign to have it made elsewhere.
 */
public class PreExternalSignature {

    private final PrivateKey privateKey;
    private final Certificate[] chain;
    private final String keyAlg;
    private final String hashAlg;
    private final String provider;

    public PreExternalSignature(PrivateKey privateKey, Certificate[] chain, String keyAlg, String hashAlg, String provider) {
        this.privateKey = privateKey;
        this.chain = chain;
        this.keyAlg = keyAlg;
        this.hashAlg = hashAlg;
        this.provider = provider;
    }

    /** Signs the message (the DER of the signed attributes) with hashAlg and keyAlg, as "SHA256withRSA". */
    public byte[] sign(byte[] message) throws GeneralSecurityException {
        String algorithm = hashAlg.replace("-", "") + "with" + keyAlg;
        Signature signature = provider == null ? Signature.getInstance(algorithm, Session.getProvider())
                : Signature.getInstance(algorithm, provider);
        signature.initSign(privateKey);
        signature.update(message);
        return signature.sign();
    }

    public Certificate[] getChain() {
        return chain;
    }
}
