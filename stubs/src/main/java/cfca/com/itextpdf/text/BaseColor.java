package cfca.com.itextpdf.text;

/**
 * Stand-in for the iText-5-shaped PDF API that can't be had: an ARGB colour (alpha in the top byte).
 */
public class BaseColor {

    public static final BaseColor WHITE = new BaseColor(0xFFFFFFFF);

    private final int argb;

    public BaseColor(int argb) {
        this.argb = argb;
    }

    /** The colour as PDF components between 0 and 1. */
    public float[] getComponents() {
        return new float[] {((argb >> 16) & 0xFF) / 255f, ((argb >> 8) & 0xFF) / 255f, (argb & 0xFF) / 255f};
    }

    /** The opacity between 0 and 1. */
    public float getAlpha() {
        return (argb >>> 24) / 255f;
    }
}
