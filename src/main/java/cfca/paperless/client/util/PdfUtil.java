package cfca.paperless.client.util;

import cfca.com.itextpdf.text.BaseColor;
import cfca.com.itextpdf.text.DocumentException;
import cfca.com.itextpdf.text.Image;
import cfca.com.itextpdf.text.Rectangle;
import cfca.com.itextpdf.text.pdf.PdfReader;
import cfca.com.itextpdf.text.pdf.PdfStamper;
import cfca.com.itextpdf.text.pdf.parser.PdfTextExtractor;
import cfca.paperless.client.bean.SignLocation;
import cfca.sadk.algorithm.common.Mechanism;
import cfca.sadk.util.HashUtil;
import cfca.seal.sadk.DonePdfSeal;
import cfca.seal.sadk.LocationInfo;
import cfca.seal.sadk.PrePdfReader;
import cfca.seal.sadk.SignatureLandscape;
import cfca.seal.sadk.annotationandattachment.PdfSealAnnotation;
import cfca.seal.sadk.annotationandattachment.PdfSealAttachment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * pdf tools
 */
public class PdfUtil {

    /**
     * calculate pdf data digest
     *
     * @param pdf       pdf data
     * @param mechanism digest algorithm.ex:SHA1,SHA256,SM3
     * @return the hex of pdf data digest
     * @throws Exception
     */
    public static String calculatePdfContentHash(byte[] pdf, Mechanism mechanism) throws Exception {
        String content = getPdfContent(pdf);
        if (StringUtil.isNotEmpty(content)) {
            byte[] contentByte = HashUtil.RSAHashMessageByBC(content.getBytes("utf-8"), mechanism, false);
            return StringUtil.bytes2hex(contentByte);
        } else {
            return "";
        }

    }

    /**
     * get all content of pdf
     * @param pdfData pdf data
     * @return content of pdf
     * @throws Exception
     */
    private static String getPdfContent(byte[] pdfData) throws Exception {
        if (null != pdfData && pdfData.length != 0) {
            try {
                PdfReader pdfReader = new PdfReader(pdfData);
                int num = pdfReader.getNumberOfPages();
                String content = "";
                for (int i = 1; i <= num; i++) {
                    content += PdfTextExtractor.getTextFromPage(pdfReader, i);
                }
                return content;
            } catch (Exception e) {
                String msg = e.getMessage();
                if (msg != null && msg.contains("No message found for pdf.header.not.found")) {
                    throw new Exception("pdf file is Invalid");
                }
                throw e;
            }
        }
        throw new Exception("pdf is null");

    }

    /**
     * Add attchment to pdf
     *
     * @param pdfData the data of pdf
     * @param fileData the attchment data
     * @param fileName the attchment name
     * @return byte[] the data of pdf
     * @throws DocumentException
     * @throws IOException
     */
    public static byte[] compoundPdfDataByAttachment(byte[] pdfData, byte[] fileData, String fileName) throws DocumentException, IOException {
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(pdfData);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        PdfSealAttachment pdfSealAttachment = new PdfSealAttachment();
        pdfSealAttachment.createAttachment(byteArrayInputStream, byteArrayOutputStream, fileData, null, fileName);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Add attchment to annotation
     * @param pdfData the data of pdf
     * @param fileData the data of attchment
     * @param fileName the name of attchment
     * @param annotationContents the description of attchment
     * @return byte[] the data of pdf
     * @throws DocumentException
     * @throws IOException
     */
    public static byte[] compoundPdfDataByAnnotation(byte[] pdfData, byte[] fileData, String fileName, String annotationContents) throws DocumentException, IOException {
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(pdfData);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        PdfSealAnnotation pdfSealAnnotation = new PdfSealAnnotation();
        Rectangle rectangle = new Rectangle(10, 10, 20, 20);
        pdfSealAnnotation.createFileAttachmentAnnotation(byteArrayInputStream, byteArrayOutputStream, rectangle,
                1, annotationContents, fileData, null, fileName);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * compose handwriting by keyword location
     * @param pdf 
     * @param handwritingImage
     * @param width
     * @param height
     * @param signLocation
     * @return byte[] the date of pdf
     * @throws Exception
     */
    public static byte[] addImageToPdfKeywordLocation(byte[] pdf, byte[] handwritingImage, int width, int height,
                                                      SignLocation signLocation) throws Exception {
        //Keyword location
        if ("3".equals(signLocation.getType())) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            PdfReader pdfReader = new PdfReader(pdf);
            PdfStamper pdfStamper = new PdfStamper(pdfReader, byteArrayOutputStream);

            DonePdfSeal donePdfSeal = new DonePdfSeal();

            PrePdfReader prePdfReader = new PrePdfReader(pdf);
            donePdfSeal.initPdfReader(prePdfReader);
            donePdfSeal.updateLocationInfoByKeyword(signLocation.getKeyword());

            LocationInfo locationInfo = donePdfSeal.getLocationInfo();
            if (null != locationInfo && locationInfo.getLocSignatureLandscapeInfoList().size() > 1) {
                //Readjust the image size when more than one.
                handwritingImage = ImageUtil.resizeImage(handwritingImage, (int) (width * 0.69), (int) (height * 0.69));
                List<SignatureLandscape> list = locationInfo.getLocSignatureLandscapeInfoList();
                //start from the second one
                for (int i = 1; i < list.size(); i++) {
                    SignatureLandscape signatureLandscape = list.get(i);
                    int page = signatureLandscape.page;
                    int lx = (int) signatureLandscape.rectViewer.getLeft() + signLocation.getOffsetX();
                    int ly = (int) signatureLandscape.rectViewer.getBottom() + signLocation.getOffsetY();

                    Image image = Image.getInstance(handwritingImage);
                    image.setAlignment(4);
                    image.setBorder(15);
                    image.setBorderWidth(0);
                    image.setBorderColor(BaseColor.WHITE);
                    image.setRotationDegrees(0);
                    image.setAbsolutePosition(lx, ly);
                    pdfStamper.getOverContent(page).addImage(image);
                }
                pdfStamper.close();
                pdfReader.close();
                pdf = byteArrayOutputStream.toByteArray();
            }
        }


        return pdf;
    }

    /**
     * get count of signature from pdf
     * @param pdfData
     * @return int the count of pdf signature
     * @throws Exception
     */
    public static int getPdfSignatureLength(byte[] pdfData) throws Exception {


        PdfReader pdfReader = new PdfReader(pdfData);
        List<String> sigNameList = pdfReader.getAcroFields().getSignatureNames();
        if (sigNameList != null && sigNameList.size() > 0) {
            return sigNameList.size();
        } else {
            return 0;
        }
    }


}
