/*
 * Holds the values for one electronic contract and renders them through toString as a <PdfBean>
 * XML fragment. Every String field except pdfOwnerPassword starts as an empty string, so a field
 * that is never set prints as an empty element rather than being left out. The constructors and
 * setters only overwrite fields, and a null passed in replaces that empty default. toString reads
 * every field through its getter.
 */
package cfca.paperless.client.bean;

import cfca.paperless.client.util.StringUtil;

/**
 * 电子合同信息
 *
 */
public class PdfBean {

    // Pdf字符
    private String pdf = "";

    // Pdf的ID
    private String pdfId = "";

    // 将电子合同中添加查阅权限的密码
    private String pdfOwnerPassword;

    // 输入文件路径
    private String inputFilePath = "";

    // 保存pdf电子合同的主键ID
    private String savedPdfId = "";

    // 业务流水号
    private String bizSerialNo = "";

    // 业务类型编号
    private String bizTypeCode = "";

    // 输出文件路径（包含文件名）
    private String outputFilePath = "";

    // 是否需要返回pdf电子合同，默认返回；为false时才写入XML
    private boolean returnPdfOrNot = true;

    // 卡号
    private String cardNo = "";

    // 保留字1
    private String reserved1 = "";

    // 保留字2
    private String reserved2 = "";

    // 保留字3
    private String reserved3 = "";

    // 模板编号
    private String templateCode = "";

    /**
     * Leaves every field at its declared default: empty strings, a null owner password and
     * returnPdfOrNot true.
     */
    public PdfBean() {
    }

    public PdfBean(String pdf) {
        this.pdf = pdf;
    }

    /**
     * The second argument is the business type code, not the serial number. bizSerialNo stays
     * empty here, while the three-argument form moves the type code to third place.
     */
    public PdfBean(String pdf, String bizTypeCode) {
        this.pdf = pdf;
        this.bizTypeCode = bizTypeCode;
    }

    public PdfBean(String pdf, String bizSerialNo, String bizTypeCode) {
        this.pdf = pdf;
        this.bizSerialNo = bizSerialNo;
        this.bizTypeCode = bizTypeCode;
    }

    public PdfBean(String pdf, String bizSerialNo, String bizTypeCode, String outputFilePath) {
        this.pdf = pdf;
        this.bizSerialNo = bizSerialNo;
        this.bizTypeCode = bizTypeCode;
        this.outputFilePath = outputFilePath;
    }


    /**
     * 构造方法
     * 
     * @param pdf 电子合同
     * @param bizSerialNo 业务流水号
     * @param bizTypeCode 业务类型编号
     * @param outputFilePath 输出文件路径（包含文件名）
     * @param cardNo 卡号 
     */
    public PdfBean(String pdf, String bizSerialNo, String bizTypeCode, String outputFilePath, String cardNo) {
        // cardNo is the only value this form adds to the four-argument one. savedPdfId, pdfId,
        // inputFilePath, the reserved words and templateCode keep their empty defaults.
        this.pdf = pdf;
        this.bizSerialNo= bizSerialNo;
        this.bizTypeCode = bizTypeCode;
        this.outputFilePath = outputFilePath;
        this.cardNo = cardNo;
    }
    

    /**
     * 构造方法
     * 
     * @param pdf 电子合同
     * @param savedPdfId  保存pdf电子合同的主键ID
     * @param bizSerialNo 业务流水号
     * @param bizTypeCode 业务类型编号
     * @param outputFilePath 输出文件路径（包含文件名）
     * @param cardNo 卡号 
     */
    public PdfBean(String pdf, String savedPdfId, String bizSerialNo, String bizTypeCode, String outputFilePath,
            String cardNo) {
        // savedPdfId sits second in the argument list, so every later argument shifts one place to
        // the right compared with the five-argument form. A caller moving between the two forms
        // must reorder its arguments.
        this.pdf = pdf;
        this.savedPdfId = savedPdfId;
        this.bizSerialNo = bizSerialNo;
        this.bizTypeCode = bizTypeCode;
        this.outputFilePath = outputFilePath;
        this.cardNo = cardNo;
    }

    /**
     * 获取电子合同
     * 
     * @return 电子合同Pdf字符串
     */
    public String getPdf() {
        return pdf;
    }

