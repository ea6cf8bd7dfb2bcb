package cfca.paperless.client.bean;

/**
 * 签章用户信息
 *
 */
public class SealUserInfo {

    // 用户名(企业名称)
    private String userName;

    // 证件类型
    private String identificationType;

    // 证件号码
    private String identificationNo;

    // 电话
    private String phoneNo;

    // 邮箱
    private String email;

    // 签章地点
    private String sealLocation;

    // 签章原因
    private String sealReason;

    // 密钥算法
    private String keyAlg = "";

    // 填充透明度(签章透明度，0-1之间)，默认无透明
    private float fillOpacity = 1f;

    // 签章是否可视，默认可视
    private boolean visible = true;

    // 签章图片放大倍数
    private int sealImageSize = 0;

    // 数字水印编码
    private String businessCode;

    // 港股通编码方式
    private String businessCodeStyle;

    /**
     * 构造方法
     */
    public SealUserInfo() {
        // Defaults are keyAlg "", fillOpacity 1 (no transparency), visible true and sealImageSize
        // 0. Every other String stays null.
        super();
    }

    /**
     * 构造方法
     * 
     * @param userName 用户名(企业名称)
     * @param identificationType 证件类型
     * @param identificationNo 证件号码
     * @param phoneNo 电话
     * @param sealLocation 签章地点
     * @param sealReason 签章原因
     */
    public SealUserInfo(String userName, String identificationType, String identificationNo, String phoneNo,
            String sealLocation, String sealReason) {
        // email, keyAlg, opacity, visibility, image size and the business-code fields are not set
        // here and keep their defaults.
        super();
        this.userName = userName;
        this.identificationType = identificationType;
        this.identificationNo = identificationNo;
        this.phoneNo = phoneNo;
        this.sealLocation = sealLocation;
        this.sealReason = sealReason;
    }

    /**
     * 构造方法
     * 
     * @param userName 用户名(企业名称)
     * @param sealLocation 签章地点
     * @param sealReason 签章原因
     */
    public SealUserInfo(String userName, String sealLocation, String sealReason) {
        // In this form the identification type, identification number and phone stay null.
        super();
        this.userName = userName;
        this.sealLocation = sealLocation;
        this.sealReason = sealReason;
    }

    /**
     * 获取用户名(企业名称)
     * 
     * @return 用户名(企业名称)
     */
    public String getUserName() {
        return userName;
    }

    /**
     * 设置用户名(企业名称)
     * 
     * @param userName 用户名(企业名称)
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * 获取证件类型
     * 
     * @return 证件类型
     */
    public String getIdentificationType() {
        return identificationType;
    }

    /**
     * 设置证件类型
     * 
     * @param identificationType 证件类型
     */
    public void setIdentificationType(String identificationType) {
        this.identificationType = identificationType;
    }

    /**
     * 获取证件号码
     * 
     * @return 证件号码
     */
    public String getIdentificationNo() {
        return identificationNo;
    }

    /**
     * 设置证件号码
     * 
     * @param identificationNo 证件号码
     */
    public void setIdentificationNo(String identificationNo) {
        this.identificationNo = identificationNo;
    }

    /**
     * 获取电话
     * 
     * @return 电话
     */
    public String getPhoneNo() {
        return phoneNo;
    }

    /**
     * 设置电话
     * 
     * @param phoneNo 电话号码
     */
    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    /**
     * 获取邮箱
     * 
     * @return 邮箱
     */
    public String getEmail() {
        return email;
    }

    /**
     * 设置邮箱
     * 
     * @param email 邮箱
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * 获取签章地点
     * 
     * @return 签章地点
     */
    public String getSealLocation() {
        return sealLocation;
    }

    /**
     * 设置签章地点
     * 
     * @param sealLocation 签章地点
     */
    public void setSealLocation(String sealLocation) {
        this.sealLocation = sealLocation;
    }

    /**
     * 获取签章原因
     * 
     * @return 签章原因
     */
    public String getSealReason() {
        return sealReason;
    }

    /**
     * 设置签章原因
     * 
     * @param sealReason 签章原因
     */
    public void setSealReason(String sealReason) {
        this.sealReason = sealReason;
    }

    /**
     * 获取密钥算法
     * 
     * @return 密钥算法
     */
    public String getKeyAlg() {
        return keyAlg;
    }

    /**
     * 设置密钥算法
     * 
     * @param keyAlg 密钥算法
     */
    public void setKeyAlg(String keyAlg) {
        this.keyAlg = keyAlg;
    }

    /**
     * 获取签章透明度
     * 
     * @return 签章透明度
     */
    public float getFillOpacity() {
        // fillOpacity is a primitive float, so it never reads as null, and an unset value reads as
        // 1.0.
        return fillOpacity;
    }

    /**
     * 设置签章透明度
     * 
     * @param fillOpacity 签章透明度
     */
    public void setFillOpacity(float fillOpacity) {
        // The value is stored without a range check. The field comment gives 0 to 1, with 1
        // meaning no transparency, but values outside that range are kept as passed.
        this.fillOpacity = fillOpacity;
    }

    /**
     * 是否可视
     * 
     * @return 是否可视
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * 设置是否可视
     * 
     * @param visible 是否可视
     */
    public void setVisible(boolean visible) {
        // false marks the seal as not visible. The default is true.
        this.visible = visible;
    }

    /**
     * 获取数字水印编码
     * 
     * @return 数字水印编码
     */
    public String getBusinessCode() {
        return businessCode;
    }

    /**
     * 设置数字水印编码
     * 
     * @param businessCode 数字水印编码
     */
    public void setBusinessCode(String businessCode) {
        // businessCode and businessCodeStyle are independent fields, so setting one neither sets
        // nor clears the other.
        this.businessCode = businessCode;
    }

    /**
     * 获取港股通编码方式
     * 
     * @return 港股通编码方式
     */
    public String getBusinessCodeStyle() {
        return businessCodeStyle;
    }

    /**
     * 设置港股通编码方式
     * 
     * @param businessCodeStyle 港股通编码方式
     */
    public void setBusinessCodeStyle(String businessCodeStyle) {
        this.businessCodeStyle = businessCodeStyle;
    }

    /**
     * 获取签章图片放大倍数
     * 
     * @return 签章图片放大倍数
     */
    public int getSealImageSize() {
        return sealImageSize;
    }

    /**
     * 设置签章图片放大倍数
     * 
     * @param sealImageSize 签章图片放大倍数
     */
    public void setSealImageSize(int sealImageSize) {
        // The value is stored without checks. 0 is the default, and negative values are kept as
        // passed.
        this.sealImageSize = sealImageSize;
    }

    /**
     * 签章用户类toString
     * 
     * @return 签章用户信息字符串
     */
    @Override
    public String toString() {
        // Lists every field as plain text, not XML. Null Strings print as "null", and fillOpacity
        // prints as a float, for example 1.0 for the default.
        return "SealUserInfo [userName=" + userName + ", identificationType=" + identificationType
                + ", identificationNo=" + identificationNo + ", phoneNo=" + phoneNo + ", sealLocation=" + sealLocation
                + ", sealReason=" + sealReason + ", keyAlg=" + keyAlg + ", fillOpacity=" + fillOpacity + ", visible="
                + visible + ", sealImageSize=" + sealImageSize + ", businessCode=" + businessCode + ", businessCodeStyle="
                + businessCodeStyle + "]";
    }

}
