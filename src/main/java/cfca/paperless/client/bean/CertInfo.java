package cfca.paperless.client.bean;

/**
 * 证书信息
 *
 */
public class CertInfo {

    // 证书编号
    private String certId;

    // 证书的序列编号
    private String certSn;

    // 证书的所有者
    private String certDn;

    // 密钥算法
    private String keyAlg;

    // 密钥长度
    private int keyLength;

    // Hash
    private String certHash;

    // 证书密钥标识
    private String certKeyIdentifier;

    /**
     * The no-argument form leaves every String field null and keyLength at 0, so values have to
     * arrive through the setters.
     */
    public CertInfo() {
        super();
    }

    /**
     * 构造方法
     * 
     * @param certId 证书编号
     * @param certSn 证书的序列编号
     * @param certDn 证书的所有者
     * @param keyAlg 密钥算法
     * @param keyLength 密钥长度
     * @param certHash Hash
     * @param certKeyIdentifier 证书密钥标识
     */
    public CertInfo(String certId, String certSn, String certDn, String keyAlg, int keyLength, String certHash,
            String certKeyIdentifier) {
        // Each argument is stored exactly as passed, with no checks, so null or empty Strings and
        // a keyLength of 0 or below are kept.
        super();
        this.certId = certId;
        this.certSn = certSn;
        this.certDn = certDn;
        this.keyAlg = keyAlg;
        this.keyLength = keyLength;
        this.certHash = certHash;
        this.certKeyIdentifier = certKeyIdentifier;
    }

    /**
     * 获取证书编号
     * 
     * @return 证书编号
     */
    public String getCertId() {
        // certId and certSn are separate fields, and this bean neither keeps them in step nor
        // derives one from the other.
        return certId;
    }

    /**
     * 设置证书编号
     * 
     * @param certId 证书编号
     */
    public void setCertId(String certId) {
        this.certId = certId;
    }

    /**
     * 获取证书的序列编号
     * 
     * @return 证书的序列编号
     */
    public String getCertSn() {
        return certSn;
    }

    /**
     * 设置证书的序列编号
     * 
     * @param certSn 证书的序列编号
     */
    public void setCertSn(String certSn) {
        this.certSn = certSn;
    }

    /**
     * 获取证书的所有者
     * 
     * @return 证书的所有者
     */
    public String getCertDn() {
        return certDn;
    }

    /**
     * 设置证书的所有者
     * 
     * @param certDn 证书的所有者
     */
    public void setCertDn(String certDn) {
        this.certDn = certDn;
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
        // keyLength is a primitive int, so an unset length reads as 0 rather than null, and 0
        // cannot be told apart from "not given".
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
     * 获取Hash
     * 
     * @return Hash
     */
    public String getCertHash() {
        return certHash;
    }

    /**
     * 设置Hash
     * 
     * @param certHash Hash
     */
    public void setCertHash(String certHash) {
        this.certHash = certHash;
    }

    /**
     * 获取证书密钥标识
     * 
     * @return 证书密钥标识
     */
    public String getCertKeyIdentifier() {
        return certKeyIdentifier;
    }

    /**
     * 设置证书密钥标识
     * 
     * @param certKeyIdentifier 证书密钥标识
     */
    public void setCertKeyIdentifier(String certKeyIdentifier) {
        this.certKeyIdentifier = certKeyIdentifier;
    }

}
