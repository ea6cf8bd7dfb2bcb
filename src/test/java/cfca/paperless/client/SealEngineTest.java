/*
 * Runs the local sealing engine end to end on generated PDFs, then reads the results back with
 * PDFBox and BouncyCastle to check them. The tests cover RSA and SM2 seals placed at coordinates,
 * at keywords and in existing signature fields. They also cover seals drawn as text, reserved PDFs
 * whose hash and signed attributes are prepared before signing, and file attachments. The helpers
 * list a page's widget annotations, compare a widget's rectangle, and add empty signature fields
 * to a PDF.
 */
package cfca.paperless.client;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.common.filespecification.PDComplexFileSpecification;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionJavaScript;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationFileAttachment;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.cms.SignerInformation;
import org.junit.jupiter.api.Test;

import cfca.paperless.client.bean.SealUserInfo;
import cfca.paperless.client.bean.SignLocation;
import cfca.paperless.client.servlet.PaperlessClientLocal;
import cfca.paperless.client.util.PdfUtil;
import cfca.paperless.client.util.ReservedPdfPKCS7Util;
import cfca.sadk.x509.certificate.X509Cert;
import cfca.seal.sadk.PrePdfSealExtra;
import cfca.seal.sadk.security.deferred.ReservedPdfPKCS7;

class SealEngineTest {

    @Test
    void sealsWithRsaAtCoordinatesTwiceAndBothSignaturesHold() throws Exception {
        KeyPair keys = TestData.rsaKeyPair();
        X509Cert cert = TestData.certificate(keys, "SHA256withRSA", "RSA Signer");
        PaperlessClientLocal client = new PaperlessClientLocal();
        client.initSealInfo("Li", "approved", "Beijing");
        client.setPdfVerifyUrl("http://127.0.0.1/verify");
        byte[] pdf = TestData.pdf("Contract");
        // The freshly generated PDF has no signatures, so the count of 2 later comes only from the
        // two seals.
        assertEquals(0, PdfUtil.getPdfSignatureLength(pdf));
        byte[] image = TestData.image(100, 60, "png");
        // A 100x60 image at scale 0.5 gives a 50x30 widget at (100,200). The second seal, at scale
        // 1, is 100x60 at (300,400).
        byte[] once = client.sealAutoPdfLocal(pdf, cert, keys.getPrivate(), image, 0.5f, new SignLocation(1, 100, 200));
        byte[] twice = client.sealAutoPdfLocal(once, cert, keys.getPrivate(), image, 1f, new SignLocation(1, 300, 400));

        assertEquals(2, PdfUtil.getPdfSignatureLength(twice));
        // The second seal only appends bytes after the first one, so the bytes covered by the
        // first signature are unchanged and that signature still verifies.
        assertArrayEquals(once, Arrays.copyOf(twice, once.length));
        List<SignerInformation> signers = TestData.verifySignatures(twice, 2);
        // signers.get(1) is the second seal. Its digest OID must be the one for SHA-256, and its
        // signed attributes must include the signing time and the content type.
        assertEquals("2.16.840.1.101.3.4.2.1", signers.get(1).getDigestAlgOID());
        AttributeTable attributes = signers.get(1).getSignedAttributes();
        assertNotNull(attributes.get(CMSAttributes.signingTime));
        assertNotNull(attributes.get(CMSAttributes.contentType));
        try (PDDocument document = Loader.loadPDF(twice)) {
            PDSignature signature = document.getLastSignatureDictionary();
            assertEquals("approved", signature.getReason());
            assertEquals("Beijing", signature.getLocation());
            assertEquals("adbe.pkcs7.detached", signature.getSubFilter());
            assertRect(widgets(document, 0).get(0), 100, 200, 50, 30);
            assertRect(widgets(document, 0).get(1), 300, 400, 100, 60);
            // The verify URL reaches the document as JavaScript in the open action.
            String js = ((PDActionJavaScript) document.getDocumentCatalog().getOpenAction()).getAction();
            assertTrue(js.contains("http://127.0.0.1/verify"));
        }
    }

