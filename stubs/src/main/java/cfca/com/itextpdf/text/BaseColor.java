package cfca.com.itextpdf.text;

/**
 * Stand-in for the iText-5-shaped PDF API that can't be had: an RGB colour.
 */
public class BaseColor {

    public static final BaseColor WHITE = new BaseColor(0xFFFFFF);

    private final int rgb;

    public BaseColor(int rgb) {
        this.rgb = rgb & 0xFFFFFF;
    }

    /** The colour as PDF components between 0 and 1. */
    public float[] getComponents() {
        return new float[] {((rgb >> 16) & 0xFF) / 255f, ((rgb >> 8) & 0xFF) / 255f, (rgb & 0xFF) / 255f};
    }
}
