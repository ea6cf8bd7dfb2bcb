package cfca.seal.sadk.annotationandattachment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import cfca.com.itextpdf.text.DocumentException;
import cfca.com.itextpdf.text.Rectangle;

/**
 * Stand-in for the PDF seal engine that can't be had: adds a file to a page of a PDF as a file
 * attachment annotation, by PDFBox.
 */
public class PdfSealAnnotation {

    public void createFileAttachmentAnnotation(InputStream pdfIn, OutputStream pdfOut, Rectangle rect, int page,
            String contents, byte[] file, String description, String fileName) throws DocumentException, IOException {
        throw new UnsupportedOperationException("TODO");
    }
}
