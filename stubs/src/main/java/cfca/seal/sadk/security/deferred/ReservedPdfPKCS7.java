package cfca.seal.sadk.security.deferred;

/**
 * Stand-in for the PDF seal engine that can't be had: what a later signer needs to finish a
 * signature whose room a PDF keeps empty.
 */
public class ReservedPdfPKCS7 {

    public String fieldName;
    /** Digest of the signed byte range. */
    public byte[] hashPdf;
    /** DER of the signed attributes, the bytes to sign. */
    public byte[] signatureAttr;
    /** The signing time. */
    public String calendarLocalString;
    public String tsaUrl;
    public String tsaUserName;
    public String tsaPassword;
    public byte[] ocspBytes;
    public byte[][] crlBytes;
    public byte[][] chainBytes;
    public int cryptostandard;
    public String hashAlgorithm;
    public String tsaDigestAlgorithm;
    public int type;
    public String encryptionAlgorithm;
}