    @Test
    void sealsWithSm2() throws Exception {
        KeyPair keys = TestData.sm2KeyPair();
        X509Cert cert = TestData.certificate(keys, "SM3withSM2", "SM2 Signer");
        byte[] sealed = new PaperlessClientLocal().sealAutoPdfLocal(TestData.pdf("Contract"), cert, keys.getPrivate(),
                TestData.image(40, 40, "jpg"), 1f, new SignLocation(1, 50, 50));
        SignerInformation signer = TestData.verifySignatures(sealed, 1).get(0);
        // The digest and signature algorithm OIDs must be the SM ones that match the SM3withSM2
        // certificate, not the RSA defaults.
        assertEquals("1.2.156.10197.1.401", signer.getDigestAlgOID());
        assertEquals("1.2.156.10197.1.501", signer.getEncryptionAlgOID());
    }

    @Test
    void sealsAtKeywordWithAlignmentAndOffset() throws Exception {
        KeyPair keys = TestData.rsaKeyPair();
        X509Cert cert = TestData.certificate(keys, "SHA256withRSA", "RSA Signer");
        PaperlessClientLocal client = new PaperlessClientLocal();
        // The keyword sits on the second page, so page 0 has no widget and the widget is read from
        // page 1.
        byte[] pdf = TestData.pdf("Intro", "SEAL here");
        byte[] image = TestData.image(40, 40, "png");
        byte[] sealed = client.sealAutoPdfLocal(pdf, cert, keys.getPrivate(), image, 1f, new SignLocation("SEAL", "L", 5, -3));
        TestData.verifySignatures(sealed, 1);
        try (PDDocument document = Loader.loadPDF(sealed)) {
            assertTrue(widgets(document, 0).isEmpty());
            PDRectangle rect = widgets(document, 1).get(0).getRectangle();
            // text starts at x 72 with its baseline at y 700
            assertEquals(72 - 40 + 5, rect.getLowerLeftX(), 0.01);
            // The vertical position is centred on the keyword box and then moved by offsetY -3.
            // Adding half the 40 pt height gives the image centre, which must lie within 8 pt of
            // baseline 700 - 3, because the box extends around the baseline.
            assertEquals(700 - 3, rect.getLowerLeftY() + 20, 8);
        }
        // A keyword absent from the document fails with a message that mentions the keyword.
        Exception e = assertThrows(Exception.class, () -> client.sealAutoPdfLocal(pdf, cert, keys.getPrivate(), image, 1f,
                new SignLocation("MISSING", "C", 0, 0)));
        assertTrue(e.getMessage().contains("keyword"));
    }

    @Test
    void sealsIntoEmptySignatureFields() throws Exception {
        KeyPair keys = TestData.rsaKeyPair();
        X509Cert cert = TestData.certificate(keys, "SHA256withRSA", "RSA Signer");
        PaperlessClientLocal client = new PaperlessClientLocal();
        // withSignatureFields places Sig1 at y 200 and Sig2 at y 300, each 80x40.
        byte[] pdf = withSignatureFields(TestData.pdf("Contract"), "Sig1", "Sig2");
        byte[] image = TestData.image(40, 40, "png");
        SignLocation named = new SignLocation();
        named.setType("1");
        named.setSignatureFieldName("Sig2");
        // Type "1" with a field name signs that field only: Sig2 gets the signature and its image
        // appearance, and Sig1 stays empty.
        byte[] sealed = client.sealAutoPdfLocal(pdf, cert, keys.getPrivate(), image, 1f, named);
        try (PDDocument document = Loader.loadPDF(sealed)) {
            PDAcroForm form = document.getDocumentCatalog().getAcroForm();
            assertNull(((PDSignatureField) form.getField("Sig1")).getSignature());
            assertNotNull(((PDSignatureField) form.getField("Sig2")).getSignature());
            assertRect(form.getField("Sig2").getWidgets().get(0), 100, 300, 80, 40);
            assertTrue(form.getField("Sig2").getWidgets().get(0).getNormalAppearanceStream().getResources()
                    .getXObjectNames().iterator().hasNext());
        }
        SignLocation first = new SignLocation();
        first.setType("1");
        // Type "1" with no field name takes the next empty field, which is Sig1 here, and leaves
        // two valid signatures.
        sealed = client.sealAutoPdfLocal(sealed, cert, keys.getPrivate(), image, 1f, first);
        TestData.verifySignatures(sealed, 2);
        try (PDDocument document = Loader.loadPDF(sealed)) {
            assertNotNull(((PDSignatureField) document.getDocumentCatalog().getAcroForm().getField("Sig1")).getSignature());
        }
        named.setSignatureFieldName("Nope");
        // An unknown field name throws, and so does type "1" on a PDF that has no signature
        // fields.
        assertThrows(Exception.class, () -> client.sealAutoPdfLocal(pdf, cert, keys.getPrivate(), image, 1f, named));
        assertThrows(Exception.class, () -> client.sealAutoPdfLocal(TestData.pdf("x"), cert, keys.getPrivate(), image, 1f, first));
    }

