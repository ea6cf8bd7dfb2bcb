/*
 * Holds the settings for a seal's five-pointed star as a mutable bean. It covers size in pixels,
 * distance from the circle centre, start and arc angles in radians, hex colour, transparency and
 * line width, and any setter that is not called leaves its default.
 */
package cfca.paperless.client.bean.sealIimage;

public class SealImagePentagram {
    /**
     * 五角星的半径，单位：像素
     */
    private int pentagramRadius = 45;
    /**
     * 五角星 距离圆心距离
     */
    private int pentagramDisCenter;
    /**
     * 五角星 起始角度设置  单位：弧度值（0-2*PI）
     */
    private double startAngle = Math.PI / 2;
    /**
     * 五角星 核心弧度设置 单位：弧度值（0-2*PI） 可不填
     */
    private double arcAngle = 3 * Math.PI / 2;
    /**
     * 五角星 颜色 16进制 如ff0000 可不填
     */
    private String pentagramColor = "ff0000";
    /**
     * 五角星 透明度 0-1 可不填
     */
    private float pentagramAlpha = 1.0f;
    /**
     * 五角星 线宽 像素值 可不填
     */
    private int pentagramStroke;

    public int getPentagramRadius() {
        return pentagramRadius;
    }

    public void setPentagramRadius(int pentagramRadius) {
        this.pentagramRadius = pentagramRadius;
    }

    public int getPentagramDisCenter() {
        return pentagramDisCenter;
    }

    /**
     * pentagramDisCenter has no initialiser and so starts at 0, which puts the star at the centre
     * until a caller sets a distance.
     */
    public void setPentagramDisCenter(int pentagramDisCenter) {
        this.pentagramDisCenter = pentagramDisCenter;
    }

    public double getStartAngle() {
        return startAngle;
    }

    /**
     * Angles are radians, not degrees; the defaults are PI/2 for the start and 3*PI/2 for the arc,
     * and neither setter limits values to the 0 to 2*PI range given in the field comments.
     */
    public void setStartAngle(double startAngle) {
        this.startAngle = startAngle;
    }

    public double getArcAngle() {
        return arcAngle;
    }

    public void setArcAngle(double arcAngle) {
        this.arcAngle = arcAngle;
    }

    public String getPentagramColor() {
        return pentagramColor;
    }

    public void setPentagramColor(String pentagramColor) {
        this.pentagramColor = pentagramColor;
    }

    public float getPentagramAlpha() {
        return pentagramAlpha;
    }

    public void setPentagramAlpha(float pentagramAlpha) {
        this.pentagramAlpha = pentagramAlpha;
    }

    public int getPentagramStroke() {
        return pentagramStroke;
    }

    /**
     * pentagramStroke also has no initialiser, so it starts at 0 until set.
     */
    public void setPentagramStroke(int pentagramStroke) {
        this.pentagramStroke = pentagramStroke;
    }
}
