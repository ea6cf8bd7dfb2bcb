/*
 * Builds form-style parameter strings for seal and template management requests, sends each one to
 * a single configured server address, and returns the server's text reply. Each public operation
 * Base64-encodes its XML and binary inputs as UTF-8 text, places them after a fixed functionType
 * value, and hands the string to reqAndRes. reqAndRes picks the transport from the URL prefix. For
 * addresses starting with "https", initSSLContext must run first so that httpsClient exists;
 * otherwise every request fails with an exception. The address and timeouts are set only by the
 * constructors.
 */
package cfca.paperless.client.servlet;

import cfca.paperless.client.util.Base64;
import cfca.paperless.client.util.HttpClientUtil;
import cfca.paperless.client.util.HttpsClient;

public class PaperlessManagerClient {

	/**
	 * Charset name used twice in each encoding step: to turn XML text into bytes before Base64
	 * encoding, and to turn the encoded bytes back into a String.
	 */
	public static final String DEFAULT_CHARSET = "UTF-8";
	/**
	 * Target address. Its prefix alone decides between the https client and the plain HTTP helper.
	 * It is not null-checked, so a null address fails with a NullPointerException on the first
	 * request.
	 */
	private String urlString;
	/**
	 * Default connect and read timeouts, kept unless the three-argument constructor replaces them.
	 * Both are passed unchanged to whichever transport handles the call.
	 */
	private int connectTimeout = 30000;
	private int readTimeout = 600000;
	/**
	 * Stays null until initSSLContext runs. reqAndRes needs it for https addresses and never
	 * creates it on demand.
	 */
	private HttpsClient httpsClient;

	/**
	 * Keeps both default timeouts; only the address is set.
	 */
	public PaperlessManagerClient(String urlString) {
		this.urlString = urlString;

	}

	/**
	 * Replaces both default timeouts; the values are not range-checked here.
	 */
	public PaperlessManagerClient(String urlString, int connectTimeout,int readTimeout) {
		this.urlString = urlString;
		this.connectTimeout = connectTimeout;
		this.readTimeout =  readTimeout;
	}

	/**
	 * 初始化ssl
	 * 
	 * @param keyStorePath
	 *            jks路径
	 * @param keyStorePassword
	 *            jks密码
	 * @param trustStorePath
	 *            信任证书库路径
	 * @param trustStorePassword
	 *            信任证书库密码
	 * @throws Exception
	 */
	public void initSSLContext(String keyStorePath, String keyStorePassword,
			String trustStorePath, String trustStorePassword)
			throws Exception {
		// A new client is created on every call and replaces any earlier one, whatever the URL
		// scheme. It is assigned before its own initSSLContext runs, so if that call throws, the
		// field still holds the new client.
		httpsClient = new HttpsClient();
		httpsClient.initSSLContext(keyStorePath, keyStorePassword, trustStorePath,
				trustStorePassword);
	}

	/**
	 * 自动化制作印章
	 * 
	 * @param sealImage
	 * @param sealCertXml
	 * @param sealInfoXml
	 * @param operatorCode
	 *            operatorCode为发起请求时获取到的操作员编号
	 * @param isEncrypt
	 *            1：允许加密，0：不允许加密
	 * @return
	 * @throws Exception
	 */
	public String autoMakeSeal(byte[] sealImage, String sealCertXml,
			String sealInfoXml, String operatorCode, String isEncrypt)
			throws Exception {
		try {
			// The image is encoded straight from its bytes, while each XML string is first turned
			// into UTF-8 bytes. A null XML string throws a NullPointerException here, before any
			// request goes out.
			String sealImageString = new String(Base64.encode(sealImage),
					DEFAULT_CHARSET);
			sealCertXml = new String(Base64.encode(sealCertXml
					.getBytes(DEFAULT_CHARSET)), DEFAULT_CHARSET);
			sealInfoXml = new String(Base64.encode(sealInfoXml
					.getBytes(DEFAULT_CHARSET)), DEFAULT_CHARSET);

			// Order in the sent string is functionType, sealImage, sealCertXml, sealInfoXml,
			// operatorCode, isEncrypt. operatorCode and isEncrypt are appended as given, so a null
			// one appears as the text "null".
			StringBuffer stringBufferParameter = new StringBuffer("functionType=autoMakeSeal");
			stringBufferParameter.append("&sealImage=").append(sealImageString)
								.append("&sealCertXml=").append(sealCertXml)
								.append("&sealInfoXml=").append(sealInfoXml)
								.append("&operatorCode=").append(operatorCode)
								.append("&isEncrypt=").append(isEncrypt);

			return reqAndRes(stringBufferParameter.toString());

		} catch (Exception e) {
			// Rethrows the same exception unchanged, so callers see exactly what encoding or
			// transport raised.
			throw e;
		}

	}

