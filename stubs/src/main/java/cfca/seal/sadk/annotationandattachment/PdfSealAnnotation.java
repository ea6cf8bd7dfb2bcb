package cfca.seal.sadk.annotationandattachment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationFileAttachment;

import cfca.com.itextpdf.text.DocumentException;
import cfca.com.itextpdf.text.Rectangle;

/**
 * Stand-in for the PDF seal engine that can't be had: adds a file to a page of a PDF as a file
 * attachment annotation, by PDFBox.
 */
public class PdfSealAnnotation {

    /** The annotation goes at rect on the page, numbered from 1. */
    public void createFileAttachmentAnnotation(InputStream pdfIn, OutputStream pdfOut, Rectangle rect, int page,
            String contents, byte[] file, String description, String fileName) throws DocumentException, IOException {
        try (PDDocument document = Loader.loadPDF(pdfIn.readAllBytes())) {
            PDAnnotationFileAttachment annotation = new PDAnnotationFileAttachment();
            annotation.setFile(PdfSealAttachment.fileSpecification(document, file, description, fileName));
            annotation.setRectangle(new PDRectangle(rect.getLeft(), rect.getBottom(), rect.getWidth(), rect.getHeight()));
            annotation.setContents(contents);
            annotation.setPrinted(true);
            PDPage pdPage = document.getPage(page - 1);
            annotation.setPage(pdPage);
            List<PDAnnotation> annotations = pdPage.getAnnotations();
            annotations.add(annotation);
            pdPage.setAnnotations(annotations);
            document.save(pdfOut);
        }
    }
}
