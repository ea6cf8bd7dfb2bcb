/*
 * Seals PDFs locally through PaperlessClientLocal with what ServiceStandIn supplies: an issued
 * certificate, a kept seal and a time stamp server. It then checks the signatures, the signer's
 * name, the time stamp token and where images are drawn. The image-only paths of PdfSealUtil and
 * PdfUtil are checked without any certificate. ServiceStandIn runs once for the class, and the
 * JVM-wide trust store properties point at its trust store from start until stop. Placements are
 * read from the page content stream, taking the cm matrix set before each image's Do.
 */
package cfca.paperless.client.servlet;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.cos.COSNumber;
import org.apache.pdfbox.pdfparser.PDFStreamParser;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.tsp.TimeStampToken;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import cfca.paperless.client.TestData;
import cfca.paperless.client.bean.ProofUserInfo;
import cfca.paperless.client.bean.SignLocation;
import cfca.paperless.client.util.PdfSealUtil;
import cfca.paperless.client.util.PdfUtil;
import cfca.paperless.client.util.StringUtil;
import cfca.sadk.x509.certificate.X509Cert;
import cfca.seal.sadk.cert.PdfX509Certificate;
import standin.service.ServiceStandIn;

/** Local sealing with what the service stand-in issues, keeps and signs; image stamping without certificate. */
class LocalSealServiceTest {

    private static ServiceStandIn service;
    private static PaperlessClientLocal local;