    @Test
    void sealsWithLayer2Text() throws Exception {
        KeyPair keys = TestData.rsaKeyPair();
        X509Cert cert = TestData.certificate(keys, "SHA256withRSA", "RSA Signer");
        byte[] sealed = new PaperlessClientLocal().sealAutoPdfProofLocal(TestData.pdf("Contract"), cert, keys.getPrivate(),
                "\u5408\u540c Seal", "font-size:12;font-color:FF0000", new SignLocation(1, 100, 100));
        TestData.verifySignatures(sealed, 1);
        // two full-width and five half-width characters at 12 pt, 10% wider, two font sizes tall
        assertLayer2Text(sealed, (24 + 30) * 1.1f, 24);

        PrePdfSealExtra extra = ReservedPdfPKCS7Util.getPrePdfSealExtra(new SealUserInfo("Li", "Beijing", "approved"), "", "");
        ReservedPdfPKCS7Util.setSealLayer2Text("\u5408\u540c Seal", "font-color:FF0000", extra);
        // Without a font-size entry in the style, the text is laid out at 20 pt: 40 + 50 = 90,
        // times 1.1 is 99 wide, and 40 high.
        byte[] reserved = ReservedPdfPKCS7Util.createReservedPdf(TestData.pdf("Contract"), null, 1f, cert, "SHA256",
                new SignLocation(1, 100, 100), new ReservedPdfPKCS7(), null, extra);
        // the default 20 pt
        assertLayer2Text(reserved, (40 + 50) * 1.1f, 40);
    }

    private static void assertLayer2Text(byte[] pdf, float width, float height) throws Exception {
        try (PDDocument document = Loader.loadPDF(pdf)) {
            PDAnnotationWidget widget = widgets(document, 0).get(0);
            assertRect(widget, 100, 100, width, height);
            PDAppearanceStream appearance = widget.getNormalAppearanceStream();
            PDResources resources = appearance.getResources();
            // The text uses a Type0 font named F1, which can show the two-byte characters.
            assertEquals(COSName.TYPE0, resources.getCOSObject().getCOSDictionary(COSName.FONT)
                    .getCOSDictionary(COSName.getPDFName("F1")).getCOSName(COSName.SUBTYPE));
            String content = new String(appearance.getContentStream().toByteArray(), "US-ASCII");
            // The text appears with Tj as a hex string of two-byte codes, four hex digits for each
            // of the seven characters.
            assertTrue(content.contains("<5408540C0020005300650061006C> Tj"), content);
            // red, and opaque: a six-digit colour carries no transparency
            assertTrue(content.contains("1.000 0.000 0.000 rg"), content);
            // No ExtGState is present, so no transparency is applied.
            assertFalse(resources.getExtGStateNames().iterator().hasNext(), content);
        }
    }

