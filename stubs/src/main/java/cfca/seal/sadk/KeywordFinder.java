package cfca.seal.sadk;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;

import cfca.com.itextpdf.text.Rectangle;

/**
 * Part of the stand-in for the PDF seal engine that can't be had: finds a keyword in the text of
 * a PDF, by PDFBox, and gives the rectangle of each match in PDF user space.
 */
class KeywordFinder extends PDFTextStripper {

    private final String keyword;
    private final List<SignatureLandscape> matches = new ArrayList<SignatureLandscape>();
    private StringBuilder text;
    private List<TextPosition> positions;

    private KeywordFinder(String keyword) {
        this.keyword = keyword;
    }

    /** The matches in the page, numbered from 1, or in all pages when page is 0. */
    static List<SignatureLandscape> find(PDDocument document, String keyword, int page) throws IOException {
        KeywordFinder finder = new KeywordFinder(keyword);
        if (page > 0) {
            finder.setStartPage(page);
            finder.setEndPage(page);
        }
        finder.writeText(document, new StringWriter());
        return finder.matches;
    }

    @Override
    protected void startPage(PDPage page) throws IOException {
        text = new StringBuilder();
        positions = new ArrayList<TextPosition>();
    }

    @Override
    protected void writeString(String string, List<TextPosition> textPositions) throws IOException {
        for (TextPosition position : textPositions) {
            for (int i = 0; i < position.getUnicode().length(); i++) {
                text.append(position.getUnicode().charAt(i));
                positions.add(position);
            }
        }
    }

    @Override
    protected void writeWordSeparator() throws IOException {
        text.append(' ');
        positions.add(null);
    }

    @Override
    protected void writeLineSeparator() throws IOException {
        text.append('\n');
        positions.add(null);
    }

    @Override
    protected void endPage(PDPage page) throws IOException {
        PDRectangle cropBox = page.getCropBox();
        for (int start = text.indexOf(keyword); start >= 0 && !keyword.isEmpty();
                start = text.indexOf(keyword, start + keyword.length())) {
            float left = Float.MAX_VALUE;
            float bottom = Float.MAX_VALUE;
            float right = -Float.MAX_VALUE;
            float top = -Float.MAX_VALUE;
            for (TextPosition position : positions.subList(start, start + keyword.length())) {
                if (position != null) {
                    float x = cropBox.getLowerLeftX() + position.getXDirAdj();
                    float baseline = cropBox.getUpperRightY() - position.getYDirAdj();
                    left = Math.min(left, x);
                    right = Math.max(right, x + position.getWidthDirAdj());
                    bottom = Math.min(bottom, baseline);
                    top = Math.max(top, baseline + position.getHeightDir());
                }
            }
            matches.add(new SignatureLandscape(getCurrentPageNo(), new Rectangle(left, bottom, right, top)));
        }
    }
}
