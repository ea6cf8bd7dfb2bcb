package cfca.paperless.client.util;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import cfca.com.itextpdf.text.Image;
import cfca.com.itextpdf.text.Rectangle;
import cfca.com.itextpdf.text.pdf.PdfReader;
import cfca.com.itextpdf.text.pdf.PdfStamper;
import cfca.paperless.client.bean.ImageLocation;
import cfca.seal.sadk.DonePdfSeal;
import cfca.seal.sadk.LocationInfo;
import cfca.seal.sadk.PrePdfReader;
import cfca.seal.sadk.SignatureLandscape;

/**
 * Draws images into a PDF.
 */
public class PdfCompoundUtil {

    /**
     * Draws each image at its page and lower-left corner, or beside the first match of its keyword
     * as its location style says (L left of, R right of, U above, D below, C or none centred on
     * it), shifted by its offsets.
     *
     * @param pdf the data of pdf
     * @param pdfIndex the number of the pdf the images belong to, from 1
     * @param pdfImageMap the images and their locations
     * @return byte[] the data of pdf
     * @throws Exception when the pdf cannot be read or a keyword is not found
     */
    public static byte[] compoundPdfDataByImage(byte[] pdf, int pdfIndex, Map<String, ImageLocation> pdfImageMap)
            throws Exception {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        PdfReader pdfReader = new PdfReader(pdf);
        PdfStamper pdfStamper = new PdfStamper(pdfReader, byteArrayOutputStream);
        for (ImageLocation imageLocation : pdfImageMap.values()) {
            Image image = imageLocation.getImage();
            int page = imageLocation.getPage();
            if (StringUtil.isNotEmpty(imageLocation.getKeyword())) {
                DonePdfSeal donePdfSeal = new DonePdfSeal();
                donePdfSeal.initPdfReader(new PrePdfReader(pdf));
                donePdfSeal.updateLocationInfoByKeyword(imageLocation.getKeyword());
                LocationInfo locationInfo = donePdfSeal.getLocationInfo();
                if (null == locationInfo || locationInfo.getLocSignatureLandscapeInfoList().isEmpty()) {
                    throw new Exception("no keyword found!");
                }
                List<SignatureLandscape> list = locationInfo.getLocSignatureLandscapeInfoList();
                Rectangle rect = list.get(0).rectViewer;
                page = list.get(0).page;
                float width = image.getScaledWidth();
                float height = image.getScaledHeight();
                float x = (rect.getLeft() + rect.getRight() - width) / 2;
                float y = (rect.getBottom() + rect.getTop() - height) / 2;
                String locationStyle = imageLocation.getLocationStyle();
                if ("L".equals(locationStyle)) {
                    x = rect.getLeft() - width;
                } else if ("R".equals(locationStyle)) {
                    x = rect.getRight();
                } else if ("U".equals(locationStyle)) {
                    y = rect.getTop();
                } else if ("D".equals(locationStyle)) {
                    y = rect.getBottom() - height;
                }
                image.setAbsolutePosition(x + imageLocation.getOffsetX(), y + imageLocation.getOffsetY());
            } else {
                image.setAbsolutePosition(imageLocation.getLx(), imageLocation.getLy());
            }
            pdfStamper.getOverContent(page).addImage(image);
        }
        pdfStamper.close();
        pdfReader.close();
        return byteArrayOutputStream.toByteArray();
    }
}
