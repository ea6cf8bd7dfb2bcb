/*
 * Signs PDF documents with a seal, either through a remote signing service keyed by a seal code or
 * locally with a certificate and private key. For proof signing it first creates a new RSA key
 * pair and PKCS#10 request, then sends the request to the assist client for a certificate. Every
 * signing path ends in the same step: a PrePdfSeal is built, a PrePdfSealExtra is filled from this
 * object's settings (reason, location, verify URL, signature version, optional second-layer text),
 * and PdfSealUtil.signPdfSealSingle is called with the timestamp server settings. In the seal-code
 * path, the PDF library calls back into an anonymous PreExternalSignature. That callback hashes
 * the signed attributes and sends only the hash to the ext client, which returns the raw
 * signature. The fields privateKey, p10String and x509Cert are shared state, and each certificate
 * application overwrites them.
 */
package cfca.paperless.client.servlet;

import cfca.com.itextpdf.text.pdf.security.BouncyCastleDigest;
import cfca.com.itextpdf.text.pdf.security.ExternalDigest;
import cfca.paperless.client.bean.ProofUserInfo;
import cfca.paperless.client.bean.SignLocation;
import cfca.paperless.client.util.Base64;
import cfca.paperless.client.util.PdfSealUtil;
import cfca.paperless.client.util.StringUtil;
import cfca.sadk.algorithm.common.Mechanism;
import cfca.sadk.algorithm.sm2.SM2PublicKey;
import cfca.sadk.lib.crypto.JCrypto;
import cfca.sadk.lib.crypto.Session;
import cfca.sadk.org.bouncycastle.jcajce.provider.asymmetric.sm.SM2Params;
import cfca.sadk.util.HashUtil;
import cfca.sadk.util.P10Request;
import cfca.sadk.x509.certificate.X509Cert;
import cfca.seal.sadk.DonePdfSeal;
import cfca.seal.sadk.PrePdfReader;
import cfca.seal.sadk.PrePdfSeal;
import cfca.seal.sadk.PrePdfSealExtra;
import cfca.seal.sadk.cert.PdfX509Certificate;
import cfca.seal.sadk.security.external.PreExternalSignature;

import java.security.PrivateKey;

public class PaperlessClientLocal {
    
	/**
	 * Used to turn the generated P10 bytes into text and the downloaded certificate text back into
	 * bytes.
	 */
	public static final String DEFAULT_CHARSET = "UTF-8";
	
	/**
	 * The three timestamp settings stay empty strings until initTimestampServer is called, and
	 * every signing passes them to signPdfSealSingle as a three-element array in the order URL,
	 * user name, password.
	 */
	private String timestampUrl = "";
	private String timestampUserName = "";
	private String timestampPassword = "";
	
	//文件签署bean
	private PaperlessClient  clientExtBean;
	//证书申请签发bean
	private PaperlessClient  clientAssistBean;
	//印章验证服务地址
	private String pdfVerifyUrl = "";
	//电子签名版本号
	private int sm2SignatureVersion = 1;
	//运营方商户编码
	private String operatorCode = "";
	//渠道号
	private String channelCode = "";
	
	//印章原因
	private String sealReason;
	//印章地点
	private String sealLocation;
	//印章人
	private String sealPerson;
	public PaperlessClient getClientExtBean() {
	    return clientExtBean;
	}
	public void setClientExtBean(PaperlessClient clientExtBean) {
	    this.clientExtBean = clientExtBean;
	}
	public PaperlessClient getClientAssistBean() {
	    return clientAssistBean;
	}
	public void setClientAssistBean(PaperlessClient clientAssistBean) {
	    this.clientAssistBean = clientAssistBean;
	}
	public String getOperatorCode() {
	    return operatorCode;
	}
	public void setOperatorCode(String operatorCode) {
	    this.operatorCode = operatorCode;
	}
	public String getChannelCode() {
	    return channelCode;
	}
	public void setChannelCode(String channelCode) {
	    this.channelCode = channelCode;
	}
	public String getPdfVerifyUrl() {
	    return pdfVerifyUrl;
	}
	public void setPdfVerifyUrl(String pdfVerifyUrl) {
	    this.pdfVerifyUrl = pdfVerifyUrl;
	}
    public int getSm2SignatureVersion() {
        return sm2SignatureVersion;
    }
    public void setSm2SignatureVersion(int sm2SignatureVersion) {
        this.sm2SignatureVersion = sm2SignatureVersion;
    }
    public String getSealReason() {
        return sealReason;
    }
    public void setSealReason(String sealReason) {
        this.sealReason = sealReason;
    }
    public String getSealLocation() {
        return sealLocation;
    }
    public void setSealLocation(String sealLocation) {
        this.sealLocation = sealLocation;
    }
    public String getSealPerson() {
        return sealPerson;
    }
    public void setSealPerson(String sealPerson) {
        this.sealPerson = sealPerson;
    }
	/**
	 * Leaves both client beans null, so setClientExtBean and setClientAssistBean must be called
	 * before any method that applies for a certificate, looks up a seal or signs a hash remotely.
	 */
	public PaperlessClientLocal() {
	
	}
	
