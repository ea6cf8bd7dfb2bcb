package cfca.paperless.client.util;

import java.util.Map;

import cfca.paperless.client.bean.ImageLocation;

/**
 * Draws images into a PDF.
 */
public class PdfCompoundUtil {

    public static byte[] compoundPdfDataByImage(byte[] pdf, int pdfIndex, Map<String, ImageLocation> pdfImageMap)
            throws Exception {
        throw new UnsupportedOperationException("TODO");
    }
}