    /**
     * 设置电子合同
     * 
     * @param pdf 电子合同Pdf字符串
     */
    public void setPdf(String pdf) {
        // A null stored here is not reset to the empty default, and StringBuilder.append writes it
        // as the text null inside the Pdf element.
        this.pdf = pdf;
    }

    /**
     * 获取pdfId
     * 
     * @return pdfID
     */
    public String getPdfId() {
        return pdfId;
    }

    /**
     * 设置pdfId
     * 
     * @param pdfId pdfId
     */
    public void setPdfId(String pdfId) {
        this.pdfId = pdfId;
    }

    /**
     * 获取电子合同添加查阅权限的密码
     * 
     * @return 电子合同添加查阅权限的密码
     */
    public String getPdfOwnerPassword() {
        // Unlike the other String getters, this one returns null until a password is set, because
        // the field has no initializer.
        return pdfOwnerPassword;
    }

    /**
     * 设置电子合同添加查阅权限的密码
     * 
     * @param pdfOwnerPassword 电子合同添加查阅权限的密码
     */
    public void setPdfOwnerPassword(String pdfOwnerPassword) {
        this.pdfOwnerPassword = pdfOwnerPassword;
    }

    /**
     * 获取输入文件路径
     * 
     * @return 输入文件路径
     */
    public String getInputFilePath() {
        return inputFilePath;
    }

    /**
     * 设置输入文件路径
     * 
     * @param inputFilePath 输入文件路径
     */
    public void setInputFilePath(String inputFilePath) {
        this.inputFilePath = inputFilePath;
    }


    /**
     * 获取保存pdf电子合同的主键ID
     * 
     * @return 保存pdf电子合同的主键ID
     */
    public String getSavedPdfId() {
        return savedPdfId;
    }

    /**
     * 设置保存pdf电子合同的主键ID
     * 
     * @param savedPdfId 保存pdf电子合同的主键ID
     */
    public void setSavedPdfId(String savedPdfId) {
        this.savedPdfId = savedPdfId;
    }


    /**
     * 获取业务流水号
     * 
     * @return 业务流水号
     */
    public String getBizSerialNo() {
        return bizSerialNo;
    }

    /**
     * 设置业务流水号
     * 
     * @param bizSerialNo 业务流水号
     */
    public void setBizSerialNo(String bizSerialNo) {
        this.bizSerialNo = bizSerialNo;
    }

    /**
     * 获取业务类型编号
     * 
     * @return 业务类型编号
     */
    public String getBizTypeCode() {
        return bizTypeCode;
    }

    /**
     * 设置业务类型编号
     * 
     * @param bizTypeCode 业务类型编号
     */
    public void setBizTypeCode(String bizTypeCode) {
        this.bizTypeCode = bizTypeCode;
    }

    /**
     * 获取输出文件路径
     * 
     * @return 输出文件路径
     */
    public String getOutputFilePath() {
        return outputFilePath;
    }

    /**
     * 设置输出文件路径
     * 
     * @param outputFilePath 输出文件路径
     */
    public void setOutputFilePath(String outputFilePath) {
        this.outputFilePath = outputFilePath;
    }

    /**
     * 获取卡号
     * 
     * @return 卡号
     */
    public String getCardNo() {
        return cardNo;
    }

    /**
     * 设置卡号
     * 
     * @param cardNo 卡号
     */
    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * 获取保留字1
     * 
     * @return 保留字1
     */
    public String getReserved1() {
        return reserved1;
    }

    /**
     * 设置保留字1
     * 
     * @param reserved1 保留字1
     */
    public void setReserved1(String reserved1) {
        this.reserved1 = reserved1;
    }

    /**
     * 获取保留字2
     * 
     * @return 保留字2
     */
    public String getReserved2() {
        return reserved2;
    }

    /**
     * 设置保留字2
     * 
     * @param reserved2 保留字2
     */
    public void setReserved2(String reserved2) {
        this.reserved2 = reserved2;
    }

    /**
     * 获取保留字3
     * 
     * @return 保留字3
     */
    public String getReserved3() {
        return reserved3;
    }

    /**
     * 设置保留字3
     * 
     * @param reserved3 保留字3
     */
    public void setReserved3(String reserved3) {
        this.reserved3 = reserved3;
    }

