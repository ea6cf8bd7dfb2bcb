package cfca.seal.sadk.cert;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import cfca.sadk.x509.certificate.X509Cert;

/**
 * Stand-in for the PDF seal engine that can't be had: the toolkit's certificate as a JCA
 * certificate. Made from null it holds nothing, and only its constructor may be called.
 */
public class PdfX509Certificate extends X509Certificate {

    private static final long serialVersionUID = 1L;

    private final X509Certificate certificate;

    public PdfX509Certificate(X509Cert x509Cert) {
        this.certificate = x509Cert == null ? null : x509Cert.getX509Certificate();
    }

    public void checkValidity() throws CertificateExpiredException, CertificateNotYetValidException {
        certificate.checkValidity();
    }

    public void checkValidity(Date date) throws CertificateExpiredException, CertificateNotYetValidException {
        certificate.checkValidity(date);
    }

    public int getVersion() {
        return certificate.getVersion();
    }

    public BigInteger getSerialNumber() {
        return certificate.getSerialNumber();
    }

    public Principal getIssuerDN() {
        return certificate.getIssuerX500Principal();
    }

    public Principal getSubjectDN() {
        return certificate.getSubjectX500Principal();
    }

    public X500Principal getIssuerX500Principal() {
        return certificate.getIssuerX500Principal();
    }

    public X500Principal getSubjectX500Principal() {
        return certificate.getSubjectX500Principal();
    }

    public Date getNotBefore() {
        return certificate.getNotBefore();
    }

    public Date getNotAfter() {
        return certificate.getNotAfter();
    }

    public byte[] getTBSCertificate() throws CertificateEncodingException {
        return certificate.getTBSCertificate();
    }

    public byte[] getSignature() {
        return certificate.getSignature();
    }

    public String getSigAlgName() {
        return certificate.getSigAlgName();
    }

    public String getSigAlgOID() {
        return certificate.getSigAlgOID();
    }

    public byte[] getSigAlgParams() {
        return certificate.getSigAlgParams();
    }

    public boolean[] getIssuerUniqueID() {
        return certificate.getIssuerUniqueID();
    }

    public boolean[] getSubjectUniqueID() {
        return certificate.getSubjectUniqueID();
    }

    public boolean[] getKeyUsage() {
        return certificate.getKeyUsage();
    }

    public int getBasicConstraints() {
        return certificate.getBasicConstraints();
    }

    public byte[] getEncoded() throws CertificateEncodingException {
        return certificate.getEncoded();
    }

    public void verify(PublicKey key) throws CertificateException, NoSuchAlgorithmException, InvalidKeyException,
            NoSuchProviderException, SignatureException {
        certificate.verify(key);
    }

    public void verify(PublicKey key, String sigProvider) throws CertificateException, NoSuchAlgorithmException,
            InvalidKeyException, NoSuchProviderException, SignatureException {
        certificate.verify(key, sigProvider);
    }

    public String toString() {
        return String.valueOf(certificate);
    }

    public PublicKey getPublicKey() {
        return certificate.getPublicKey();
    }

    public boolean hasUnsupportedCriticalExtension() {
        return certificate.hasUnsupportedCriticalExtension();
    }

    public Set<String> getCriticalExtensionOIDs() {
        return certificate.getCriticalExtensionOIDs();
    }

    public Set<String> getNonCriticalExtensionOIDs() {
        return certificate.getNonCriticalExtensionOIDs();
    }

    public byte[] getExtensionValue(String oid) {
        return certificate.getExtensionValue(oid);
    }
}
