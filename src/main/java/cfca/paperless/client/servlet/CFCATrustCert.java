package cfca.paperless.client.servlet;

import cfca.sadk.x509.certificate.X509Cert;
import cfca.seal.sadk.PrePdfSeal;
import cfca.seal.sadk.cert.PdfX509Certificate;

/**
 * Certificate chains from the trusted CA certificates of the JVM.
 */
public class CFCATrustCert {

    public static PdfX509Certificate[] getChain(X509Cert x509Cert) throws Exception {
        throw new UnsupportedOperationException("TODO");
    }

    public static void setIdentityCACert(PrePdfSeal prePdfSeal, X509Cert x509Cert) throws Exception {
        throw new UnsupportedOperationException("TODO");
    }
}
