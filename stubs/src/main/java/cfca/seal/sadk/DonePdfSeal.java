package cfca.seal.sadk;

import cfca.com.itextpdf.text.DocumentException;
import cfca.seal.sadk.security.deferred.ReservedPdfPKCS7;

/**
 * Stand-in for the PDF seal engine that can't be had: places a seal and signs a PDF with it, by
 * PDFBox and BouncyCastle.
 */
public class DonePdfSeal {

    public void initPdfReader(PrePdfReader prePdfReader) throws Exception {
        throw new UnsupportedOperationException("TODO");
    }

    public void initPdfSeal(PrePdfSeal prePdfSeal) throws Exception {
        throw new UnsupportedOperationException("TODO");
    }

    public void initPdfSealExtra(PrePdfSealExtra prePdfSealExtra) throws DocumentException {
        throw new UnsupportedOperationException("TODO");
    }

    public void updateLocationInfoByCoordinate(int page, float lx, float ly) throws Exception {
        throw new UnsupportedOperationException("TODO");
    }

    public void updateLocationInfoByKeyword(String keyword) throws Exception {
        throw new UnsupportedOperationException("TODO");
    }

    public void updateLocationInfoByKeyword(String keyword, int page) throws Exception {
        throw new UnsupportedOperationException("TODO");
    }

    public void offsetCoordLocationInfo(float offsetX, float offsetY) throws Exception {
        throw new UnsupportedOperationException("TODO");
    }

    public void updateLocationInfoByBlankSignature() throws Exception {
        throw new UnsupportedOperationException("TODO");
    }

    public void updateLocationInfoByBlankSignature(String fieldName, boolean strict) throws Exception {
        throw new UnsupportedOperationException("TODO");
    }

    public LocationInfo getLocationInfo() {
        throw new UnsupportedOperationException("TODO");
    }

    public byte[] createPdfSeal(String tsaUrl, String tsaUserName, String tsaPassword, int certificationLevel)
            throws Exception {
        throw new UnsupportedOperationException("TODO");
    }

    public byte[] createReservedPdfSeal(String tsaUrl, String tsaUserName, String tsaPassword, int certificationLevel,
            ReservedPdfPKCS7 reservedPdfPKCS7) throws Exception {
        throw new UnsupportedOperationException("TODO");
    }
}
