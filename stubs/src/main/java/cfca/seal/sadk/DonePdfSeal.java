package cfca.seal.sadk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionJavaScript;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.ExternalSigningSupport;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.SignatureOptions;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;

import cfca.com.itextpdf.text.DocumentException;
import cfca.com.itextpdf.text.Font;
import cfca.com.itextpdf.text.Rectangle;
import cfca.seal.sadk.security.deferred.ReservedPdfPKCS7;

/**
 * Stand-in for the PDF seal engine that can't be had: places a seal and signs a PDF with it, by
 * PDFBox and BouncyCastle. The signature is added as an incremental update.
 */
public class DonePdfSeal {

    private static final int NONE = 0;
    private static final int COORDINATE = 1;
    private static final int KEYWORD = 2;
    private static final int BLANK = 3;

    private byte[] pdf;
    private PrePdfSeal prePdfSeal;
    private PrePdfSealExtra prePdfSealExtra;
    private LocationInfo locationInfo = new LocationInfo();
    private int mode = NONE;
    private int page;
    private float lx;
    private float ly;
    private String fieldName;
    private float offsetX;
    private float offsetY;

    public void initPdfReader(PrePdfReader prePdfReader) throws Exception {
        this.pdf = prePdfReader.getPdfData();
    }

    public void initPdfSeal(PrePdfSeal prePdfSeal) throws Exception {
        this.prePdfSeal = prePdfSeal;
    }

    public void initPdfSealExtra(PrePdfSealExtra prePdfSealExtra) throws DocumentException {
        this.prePdfSealExtra = prePdfSealExtra;
    }

    /** The seal's lower-left corner on the page, numbered from 1. */
    public void updateLocationInfoByCoordinate(int page, float lx, float ly) throws Exception {
        this.mode = COORDINATE;
        this.page = page;
        this.lx = lx;
        this.ly = ly;
        this.locationInfo = new LocationInfo();
    }

    /** Every match in the document; the seal goes on the first. */
    public void updateLocationInfoByKeyword(String keyword) throws Exception {
        updateLocationInfoByKeyword(keyword, 0);
    }

    /** Every match in the page (all pages when page is 0); the seal goes on the first. */
    public void updateLocationInfoByKeyword(String keyword, int page) throws Exception {
        this.mode = KEYWORD;
        this.locationInfo = new LocationInfo();
        try (PDDocument document = Loader.loadPDF(pdf)) {
            locationInfo.getLocSignatureLandscapeInfoList().addAll(KeywordFinder.find(document, keyword, page));
        }
    }

    public void offsetCoordLocationInfo(float offsetX, float offsetY) throws Exception {
        this.offsetX += offsetX;
        this.offsetY += offsetY;
    }

    /** The first signature field without a signature. */
    public void updateLocationInfoByBlankSignature() throws Exception {
        if (findBlankField(null) == null) {
            throw new Exception("no blank signature field found");
        }
        this.mode = BLANK;
        this.fieldName = null;
    }

    /** The blank signature field of that name; when it is missing and not strict, as with no location. */
    public void updateLocationInfoByBlankSignature(String fieldName, boolean strict) throws Exception {
        boolean found = findBlankField(fieldName) != null;
        if (!found && strict) {
            throw new Exception("blank signature field not found: " + fieldName);
        }
        this.mode = found ? BLANK : NONE;
        this.fieldName = fieldName;
    }

    public LocationInfo getLocationInfo() {
        return locationInfo;
    }

    /**
     * This stub ignores certificationLevel, here and in createReservedPdfSeal, so the signature is
     * never made a certifying one with DocMDP permissions, whatever level is asked for.
     */
    public byte[] createPdfSeal(String tsaUrl, String tsaUserName, String tsaPassword, int certificationLevel)
            throws Exception {
        if (prePdfSeal.getExternalSignature() == null) {
            throw new Exception("no private key or external signature to sign with");
        }
        return seal(tsaUrl, tsaUserName, tsaPassword, null);
    }

    /** The PDF with the signature's room left empty; reservedPdfPKCS7 gets what a later signer needs. */
    public byte[] createReservedPdfSeal(String tsaUrl, String tsaUserName, String tsaPassword, int certificationLevel,
            ReservedPdfPKCS7 reservedPdfPKCS7) throws Exception {
        return seal(tsaUrl, tsaUserName, tsaPassword, reservedPdfPKCS7);
    }

