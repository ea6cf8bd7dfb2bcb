package standin.service;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.oiw.OIWObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.DigestInfo;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequest;
import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TimeStampRequest;
import org.bouncycastle.tsp.TimeStampResponseGenerator;
import org.bouncycastle.tsp.TimeStampTokenGenerator;

/**
 * Stand-in for the remote service that can't be had: its CA, the key stores for HTTPS, the seals
 * kept per seal code, certificates issued for PKCS#10 requests and an RFC 3161 time-stamp
 * authority, all by BouncyCastle.
 */
public class StandInCa {

    public static final String STORE_PASSWORD = "standin";
    public static final String SERVER_STORE = "server.jks";
    public static final String CLIENT_STORE = "client.jks";
    public static final String TRUST_STORE = "truststore.jks";

    // a policy of this stand-in's own, put in every time-stamp token
    private static final ASN1ObjectIdentifier TSA_POLICY = new ASN1ObjectIdentifier("1.2.3.4.1");
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final BouncyCastleProvider provider = new BouncyCastleProvider();
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong tsaSerial = new AtomicLong();
    private final Map<String, Seal> seals = new ConcurrentHashMap<String, Seal>();
    private final KeyPair caKeys;
    private final X509Certificate caCert;
    private final KeyPair tsaKeys;
    private final X509Certificate tsaCert;

    /** A seal kept by the service: its key, its certificate from the CA and its picture (PNG). */
    public static class Seal {
        public final PrivateKey key;
        public final X509Certificate cert;
        public final byte[] image;

        Seal(PrivateKey key, X509Certificate cert, byte[] image) {
            this.key = key;
            this.cert = cert;
            this.image = image;
        }
    }

