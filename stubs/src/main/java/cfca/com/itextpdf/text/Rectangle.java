package cfca.com.itextpdf.text;

/**
 * Stand-in for the iText-5-shaped PDF API that can't be had: a rectangle in PDF user space.
 */
public class Rectangle {

    protected float llx;
    protected float lly;
    protected float urx;
    protected float ury;

    public Rectangle(float width, float height) {
        this(0, 0, width, height);
    }

    public Rectangle(float llx, float lly, float urx, float ury) {
        this.llx = llx;
        this.lly = lly;
        this.urx = urx;
        this.ury = ury;
    }

    public float getLeft() {
        return llx;
    }

    public float getBottom() {
        return lly;
    }

    public float getRight() {
        return urx;
    }

    public float getTop() {
        return ury;
    }

    public float getWidth() {
        return urx - llx;
    }

    public float getHeight() {
        return ury - lly;
    }
}
