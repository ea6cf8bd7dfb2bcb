/*
 * Decodes an image with ImageIO and redraws it stretched to exactly the given width and height,
 * using bilinear interpolation, then encodes the result as PNG.
 */
package cfca.paperless.client.util;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

/**
 * Image helpers.
 */
public class ImageUtil {

    /**
     * The image drawn at the given size, as PNG.
     */
    public static byte[] resizeImage(byte[] image, int width, int height) throws Exception {
        BufferedImage source = ImageIO.read(new ByteArrayInputStream(image));
        // ImageIO.read returns null when no reader recognises the bytes, and that case is turned
        // into an exception here.
        if (source == null) {
            throw new Exception("image");
        }
        // The ARGB type keeps transparency in the PNG. The aspect ratio is not kept: for example,
        // a 100x60 image drawn at 40x40 is squashed.
        BufferedImage resized = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = resized.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        graphics.drawImage(source, 0, 0, width, height, null);
        graphics.dispose();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ImageIO.write(resized, "png", byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }
}
