/*
 * Carries the drawing settings for a seal's outer circle as a mutable bean. Any setter that is not
 * called leaves its default: shown, master, 300 by 300, stroke 5, colour ff0000, alpha 1.0 and
 * validity shown.
 */
package cfca.paperless.client.bean.sealIimage;

public class SealImageCircle {

    /*圆形印章部分*/
    /**
     * 是否显示外圆
     */
    private boolean circleIsShow = true;
    /**
     * 0为副章，1为正章
     */
    private int isMaster = 1;
    /**
     * 外圆宽度
     */
    private int circleWidth = 300;
    /**
     * 外圆高度设置
     */
    private int circleHeight = 300;
    /**
     * 外圆线宽
     */
    private int circleStroke = 5;
    /**
     * 外圆颜色
     */
    private String circleColor = "ff0000";
    /**
     * 外圆线透明度设置
     */
    private float circleAlpha = 1.0f;
    /**
     * 出现有效期
     */
    private boolean circleIsValid = true;

    public boolean isCircleIsShow() {
        return circleIsShow;
    }

    public void setCircleIsShow(boolean circleIsShow) {
        this.circleIsShow = circleIsShow;
    }

    public int getIsMaster() {
        return isMaster;
    }

    /**
     * Takes any int; the field comment gives meaning only to 0 and 1, with 1 as the default, and
     * nothing here rejects other values.
     */
    public void setIsMaster(int isMaster) {
        this.isMaster = isMaster;
    }

    public int getCircleWidth() {
        return circleWidth;
    }

    /**
     * Width and height are stored separately, so unequal values are kept exactly as given.
     */
    public void setCircleWidth(int circleWidth) {
        this.circleWidth = circleWidth;
    }

    public int getCircleHeight() {
        return circleHeight;
    }

    public void setCircleHeight(int circleHeight) {
        this.circleHeight = circleHeight;
    }

    public int getCircleStroke() {
        return circleStroke;
    }

    public void setCircleStroke(int circleStroke) {
        this.circleStroke = circleStroke;
    }

    public String getCircleColor() {
        return circleColor;
    }

    /**
     * The default colour is a hex string with no leading #; the setter stores whatever string it
     * receives without checking its form.
     */
    public void setCircleColor(String circleColor) {
        this.circleColor = circleColor;
    }

    public float getCircleAlpha() {
        return circleAlpha;
    }

    public void setCircleAlpha(float circleAlpha) {
        this.circleAlpha = circleAlpha;
    }

    public boolean isCircleIsValid() {
        return circleIsValid;
    }

    public void setCircleIsValid(boolean circleIsValid) {
        this.circleIsValid = circleIsValid;
    }
}
