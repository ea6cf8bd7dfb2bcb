/*
 * Holds the settings for the ring of text on a seal as a mutable bean. It covers content, font,
 * colour, ring size and placement, and which way the characters run and face. Every field except
 * text has a default, and text starts null because neither the field nor the constructor sets it.
 */
package cfca.paperless.client.bean.sealIimage;

public class SealImageText {

    /**
     * 是否显示环形文字
     */
    private boolean textIsShow = true;

    /**
     * 文字环内容
     */
    private String text;

    /**
     * 字体样式
     */
    private String textFontFamily = "宋体";

    /**
     * 字体大小
     */
    private int textFontSize = 30;

    /**
     * 字体颜色
     */
    private String textFontColor = "#ff0000";

    /**
     * 文字距离圆心距离
     */
    private int textDistance = 210;

    /**
     * 文字环半径
     */
    private int textRadius = 270;

    /**
     * 文字环弧度，0-360
     */
    private int textArc = 1;

    /**
     * 公章文字部分的排列方向，0为从左到右，1为从右到左
     */
    private int textSortDirection = 0;

    /**
     * 是否加粗
     */
    private boolean textBold = true;

    /**
     * 文字透明度 0-1
     */
    private float textAlpha = 1;

    /**
     * 公章文字部分的文字方向, 0为向圆心，1为背离圆心
     */
    private int textDirection = 1;

    /**
     * 公章文字字体的间隔
     */
    private int textGap = 10;

    /**
     * 环形文字位置，0为居中，1为左起，2为右起
     */
    private int textPosition = 0;

    /**
     * 印章有效期
     */
    private boolean textIsValid = true;

    /**
     * Sets textIsShow to true, which the field initialiser has already done, so a new instance
     * ends up the same with or without this line.
     */
    public SealImageText(){
        this.textIsShow = true;
    }



    public boolean isTextIsShow() {
        return textIsShow;
    }

    public void setTextIsShow(boolean textIsShow) {
        this.textIsShow = textIsShow;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextFontFamily() {
        return textFontFamily;
    }

    public void setTextFontFamily(String textFontFamily) {
        this.textFontFamily = textFontFamily;
    }

    public int getTextFontSize() {
        return textFontSize;
    }

    public void setTextFontSize(int textFontSize) {
        this.textFontSize = textFontSize;
    }

    public String getTextFontColor() {
        return textFontColor;
    }

    /**
     * The default colour keeps a leading #, as in "#ff0000"; the setter stores the string as given
     * without checking its form.
     */
    public void setTextFontColor(String textFontColor) {
        this.textFontColor = textFontColor;
    }

    public int getTextDistance() {
        return textDistance;
    }

    /**
     * textDistance (default 210) and textRadius (default 270) are separate values, and each setter
     * changes one without touching the other.
     */
    public void setTextDistance(int textDistance) {
        this.textDistance = textDistance;
    }

    public int getTextRadius() {
        return textRadius;
    }

    public void setTextRadius(int textRadius) {
        this.textRadius = textRadius;
    }

    public int getTextArc() {
        return textArc;
    }

    /**
     * textArc defaults to 1, and its comment gives a 0 to 360 range; the setter stores any int
     * without checking that range.
     */
    public void setTextArc(int textArc) {
        this.textArc = textArc;
    }

    public int getTextSortDirection() {
        return textSortDirection;
    }

    /**
     * 0 runs the characters left to right and 1 right to left; any other int is stored unchanged.
     */
    public void setTextSortDirection(int textSortDirection) {
        this.textSortDirection = textSortDirection;
    }

    public boolean isTextBold() {
        return textBold;
    }

    public void setTextBold(boolean textBold) {
        this.textBold = textBold;
    }

    public float getTextAlpha() {
        return textAlpha;
    }

    public void setTextAlpha(float textAlpha) {
        this.textAlpha = textAlpha;
    }

    public int getTextDirection() {
        return textDirection;
    }

    /**
     * The default 1 makes the characters face away from the centre, and 0 turns them toward it.
     */
    public void setTextDirection(int textDirection) {
        this.textDirection = textDirection;
    }

    public int getTextGap() {
        return textGap;
    }

    public void setTextGap(int textGap) {
        this.textGap = textGap;
    }

    public int getTextPosition() {
        return textPosition;
    }

    /**
     * 0 centres the text on the ring, 1 starts it from the left and 2 from the right; the default
     * is 0.
     */
    public void setTextPosition(int textPosition) {
        this.textPosition = textPosition;
    }

    public boolean isTextIsValid() {
        return textIsValid;
    }

    public void setTextIsValid(boolean textIsValid) {
        this.textIsValid = textIsValid;
    }
}