    @Test
    void createsReservedPdfAndItsStateSurvivesText() throws Exception {
        X509Cert cert = TestData.certificate(TestData.rsaKeyPair(), "SHA256withRSA", "RSA Signer");
        SealUserInfo user = new SealUserInfo("Li", "Beijing", "approved");
        // A fill opacity of 0.5 must reach the appearance stream as the non-stroking alpha of an
        // ExtGState.
        user.setFillOpacity(0.5f);
        user.setVisible(true);
        PrePdfSealExtra extra = ReservedPdfPKCS7Util.getPrePdfSealExtra(user, "", "");
        byte[] image = TestData.image(40, 40, "png");
        ReservedPdfPKCS7 reserved = new ReservedPdfPKCS7();
        byte[] pdf = ReservedPdfPKCS7Util.createReservedPdf(TestData.pdf("Sign at KEY please"), image, 1f, cert, "SHA256",
                new SignLocation("KEY", "R", 0, 0), reserved, new String[] {"http://127.0.0.1:1/tsa", "u", "p"}, extra);

        try (PDDocument document = Loader.loadPDF(pdf)) {
            PDSignature signature = document.getLastSignatureDictionary();
            byte[] content = signature.getSignedContent(pdf);
            // hashPdf is the SHA-256 of exactly the byte ranges the signature covers. The Contents
            // placeholder is still all zeros, waiting for the signature to be filled in later.
            assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(content), reserved.hashPdf);
            for (byte b : signature.getContents(pdf)) {
                assertEquals(0, b);
            }
            PDAnnotationWidget widget = widgets(document, 0).get(0);
            assertEquals(reserved.fieldName, document.getDocumentCatalog().getAcroForm().getFields().get(0).getFullyQualifiedName());
            PDResources resources = widget.getNormalAppearanceStream().getResources();
            assertEquals(0.5f, resources.getExtGState(resources.getExtGStateNames().iterator().next()).getNonStrokingAlphaConstant(), 1e-6);
        }
        AttributeTable signed = new AttributeTable(ASN1Set.getInstance(reserved.signatureAttr));
        // The prepared signed attributes carry hashPdf as their message digest, so signing those
        // attributes later binds the signature to the PDF.
        assertArrayEquals(reserved.hashPdf, ((ASN1OctetString) signed.get(CMSAttributes.messageDigest).getAttrValues().getObjectAt(0)).getOctets());
        assertArrayEquals(cert.getEncoded(), reserved.chainBytes[0]);
        // With a certificate, type is 2, the chain starts with that certificate, "SHA256" is
        // stored as "SHA-256", and the TSA URL is kept.
        assertEquals(2, reserved.type);
        assertEquals("SHA-256", reserved.hashAlgorithm);
        assertEquals("http://127.0.0.1:1/tsa", reserved.tsaUrl);

        // createReservedVar and initReservedVar must round-trip every field that the later signing
        // step needs.
        ReservedPdfPKCS7 back = ReservedPdfPKCS7Util.initReservedVar(ReservedPdfPKCS7Util.createReservedVar(reserved));
        assertEquals(reserved.fieldName, back.fieldName);
        assertArrayEquals(reserved.hashPdf, back.hashPdf);
        assertArrayEquals(reserved.signatureAttr, back.signatureAttr);
        assertEquals(reserved.calendarLocalString, back.calendarLocalString);
        assertEquals(reserved.tsaPassword, back.tsaPassword);
        assertArrayEquals(reserved.chainBytes, back.chainBytes);
        assertEquals(reserved.cryptostandard, back.cryptostandard);
        assertEquals(reserved.type, back.type);
        assertEquals(reserved.encryptionAlgorithm, back.encryptionAlgorithm);

        ReservedPdfPKCS7 noCert = new ReservedPdfPKCS7();
        user.setVisible(false);
        // Without a certificate, type is 4 and no chain is stored. SHA1 gives a 20-byte hash. An
        // invisible seal gets a widget of zero width.
        pdf = ReservedPdfPKCS7Util.createReservedPdf(TestData.pdf("x"), image, 1f, null, "SHA1", new SignLocation(1, 10, 10),
                noCert, null, ReservedPdfPKCS7Util.getPrePdfSealExtra(user, 1));
        try (PDDocument document = Loader.loadPDF(pdf)) {
            assertEquals(0f, widgets(document, 0).get(0).getRectangle().getWidth());
        }
        assertEquals(4, noCert.type);
        assertNull(noCert.chainBytes);
        assertEquals(20, noCert.hashPdf.length);

