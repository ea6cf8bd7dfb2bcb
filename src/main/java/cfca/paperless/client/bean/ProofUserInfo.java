package cfca.paperless.client.bean;

/**
 * 证书申请者信息
 *
 */
public class ProofUserInfo {

    // 用户名(企业名称)
    private String userName;

    // 证件类型
    private String identificationType;

    // 证件号码
    private String identificationNo;

    // 密钥算法，与本地生成的P10一致
    private String keyAlg = "RSA";

    // 密钥长度，与本地生成的P10一致
    private int keyLength = 2048;

    // 证书扩展参数
    private String selfExtValue;

    /**
     * 构造方法
     */
    public ProofUserInfo() {
        super();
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
     * 获取密钥长度
     * 
     * @return 密钥长度
     */
    public int getKeyLength() {
        return keyLength;
    }

    /**
     * 设置密钥长度
     * 
     * @param keyLength 密钥长度
     */
    public void setKeyLength(int keyLength) {
        this.keyLength = keyLength;
    }

    /**
     * 获取证书扩展参数
     * 
     * @return 证书扩展参数
     */
    public String getSelfExtValue() {
        return selfExtValue;
    }

    /**
     * 设置证书扩展参数
     * 
     * @param selfExtValue 证书扩展参数
     */
    public void setSelfExtValue(String selfExtValue) {
        this.selfExtValue = selfExtValue;
    }
}