    private byte[] seal(String tsaUrl, String tsaUserName, String tsaPassword, ReservedPdfPKCS7 reserved)
            throws Exception {
        boolean timeStamped = tsaUrl != null && !tsaUrl.isEmpty();
        SealSigner signer = new SealSigner(prePdfSeal);
        try (PDDocument document = Loader.loadPDF(pdf)) {
            Calendar signDate = Calendar.getInstance();
            signDate.set(Calendar.MILLISECOND, 0);
            PDSignature signature = new PDSignature();
            signature.setFilter(PDSignature.FILTER_ADOBE_PPKLITE);
            signature.setSubFilter(PDSignature.SUBFILTER_ADBE_PKCS7_DETACHED);
            signature.setSignDate(signDate);
            if (prePdfSealExtra != null) {
                signature.setReason(prePdfSealExtra.getReason());
                signature.setLocation(prePdfSealExtra.getLocation());
            }

            PDImageXObject image = prePdfSeal.getImageData() == null ? null
                    : PDImageXObject.createFromByteArray(document, prePdfSeal.getImageData(), "seal");
            PrePdfSealExtra.Layer2Appearance layer2 = prePdfSealExtra == null ? null
                    : prePdfSealExtra.getLayer2Appearance();
            PrePdfSealExtra.SignatureOpacity opacity = prePdfSealExtra == null ? null
                    : prePdfSealExtra.getSignatureOpacity();
            float width = 0;
            float height = 0;
            if (image != null) {
                width = image.getWidth() * prePdfSeal.getScale();
                height = image.getHeight() * prePdfSeal.getScale();
            } else if (layer2 != null && layer2.getVisibleSignature() != null) {
                width = layer2.getVisibleSignature().getWidth();
                height = layer2.getVisibleSignature().getHeight();
            }
            boolean visible = width > 0 && height > 0 && (opacity == null || opacity.isVisible());

            PDSignatureField field = mode == BLANK || mode == NONE ? findBlankField(document, fieldName) : null;
            PDRectangle rect;
            if (field != null) {
                rect = field.getWidgets().get(0).getRectangle();
            } else {
                rect = sealRectangle(width, height);
                visible &= rect != null;
                field = addField(document, rect == null ? 1 : page);
            }
            field.getCOSObject().setItem(COSName.V, signature);

            SignatureOptions options = new SignatureOptions();
            options.setPreferredSignatureSize(signer.estimateSize(timeStamped));
            document.addSignature(signature, options);
            if (visible) {
                PDAnnotationWidget widget = field.getWidgets().get(0);
                widget.setRectangle(rect);
                widget.setAppearance(appearance(document, image, layer2, opacity, rect));
            }
            String javaScript = prePdfSealExtra == null ? null : prePdfSealExtra.getJavaScript();
            if (javaScript != null && !javaScript.isEmpty()) {
                document.getDocumentCatalog().setOpenAction(new PDActionJavaScript(javaScript));
            }

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ExternalSigningSupport external = document.saveIncrementalForExternalSigning(out);
            byte[] content = external.getContent().readAllBytes();
            if (reserved == null) {
                external.setSignature(signer.sign(content, signDate.getTime(), tsaUrl, tsaUserName, tsaPassword));
            } else {
                signer.reserve(content, signDate.getTime(), reserved);
                reserved.fieldName = field.getFullyQualifiedName();
                reserved.tsaUrl = tsaUrl;
                reserved.tsaUserName = tsaUserName;
                reserved.tsaPassword = tsaPassword;
                reserved.tsaDigestAlgorithm = timeStamped ? "SHA-256" : null;
                external.setSignature(new byte[0]);
            }
            return out.toByteArray();
        }
    }

    /** Null for an invisible signature on the first page. */
    private PDRectangle sealRectangle(float width, float height) throws Exception {
        float x;
        float y;
        if (mode == KEYWORD) {
            List<SignatureLandscape> matches = locationInfo.getLocSignatureLandscapeInfoList();
            if (matches.isEmpty()) {
                throw new Exception("keyword not found");
            }
            page = matches.get(0).page;
            Rectangle keyword = matches.get(0).rectViewer;
            int alignment = prePdfSealExtra == null ? PrePdfSealExtra.ALIGN_CENTER
                    : prePdfSealExtra.getAlignmentSettings();
            x = (keyword.getLeft() + keyword.getRight() - width) / 2;
            y = (keyword.getBottom() + keyword.getTop() - height) / 2;
            if (alignment == PrePdfSealExtra.ALIGN_LEFT) {
                x = keyword.getLeft() - width;
            } else if (alignment == PrePdfSealExtra.ALIGN_RIGHT) {
                x = keyword.getRight();
            } else if (alignment == PrePdfSealExtra.ALIGN_UP) {
                y = keyword.getTop();
            } else if (alignment == PrePdfSealExtra.ALIGN_DOWN) {
                y = keyword.getBottom() - height;
            }
        } else if (mode == COORDINATE) {
            x = lx;
            y = ly;
        } else {
            return null;
        }
        return new PDRectangle(x + offsetX, y + offsetY, width, height);
    }

