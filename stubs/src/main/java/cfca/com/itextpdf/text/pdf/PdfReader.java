package cfca.com.itextpdf.text.pdf;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;

/**
 * Stand-in for the iText-5-shaped PDF API that can't be had: a PDF read from bytes, kept open as a
 * PDFBox document until closed.
 */
public class PdfReader {

    private static final int HEADER_SEARCH_LENGTH = 1024;

    private final PDDocument document;

    public PdfReader(byte[] pdfIn) throws IOException {
        if (!hasHeader(pdfIn)) {
            // the message the callers look for when the bytes are no PDF
            throw new IOException("No message found for pdf.header.not.found");
        }
        document = Loader.loadPDF(pdfIn);
    }

    private static boolean hasHeader(byte[] pdfIn) {
        if (pdfIn == null) {
            return false;
        }
        String start = new String(pdfIn, 0, Math.min(pdfIn.length, HEADER_SEARCH_LENGTH), StandardCharsets.ISO_8859_1);
        return start.contains("%PDF-");
    }

    public int getNumberOfPages() {
        return document.getNumberOfPages();
    }

    public AcroFields getAcroFields() {
        return new AcroFields(document);
    }

    public PDDocument getDocument() {
        return document;
    }

    public void close() {
        try {
            document.close();
        } catch (IOException e) {
            // nothing is left to release
        }
    }
}