	/**
	 * 设置单机版系统时间戳服务<ul>
	 * @param timestampUrl 单机版时间戳服务地址
	 * @param timestampUserName用户名
	 * @param timestampPassword密码
	 */
	public void initTimestampServer(String timestampUrl, String timestampUserName,
	        String timestampPassword) {
	    // Only stores the values; nothing is contacted here. They are read on each later signing
	    // call.
	    this.timestampUrl = timestampUrl;
        this.timestampUserName = timestampUserName;
        this.timestampPassword = timestampPassword;
	}
	
	/**
     * 设置印章相关信息<ul>
     * @param sealPerson
     * @param sealReason
     * @param sealLocation
     */
    public void initSealInfo(String sealPerson, String sealReason,
        String sealLocation) {
        // Reason and location are read on every signing to build PrePdfSealExtra, so changing them
        // affects all later signatures from this instance.
        this.sealPerson = sealPerson;
        this.sealReason = sealReason;
        this.sealLocation = sealLocation;
    }
	

	
	/**
	 * The ext bean signs hashes remotely, and the assist bean applies for certificates and returns
	 * seal information.
	 */
	public PaperlessClientLocal(PaperlessClient clientExtBean,PaperlessClient clientAssistBean) {
		this.clientExtBean = clientExtBean;
		this.clientAssistBean = clientAssistBean;
	}
	
	/**
	 * The operator code is sent with every certificate application, seal lookup and remote hash
	 * signing.
	 */
	public PaperlessClientLocal(PaperlessClient clientExtBean,PaperlessClient clientAssistBean,String operatorCode) {
        this.clientExtBean = clientExtBean;
        this.clientAssistBean = clientAssistBean;
        this.operatorCode = operatorCode;
    }
	

	/**
	 * Shared state that createP10 overwrites on every certificate application, so the private key
	 * held here always belongs to the most recent P10 request from this instance. x509Cert is set
	 * only by the proof-signing path.
	 */
	private PrivateKey privateKey = null;
	private String p10String = null;
	private X509Cert x509Cert = null;
	
    public PrivateKey getPrivateKey() {
        return privateKey;
    }
    public void setPrivateKey(PrivateKey privateKey) {
        this.privateKey = privateKey;
    }
	
	
	/**
	 * Generates a new key pair and P10, then applies for a certificate. The new private key stays
	 * in the privateKey field, where sealAutoPdfProofLocal without a key argument can later pair
	 * it with the certificate from the response.
	 */
	public String applyAndDownloadCert (ProofUserInfo proofUserInfo) throws Exception {
		
		//生成p10
		createP10(proofUserInfo);
		//xml构造申请信息
        String applyCertStrategyXml = getApplyCertStrategyXml(proofUserInfo);
        //申请证书并下载证书
        String result = clientAssistBean.applyAndDownloadCert(applyCertStrategyXml,operatorCode,channelCode);

		// Returns the raw response XML without checking its Code node, so the caller must check
		// the status itself.
		return result;
	}
	
	/**
	 *  自动签署Pdf（远程申请证书）<ul>
	 * @param pdf PDF二进制数据
	 * @param proofUserInfo 证书申请者信息
	 * @param imageData 印章的图片文件二进制流
	 * @param coefficient 印章缩放比例参数
	 */
	public byte[] sealAutoProofPdfLocal(byte[] pdf,
			ProofUserInfo proofUserInfo,byte[] imageData,float coefficient, SignLocation signLocation) throws Exception{
		
		// Image-only variant: empty second-layer text means no text layer is added.
		return sealAutoProofPdfLocal(pdf, proofUserInfo, imageData, coefficient,"", "",signLocation);
	}
	
	/**
	 *  自动签署Pdf（远程申请证书）<ul>
	 * @param pdf PDF二进制数据
	 * @param proofUserInfo 证书申请者信息
	 * @param sealLayer2Text 文字转化为第二层印章的文本内容
	 * @param sealLayer2TextStyle 文字转化为第二层印章的文本样式
	 */
	public byte[] sealAutoProofPdfLocal(byte[] pdf,
			ProofUserInfo proofUserInfo,String sealLayer2Text, String sealLayer2TextStyle, SignLocation signLocation) throws Exception{
		
		// Text-only variant: no image and a coefficient of 1, which generatePrePdfSeal does not
		// use because that path signs with a local key.
		return sealAutoProofPdfLocal(pdf, proofUserInfo, null ,1, sealLayer2Text, sealLayer2TextStyle, signLocation);
	}
	
