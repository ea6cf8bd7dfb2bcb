package cfca.com.itextpdf.text;

/**
 * Stand-in for the iText-5-shaped PDF API that can't be had: a failure while changing a document.
 */
public class DocumentException extends Exception {

    private static final long serialVersionUID = 1L;

    public DocumentException(String message) {
        super(message);
    }

    public DocumentException(Exception cause) {
        super(cause.getMessage(), cause);
    }
}
