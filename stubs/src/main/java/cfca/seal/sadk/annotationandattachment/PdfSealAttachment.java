package cfca.seal.sadk.annotationandattachment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import cfca.com.itextpdf.text.DocumentException;

/**
 * Stand-in for the PDF seal engine that can't be had: adds a file to a PDF as an embedded file of
 * the document, by PDFBox.
 */
public class PdfSealAttachment {

    public void createAttachment(InputStream pdfIn, OutputStream pdfOut, byte[] file, String description,
            String fileName) throws DocumentException, IOException {
        throw new UnsupportedOperationException("TODO");
    }
}
