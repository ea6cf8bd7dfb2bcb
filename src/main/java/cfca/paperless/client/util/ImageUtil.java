package cfca.paperless.client.util;

/**
 * Image helpers.
 */
public class ImageUtil {

    public static byte[] resizeImage(byte[] image, int width, int height) throws Exception {
        throw new UnsupportedOperationException("TODO");
    }
}
