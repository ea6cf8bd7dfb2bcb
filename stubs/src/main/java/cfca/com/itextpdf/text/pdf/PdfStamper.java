package cfca.com.itextpdf.text.pdf;

import java.io.IOException;
import java.io.OutputStream;

import cfca.com.itextpdf.text.DocumentException;

/**
 * Stand-in for the iText-5-shaped PDF API that can't be had: draws on the pages of a read PDF and
 * writes the result to a stream when closed.
 */
public class PdfStamper {

    private final PdfReader reader;
    private final OutputStream os;

    public PdfStamper(PdfReader reader, OutputStream os) throws DocumentException, IOException {
        this.reader = reader;
        this.os = os;
    }

    /** What is drawn on this goes over the content of the page, numbered from 1. */
    public PdfContentByte getOverContent(int pageNum) {
        return new PdfContentByte(reader.getDocument(), reader.getDocument().getPage(pageNum - 1));
    }

    public void close() throws DocumentException, IOException {
        reader.getDocument().save(os);
    }
}