    @BeforeAll
    static void start(@TempDir File storeDir) throws Exception {
        service = ServiceStandIn.start(0, 0, storeDir);
        // JVM-wide settings read by code that uses the default JSSE trust store; they stay set
        // until stop clears them.
        System.setProperty("javax.net.ssl.trustStore", service.getTrustStorePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        PaperlessClient client = new PaperlessClient(service.getHttpUrl());
        // The same PaperlessClient fills both constructor arguments, and the one
        // PaperlessClientLocal instance is shared by all tests.
        local = new PaperlessClientLocal(client, client);
    }

    @AfterAll
    static void stop() {
        service.stop();
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStorePassword");
    }

    @Test
    void appliesForCertificateAndSealsWithIt() throws Exception {
        ProofUserInfo user = new ProofUserInfo();
        user.setUserName("张三");
        user.setIdentificationType("0");
        user.setIdentificationNo("110101199001011234");
        // The answer carries Code and Cert; the certificate's key must pair with
        // local.getPrivateKey(), shown by signing with one and verifying with the other.
        String answer = local.applyAndDownloadCert(user);
        assertEquals("200", StringUtil.getNodeText(answer, "Code"));
        // The Cert element's text is passed to X509Cert as UTF-8 bytes, and PdfX509Certificate
        // presents it as a JCA X509Certificate.
        X509Certificate cert = new PdfX509Certificate(new X509Cert(StringUtil.getXmlField(answer, "Cert")
                .getBytes(StandardCharsets.UTF_8)));
        assertTrue(cert.getSubjectX500Principal().getName().contains("CN=张三"));
        // Signing with SHA256withRSA works only because the key local holds is an RSA key.
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(local.getPrivateKey());
        signature.update(answer.getBytes(StandardCharsets.UTF_8));
        byte[] signed = signature.sign();
        signature.initVerify(cert.getPublicKey());
        signature.update(answer.getBytes(StandardCharsets.UTF_8));
        assertTrue(signature.verify(signed));

        byte[] pdf = TestData.pdf("Contract");
        // One overload seals with an image at opacity 1, the other with text and a style string;
        // both must be signed with the certificate issued for the user.
        byte[] withImage = local.sealAutoProofPdfLocal(pdf, user, TestData.image(80, 80, "png"), 1f,
                new SignLocation(1, 100, 100));
        assertTrue(signerName(withImage).contains("CN=张三"));
        byte[] withText = local.sealAutoProofPdfLocal(pdf, user, "张三 Zhang", "font-size:12", new SignLocation(1, 100, 100));
        assertTrue(signerName(withText).contains("CN=张三"));
        try (PDDocument document = Loader.loadPDF(withText)) {
            // The first annotation of page 1 is the signature widget whose rectangle holds the
            // text.
            PDRectangle rect = document.getPage(0).getAnnotations().get(0).getRectangle();
            // 2 Chinese characters at a full em, 6 Latin ones at half an em, 12 pt, 10% wider; 2 font sizes high
            assertArrayEquals(new float[] {66, 24}, new float[] {rect.getWidth(), rect.getHeight()}, 0.01f);
        }

        // Emptying the user name makes the same call fail before sealing, with the message
        // UserName is empty.
        user.setUserName("");
        assertEquals("UserName is empty", assertThrows(Exception.class, () -> local.sealAutoProofPdfLocal(pdf, user,
                TestData.image(80, 80, "png"), 1f, new SignLocation(1, 100, 100))).getMessage());
    }

    @Test
    void sealsWithServiceSealAndTimeStamp() throws Exception {
        byte[] pdf = TestData.pdf("Contract");
        // The time stamp server is set only around this one call and reset with empty strings, so
        // later seals carry no time stamp.
        local.initTimestampServer(service.getTsaUrl(), "", "");
        byte[] sealed = local.sealAutoPdfLocal(pdf, "seal-1", "", 1f, new SignLocation(1, 100, 100));
        local.initTimestampServer("", "", "");

        // The token is an unsigned attribute of the signer; its message imprint must be the
        // SHA-256 of the signature value, which ties it to this signature.
        SignerInformation signer = TestData.verifySignatures(sealed, 1).get(0);
        TimeStampToken token = new TimeStampToken(ContentInfo.getInstance(signer.getUnsignedAttributes()
                .get(PKCSObjectIdentifiers.id_aa_signatureTimeStampToken).getAttrValues().getObjectAt(0)));
        // The token is checked against the TSA certificate ServiceStandIn reports.
        token.validate(new JcaSimpleSignerInfoVerifierBuilder().build(service.getTsaCert()));
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(signer.getSignature()),
                token.getTimeStampInfo().getMessageImprintDigest());
        // the seal's issuing CA, trusted through javax.net.ssl.trustStore, travels in the signature
        assertTrue(cmsCertificates(sealed).contains(new X509CertificateHolder(service.getCaCert().getEncoded())));

        // Each argument check has its own message: an empty seal code, and missing certificate or
        // key material in either overload.
        assertEquals("sealCode is empty", assertThrows(Exception.class,
                () -> local.sealAutoPdfLocal(pdf, "", "", null, null, 1f, new SignLocation(1, 100, 100))).getMessage());
        assertEquals("parameter is error", assertThrows(Exception.class, () -> local.sealAutoPdfProofLocal(pdf, null,
                null, null, 1f, new SignLocation(1, 100, 100))).getMessage());
        assertEquals("parameter is error", assertThrows(Exception.class, () -> local.sealAutoPdfLocal(pdf,
                (X509Cert) null, local.getPrivateKey(), null, 1f, new SignLocation(1, 100, 100))).getMessage());
    }

