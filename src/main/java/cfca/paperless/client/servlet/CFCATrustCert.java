package cfca.paperless.client.servlet;

import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import cfca.sadk.x509.certificate.X509Cert;
import cfca.seal.sadk.PrePdfSeal;
import cfca.seal.sadk.cert.PdfX509Certificate;

/**
 * Certificate chains built from the trusted CA certificates of the JVM: its trust store, which
 * javax.net.ssl.trustStore points at another.
 */
public class CFCATrustCert {

    /**
     * The certificate first, then its issuers as far as they are trusted.
     */
    public static PdfX509Certificate[] getChain(X509Cert x509Cert) throws Exception {
        List<PdfX509Certificate> chain = new ArrayList<PdfX509Certificate>();
        X509Certificate[] trusted = getTrustedCerts();
        PdfX509Certificate cert = new PdfX509Certificate(x509Cert);
        while (cert != null && chain.size() <= trusted.length) {
            chain.add(cert);
            cert = cert.getSubjectX500Principal().equals(cert.getIssuerX500Principal()) ? null : findIssuer(cert, trusted);
        }
        return chain.toArray(new PdfX509Certificate[chain.size()]);
    }

    /**
     * Hands the CA certificate that issued the certificate, when it is trusted, to the seal.
     */
    public static void setIdentityCACert(PrePdfSeal prePdfSeal, X509Cert x509Cert) throws Exception {
        PdfX509Certificate issuer = findIssuer(new PdfX509Certificate(x509Cert), getTrustedCerts());
        if (issuer != null) {
            prePdfSeal.setIdentityCACert(issuer);
        }
    }

    private static PdfX509Certificate findIssuer(PdfX509Certificate cert, X509Certificate[] trusted) throws Exception {
        for (X509Certificate caCert : trusted) {
            if (caCert.getSubjectX500Principal().equals(cert.getIssuerX500Principal())) {
                PdfX509Certificate issuer = new PdfX509Certificate(new X509Cert(caCert.getEncoded()));
                try {
                    cert.verify(issuer.getPublicKey());
                    return issuer;
                } catch (Exception e) {
                    // same name, other key: not this certificate's issuer
                }
            }
        }
        return null;
    }

    private static X509Certificate[] getTrustedCerts() throws Exception {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        for (TrustManager trustManager : factory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                return ((X509TrustManager) trustManager).getAcceptedIssuers();
            }
        }
        return new X509Certificate[0];
    }
}
