package cfca.seal.sadk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.DigestOutputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.cms.CMSObjectIdentifiers;
import org.bouncycastle.asn1.cms.Time;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;
import org.bouncycastle.cms.CMSAttributeTableGenerator;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.SignerInfoGeneratorBuilder;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.DefaultSignatureAlgorithmIdentifierFinder;
import org.bouncycastle.operator.DigestCalculator;
import org.bouncycastle.operator.DigestCalculatorProvider;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TimeStampRequest;
import org.bouncycastle.tsp.TimeStampRequestGenerator;
import org.bouncycastle.tsp.TimeStampResponse;
import org.bouncycastle.tsp.TimeStampToken;
import org.bouncycastle.util.CollectionStore;

import cfca.seal.sadk.security.deferred.ReservedPdfPKCS7;
import cfca.seal.sadk.security.external.PreExternalSignature;

/**
 * Part of the stand-in for the PDF seal engine that can't be had: the detached CMS SignedData of a
 * PDF signature, by BouncyCastle, signed by the seal's PreExternalSignature, with an RFC 3161
 * time-stamp token when a TSA is given.
 */
class SealSigner {

    private static final int BASE_SIZE = 8192;
    private static final int TIME_STAMP_SIZE = 16384;

    private final PrePdfSeal prePdfSeal;
    private final Set<X509CertificateHolder> certificates = new LinkedHashSet<X509CertificateHolder>();

    SealSigner(PrePdfSeal prePdfSeal) throws Exception {
        this.prePdfSeal = prePdfSeal;
        if (prePdfSeal.getChain() != null) {
            for (Certificate certificate : prePdfSeal.getChain()) {
                if (certificate != null) {
                    certificates.add(new JcaX509CertificateHolder((X509Certificate) certificate));
                }
            }
        }
        if (prePdfSeal.getIdentityCACert() != null) {
            certificates.add(new JcaX509CertificateHolder(prePdfSeal.getIdentityCACert()));
        }
    }

    /** Bytes to keep for the CMS in the PDF. */
    int estimateSize(boolean timeStamped) throws IOException {
        int size = BASE_SIZE + (timeStamped ? TIME_STAMP_SIZE : 0);
        for (X509CertificateHolder certificate : certificates) {
            size += certificate.getEncoded().length;
        }
        return size;
    }

    /** The DER of the CMS over the content, time-stamped when tsaUrl is not empty. */
    byte[] sign(byte[] content, Date signingTime, String tsaUrl, String tsaUserName, String tsaPassword)
            throws Exception {
        CMSSignedData signedData = generate(content, signingTime, prePdfSeal.getExternalSignature());
        if (tsaUrl != null && !tsaUrl.isEmpty()) {
            SignerInformation signer = signedData.getSignerInfos().getSigners().iterator().next();
            TimeStampToken token = timeStamp(signer.getSignature(), tsaUrl, tsaUserName, tsaPassword);
            Attribute attribute = new Attribute(PKCSObjectIdentifiers.id_aa_signatureTimeStampToken,
                    new DERSet(token.toCMSSignedData().toASN1Structure()));
            signer = SignerInformation.replaceUnsignedAttributes(signer, new AttributeTable(attribute));
            signedData = CMSSignedData.replaceSigners(signedData, new SignerInformationStore(signer));
        }
        return signedData.getEncoded("DER");
    }

    /** Fills in what a later signer needs to sign the content. */
    void reserve(byte[] content, Date signingTime, ReservedPdfPKCS7 reserved) throws Exception {
        SignerInformation signer = generate(content, signingTime, null).getSignerInfos().getSigners().iterator()
                .next();
        reserved.hashPdf = ASN1OctetString.getInstance(signer.getSignedAttributes().get(CMSAttributes.messageDigest)
                .getAttrValues().getObjectAt(0)).getOctets();
        reserved.signatureAttr = signer.getEncodedSignedAttributes();
        reserved.calendarLocalString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(signingTime);
        reserved.hashAlgorithm = prePdfSeal.getHashAlg();
        reserved.encryptionAlgorithm = prePdfSeal.getKeyAlg();
        reserved.type = prePdfSeal.getPkcsType();
        reserved.cryptostandard = 1;
        reserved.chainBytes = null;
        if (!certificates.isEmpty()) {
            ArrayList<byte[]> chain = new ArrayList<byte[]>();
            for (X509CertificateHolder certificate : certificates) {
                chain.add(certificate.getEncoded());
            }
            reserved.chainBytes = chain.toArray(new byte[0][]);
        }
    }

