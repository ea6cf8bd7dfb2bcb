/*
 * Tests the toolkit's utility classes: password encryption, extracting the raw signature from a
 * PKCS#7, loading an RSA private key from PKCS#8 bytes, hashing a PDF's text and sizing a seal
 * image. The two helpers at the end work as a pair: pkcs7 builds a one-signer SignedData with the
 * BouncyCastle provider, and signer reads that signer back so a test can compare the utility's
 * output with the signature BouncyCastle itself holds.
 */
package cfca.paperless.client.util;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.security.Signature;
import java.util.HexFormat;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.junit.jupiter.api.Test;

import cfca.paperless.client.TestData;
import cfca.sadk.algorithm.common.Mechanism;

class ToolkitTest {

    @Test
    void pwdEncryptRoundTripsAndRejectsOtherText() throws Exception {
        String text = "密码 Pass-123";
        String encrypted = PwdEncryptUtil.encrypto(text);
        byte[] cipher = org.bouncycastle.util.encoders.Base64.decode(encrypted);
        // The ciphertext must be whole 16-byte blocks, which points to a padded block cipher.
        assertEquals(0, cipher.length % 16);
        // ISO-8859-1 maps each byte to one char, so this finds the ASCII part of the plaintext if
        // it sits in the cipher bytes unchanged.
        assertFalse(new String(cipher, StandardCharsets.ISO_8859_1).contains("Pass-123"));
        assertEquals(text, PwdEncryptUtil.decrypto(encrypted));
        // Four Base64 characters are three bytes, so dropping them leaves a ciphertext that is no
        // longer a whole number of 16-byte blocks, and decryption must fail.
        assertThrows(Exception.class, () -> PwdEncryptUtil.decrypto(encrypted.substring(4)));
        // Plaintext passed in as ciphertext must be rejected, not decrypted into something else.
        assertThrows(Exception.class, () -> PwdEncryptUtil.decrypto(text));
    }

    @Test
    void pkcs1FromRsaPkcs7IsItsSignature() throws Exception {
        byte[] p7 = pkcs7(TestData.rsaKeyPair(), "SHA256withRSA");
        // For RSA, the extracted value is exactly the signer's signature bytes, unchanged.
        assertArrayEquals(signer(p7).getSignature(), ReservedPdfPKCS7Util.getPKCS1(p7));
    }

    @Test
    void pkcs1FromSm2Pkcs7IsDerRAndSThatVerifies() throws Exception {
        KeyPair keyPair = TestData.sm2KeyPair();
        byte[] p7;
        ASN1Sequence rs;
        // sign until r or s is short: its 32 bytes then start with a zero byte that DER must drop
        do {
            p7 = pkcs7(keyPair, "SM3withSM2");
            rs = ASN1Sequence.getInstance(signer(p7).getSignature());
        } while (ASN1Integer.getInstance(rs.getObjectAt(0)).getValue().bitLength() >= 248
                && ASN1Integer.getInstance(rs.getObjectAt(1)).getValue().bitLength() >= 248);
        byte[] pkcs1 = ReservedPdfPKCS7Util.getPKCS1(p7);
        // The SM2 result is a DER SEQUENCE holding the two integers r and s.
        assertEquals(2, ASN1Sequence.getInstance(pkcs1).size());
        Signature verifier = Signature.getInstance("SM3withSM2", TestData.BC);
        verifier.initVerify(keyPair.getPublic());
        // The signer's signature covers the DER-encoded signed attributes rather than the content,
        // so the verifier is fed those.
        verifier.update(signer(p7).getEncodedSignedAttributes());
        // A standard SM3withSM2 verify accepts the bytes, which shows that a short r or s was
        // encoded correctly.
        assertTrue(verifier.verify(pkcs1));

        byte[] notPkcs7 = "no pkcs7".getBytes(StandardCharsets.US_ASCII);
        // Bytes that are not a PKCS#7 come back unchanged instead of causing an exception.
        assertArrayEquals(notPkcs7, ReservedPdfPKCS7Util.getPKCS1(notPkcs7));
    }

    @Test
    void rsaPrivateKeyFromPkcs8Signs() throws Exception {
        KeyPair keyPair = TestData.rsaKeyPair();
        Signature signature = Signature.getInstance("SHA256withRSA");
        // The encoded form of a JCA RSA private key is PKCS#8 DER, so the key rebuilt from it must
        // sign data that the original public key verifies.
        signature.initSign(PdfSealUtil.getRSAPrivateKey(keyPair.getPrivate().getEncoded()));
        signature.update(new byte[] {1, 2, 3});
        byte[] signed = signature.sign();
        signature.initVerify(keyPair.getPublic());
        signature.update(new byte[] {1, 2, 3});
        assertTrue(signature.verify(signed));
    }

    @Test
    void pdfContentHashIsDigestOfItsText() throws Exception {
        byte[] pdf = TestData.pdf("Hello one", "Page two");
        String text;
        try (PDDocument document = Loader.loadPDF(pdf)) {
            PDFTextStripper stripper = new PDFTextStripper();
            // With an empty page end the pages join without a separator, which gives "Hello
            // onePage two".
            stripper.setPageEnd("");
            text = stripper.getText(document);
        }
        assertEquals("Hello onePage two", text);
        // The expected hash is lowercase hex of SHA-256 over the UTF-8 bytes of the text.
        String expected = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        assertEquals(expected, PdfUtil.calculatePdfContentHash(pdf, new Mechanism("SHA-256")));
        // A PDF without text yields an empty string, not the digest of empty input.
        assertEquals("", PdfUtil.calculatePdfContentHash(TestData.pdf(""), new Mechanism("SHA-256")));
    }

    @Test
    void pdfContentHashRejectsEmptyAndNonPdfInput() {
        Mechanism sha256 = new Mechanism("SHA-256");
        assertEquals("pdf is null", assertThrows(Exception.class,
                () -> PdfUtil.calculatePdfContentHash(new byte[0], sha256)).getMessage());
        assertEquals("pdf file is Invalid", assertThrows(Exception.class,
                () -> PdfUtil.calculatePdfContentHash("no pdf".getBytes(StandardCharsets.US_ASCII), sha256)).getMessage());
    }

    @Test
    void imageSizeScalesByRatioAndRejectsNonImage() throws Exception {
        // Each side is multiplied by the ratio: 40 by 20 pixels at 1.5 gives 60 by 30.
        assertArrayEquals(new float[] {60f, 30f}, PdfSealUtil.calculateImageSize(TestData.image(40, 20, "png"), 1.5f));
        assertEquals("image", assertThrows(Exception.class,
                () -> PdfSealUtil.calculateImageSize(new byte[] {1, 2, 3}, 1f)).getMessage());
    }

    /**
     * Builds a SignedData over fixed ASCII content with a single signer, using a certificate that
     * TestData makes for the key pair and the algorithm.
     */
    private static byte[] pkcs7(KeyPair keyPair, String algorithm) throws Exception {
        CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
        generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder()
                .setProvider(TestData.BC).build()).build(new JcaContentSignerBuilder(algorithm).setProvider(TestData.BC)
                .build(keyPair.getPrivate()), new JcaX509CertificateHolder(TestData.certificate(keyPair, algorithm, "signer")
                .getX509Certificate())));
        return generator.generate(new CMSProcessableByteArray("content".getBytes(StandardCharsets.US_ASCII))).getEncoded();
    }

    private static SignerInformation signer(byte[] p7) throws Exception {
        // Takes the first signer, which is the only one the pkcs7 helper adds.
        return new CMSSignedData(p7).getSignerInfos().getSigners().iterator().next();
    }
}