    @Test
    void stampsImageWithoutCertificateAtCoordinatesAndKeyword() throws Exception {
        // Two pages, so the keyword placement has to find the text on the second page.
        byte[] pdf = TestData.pdf("Contract", "Sign here");
        byte[] image = TestData.image(40, 20, "png");
        // Scale 1.5 turns the 40 by 20 image into 60 by 30, placed at (100, 150) on page 2, index
        // 1.
        byte[] atCoordinates = PdfSealUtil.doSealAutoPdfWithoutCert(pdf, image, new SignLocation(2, 100, 150), 1.5f);
        assertPlacements(atCoordinates, 1, new float[] {100, 150, 60, 30});

        // "Sign here" stands at x 72 on the baseline y 700: left of it, centred on its height, then shifted
        byte[] atKeyword = PdfSealUtil.doSealAutoPdfWithoutCert(pdf, image, new SignLocation("Sign here", "L", 5, -5), 1f);
        // x is the keyword's left 72 less the image width 40 plus OffsetX 5, giving 37; y is 700
        // plus 4 less half the image height 10 plus OffsetY -5, giving 689.
        assertPlacements(atKeyword, 1, new float[] {72 - 40 + 5, 700 + 4 - 10 - 5, 40, 20});
        // Page index 0 gets no image, as the keyword appears only on page 2.
        assertPlacements(atKeyword, 0);
    }

    @Test
    void addsHandwritingAtEveryFurtherKeywordMatch() throws Exception {
        byte[] pdf = TestData.pdf("Sign here\nSign here", "Sign here");
        // With style C each image sits at the match's start plus the offsets, 10 right and 20 up,
        // with no shift for the image size.
        byte[] result = PdfUtil.addImageToPdfKeywordLocation(pdf, TestData.image(100, 50, "png"), 100, 50,
                new SignLocation("Sign here", "C", 10, 20));
        // the first match (baseline 700) is left to the seal; the image, shrunk to 69%, goes at the second
        // (baseline 680) and the third (page 2, baseline 700), shifted by the offsets
        assertPlacements(result, 0, new float[] {72 + 10, 680 + 20, 69, 34});
        assertPlacements(result, 1, new float[] {72 + 10, 700 + 20, 69, 34});
    }

    /**
     * Verifies the single signature, then picks from the CMS the certificate matching the signer
     * identifier and returns its subject name.
     */
    private static String signerName(byte[] pdf) throws Exception {
        SignerInformation signer = TestData.verifySignatures(pdf, 1).get(0);
        return cmsCertificates(pdf).stream()
                .filter(holder -> signer.getSID().match(holder)).findFirst().get().getSubject().toString();
    }

    /**
     * getMatches(null) returns every certificate in the store; only the last signature dictionary
     * of the PDF is read.
     */
    private static List<X509CertificateHolder> cmsCertificates(byte[] pdf) throws Exception {
        try (PDDocument document = Loader.loadPDF(pdf)) {
            return new ArrayList<>(TestData.signedData(pdf, document.getLastSignatureDictionary()).getCertificates()
                    .getMatches(null));
        }
    }

    /** x, y, width, height of each image drawn on the page, from the cm before its Do. */
    private static void assertPlacements(byte[] pdf, int page, float[]... expected) throws Exception {
        // Each Do takes the last cm seen before it; e and f are its position and a and d its width
        // and height, which holds for images drawn without rotation.
        List<float[]> placements = new ArrayList<>();
        try (PDDocument document = Loader.loadPDF(pdf)) {
            List<Object> tokens = new PDFStreamParser(document.getPage(page)).parse();
            float[] matrix = null;
            for (int i = 0; i < tokens.size(); i++) {
                if (tokens.get(i) instanceof Operator && "cm".equals(((Operator) tokens.get(i)).getName())) {
                    matrix = new float[6];
                    for (int j = 0; j < 6; j++) {
                        // The six operands a b c d e f come right before the cm operator in the
                        // token list.
                        matrix[j] = ((COSNumber) tokens.get(i - 6 + j)).floatValue();
                    }
                } else if (tokens.get(i) instanceof Operator && "Do".equals(((Operator) tokens.get(i)).getName())) {
                    placements.add(new float[] {matrix[4], matrix[5], matrix[0], matrix[3]});
                }
            }
        }
        // The count must match exactly, so an extra or missing image fails; each value may differ
        // by up to 4 points.
        assertEquals(expected.length, placements.size());
        for (int i = 0; i < expected.length; i++) {
            assertArrayEquals(expected[i], placements.get(i), 4f);
        }
    }
}
