package cfca.seal.sadk;

import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import cfca.com.itextpdf.text.pdf.security.BouncyCastleDigest;
import cfca.com.itextpdf.text.pdf.security.ExternalDigest;
import cfca.seal.sadk.cert.PdfX509Certificate;
import cfca.seal.sadk.security.external.PreExternalSignature;

/**
 * Stand-in for the PDF seal engine that can't be had: the signer of a seal (a key and its chain,
 * or a PreExternalSignature that signs elsewhere), its picture and scale, and its algorithms:
 * keyAlg "RSA" or "SM2", hashAlg "SHA-1", "SHA-256", "SHA-512" or "SM3" ("SHA1" is read as "SHA-1").
 * The pkcs type is 2 for RSA, 8 for SM2 and 4 for a seal without certificate.
 */
public class PrePdfSeal {

    private final PrivateKey privateKey;
    private final Certificate[] chain;
    private final ExternalDigest externalDigest;
    private final PreExternalSignature externalSignature;
    private final byte[] imageData;
    private final float scale;
    private final String keyAlg;
    private final String hashAlg;
    private final int pkcsType;
    private X509Certificate identityCACert;

    public PrePdfSeal(PrivateKey privateKey, PdfX509Certificate[] chain, byte[] imageData, float scale, String keyAlg,
            String hashAlg) {
        this(privateKey, chain, imageData, scale, keyAlg, hashAlg, "SM2".equals(keyAlg) ? 8 : 2);
    }

    public PrePdfSeal(PrivateKey privateKey, PdfX509Certificate[] chain, byte[] imageData, float scale, String keyAlg,
            String hashAlg, int pkcsType) {
        this(privateKey, chain, new BouncyCastleDigest(),
                privateKey == null ? null : new PreExternalSignature(privateKey, chain, keyAlg, hashAlg, null),
                imageData, scale, keyAlg, hashAlg, pkcsType);
    }

    /** With null chain, the chain of the PreExternalSignature. */
    public PrePdfSeal(PrivateKey privateKey, PdfX509Certificate[] chain, ExternalDigest externalDigest,
            PreExternalSignature externalSignature, byte[] imageData, float scale, String keyAlg, String hashAlg,
            int pkcsType) {
        this.privateKey = privateKey;
        this.chain = chain != null || externalSignature == null ? chain : externalSignature.getChain();
        this.externalDigest = externalDigest;
        this.externalSignature = externalSignature;
        this.imageData = imageData;
        this.scale = scale;
        this.keyAlg = keyAlg;
        this.hashAlg = "SHA1".equalsIgnoreCase(hashAlg) ? "SHA-1" : hashAlg;
        this.pkcsType = pkcsType;
    }

    /** The CA certificate that issued the signer's, put among the signature's certificates. */
    public void setIdentityCACert(X509Certificate identityCACert) {
        this.identityCACert = identityCACert;
    }

    public X509Certificate getIdentityCACert() {
        return identityCACert;
    }

    public PrivateKey getPrivateKey() {
        return privateKey;
    }

    /** May be null or hold only nulls for a seal without certificate. */
    public Certificate[] getChain() {
        return chain;
    }

    public ExternalDigest getExternalDigest() {
        return externalDigest;
    }

    /** Null when there is neither key nor external signer. */
    public PreExternalSignature getExternalSignature() {
        return externalSignature;
    }

    /** May be null: the layer-2 text is shown instead. */
    public byte[] getImageData() {
        return imageData;
    }

    public float getScale() {
        return scale;
    }

    public String getKeyAlg() {
        return keyAlg;
    }

    public String getHashAlg() {
        return hashAlg;
    }

    public int getPkcsType() {
        return pkcsType;
    }
}
