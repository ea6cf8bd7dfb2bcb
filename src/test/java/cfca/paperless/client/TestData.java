/*
 * Builds the inputs the tests feed to the client and checks the signed PDFs it returns. pdf and
 * image render documents and pictures into byte arrays. rsaKeyPair and sm2KeyPair generate keys,
 * which certificate wraps into self-signed certificates. signedData turns one signature dictionary
 * of a PDF into its CMS, and verifySignatures calls it for each dictionary, then checks the
 * signature and how far the signed byte ranges reach. Every Bouncy Castle call goes through the
 * one shared BC provider, handed to it directly.
 */
package cfca.paperless.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Provider;
import java.security.spec.ECGenParameterSpec;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import cfca.sadk.x509.certificate.X509Cert;

/** PDFs, pictures, keys and certificates made for the tests. */
public final class TestData {

    /**
     * The single provider instance that resolves the SM2 curve, SM3withSM2 and the CMS verifier in
     * this class and in the tests that import it.
     */
    public static final Provider BC = new BouncyCastleProvider();

    private TestData() {
    }

    /** A PDF of A4 pages, each showing its lines of text from the top left (Helvetica, 12 pt). */
    public static byte[] pdf(String... pageTexts) throws Exception {
        try (PDDocument document = new PDDocument()) {
            for (String text : pageTexts) {
                PDPage page = new PDPage();
                document.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    content.beginText();
                    content.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 12);
                    // Text starts 72 pt from the left edge on the baseline y 700;
                    // LocalSealServiceTest computes its keyword placements from these two numbers.
                    content.newLineAtOffset(72, 700);
                    // Each newLine moves down by this leading, so the second line of a page sits
                    // on the baseline 680.
                    content.setLeading(20);
                    // Each line gets its own showText and newLine, which is how a page text of
                    // "a\nb" becomes two baselines 20 pt apart.
                    for (String line : text.split("\n")) {
                        content.showText(line);
                        content.newLine();
                    }
                    content.endText();
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            document.save(out);
            return out.toByteArray();
        }
    }

    /** A red ring on white, in the given ImageIO format ("png", "jpg", "gif", "bmp"). */
    public static byte[] image(int width, int height, String format) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, width, height);
        graphics.setColor(Color.RED);
        // The oval starts one pixel in and is 3 smaller in each direction so its stroke stays
        // inside the image; 40 by 20 gives an oval of 37 by 17 from (1, 1).
        graphics.drawOval(1, 1, width - 3, height - 3);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // ImageIO.write returns false and writes nothing when no writer handles the format, so an
        // unknown format yields an empty array.
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    public static KeyPair rsaKeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    public static KeyPair sm2KeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", BC);
        // sm2p256v1 is the SM2 named curve of the BC provider; the result is an EC key pair on
        // that curve.
        generator.initialize(new ECGenParameterSpec("sm2p256v1"));
        return generator.generateKeyPair();
    }

    /** A self-signed certificate for the key pair, signed with e.g. "SHA256withRSA" or "SM3withSM2". */
    public static X509Cert certificate(KeyPair keyPair, String signatureAlgorithm, String subject) throws Exception {
        // Issuer and subject are the same name, which makes the certificate self-signed.
        X500Name name = new X500Name("CN=" + subject);
        Date now = new Date();
        // The current time in milliseconds serves as the serial number; validity runs from one
        // minute before now to one day after.
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(now.getTime()),
                new Date(now.getTime() - 60000L), new Date(now.getTime() + 86400000L), name, keyPair.getPublic());
        byte[] der = builder.build(new JcaContentSignerBuilder(signatureAlgorithm).setProvider(BC)
                .build(keyPair.getPrivate())).getEncoded();
        return new X509Cert(der);
    }

    /** The CMS of a signature of the PDF, over its signed byte range. */
    public static CMSSignedData signedData(byte[] pdf, PDSignature signature) throws Exception {
        // getSignedContent gives the PDF bytes covered by the ByteRange and getContents the DER
        // blob from Contents; the CMS is detached, so the covered bytes are joined to it here for
        // verification.
        return new CMSSignedData(new CMSProcessableByteArray(signature.getSignedContent(pdf)),
                ContentInfo.getInstance(new ASN1InputStream(signature.getContents(pdf)).readObject()));
    }

    /** Verifies every signature over its byte range with the certificate in its CMS. */
    public static List<SignerInformation> verifySignatures(byte[] pdf, int count) throws Exception {
        try (PDDocument document = Loader.loadPDF(pdf)) {
            List<PDSignature> signatures = document.getSignatureDictionaries();
            assertEquals(count, signatures.size());
            List<SignerInformation> signers = new ArrayList<>();
            int end = 0;
            for (PDSignature signature : signatures) {
                CMSSignedData cms = signedData(pdf, signature);
                // Only the first signer is checked, with the first certificate in the CMS matching
                // its identifier, so this proves the bytes match the embedded certificate, not
                // that the certificate is trusted.
                SignerInformation signer = cms.getSignerInfos().getSigners().iterator().next();
                X509CertificateHolder holder = (X509CertificateHolder) cms.getCertificates().getMatches(signer.getSID())
                        .iterator().next();
                assertTrue(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider(BC).build(holder)));
                signers.add(signer);
                // ByteRange is start, length, start, length; the second start plus length is where
                // coverage ends, so 0, 1000, 1500, 500 ends at 2000.
                int[] range = signature.getByteRange();
                end = Math.max(end, range[2] + range[3]);
            }
            // The furthest reach must equal the file length, so no bytes may follow the part
            // covered by a signature.
            assertEquals(pdf.length, end);
            return signers;
        }
    }
}