    /**
     * 获取是否需要返回电子合同
     * 
     * @return 是否需要返回电子合同 
     */
    public boolean isReturnPdfOrNot() {
        // True by default, and only a false value reaches the XML.
        return returnPdfOrNot;
    }

    /**
     * 设置是否需要返回电子合同
     * 
     * @param returnPdfOrNot 是否需要返回电子合同 
     */
    public void setReturnPdfOrNot(boolean returnPdfOrNot) {
        this.returnPdfOrNot = returnPdfOrNot;
    }

    /**
     * @return the templateCode
     */
    public String getTemplateCode() {
        return templateCode;
    }

    /**
     * @param templateCode the templateCode to set
     */
    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    /**
     * 电子合同类xml格式
     * 
     * @return 电子合同xml格式
     */
    @Override
    public String toString() {
        // Elements are always written in this order: Pdf, optional PdfOwnerPassword, PdfId,
        // InputFilePath, SavedPdfId, BizSerialNo, BizTypeCode, CardNo, OutputFilePath, optional
        // ReturnPdfOrNot, Reserved1 to Reserved3, TemplateCode. Each value is appended verbatim
        // between its tags.
        StringBuilder pdfBeanXmlStringBuffer = new StringBuilder("");
        pdfBeanXmlStringBuffer.append("<PdfBean>");
        // For new PdfBean("abc", "T01") this writes <Pdf>abc</Pdf>, later
        // <BizTypeCode>T01</BizTypeCode>, and empty pairs such as <PdfId></PdfId> for the
        // untouched fields.
        pdfBeanXmlStringBuffer.append("<Pdf>").append(this.getPdf()).append("</Pdf>");
        // The password element is emitted only when StringUtil.isNotEmpty accepts the value. Every
        // other String field always produces its tag, even when empty.
        if (StringUtil.isNotEmpty(this.getPdfOwnerPassword())) {
            pdfBeanXmlStringBuffer.append("<PdfOwnerPassword>").append(this.getPdfOwnerPassword())
                    .append("</PdfOwnerPassword>");
        }
        pdfBeanXmlStringBuffer.append("<PdfId>").append(this.getPdfId()).append("</PdfId>");
        pdfBeanXmlStringBuffer.append("<InputFilePath>").append(this.getInputFilePath()).append("</InputFilePath>");
        pdfBeanXmlStringBuffer.append("<SavedPdfId>").append(this.getSavedPdfId()).append("</SavedPdfId>");
        pdfBeanXmlStringBuffer.append("<BizSerialNo>").append(this.getBizSerialNo()).append("</BizSerialNo>");
        pdfBeanXmlStringBuffer.append("<BizTypeCode>").append(this.getBizTypeCode()).append("</BizTypeCode>");
        pdfBeanXmlStringBuffer.append("<CardNo>").append(this.getCardNo()).append("</CardNo>");
        pdfBeanXmlStringBuffer.append("<OutputFilePath>").append(this.getOutputFilePath()).append("</OutputFilePath>");
        // Written only for false, so the fragment carries either
        // <ReturnPdfOrNot>false</ReturnPdfOrNot> or no such element, and a true value is left
        // implicit.
        if (!this.isReturnPdfOrNot()) {
            pdfBeanXmlStringBuffer.append("<ReturnPdfOrNot>").append(this.isReturnPdfOrNot())
                    .append("</ReturnPdfOrNot>");
        }
        pdfBeanXmlStringBuffer.append("<Reserved1>").append(this.getReserved1()).append("</Reserved1>");
        pdfBeanXmlStringBuffer.append("<Reserved2>").append(this.getReserved2()).append("</Reserved2>");
        pdfBeanXmlStringBuffer.append("<Reserved3>").append(this.getReserved3()).append("</Reserved3>");
        // No constructor takes templateCode, reserved1 to reserved3, pdfId or inputFilePath, so
        // these tags hold values only after the matching setter is called.
        pdfBeanXmlStringBuffer.append("<TemplateCode>").append(this.getTemplateCode()).append("</TemplateCode>");
        pdfBeanXmlStringBuffer.append("</PdfBean>");
        return pdfBeanXmlStringBuffer.toString();
    }

}
