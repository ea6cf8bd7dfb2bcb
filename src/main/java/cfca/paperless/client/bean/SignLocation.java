/*
 * Holds one signature placement request as a mutable bean: a type code plus the fields that type
 * uses. Each constructor fixes the type code to match its arguments: "2" for page with lx/ly
 * coordinates, "3" for a keyword with LocationStyle and offsets, and "4" for a locationCode. The
 * shorter overloads default pdfIndex to 1. The page-range constructor sets only fromPage and
 * toPage and leaves type null. Setters can change any field afterwards, including type, and
 * nothing checks that the other fields agree with it.
 */
package cfca.paperless.client.bean;

public class SignLocation {
    String type;

    /**
     * Defaults to 1, so a bean built with the no-argument or page-range constructor still points
     * at the first PDF unless setPdfIndex changes it.
     */
    int pdfIndex = 1;

    /**
     * Starts as an empty string rather than null, and no constructor sets it; only
     * setSignatureFieldName changes it.
     */
    String signatureFieldName = "";

    String locationCode;

    int page;
    int lx;
    int ly;

    String keyword;

    String keywordPositionIndex;

    /**
     * Capitalised field name; the accessors are still getLocationStyle and setLocationStyle, and
     * the setter assigns without this because the lower-case parameter does not shadow it.
     */
    String LocationStyle;

    int offsetX;

    int offsetY;

    int fromPage;

    int toPage;

    @Override
    public String toString() {
        // Lists most fields but leaves out signatureFieldName and keywordPositionIndex, so two
        // beans that differ only there print the same.
        return "SignLocation [type=" + type + ", pdfIndex=" + pdfIndex + ", page=" + page + ", lx=" + lx +
                ", ly=" + ly + ", keyword=" + keyword + ", LocationStyle=" + LocationStyle +
                ", offsetX=" + offsetX + ", offsetY=" + offsetY + ", locationCode=" + locationCode +
                ", fromPage=" + fromPage + ", toPage=" + toPage + "]";
    }

    public SignLocation() {

    }

    /**
     * Coordinate form sets type "2"; for example new SignLocation(2, 3, 100, 200) gives pdfIndex
     * 2, page 3, lx 100 and ly 200, with keyword and locationCode left null.
     */
    public SignLocation(int pdfIndex, int page, int lx, int ly) {
        this.type = "2";
        this.pdfIndex = pdfIndex;
        this.page = page;
        this.lx = lx;
        this.ly = ly;
    }

    public SignLocation(int page, int lx, int ly) {
        this.type = "2";
        this.pdfIndex = 1;
        this.page = page;
        this.lx = lx;
        this.ly = ly;
    }

    /**
     * Keyword form sets type "3"; keywordPositionIndex is not set here and stays null until its
     * setter is called.
     */
    public SignLocation(int pdfIndex, String keyword, String locationStyle, int offsetX, int offsetY) {
        this.type = "3";
        this.pdfIndex = pdfIndex;
        this.keyword = keyword;
        this.LocationStyle = locationStyle;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public SignLocation(String keyword, String locationStyle, int offsetX, int offsetY) {
        this.type = "3";
        this.pdfIndex = 1;
        this.keyword = keyword;
        this.LocationStyle = locationStyle;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /**
     * Code form sets type "4" with only pdfIndex and locationCode, so page, lx and ly stay 0.
     */
    public SignLocation(int pdfIndex, String locationCode) {
        this.type = "4";
        this.pdfIndex = pdfIndex;
        this.locationCode = locationCode;
    }

    public SignLocation(String locationCode) {
        this.type = "4";
        this.pdfIndex = 1;
        this.locationCode = locationCode;
    }

    /**
     * Sets only the page range; type stays null and pdfIndex keeps its default 1, so a caller that
     * needs a type must call setType.
     */
    public SignLocation(int fromPage, int toPage) {
        this.fromPage = fromPage;
        this.toPage = toPage;
    }

    public String getType() {
        return type;
    }

    public int getPdfIndex() {
        return pdfIndex;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getLocationStyle() {
        return LocationStyle;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public int getPage() {
        return page;
    }

    public int getLx() {
        return lx;
    }

    public int getLy() {
        return ly;
    }

    public int getFromPage() {
        return fromPage;
    }

    public int getToPage() {
        return toPage;
    }

    public String getLocationCode() {
        return locationCode;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Changes the type code without clearing fields set for another type, so their earlier values
     * stay in the bean.
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setPdfIndex(int pdfIndex) {
        this.pdfIndex = pdfIndex;
    }

    public void setLx(int lx) {
        this.lx = lx;
    }

    public void setLy(int ly) {
        this.ly = ly;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLocationStyle(String locationStyle) {
        LocationStyle = locationStyle;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setFromPage(int fromPage) {
        this.fromPage = fromPage;
    }

    public void setToPage(int toPage) {
        this.toPage = toPage;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    public String getKeywordPositionIndex() {
        return keywordPositionIndex;
    }

    public void setKeywordPositionIndex(String keywordPositionIndex) {
        this.keywordPositionIndex = keywordPositionIndex;
    }

    public String getSignatureFieldName() {
        return signatureFieldName;
    }

    public void setSignatureFieldName(String signatureFieldName) {
        this.signatureFieldName = signatureFieldName;
    }

}