	/**
	 *  自动签署Pdf（远程申请证书）<ul>
	 * @param pdf PDF二进制数据
	 * @param proofUserInfo 证书申请者信息
	 * @param imageData 印章的图片文件二进制流
	 * @param coefficient 印章缩放比例参数
	 * @param sealLayer2Text 文字转化为第二层印章的文本内容
	 * @param sealLayer2TextStyle 文字转化为第二层印章的文本样式
	 */
	private byte[] sealAutoProofPdfLocal(byte[] pdf,
			ProofUserInfo proofUserInfo,byte[] imageData,float coefficient,String sealLayer2Text,
						String sealLayer2TextStyle, SignLocation signLocation) throws Exception{
		
		//生成p10
		createP10(proofUserInfo);
		
		//xml构造申请信息
	    String applyCertStrategyXml = getApplyCertStrategyXml(proofUserInfo);
		//申请证书并下载证书
		String result = clientAssistBean.applyAndDownloadCert(applyCertStrategyXml,operatorCode,channelCode);
		
		// The certificate is read only when the response Code is exactly the string "200".
		String code = StringUtil.getNodeText(result, "Code");
		
		if(code.equals("200")){
		    
			//证书回应包
	        String certData = StringUtil.getXmlField(result, "Cert");
	        // Keeps the downloaded certificate in the field and signs with the private key that
	        // createP10 produced at the start of this same call, so the key and the certificate
	        // match.
	        x509Cert = new X509Cert(certData.getBytes(DEFAULT_CHARSET));
	        return sealAutoPdfLocal(pdf, x509Cert, privateKey, imageData,coefficient,sealLayer2Text,sealLayer2TextStyle, signLocation);	
		}else{
			// On any other code, the response's Message text becomes the exception message.
			String signMessage = StringUtil.getNodeText(result, "Message");
			throw new Exception(signMessage);
		}
	}
	
	private String getApplyCertStrategyXml(ProofUserInfo proofUserInfo) throws Exception {
	    // CustomerType 7 and CertLevel 1 are fixed values. User-supplied text nodes go through
	    // escapeXml, while KeyAlg and KeyLength are inserted as they are.
	    StringBuilder applyCertStrategyXml = new StringBuilder("<Request>");
        // 客户类型填用户
        applyCertStrategyXml.append("<CustomerType>" + "7" + "</CustomerType>");
        // 证书类型个填证书
        applyCertStrategyXml.append("<CertLevel>" + "1" + "</CertLevel>");
        // 密钥算法
        applyCertStrategyXml.append("<KeyAlg>" + proofUserInfo.getKeyAlg() + "</KeyAlg>");
        // 密钥长度
        applyCertStrategyXml.append("<KeyLength>" + proofUserInfo.getKeyLength() + "</KeyLength>");
        
        // 参数D用户姓名
        applyCertStrategyXml.append("<UserName>" + escapeXml(proofUserInfo.getUserName()) + "</UserName>");
        // 参数E证件类型
        applyCertStrategyXml.append("<IdentificationType>" + escapeXml(proofUserInfo.getIdentificationType()) + "</IdentificationType>");
        // 参数F证件号码
        applyCertStrategyXml.append("<IdentificationNo>" + escapeXml(proofUserInfo.getIdentificationNo()) + "</IdentificationNo>");
        // 证书参数
        applyCertStrategyXml.append("<SelfExtValue>" + escapeXml(proofUserInfo.getSelfExtValue()) + "</SelfExtValue>");
        // Reads p10String set by createP10, so createP10 must run first. If it has not, string
        // concatenation writes the literal text "null" here.
        applyCertStrategyXml.append("<P10>" + p10String + "</P10>");
        applyCertStrategyXml.append("</Request>");
        return applyCertStrategyXml.toString();
	}
	
