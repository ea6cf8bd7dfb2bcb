package cfca.com.itextpdf.text.pdf.security;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.Provider;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Stand-in for the iText-5-shaped PDF API that can't be had: digests from BouncyCastle, named
 * "SHA-1", "SHA-256", "SHA-512", "SM3" (or without the dash).
 */
public class BouncyCastleDigest implements ExternalDigest {

    private static final Provider PROVIDER = new BouncyCastleProvider();

    public MessageDigest getMessageDigest(String hashAlgorithm) throws GeneralSecurityException {
        String name = hashAlgorithm.toUpperCase().replaceFirst("^SHA(\\d)", "SHA-$1");
        return MessageDigest.getInstance(name, PROVIDER);
    }
}
