package cfca.sadk.util;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;

import cfca.sadk.algorithm.common.Mechanism;
import cfca.sadk.lib.crypto.Session;

/**
 * Stand-in for the crypto toolkit that can't be had: makes a new RSA key pair and a PKCS#10
 * request signed with it, by BouncyCastle.
 */
public class P10Request {

    private PrivateKey privateKey;

    public P10Request(Session session) {
    }

    /**
     * The Base64 text, as bytes, of a DER PKCS#10 request for a new RSA key of that length, signed
     * with the named algorithm ("sha1WithRSAEncryption", "sha256WithRSAEncryption", ...).
     */
    public byte[] generatePKCS10Request(Mechanism signatureAlgorithm, int keyLength, Session session) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(keyLength);
        KeyPair keyPair = generator.generateKeyPair();
        String algorithm = signatureAlgorithm.getMechanismType().replace("Encryption", "");
        PKCS10CertificationRequest request = new JcaPKCS10CertificationRequestBuilder(new X500Name("CN=P10Request"),
                keyPair.getPublic()).build(new JcaContentSignerBuilder(algorithm).build(keyPair.getPrivate()));
        privateKey = keyPair.getPrivate();
        return Base64.encode(request.getEncoded());
    }

    public PrivateKey getPrivateKey() {
        return privateKey;
    }
}
