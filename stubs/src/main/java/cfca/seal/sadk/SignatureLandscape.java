package cfca.seal.sadk;

import cfca.com.itextpdf.text.Rectangle;

/**
 * Stand-in for the PDF seal engine that can't be had: where a seal goes, or where a keyword
 * stands, on a page numbered from 1.
 */
public class SignatureLandscape {

    public int page;
    public Rectangle rectViewer;

    public SignatureLandscape(int page, Rectangle rectViewer) {
        this.page = page;
        this.rectViewer = rectViewer;
    }
}
