package cfca.com.itextpdf.text.pdf;

import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.util.Matrix;

import cfca.com.itextpdf.text.DocumentException;
import cfca.com.itextpdf.text.Image;

/**
 * Stand-in for the iText-5-shaped PDF API that can't be had: the content of one page, drawn over
 * what it already shows.
 */
public class PdfContentByte {

    private final PDDocument document;
    private final PDPage page;

    PdfContentByte(PDDocument document, PDPage page) {
        this.document = document;
        this.page = page;
    }

    /** Draws the image at its absolute position and scaled size. */
    public void addImage(Image image) throws DocumentException {
        if (Float.isNaN(image.getAbsoluteX())) {
            throw new DocumentException("The image must have absolute positioning.");
        }
        try (PDPageContentStream content = new PDPageContentStream(document, page,
                PDPageContentStream.AppendMode.APPEND, true, true)) {
            PDImageXObject xObject = PDImageXObject.createFromByteArray(document, image.getRawData(), null);
            Matrix matrix = Matrix.getRotateInstance(Math.toRadians(image.getRotationDegrees()),
                    image.getAbsoluteX(), image.getAbsoluteY());
            matrix.concatenate(Matrix.getScaleInstance(image.getScaledWidth(), image.getScaledHeight()));
            content.drawImage(xObject, matrix);
        } catch (IOException e) {
            throw new DocumentException(e);
        }
    }
}
