package cfca.com.itextpdf.text.pdf.parser;

import java.io.IOException;

import org.apache.pdfbox.text.PDFTextStripper;

import cfca.com.itextpdf.text.pdf.PdfReader;

/**
 * Stand-in for the iText-5-shaped PDF API that can't be had: the text of one page.
 */
public final class PdfTextExtractor {

    private PdfTextExtractor() {
    }

    public static String getTextFromPage(PdfReader reader, int pageNumber) throws IOException {
        PDFTextStripper stripper = new PDFTextStripper();
        stripper.setStartPage(pageNumber);
        stripper.setEndPage(pageNumber);
        // the page's text alone: no line break after it, and "" for a page without text
        stripper.setPageEnd("");
        return stripper.getText(reader.getDocument());
    }
}