        Exception none = assertThrows(Exception.class, () -> ReservedPdfPKCS7Util.createReservedPdf(TestData.pdf("x"), image,
                1f, cert, "", new SignLocation("KEY", "C", 0, 0), new ReservedPdfPKCS7(), null, extra));
        // Reserved PDFs fail when the keyword is missing and also when it appears more than once.
        // Both messages begin with a space.
        assertEquals(" no keyword found!", none.getMessage());
        Exception two = assertThrows(Exception.class, () -> ReservedPdfPKCS7Util.createReservedPdf(TestData.pdf("KEY KEY"),
                image, 1f, cert, "", new SignLocation("KEY", "C", 0, 0), new ReservedPdfPKCS7(), null, extra));
        assertEquals(" two or more keywords found!", two.getMessage());
    }

    @Test
    void addsAttachmentAndAnnotation() throws Exception {
        byte[] file = "attached".getBytes("UTF-8");
        // The attachment is stored as an embedded file under its name in the catalog's name tree.
        byte[] pdf = PdfUtil.compoundPdfDataByAttachment(TestData.pdf("Contract"), file, "a.txt");
        try (PDDocument document = Loader.loadPDF(pdf)) {
            assertArrayEquals(file, document.getDocumentCatalog().getNames().getEmbeddedFiles().getNames().get("a.txt")
                    .getEmbeddedFile().toByteArray());
        }
        // The annotation variant instead puts a file attachment annotation on page 0, carrying the
        // text and the embedded file.
        pdf = PdfUtil.compoundPdfDataByAnnotation(TestData.pdf("Contract"), file, "b.txt", "see file");
        try (PDDocument document = Loader.loadPDF(pdf)) {
            PDAnnotationFileAttachment annotation = (PDAnnotationFileAttachment) document.getPage(0).getAnnotations().get(0);
            assertEquals("see file", annotation.getContents());
            assertArrayEquals(file, ((PDComplexFileSpecification) annotation
                    .getFile()).getEmbeddedFile().toByteArray());
        }
    }

    private static List<PDAnnotationWidget> widgets(PDDocument document, int page) throws Exception {
        List<PDAnnotationWidget> widgets = new ArrayList<>();
        // Casts every annotation on the page, so it is only used on pages whose annotations are
        // all widgets.
        document.getPage(page).getAnnotations().forEach(a -> widgets.add((PDAnnotationWidget) a));
        return widgets;
    }

    private static void assertRect(PDAnnotationWidget widget, float x, float y, float width, float height) {
        PDRectangle rect = widget.getRectangle();
        // Compares x, y, width and height together, within 0.01 pt.
        assertArrayEquals(new float[] {x, y, width, height},
                new float[] {rect.getLowerLeftX(), rect.getLowerLeftY(), rect.getWidth(), rect.getHeight()}, 0.01f);
    }

    private static byte[] withSignatureFields(byte[] pdf, String... names) throws Exception {
        try (PDDocument document = Loader.loadPDF(pdf)) {
            // Replaces any existing AcroForm with a new one that holds only these fields.
            PDAcroForm form = new PDAcroForm(document);
            document.getDocumentCatalog().setAcroForm(form);
            PDPage page = document.getPage(0);
            for (int i = 0; i < names.length; i++) {
                PDSignatureField field = new PDSignatureField(form);
                field.setPartialName(names[i]);
                PDAnnotationWidget widget = field.getWidgets().get(0);
                // Each field sits 100 pt above the previous one on page 0, for example Sig1 at y
                // 200 and Sig2 at y 300.
                widget.setRectangle(new PDRectangle(100, 200 + 100 * i, 80, 40));
                widget.setPage(page);
                // The widget is added both to the page's annotations and, through its field, to
                // the form, so that it is visible and can be signed.
                page.getAnnotations().add(widget);
                form.getFields().add(field);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            document.save(out);
            return out.toByteArray();
        }
    }
}