    /** Signed by the external signature, or with an empty signature value when it is null. */
    private CMSSignedData generate(byte[] content, final Date signingTime, final PreExternalSignature external)
            throws Exception {
        final String hashAlg = prePdfSeal.getHashAlg();
        final AlgorithmIdentifier signatureAlgorithm = new DefaultSignatureAlgorithmIdentifierFinder()
                .find(hashAlg.replace("-", "") + "with" + prePdfSeal.getKeyAlg());
        ContentSigner contentSigner = new ContentSigner() {
            private final ByteArrayOutputStream signedAttributes = new ByteArrayOutputStream();

            public AlgorithmIdentifier getAlgorithmIdentifier() {
                return signatureAlgorithm;
            }

            public OutputStream getOutputStream() {
                return signedAttributes;
            }

            public byte[] getSignature() {
                try {
                    return external == null ? new byte[0] : external.sign(signedAttributes.toByteArray());
                } catch (GeneralSecurityException e) {
                    throw new IllegalStateException("signing failed: " + e.getMessage(), e);
                }
            }
        };
        DigestCalculatorProvider digests = new DigestCalculatorProvider() {
            public DigestCalculator get(final AlgorithmIdentifier digestAlgorithm) throws OperatorCreationException {
                final MessageDigest digest;
                try {
                    digest = prePdfSeal.getExternalDigest().getMessageDigest(hashAlg);
                } catch (GeneralSecurityException e) {
                    throw new OperatorCreationException(e.getMessage(), e);
                }
                final OutputStream stream = new DigestOutputStream(OutputStream.nullOutputStream(), digest);
                return new DigestCalculator() {
                    public AlgorithmIdentifier getAlgorithmIdentifier() {
                        return digestAlgorithm;
                    }

                    public OutputStream getOutputStream() {
                        return stream;
                    }

                    public byte[] getDigest() {
                        return digest.digest();
                    }
                };
            }
        };
        CMSAttributeTableGenerator signedAttributes = parameters -> {
            ASN1EncodableVector attributes = new ASN1EncodableVector();
            attributes.add(new Attribute(CMSAttributes.contentType, new DERSet(CMSObjectIdentifiers.data)));
            attributes.add(new Attribute(CMSAttributes.signingTime, new DERSet(new Time(signingTime))));
            attributes.add(new Attribute(CMSAttributes.messageDigest,
                    new DERSet(new DEROctetString((byte[]) parameters.get(CMSAttributeTableGenerator.DIGEST)))));
            return new AttributeTable(attributes);
        };
        SignerInfoGeneratorBuilder builder = new SignerInfoGeneratorBuilder(digests)
                .setSignedAttributeGenerator(signedAttributes);
        X509CertificateHolder signerCertificate = certificates.isEmpty() ? null : certificates.iterator().next();
        CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
        generator.addSignerInfoGenerator(signerCertificate == null ? builder.build(contentSigner, new byte[0])
                : builder.build(contentSigner, signerCertificate));
        generator.addCertificates(new CollectionStore<X509CertificateHolder>(certificates));
        return generator.generate(new CMSProcessableByteArray(content), false);
    }

    /** A token for the SHA-256 digest of the signature value, from the TSA at that URL. */
    private TimeStampToken timeStamp(byte[] signatureValue, String tsaUrl, String tsaUserName, String tsaPassword)
            throws Exception {
        byte[] digest = prePdfSeal.getExternalDigest().getMessageDigest("SHA-256").digest(signatureValue);
        TimeStampRequestGenerator requestGenerator = new TimeStampRequestGenerator();
        requestGenerator.setCertReq(true);
        TimeStampRequest request = requestGenerator.generate(TSPAlgorithms.SHA256, digest,
                BigInteger.valueOf(new SecureRandom().nextLong()));
        HttpURLConnection connection = (HttpURLConnection) URI.create(tsaUrl).toURL().openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/timestamp-query");
        if (tsaUserName != null && !tsaUserName.isEmpty()) {
            String credentials = tsaUserName + ":" + (tsaPassword == null ? "" : tsaPassword);
            connection.setRequestProperty("Authorization",
                    "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(request.getEncoded());
        }
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("time stamp server answered " + connection.getResponseCode());
        }
        TimeStampResponse response;
        try (InputStream in = connection.getInputStream()) {
            response = new TimeStampResponse(in.readAllBytes());
        }
        response.validate(request);
        if (response.getTimeStampToken() == null) {
            throw new IOException("time stamp refused: " + response.getStatusString());
        }
        return response.getTimeStampToken();
    }
}