    /** Makes the CA, the TSA certificate and the server, client and trust stores in storeDir. */
    public StandInCa(File storeDir) throws Exception {
        caKeys = newKeys();
        X500Name caName = new X500Name("CN=Service Stand-in CA,O=Stand-in");
        caCert = sign(new JcaX509v3CertificateBuilder(caName, serial(), new Date(now() - DAY),
                new Date(now() + 3650 * DAY), caName, caKeys.getPublic())
                .addExtension(Extension.basicConstraints, true, new BasicConstraints(true))
                .addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyCertSign | KeyUsage.cRLSign)));
        tsaKeys = newKeys();
        tsaCert = issue(new X500Name("CN=Service Stand-in TSA,O=Stand-in"), tsaKeys.getPublic(),
                KeyUsage.digitalSignature, KeyPurposeId.id_kp_timeStamping, null);

        storeDir.mkdirs();
        KeyPair serverKeys = newKeys();
        GeneralNames serverNames = new GeneralNames(new GeneralName[] {new GeneralName(GeneralName.dNSName,
                "localhost"), new GeneralName(GeneralName.iPAddress, "127.0.0.1")});
        writeKeyStore(new File(storeDir, SERVER_STORE), serverKeys.getPrivate(), issue(new X500Name("CN=localhost"),
                serverKeys.getPublic(), KeyUsage.digitalSignature | KeyUsage.keyEncipherment,
                KeyPurposeId.id_kp_serverAuth, serverNames));
        KeyPair clientKeys = newKeys();
        writeKeyStore(new File(storeDir, CLIENT_STORE), clientKeys.getPrivate(), issue(new X500Name(
                "CN=Service Stand-in Client"), clientKeys.getPublic(), KeyUsage.digitalSignature,
                KeyPurposeId.id_kp_clientAuth, null));
        KeyStore trustStore = KeyStore.getInstance("JKS");
        trustStore.load(null, null);
        trustStore.setCertificateEntry("ca", caCert);
        save(trustStore, new File(storeDir, TRUST_STORE));
    }

    public X509Certificate getCaCert() {
        return caCert;
    }

    public X509Certificate getTsaCert() {
        return tsaCert;
    }

    /**
     * A certificate for the public key of a PKCS#10 request (DER) whose signature verifies, named by
     * userName (CN) and identificationNo (serialNumber, when given), signed by the CA.
     */
    public X509Certificate issueForP10(byte[] p10, String userName, String identificationNo) throws Exception {
        JcaPKCS10CertificationRequest request = new JcaPKCS10CertificationRequest(new PKCS10CertificationRequest(p10));
        if (!request.isSignatureValid(new JcaContentVerifierProviderBuilder().setProvider(provider)
                .build(request.getSubjectPublicKeyInfo()))) {
            throw new IllegalArgumentException("P10 signature does not verify");
        }
        X500NameBuilder name = new X500NameBuilder(BCStyle.INSTANCE).addRDN(BCStyle.CN, userName);
        if (identificationNo != null && identificationNo.length() > 0) {
            name.addRDN(BCStyle.SERIALNUMBER, identificationNo);
        }
        return issue(name.build(), request.setProvider(provider).getPublicKey(),
                KeyUsage.digitalSignature | KeyUsage.nonRepudiation, null, null);
    }

    /** The seal of that code, made on its first use and kept. */
    public Seal getSeal(String sealCode) {
        return seals.computeIfAbsent(sealCode, code -> {
            try {
                KeyPair keys = newKeys();
                X509Certificate cert = issue(new X500NameBuilder(BCStyle.INSTANCE).addRDN(BCStyle.CN, code)
                        .addRDN(BCStyle.O, "Stand-in Seal").build(), keys.getPublic(),
                        KeyUsage.digitalSignature | KeyUsage.nonRepudiation, null, null);
                return new Seal(keys.getPrivate(), cert, drawSeal(code));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** PKCS#1 v1.5 signature over the DigestInfo of the hash, its digest told by its length. */
    public byte[] signHash(PrivateKey key, byte[] hash) throws Exception {
        ASN1ObjectIdentifier digest;
        if (hash.length == 20) {
            digest = OIWObjectIdentifiers.idSHA1;
        } else if (hash.length == 32) {
            digest = NISTObjectIdentifiers.id_sha256;
        } else if (hash.length == 64) {
            digest = NISTObjectIdentifiers.id_sha512;
        } else {
            throw new IllegalArgumentException("hash of " + hash.length + " bytes is not SHA-1, SHA-256 or SHA-512");
        }
        Signature signature = Signature.getInstance("NONEwithRSA", provider);
        signature.initSign(key);
        signature.update(new DigestInfo(new AlgorithmIdentifier(digest, DERNull.INSTANCE), hash)
                .getEncoded(ASN1Encoding.DER));
        return signature.sign();
    }

    /** The RFC 3161 answer (DER) to a time-stamp request (DER), its token signed by the TSA key. */
    public byte[] timeStamp(byte[] requestBytes) throws Exception {
        TimeStampRequest request = new TimeStampRequest(requestBytes);
        TimeStampTokenGenerator tokenGenerator = new TimeStampTokenGenerator(new JcaSimpleSignerInfoGeneratorBuilder()
                .setProvider(provider).build("SHA256withRSA", tsaKeys.getPrivate(), tsaCert),
                new JcaDigestCalculatorProviderBuilder().setProvider(provider).build()
                        .get(new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256)), TSA_POLICY);
        tokenGenerator.addCertificates(new JcaCertStore(Arrays.asList(tsaCert, caCert)));
        return new TimeStampResponseGenerator(tokenGenerator, TSPAlgorithms.ALLOWED)
                .generate(request, BigInteger.valueOf(tsaSerial.incrementAndGet()), new Date()).getEncoded();
    }

    private X509Certificate issue(X500Name subject, PublicKey publicKey, int keyUsage, KeyPurposeId purpose,
            GeneralNames altNames) throws Exception {
        X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(caCert, serial(), new Date(now() - DAY),
                new Date(now() + 365 * DAY), subject, publicKey)
                .addExtension(Extension.basicConstraints, true, new BasicConstraints(false))
                .addExtension(Extension.keyUsage, true, new KeyUsage(keyUsage));
        if (purpose != null) {
            builder.addExtension(Extension.extendedKeyUsage, true, new ExtendedKeyUsage(purpose));
        }
        if (altNames != null) {
            builder.addExtension(Extension.subjectAlternativeName, false, altNames);
        }
        return sign(builder);
    }

    private X509Certificate sign(X509v3CertificateBuilder builder) throws Exception {
        ContentSigner signer = new JcaContentSignerBuilder("SHA256withRSA").setProvider(provider)
                .build(caKeys.getPrivate());
        return new JcaX509CertificateConverter().setProvider(provider).getCertificate(builder.build(signer));
    }

    private void writeKeyStore(File file, PrivateKey key, X509Certificate cert) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("JKS");
        keyStore.load(null, null);
        keyStore.setKeyEntry("key", key, STORE_PASSWORD.toCharArray(), new Certificate[] {cert, caCert});
        save(keyStore, file);
    }

    private static void save(KeyStore keyStore, File file) throws Exception {
        try (OutputStream out = new FileOutputStream(file)) {
            keyStore.store(out, STORE_PASSWORD.toCharArray());
        }
    }

    /** A red ring with the seal code written across it. */
    private static byte[] drawSeal(String sealCode) throws Exception {
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphics.setColor(Color.RED);
        graphics.setStroke(new BasicStroke(8));
        graphics.drawOval(6, 6, 188, 188);
        graphics.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 20));
        FontMetrics metrics = graphics.getFontMetrics();
        graphics.drawString(sealCode, 100 - metrics.stringWidth(sealCode) / 2, 100 + metrics.getAscent() / 2);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static KeyPair newKeys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    private BigInteger serial() {
        return new BigInteger(64, random);
    }

    private static long now() {
        return System.currentTimeMillis();
    }
}
