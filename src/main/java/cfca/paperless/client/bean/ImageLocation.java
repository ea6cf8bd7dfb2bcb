package cfca.paperless.client.bean;

import cfca.com.itextpdf.text.Image;

/**
 * An image to draw into a PDF, and where: at a page and its lower-left corner, or at a keyword with
 * a location style (L, R, U, D, C) and offsets, in the manner of SignLocation.
 */
public class ImageLocation {

    Image image;

    int page;
    int lx;
    int ly;

    String keyword;

    String locationStyle;

    int offsetX;

    int offsetY;

    public ImageLocation(Image image, int lx, int ly, int page) {
        this.image = image;
        this.lx = lx;
        this.ly = ly;
        this.page = page;
    }

    public ImageLocation(Image image, String keyword, String locationStyle, int offsetX, int offsetY) {
        this.image = image;
        this.keyword = keyword;
        this.locationStyle = locationStyle;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public Image getImage() {
        return image;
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

    public String getKeyword() {
        return keyword;
    }

    public String getLocationStyle() {
        return locationStyle;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }
}
