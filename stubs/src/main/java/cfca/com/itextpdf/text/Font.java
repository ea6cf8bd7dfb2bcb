package cfca.com.itextpdf.text;

import cfca.com.itextpdf.text.pdf.BaseFont;

/**
 * Stand-in for the iText-5-shaped PDF API that can't be had: a font at a size and colour.
 */
public class Font {

    private final BaseFont baseFont;
    private final float size;
    private final BaseColor color;

    public Font(BaseFont baseFont, float size, int style, BaseColor color) {
        this.baseFont = baseFont;
        this.size = size;
        this.color = color;
    }

    public BaseFont getBaseFont() {
        return baseFont;
    }

    public float getSize() {
        return size;
    }

    /** May be null: no explicit colour, which draws black. */
    public BaseColor getColor() {
        return color;
    }
}
