package cfca.seal.sadk;

/**
 * Stand-in for the PDF seal engine that can't be had: the PDF to seal.
 */
public class PrePdfReader {

    private final byte[] pdfData;

    public PrePdfReader(byte[] pdfData) {
        this.pdfData = pdfData;
    }

    public byte[] getPdfData() {
        return pdfData;
    }
}