	/**
	 * 转义XML特殊字符，null按"null"输出<ul>
	 * @param value 节点文本
	 */
	private static String escapeXml(Object value) {
		// String.valueOf turns a null value into the text "null" instead of throwing.
		String text = String.valueOf(value);
		// The ampersand is replaced first so that entities added by later replacements are not
		// escaped again. For example, "a<b&c" becomes "a&lt;b&amp;c".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
	
	/**
	 * 自动生成p10<ul>
	 * @param proofUserInfo 证书申请者信息
	 */
	private void createP10(ProofUserInfo proofUserInfo) throws Exception{
		// Initialises the software crypto library and opens a session on every call, so each
		// application gets a new key pair.
		JCrypto.getInstance().initialize("JSOFT_LIB", null);
		Session session = JCrypto.getInstance().openSession("JSOFT_LIB");
		
		P10Request p10Request = new P10Request(session);
		Mechanism mechanism = new Mechanism("sha1WithRSAEncryption");
        // Produces a 2048-bit RSA key pair and a request signed with sha1WithRSAEncryption,
        // whatever KeyAlg or KeyLength the ProofUserInfo holds.
        byte[] p10 = p10Request.generatePKCS10Request(mechanism, 2048, session);
        p10String = new String(p10, DEFAULT_CHARSET);
        // The generator keeps the private key. It is copied to the field so that later signing can
        // use it.
        privateKey = p10Request.getPrivateKey();
	}
	
	/**
	 * 自动签署Pdf（使用SealCode对应印章）<ul>
	 * @param pdf PDF二进制数据
	 * @param sealCode 印章编号
	 * @param sealPassword 印章密码
	 * @param coefficient 印章缩放比例参数
	 */
	public byte[] sealAutoPdfLocal(byte[] pdf, String sealCode,
			String sealPassword, float coefficient,SignLocation signLocation) throws Exception{
		
		// No image is passed, so the 10-argument method falls back to the seal image returned by
		// the server.
		return sealAutoPdfLocal(pdf, sealCode, sealPassword, null,coefficient, "",  "",signLocation);
	}
	
	/**
	 * 自动签署Pdf（使用SealCode对应印章）<ul>
	 * @param pdf PDF二进制数据
	 * @param sealCode 印章编号
	 * @param sealPassword 印章密码
	 * @param imageData 印章的图片文件二进制流
	 * @param coefficient 印章缩放比例参数
	 */
	public byte[] sealAutoPdfLocal(byte[] pdf, String sealCode,
			String sealPassword, byte[] imageData, float coefficient,SignLocation signLocation) throws Exception{
		
		return sealAutoPdfLocal(pdf, sealCode, sealPassword, imageData,coefficient, "",  "",signLocation);
	}
	
	/**
	 * 自动签署Pdf（使用SealCode对应印章，附加第二层文字）<ul>
	 * @param pdf PDF二进制数据
	 * @param sealCode 印章编号
	 * @param sealPassword 印章密码
	 * @param sealLayer2Text 文字转化为第二层印章的文本内容
	 * @param sealLayer2TextStyle 文字转化为第二层印章的文本样式
	 */
	public byte[] sealAutoPdfLocal(byte[] pdf, String sealCode,
			String sealPassword, String sealLayer2Text, String sealLayer2TextStyle,SignLocation signLocation) throws Exception{
		
		// Text-only variant: a null image makes the server image the default, with a coefficient
		// of 1.
		return sealAutoPdfLocal(pdf, sealCode, sealPassword, null,1, sealLayer2Text,  sealLayer2TextStyle,signLocation);
	}

	
	/**
	 * 自动签署Pdf（使用SealCode对应印章）<ul>
	 * @param pdf PDF二进制数据
	 * @param sealCode 印章编号
	 * @param sealPassword 印章密码
	 * @param imageData 印章的图片文件二进制流
	 * @param coefficient 印章缩放比例参数
	 * @param sealLayer2Text 文字转化为第二层印章的文本内容
	 * @param sealLayer2TextStyle 文字转化为第二层印章的文本样式
	 */
	public byte[] sealAutoPdfLocal(byte[] pdf, String sealCode,
			String sealPassword, byte[] imageData, float coefficient, String sealLayer2Text, String sealLayer2TextStyle,SignLocation signLocation) throws Exception{
		
		// Passes a null certificate and key because a non-empty seal code makes the 10-argument
		// method fetch the certificate from the server.
		return sealAutoPdfLocal(pdf, sealCode, sealPassword, null, null, imageData,coefficient,sealLayer2Text,sealLayer2TextStyle,signLocation);
	}
	
	/**
	 * 自动签署Pdf（证书、秘钥匹配原印章信息）<ul>
	 * @param pdf PDF二进制数据
	 * @param x509Cert 证书
	 * @param privateKey 秘钥
	 * @param imageData 印章的图片文件二进制流
	 * @param coefficient 印章缩放比例参数
	 */
	public byte[] sealAutoPdfLocal(byte[] pdf, X509Cert x509Cert,
			PrivateKey privateKey, byte[] imageData,  float coefficient,SignLocation signLocation) throws Exception{
		
		// An empty seal code forces the local key path, which then requires both a certificate and
		// a private key.
		return sealAutoPdfLocal(pdf, "", "", x509Cert, privateKey, imageData,coefficient,"","",signLocation);
	}
	
	/**
	 * 自动签署Pdf（证书、秘钥匹配原印章信息）<ul>
	 * @param pdf PDF二进制数据
	 * @param x509Cert 证书
	 * @param privateKey 秘钥
	 * @param imageData 印章的图片文件二进制流
	 * @param coefficient 印章缩放比例参数
	 * @param sealLayer2Text 文字转化为第二层印章的文本内容
	 * @param sealLayer2TextStyle 文字转化为第二层印章的文本样式
	 */
	public byte[] sealAutoPdfLocal(byte[] pdf, X509Cert x509Cert,
			PrivateKey privateKey, byte[] imageData, float coefficient, String sealLayer2Text,String sealLayer2TextStyle,SignLocation signLocation) throws Exception{
		
		return sealAutoPdfLocal(pdf, "", "", x509Cert, privateKey, imageData,coefficient,sealLayer2Text,sealLayer2TextStyle,signLocation);
	}
	
	

	/**
	 * 自动签署Pdf（证书、秘钥）<ul>
	 * @param pdf PDF二进制数据
	 * @param x509Cert 证书
	 * @param privateKey 秘钥
	 * @param sealLayer2Text 文字转化为第二层印章的文本内容
	 * @param sealLayer2TextStyle 文字转化为第二层印章的文本样式
	 */
	public byte[] sealAutoPdfProofLocal(byte[] pdf, X509Cert x509Cert,
			PrivateKey privateKey, String sealLayer2Text, String sealLayer2TextStyle,SignLocation signLocation) throws Exception{
		
		return sealAutoPdfProofLocal(pdf, x509Cert, privateKey, null, 1, sealLayer2Text,sealLayer2TextStyle,signLocation);
	}
	
	/**
	 * 自动签署Pdf（证书、当前已生成的秘钥）<ul>
	 * @param pdf PDF二进制数据
	 * @param x509Cert 证书
	 * @param sealLayer2Text 文字转化为第二层印章的文本内容
	 * @param sealLayer2TextStyle 文字转化为第二层印章的文本样式
	 */
	public byte[] sealAutoPdfProofLocal(byte[] pdf, X509Cert x509Cert, String sealLayer2Text, String sealLayer2TextStyle, SignLocation signLocation) throws Exception{
		
		// Uses the privateKey field, so this works only after createP10 (through
		// applyAndDownloadCert) or setPrivateKey has set it.
		return sealAutoPdfProofLocal(pdf, x509Cert, privateKey, null, 1, sealLayer2Text,sealLayer2TextStyle,signLocation);
	}
	
	/**
	 * 自动签署Pdf（证书、秘钥）<ul>
	 * @param pdf PDF二进制数据
	 * @param x509Cert 证书
	 * @param privateKey 秘钥
	 * @param imageData 印章的图片文件二进制流
	 * @param coefficient 印章缩放比例参数
	 */
	public byte[] sealAutoPdfProofLocal(byte[] pdf, X509Cert x509Cert,
			PrivateKey privateKey, byte[] imageData, float coefficient, SignLocation signLocation) throws Exception{
		
		return sealAutoPdfProofLocal(pdf, x509Cert, privateKey, imageData, coefficient,"",  "",signLocation);
	}
	
	/**
	 * 自动签署Pdf（证书、秘钥）<ul>
	 * @param pdf PDF二进制数据
	 * @param x509Cert 证书
	 * @param privateKey 秘钥
	 * @param imageData 印章的图片文件二进制流
	 * @param coefficient 印章缩放比例参数
	 * @param sealLayer2Text 文字转化为第二层印章的文本内容
	 * @param sealLayer2TextStyle 文字转化为第二层印章的文本样式
	 */
	public byte[] sealAutoPdfProofLocal(byte[] pdf, X509Cert x509Cert,
			PrivateKey privateKey, byte[] imageData, float coefficient,
			String sealLayer2Text, String sealLayer2TextStyle, SignLocation signLocation) throws Exception {
	    
	    PrePdfSeal prePdfSeal = null;
	    
	    // Either argument being null ends the call with "parameter is error" before the PDF is
	    // read.
	    if(null != x509Cert && null != privateKey){
            prePdfSeal = PdfSealUtil.generatePrePdfSeal(x509Cert, privateKey, imageData, coefficient);
            return sealAutoPdfLocal(pdf, prePdfSeal, sealLayer2Text, sealLayer2TextStyle,signLocation);
        }else{
            throw new Exception("parameter is error");
        }
	}

	
	/**
	 * 自动签署Pdf（使用SealCode对应印章）<ul>
	 * @param pdf PDF二进制数据
	 * @param sealCode 印章编号
	 * @param sealPassword 印章密码
	 * @param x509Cert 证书
	 * @param imageData 印章的图片文件二进制流
	 * @param coefficient 印章缩放比例参数
	 */
	public byte[] sealAutoPdfLocal(byte[] pdf, String sealCode,
			String sealPassword, X509Cert x509Cert, byte[] imageData, float coefficient ,SignLocation signLocation) throws Exception{
		
		return sealAutoPdfLocal(pdf, sealCode, sealPassword, x509Cert, imageData, coefficient, "",  "",signLocation);
	}
	
	/**
	 * 自动签署Pdf（使用SealCode对应印章）<ul>
	 * @param pdf PDF二进制数据
	 * @param sealCode 印章编号
	 * @param sealPassword 印章密码
	 * @param x509Cert 证书
	 * @param imageData 印章的图片文件二进制流
	 * @param coefficient 印章缩放比例参数
	 * @param sealLayer2Text 文字转化为第二层印章的文本内容
	 * @param sealLayer2TextStyle 文字转化为第二层印章的文本样式
	 */
	public byte[] sealAutoPdfLocal(byte[] pdf, String sealCode,
			String sealPassword, X509Cert x509Cert, byte[] imageData,  float coefficient,
			String sealLayer2Text, String sealLayer2TextStyle, SignLocation signLocation) throws Exception{
		
	    PrePdfSeal prePdfSeal = null;
	    
		// The certificate passed in is used directly: generatePrePdfSeal calls a method on it, so
		// it must not be null, and no server lookup is made here.
		if (StringUtil.isNotEmpty(sealCode)) {
			
			prePdfSeal = generatePrePdfSeal(x509Cert, sealCode, sealPassword, imageData, coefficient);
			return sealAutoPdfLocal(pdf, prePdfSeal, sealLayer2Text, sealLayer2TextStyle,signLocation);
			
		} else {
			throw new Exception("sealCode is empty");
		}
	}
	
	/**
	 * 使用已生成的印章信息自动签署Pdf<ul>
	 * @param pdf PDF二进制数据
	 * @param prePdfSeal 印章信息对象
	 * @param sealLayer2Text 文字转化为第二层印章的文本内容
	 * @param sealLayer2TextStyle 文字转化为第二层印章的文本样式
	 */
	private byte[] sealAutoPdfLocal(byte[] pdf, PrePdfSeal prePdfSeal, String sealLayer2Text,String sealLayer2TextStyle,SignLocation signLocation) throws Exception {

	    // Shared signing step for callers that have already built a PrePdfSeal. The 10-argument
	    // method repeats the same sequence inline.
	    PrePdfSealExtra  prePdfSealExtra = new PrePdfSealExtra(sealReason,sealLocation);
		
		if (StringUtil.isNotEmpty(pdfVerifyUrl)) {
		    // Embeds a JavaScript submitForm action that posts the whole PDF to the verify URL.
		    // The URL is placed inside double quotes as it is, without escaping.
		    String js = "this.submitForm({ cURL: \"" + pdfVerifyUrl + "\", cSubmitAs: \"PDF\" });";
		    prePdfSealExtra.setJavaScript(js);
		} else {
			prePdfSealExtra.setJavaScript("");
		}
		
		// The configured version (1 by default) is applied to every signature made by this
		// instance.
		prePdfSealExtra.setSignatureVersion(sm2SignatureVersion);
		// A second seal layer is added only for non-empty text. The style is passed along even
		// when it is empty.
		if (StringUtil.isNotEmpty(sealLayer2Text)) {
			PdfSealUtil.setSealLayer2Text(sealLayer2Text, sealLayer2TextStyle, prePdfSealExtra);
		}

		DonePdfSeal donePdfSeal = new DonePdfSeal();
		donePdfSeal.initPdfReader(new PrePdfReader(pdf));
        donePdfSeal.initPdfSeal(prePdfSeal);
        // The reader and seal must be set on DonePdfSeal before the location and extra settings
        // are applied.
        PdfSealUtil.setSignLocation(donePdfSeal, prePdfSealExtra, signLocation);
        String[] timeStampServer = {timestampUrl,timestampUserName,timestampPassword};
        // Returns the signed document bytes. The input array is not the result.
        pdf = PdfSealUtil.signPdfSealSingle(pdf, donePdfSeal,signLocation, timeStampServer);
		
	    return pdf;
	}
	
	/**
	 * 自动签署Pdf（sealCode非空时使用服务端印章，否则使用证书、秘钥）<ul>
	 * @param pdf PDF二进制数据
	 * @param sealCode 印章编号
	 * @param sealPassword 印章密码
	 * @param x509Cert 证书
	 * @param privateKey 秘钥
	 * @param imageData 印章的图片文件二进制流，为空时使用服务端印章图片
	 * @param coefficient 印章缩放比例参数
	 * @param sealLayer2Text 文字转化为第二层印章的文本内容
	 * @param sealLayer2TextStyle 文字转化为第二层印章的文本样式
	 */
	private byte[] sealAutoPdfLocal(byte[] pdf, String sealCode, String sealPassword, X509Cert x509Cert,
			PrivateKey privateKey, byte[] imageData, float coefficient, String sealLayer2Text,
			String sealLayer2TextStyle, SignLocation signLocation) throws Exception {
		
		PrePdfSeal prePdfSeal = null;
		
		if (StringUtil.isNotEmpty(sealCode)) {
			// A seal lookup failure throws the whole response. On success, element 0 is the Base64
			// certificate and element 1 is the Base64 image.
			String[] sealInfo = getSealInfoBySealCode(sealCode);
			x509Cert = new X509Cert(Base64.decode(sealInfo[0]));
			// A caller-supplied image takes precedence, and the server image is decoded only when
			// none is given.
			if (imageData == null) {
				imageData = Base64.decode(sealInfo[1]);
			}
			prePdfSeal = generatePrePdfSeal(x509Cert, sealCode, sealPassword, imageData, coefficient);
		} else {
			// Without a seal code, both a certificate and a key are required, because the local
			// utility signs directly with the key.
			if (null == x509Cert || null == privateKey) {
				throw new Exception("parameter is error");
			}
			prePdfSeal = PdfSealUtil.generatePrePdfSeal(x509Cert, privateKey, imageData, coefficient);
		}
		
		PrePdfSealExtra  prePdfSealExtra = new PrePdfSealExtra(sealReason,sealLocation);
		if (StringUtil.isNotEmpty(pdfVerifyUrl)) {
		    String js = "this.submitForm({ cURL: \"" + pdfVerifyUrl + "\", cSubmitAs: \"PDF\" });";
		    prePdfSealExtra.setJavaScript(js);
		} else {
			prePdfSealExtra.setJavaScript("");
		}
		
		prePdfSealExtra.setSignatureVersion(sm2SignatureVersion);
		if (StringUtil.isNotEmpty(sealLayer2Text)) {
			PdfSealUtil.setSealLayer2Text(sealLayer2Text, sealLayer2TextStyle, prePdfSealExtra);
		}

		DonePdfSeal donePdfSeal = new DonePdfSeal();
		donePdfSeal.initPdfReader(new PrePdfReader(pdf));
        donePdfSeal.initPdfSeal(prePdfSeal);
        PdfSealUtil.setSignLocation(donePdfSeal, prePdfSealExtra, signLocation);
        String[] timeStampServer = {timestampUrl,timestampUserName,timestampPassword};
        pdf = PdfSealUtil.signPdfSealSingle(pdf, donePdfSeal,signLocation, timeStampServer);
		
	    return pdf;
	}
	
	private String createPdfHashSignXml(byte[] pdfSealHash, String sealCode, String sealPassword) throws Exception{
		
		// Builds a one-item list: the hash in Base64, empty source and business type, and the
		// escaped seal code and password.
		String pdfHashSignListXml = "<List><PdfHashSign><PdfSealHash>" + Base64.toBase64String(pdfSealHash) + "</PdfSealHash>"
				+ "<PdfSealSource></PdfSealSource>"
				+ "<BizTypeCode></BizTypeCode>"
				+ "<SealCode>" + escapeXml(sealCode) + "</SealCode>"
				+ "<SealPassword>" + escapeXml(sealPassword) + "</SealPassword>"
				+ "</PdfHashSign></List>";
		
		return pdfHashSignListXml;
	}

	private X509Cert getX509CertBySealCode(String sealCode) throws Exception {
		X509Cert x509Cert = null;
		
		// A non-200 code throws with the full response XML as its message. Otherwise the SealCert
		// node is decoded from Base64 into a certificate.
		String result = clientAssistBean.getSealInfo(sealCode,operatorCode);
		String code = StringUtil.getNodeText(result, "Code");
		if (!code.equals("200")) {
			throw new Exception(result);
		}
		
		x509Cert = new X509Cert(Base64.decode(StringUtil.getNodeText(result, "SealCert")));
		
		return x509Cert;
	}
	
	private String[] getSealInfoBySealCode(String sealCode) throws Exception {
		String x509Cert = null;
		String image = null;
		
		String result = clientAssistBean.getSealInfo(sealCode,operatorCode);
		String code = StringUtil.getNodeText(result, "Code");
		if (!code.equals("200")) {
			throw new Exception(result);
		}
		
		x509Cert = StringUtil.getNodeText(result, "SealCert");
		// The image is returned still Base64-encoded, and the caller decodes it.
		image = StringUtil.getNodeText(result, "Image");
		
		return new String[]{x509Cert,image};
	}
	    
	
	private PrePdfSeal generatePrePdfSeal(X509Cert x509Cert, String sealCode, String sealPassword, byte[] imageData, float coefficient)
			throws Exception {
	    
	    PrePdfSeal prePdfSeal = null;
		
		// The key and hash algorithms come from the certificate's signature algorithm. For
		// example, sha256WithRSAEncryption gives RSA with SHA-256, while any name outside the
		// three RSA ones gives SM2 with SM3.
		final String sigAlg = x509Cert.getSignatureAlgName();
		// 签名算法 RSA／SM2
	    String keyAlg = "RSA";
	    String hashAlg = "SHA-1";
	    
	    if ("sha1WithRSAEncryption".equals(sigAlg)) {
	        hashAlg = "SHA-1";
	    } else if ("sha256WithRSAEncryption".equals(sigAlg)) {
	        hashAlg = "SHA-256";
	    } else if ("sha512WithRSAEncryption".equals(sigAlg)) {
	        hashAlg = "SHA-512";
	    } else {
	        keyAlg = "SM2";
	        hashAlg = "SM3";
	    }
	    
	    // The certificate chain comes from CFCATrustCert and is embedded in the signature. No
	    // private key is held locally in this path.
	    PdfX509Certificate[] chain = CFCATrustCert.getChain(x509Cert);
	    
	    ExternalDigest externalDigest = new BouncyCastleDigest();
	    
	    final String innerKeyAlg = keyAlg;
	    final String innerHashAlg = hashAlg;
	    // 签名由服务端根据印章编号完成
	    PreExternalSignature externalSignature = new PreExternalSignature(null, chain, keyAlg, hashAlg, null) {
	        
	        @Override
	        public byte[] sign(byte[] authenticateAttributeBytes) {
	            try {
	                byte[] pdfSealHash = null;
	                
	                if ("RSA".equals(innerKeyAlg)) {
	                    // For RSA, SHA-1 is computed first and then replaced below when the hash
	                    // is SHA-256 or SHA-512, so the last matching branch decides the result.
	                    pdfSealHash = HashUtil.RSAHashMessageByBC(authenticateAttributeBytes, new Mechanism("SHA-1"), false);
	                }
	                
	                if (innerHashAlg.equals("SHA-256")) {
	                    pdfSealHash = HashUtil.RSAHashMessageByBC(authenticateAttributeBytes, new Mechanism("SHA-256"), false);
	                } else if (innerHashAlg.equals("SHA-512")) {
	                    pdfSealHash = HashUtil.RSAHashMessageByBC(authenticateAttributeBytes, new Mechanism("SHA-512"), false);
	                }
	                
	                if (innerHashAlg.equals("SM3")) {
	                    SM2PublicKey sm2PublicKey = (SM2PublicKey) x509Cert.getPublicKey();
	                    // The SM3 hash includes the Z value built from the default SM2 user ID and
	                    // the public key coordinates from the certificate. The certificate must
	                    // therefore hold an SM2PublicKey, or the cast fails.
	                    pdfSealHash = HashUtil.SM2HashMessageByBCWithZValue(SM2Params.getDefaultuserid(), authenticateAttributeBytes,
	                            sm2PublicKey.getPubX_Int(), sm2PublicKey.getPubY_Int());
	                }
	                
	                return signPdfHash(pdfSealHash, sealCode, sealPassword);
	            } catch (Exception e) {
	                
	                e.printStackTrace();
	                // sign declares no checked exceptions, so failures are rethrown as
	                // RuntimeException carrying only the original message.
	                throw new RuntimeException(e.getMessage());
	            }
	        }
	        
	    };
	    
	    if("RSA".equals(keyAlg)){
	        	// The seal size is scaled by 0.75 of the given coefficient. For example, a
	        	// coefficient of 2 gives 1.5, and the default of 1 gives 0.75.
	        	prePdfSeal = new PrePdfSeal(null, null, externalDigest, externalSignature, imageData, coefficient*0.75F, keyAlg, hashAlg, 66);
	    		// Only the RSA path registers the issuing CA certificate on the seal.
	    		CFCATrustCert.setIdentityCACert(prePdfSeal, x509Cert);
	    }else{ 
	    		prePdfSeal = new PrePdfSeal(null, null, externalDigest, externalSignature, imageData, coefficient*0.75F, "SM2", "SM3", 40);
	    }
	    
		return prePdfSeal;
	} 
	
	private byte[] signPdfHash(byte[] pdfSealHash, String sealCode, String sealPassword) throws Exception {
		
		String pdfHashSignListXml = createPdfHashSignXml(pdfSealHash, sealCode, sealPassword);
		
		// The second argument is sent as an empty string, and the operator and channel codes come
		// from this instance.
		String signMessage = clientExtBean.signAutoPdfHash(pdfHashSignListXml, "",operatorCode,channelCode);
		String code = StringUtil.getNodeText(signMessage, "Code");
		
		if ("200".equals(code)) {
			// Only the first SignedBean is read, because the request holds a single hash. Its
			// Base64 Pkcs1 value is decoded into the raw signature returned to the PDF library.
			Object[] signedBeanArr = StringUtil.getXmlFieldArr(signMessage, "SignedBean");
			String pkcs1 = StringUtil.getNodeText((String)signedBeanArr[0], "Pkcs1");
			return Base64.decode(pkcs1);
		} else {
			// Any code other than "200", including a missing Code node, throws the full response
			// text.
			throw new Exception(signMessage);
		}
	}
}