	/**
	 * 自动化更新印章
	 * 
	 * @param sealImage
	 *            原印章图片数据，传null表示保持不变
	 * @param sealCertUpdateFlag
	 *            更新印章证书标志
	 *            <ol>
	 *            <li>0：不修改印章证书</li>
	 *            <li>1：吊销旧印章证书，申请新印章证书</li>
	 *            <li>2：吊销旧印章证书，印章信息保持与原印章一致，申请新印章证书</li>
	 *            <li>3：修改顺序号，重新申请签发印章证书</li>
	 *            </ol>
	 * @param sealInfoXml
	 *            印章信息
	 * @param operatorCode
	 *            operatorCode为发起请求时获取到的操作员编号
	 * @param isEncrypt
	 *            1：允许加密，0：不允许加密
	 * @return
	 * @throws Exception
	 */
	public String autoUpdateSeal(byte[] sealImage, String sealCertUpdateFlag,
			String sealInfoXml, String operatorCode, String isEncrypt)
			throws Exception {
		// Delegates with an empty sealCertXml, so the request still carries a sealCertXml
		// parameter instead of leaving it out.
		return autoUpdateSeal(sealImage, sealCertUpdateFlag, "", sealInfoXml,
				operatorCode, isEncrypt);
	}

	/**
	 * 自动化更新印章
	 * 
	 * @param sealImage
	 *            原印章图片数据，传null表示保持不变
	 * @param sealCertUpdateFlag
	 *            更新印章证书标志
	 *            <ol>
	 *            <li>0：不更新印章证书</li>
	 *            <li>1：吊销旧印章证书，申请新印章证书</li>
	 *            <li>2：吊销旧印章证书，印章信息保持与原印章一致，申请新印章证书</li>
	 *            <li>3：修改顺序号，重新申请签发印章证书</li>
	 *            </ol>
	 * @param sealCertXml
	 *            重新申请印章证书信息
	 * @param sealInfoXml
	 *            印章信息
	 * @param operatorCode
	 *            operatorCode为发起请求时获取到的操作员编号
	 * @param isEncrypt
	 *            1：允许加密，0：不允许加密
	 * @return
	 * @throws Exception
	 */
	public String autoUpdateSeal(byte[] sealImage, String sealCertUpdateFlag,
			String sealCertXml, String sealInfoXml, String operatorCode,
			String isEncrypt) throws Exception {

		try {

			// Unlike sealImage, both XML arguments are required: getBytes is called on each, so a
			// null value throws.
			sealCertXml = new String(Base64.encode(sealCertXml
					.getBytes(DEFAULT_CHARSET)), DEFAULT_CHARSET);
			sealInfoXml = new String(Base64.encode(sealInfoXml
					.getBytes(DEFAULT_CHARSET)), DEFAULT_CHARSET);
			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=autoUpdateSeal");
			stringBufferParameter.append("&sealCertUpdateFlag=").append(
					sealCertUpdateFlag).append("&sealCertXml=").append(
					sealCertXml).append("&sealInfoXml=").append(sealInfoXml)
					.append("&operatorCode=").append(operatorCode).append(
							"&isEncrypt=").append(isEncrypt);

			// A null image leaves the sealImage parameter out of the request entirely. When an
			// image is given, its parameter comes last, after isEncrypt.
			if (sealImage != null) {
				String sealImageString = new String(Base64.encode(sealImage),
						DEFAULT_CHARSET);
				stringBufferParameter.append("&sealImage=").append(
						sealImageString);

			}
			return reqAndRes(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}

	}

	/**
	 * 自动化更新印章申请信息
	 * @param oldSealApplyInfoXml
	 * @param newSealApplyInfoXml
	 * @param operatorCode
	 * @return
	 * @throws Exception 
	 */
	public String autoUpdateSealApplyInfo(String oldSealApplyInfoXml,
			String newSealApplyInfoXml, String operatorCode) throws Exception {
			try{
				// Both the old and the new XML are encoded the same way; operatorCode is appended
				// as given.
				oldSealApplyInfoXml = new String(Base64.encode(oldSealApplyInfoXml
						.getBytes(DEFAULT_CHARSET)), DEFAULT_CHARSET);
				newSealApplyInfoXml = new String(Base64.encode(newSealApplyInfoXml
						.getBytes(DEFAULT_CHARSET)), DEFAULT_CHARSET);
				
				StringBuffer stringBufferParameter = new StringBuffer("functionType=autoUpdateSealApplyInfo");
				stringBufferParameter.append("&oldSealApplyInfoXml=").append(oldSealApplyInfoXml)
				.append("&newSealApplyInfoXml=").append(newSealApplyInfoXml)
				.append("&operatorCode=").append(operatorCode);
		
				return reqAndRes(stringBufferParameter.toString());
			}catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 自动化上传模板
	 * 
	 * @param template
	 * @param templateStrategyXml
	 * @param operationType
	 * @param operatorCode
	 * @return
	 * @throws Exception
	 */
	public String autoUploadTemplateInfo(byte[] template,
			String templateStrategyXml, String operationType,
			String operatorCode) throws Exception {
		try{
			// The template bytes and the strategy XML are Base64-encoded, while operationType and
			// operatorCode go out as plain text.
			String templateString = new String(Base64.encode(template),
					DEFAULT_CHARSET);
			templateStrategyXml = new String(Base64.encode(templateStrategyXml
					.getBytes(DEFAULT_CHARSET)), DEFAULT_CHARSET);

			StringBuffer stringBufferParameter = new StringBuffer("functionType=autoUploadTemplateInfo");
			stringBufferParameter.append("&template=").append(templateString)
					.append("&templateStrategyXml=").append(templateStrategyXml)
					.append("&operationType=").append(operationType).append(
							"&operatorCode=").append(operatorCode);
	
			return reqAndRes(stringBufferParameter.toString());
		
		}catch (Exception e) {
		throw e;
		}
	}

	/**
	 * 下载云签章服务器上的印章
	 * @param requestXml
	 * @param operatorCode
	 * @param channelCode
	 * @param isEncrypt
	 * @return
	 * @throws Exception
	 */
	public String downloadSeal(String requestXml, String operatorCode, String channelCode, String isEncrypt) throws Exception {

		try{
			// Only requestXml is encoded. channelCode is appended before operatorCode, the reverse
			// of the argument order.
			requestXml = new String(Base64.encode(requestXml.getBytes(DEFAULT_CHARSET)), DEFAULT_CHARSET);

			StringBuffer stringBufferParameter = new StringBuffer("functionType=downloadSeal");
			stringBufferParameter.append("&requestXml=").append(requestXml)
					.append("&channelCode=").append(channelCode)
					.append("&operatorCode=").append(operatorCode)
					.append("&isEncrypt=").append(isEncrypt);

			return reqAndRes(stringBufferParameter.toString());

		}catch (Exception e){
			throw e;
		}
	}

	/**
	 * 上传印章日志
	 * @param sealLogBeanXml
	 * @param operatorCode
	 * @param channelCode
	 * @return
	 * @throws Exception
	 */
	public String uploadSealLog(String sealLogBeanXml, String operatorCode, String channelCode) throws Exception {

		try{
			// Only the log XML is encoded; channelCode and operatorCode follow it as given.
			sealLogBeanXml = new String(Base64.encode(sealLogBeanXml.getBytes(DEFAULT_CHARSET)), DEFAULT_CHARSET);

			StringBuffer stringBufferParameter = new StringBuffer("functionType=uploadSealLog");
			stringBufferParameter.append("&sealLogBeanXml=").append(sealLogBeanXml)
					.append("&channelCode=").append(channelCode)
					.append("&operatorCode=").append(operatorCode);

			return reqAndRes(stringBufferParameter.toString());

		}catch (Exception e){
			throw e;
		}
	}

	private String reqAndRes(String parameterString) throws Exception {
		if(urlString.startsWith("https")){
			if(httpsClient != null){
				return httpsClient.reqAndRes(urlString, parameterString,connectTimeout,readTimeout);
			}else{
				throw new Exception("httpsClient is null");
			}
			
		}else{
			return HttpClientUtil.reqAndRes(urlString, parameterString, connectTimeout,  readTimeout);
		}
	}

	/**
	 * Same routing as reqAndRes, but returns the raw reply bytes from the matching transport
	 * instead of a String.
	 */
	private byte[] reqAndResWithByte(String parameterString) throws Exception {
		if(urlString.startsWith("https")){
			if(httpsClient != null){
				return httpsClient.reqAndResWithByte(urlString, parameterString,connectTimeout,readTimeout);
			}else{
				throw new Exception("httpsClient is null");
			}
			
		}else{
			return HttpClientUtil.reqAndResWithByte(urlString, parameterString, connectTimeout,  readTimeout);
		}
		
	}

	/**
	 * Returns the client built by initSSLContext, or null before that call.
	 */
	public HttpsClient getHttpsClient() {
		return httpsClient;
	}

	/**
	 * 删除印章
	 * @param sealInfoXml 印章信息(xml)
	 * @param revokeFlag 1：吊销对应的印章证书, 0:不吊销（删除）印章
	 * @param operatorCode 操作员编号
	 * @param isEncrypt 1：允许加密，0：不允许加密
	 * @return
	 * @throws Exception
	 */
	public String deleteSeal(String sealInfoXml, String revokeFlag, String operatorCode, String isEncrypt)
			throws Exception {
		try{
			// sealInfoXml is encoded. revokeFlag, operatorCode and isEncrypt are sent as given,
			// with revokeFlag right after the seal information.
			sealInfoXml = new String(Base64.encode(sealInfoXml.getBytes(DEFAULT_CHARSET)), DEFAULT_CHARSET);

			StringBuffer stringBufferParameter = new StringBuffer("functionType=deleteSeal");
			stringBufferParameter.append("&sealInfoXml=").append(sealInfoXml)
					.append("&revokeFlag=").append(revokeFlag)
					.append("&operatorCode=").append(operatorCode)
					.append("&isEncrypt=").append(isEncrypt);

			return reqAndRes(stringBufferParameter.toString());

		}catch (Exception e) {
			throw e;
		}
	}
}