    /** A new signature field with its widget on the page, numbered from 1. */
    private static PDSignatureField addField(PDDocument document, int pageNumber) throws Exception {
        if (pageNumber < 1 || pageNumber > document.getNumberOfPages()) {
            throw new Exception("page not found: " + pageNumber);
        }
        PDAcroForm acroForm = document.getDocumentCatalog().getAcroForm(null);
        if (acroForm == null) {
            acroForm = new PDAcroForm(document);
            document.getDocumentCatalog().setAcroForm(acroForm);
        }
        COSArray fields = acroForm.getCOSObject().getCOSArray(COSName.FIELDS);
        if (fields == null) {
            fields = new COSArray();
            acroForm.getCOSObject().setItem(COSName.FIELDS, fields);
        }
        PDSignatureField field = new PDSignatureField(acroForm);
        fields.add(field.getCOSObject());
        PDPage pdPage = document.getPage(pageNumber - 1);
        PDAnnotationWidget widget = field.getWidgets().get(0);
        widget.setPage(pdPage);
        List<PDAnnotation> annotations = pdPage.getAnnotations();
        annotations.add(widget);
        pdPage.setAnnotations(annotations);
        return field;
    }

    private PDSignatureField findBlankField(String name) throws IOException {
        try (PDDocument document = Loader.loadPDF(pdf)) {
            return findBlankField(document, name);
        }
    }

    /** The first signature field without a value, of that name unless it is null. */
    private static PDSignatureField findBlankField(PDDocument document, String name) {
        PDAcroForm acroForm = document.getDocumentCatalog().getAcroForm(null);
        if (acroForm != null) {
            for (PDField field : acroForm.getFieldTree()) {
                if (field instanceof PDSignatureField && ((PDSignatureField) field).getSignature() == null
                        && (name == null || name.equals(field.getFullyQualifiedName()))) {
                    return (PDSignatureField) field;
                }
            }
        }
        return null;
    }

    /** The picture filling the box, or else the layer-2 text centred in it. */
    private static PDAppearanceDictionary appearance(PDDocument document, PDImageXObject image,
            PrePdfSealExtra.Layer2Appearance layer2, PrePdfSealExtra.SignatureOpacity opacity, PDRectangle rect)
            throws IOException {
        float width = rect.getWidth();
        float height = rect.getHeight();
        PDAppearanceStream stream = new PDAppearanceStream(document);
        stream.setBBox(new PDRectangle(width, height));
        PDResources resources = new PDResources();
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        write(content, "q\n");
        float fillOpacity = opacity == null ? 1f : opacity.getFillOpacity();
        if (image == null && layer2.getLayer2Font().getColor() != null) {
            fillOpacity *= layer2.getLayer2Font().getColor().getAlpha();
        }
        if (fillOpacity < 1f) {
            PDExtendedGraphicsState state = new PDExtendedGraphicsState();
            state.setNonStrokingAlphaConstant(fillOpacity);
            write(content, "/" + resources.add(state).getName() + " gs\n");
        }
        if (image != null) {
            write(content, number(width) + " 0 0 " + number(height) + " 0 0 cm /" + resources.add(image).getName()
                    + " Do\n");
        } else {
            Font font = layer2.getLayer2Font();
            String text = layer2.getLayer2Text();
            COSDictionary fonts = new COSDictionary();
            fonts.setItem(COSName.getPDFName("F1"), font.getBaseFont().createFontDictionary());
            resources.getCOSObject().setItem(COSName.FONT, fonts);
            float[] rgb = font.getColor() == null ? new float[3] : font.getColor().getComponents();
            float x = (width - font.getBaseFont().getWidthPoint(text, font.getSize())) / 2;
            float y = (height - font.getSize() * 0.76f) / 2;
            write(content, "BT /F1 " + number(font.getSize()) + " Tf " + number(rgb[0]) + " " + number(rgb[1]) + " "
                    + number(rgb[2]) + " rg " + number(x) + " " + number(y) + " Td <");
            for (byte b : font.getBaseFont().convertToBytes(text)) {
                write(content, String.format("%02X", b & 0xFF));
            }
            write(content, "> Tj ET\n");
        }
        write(content, "Q\n");
        stream.setResources(resources);
        try (OutputStream os = stream.getContentStream().createOutputStream()) {
            content.writeTo(os);
        }
        PDAppearanceDictionary appearance = new PDAppearanceDictionary();
        appearance.setNormalAppearance(stream);
        return appearance;
    }

    private static void write(ByteArrayOutputStream content, String text) {
        content.writeBytes(text.getBytes(StandardCharsets.US_ASCII));
    }

    private static String number(float value) {
        return String.format(Locale.ROOT, "%.3f", value);
    }
}
