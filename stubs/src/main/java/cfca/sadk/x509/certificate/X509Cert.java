package cfca.sadk.x509.certificate;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.ECFieldFp;
import java.security.interfaces.ECPublicKey;
import java.util.HashMap;
import java.util.Map;

import org.bouncycastle.asn1.gm.GMNamedCurves;

import cfca.sadk.algorithm.sm2.SM2PublicKey;
import cfca.sadk.lib.crypto.Session;
import cfca.sadk.util.Base64;

/**
 * Stand-in for the crypto toolkit that can't be had: an X.509 certificate read from DER or from
 * its Base64 text (PEM armour allowed), parsed by BouncyCastle.
 */
public class X509Cert {

    private static final String SM2_WITH_SM3 = "1.2.156.10197.1.501";
    private static final BigInteger SM2_PRIME = GMNamedCurves.getByName("sm2p256v1").getCurve().getField()
            .getCharacteristic();
    private static final Map<String, String> SIGNATURE_NAMES = new HashMap<String, String>();

    static {
        SIGNATURE_NAMES.put("1.2.840.113549.1.1.5", "sha1WithRSAEncryption");
        SIGNATURE_NAMES.put("1.2.840.113549.1.1.11", "sha256WithRSAEncryption");
        SIGNATURE_NAMES.put("1.2.840.113549.1.1.12", "sha384WithRSAEncryption");
        SIGNATURE_NAMES.put("1.2.840.113549.1.1.13", "sha512WithRSAEncryption");
        SIGNATURE_NAMES.put(SM2_WITH_SM3, "sm3WithSM2Encryption");
    }

    private final X509Certificate certificate;

    public X509Cert(byte[] data) throws CertificateException {
        byte[] der = data;
        if (data.length > 0 && data[0] != 0x30) {
            String text = new String(data, StandardCharsets.US_ASCII).replaceAll("-----[^-]*-----", "");
            der = Base64.decode(text.replaceAll("\\s", "").getBytes(StandardCharsets.US_ASCII));
        }
        certificate = (X509Certificate) CertificateFactory.getInstance("X.509", Session.getProvider())
                .generateCertificate(new ByteArrayInputStream(der));
    }

    /** "sha1WithRSAEncryption", "sha256WithRSAEncryption", "sm3WithSM2Encryption", ... */
    public String getSignatureAlgName() {
        String name = SIGNATURE_NAMES.get(certificate.getSigAlgOID());
        return name != null ? name : certificate.getSigAlgName();
    }

    /** An SM2PublicKey for an SM2 key, else the key as it is. */
    public PublicKey getPublicKey() {
        PublicKey publicKey = certificate.getPublicKey();
        if (publicKey instanceof ECPublicKey ecPublicKey
                && ecPublicKey.getParams().getCurve().getField() instanceof ECFieldFp field
                && SM2_PRIME.equals(field.getP())) {
            return new SM2PublicKey(ecPublicKey);
        }
        return publicKey;
    }

    public byte[] getEncoded() throws CertificateException {
        return certificate.getEncoded();
    }

    public X509Certificate getX509Certificate() {
        return certificate;
    }
}
