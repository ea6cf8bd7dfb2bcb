package cfca.com.itextpdf.text;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Stand-in for the iText-5-shaped PDF API that can't be had: a picture (PNG, JPEG, GIF, BMP) with
 * the size and position at which it is drawn, one point per pixel until scaled.
 */
public class Image {

    private final byte[] rawData;
    private final float plainWidth;
    private final float plainHeight;
    private float scaledWidth;
    private float scaledHeight;
    private float absoluteX = Float.NaN;
    private float absoluteY = Float.NaN;
    private float rotationDegrees;

    private Image(byte[] rawData, BufferedImage bufferedImage) {
        this.rawData = rawData;
        this.plainWidth = bufferedImage.getWidth();
        this.plainHeight = bufferedImage.getHeight();
        this.scaledWidth = plainWidth;
        this.scaledHeight = plainHeight;
    }

    public static Image getInstance(byte[] imgb) throws IOException {
        BufferedImage bufferedImage = imgb == null ? null : ImageIO.read(new ByteArrayInputStream(imgb));
        if (bufferedImage == null) {
            throw new IOException("The byte array is not a recognized imageformat.");
        }
        return new Image(imgb, bufferedImage);
    }

    /** Scales the image to fit the box, keeping its aspect ratio. */
    public void scaleToFit(float fitWidth, float fitHeight) {
        float percent = Math.min(fitWidth / plainWidth, fitHeight / plainHeight);
        scaledWidth = plainWidth * percent;
        scaledHeight = plainHeight * percent;
    }

    public void setAbsolutePosition(float absoluteX, float absoluteY) {
        this.absoluteX = absoluteX;
        this.absoluteY = absoluteY;
    }

    public void setRotationDegrees(float rotationDegrees) {
        this.rotationDegrees = rotationDegrees;
    }

    /** No effect here: the image stands at its absolute position. */
    public void setAlignment(int alignment) {
    }

    /** No effect here, nor the border's width and colour: images are drawn without a border. */
    public void setBorder(int border) {
    }

    public void setBorderWidth(float borderWidth) {
    }

    public void setBorderColor(BaseColor borderColor) {
    }

    public byte[] getRawData() {
        return rawData;
    }

    public float getScaledWidth() {
        return scaledWidth;
    }

    public float getScaledHeight() {
        return scaledHeight;
    }

    public float getAbsoluteX() {
        return absoluteX;
    }

    public float getAbsoluteY() {
        return absoluteY;
    }

    public float getRotationDegrees() {
        return rotationDegrees;
    }
}
