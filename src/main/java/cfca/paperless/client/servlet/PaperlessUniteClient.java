/*
 * Collects several document operations into one combined request and sends them with a single
 * call. Each add...Params method appends its operation name plus a comma to functionType, appends
 * its encoded fields to a shared buffer, and returns the buffer's text so far. uniteReqAndRes then
 * trims the last comma and puts functionType first. It adds the optional pdf and the operator and
 * channel codes, and posts everything for a byte-array reply. The order of add calls sets the
 * order of names in functionType.
 */
package cfca.paperless.client.servlet;

import cfca.paperless.client.util.Base64;
import cfca.paperless.client.util.HttpClientUtil;
import cfca.paperless.client.util.HttpsClient;

public class PaperlessUniteClient {
	
	public static final String DEFAULT_CHARSET = "UTF-8";
	private String urlString;
	/**
	 * Default timeouts, replaced only by the three-argument constructor and passed unchanged to
	 * the transport.
	 */
	private int connectTimeout = 20000;
	private int readTimeout = 40000;
	private HttpsClient httpsClient;
	/**
	 * Comma-terminated list of operation names. For example, after addSealAutoPdfParams and then
	 * addAddWaterMarkToPdfParams it holds "sealAutoPdf,addWaterMarkToPdf,", and uniteReqAndRes
	 * sends "sealAutoPdf,addWaterMarkToPdf".
	 */
	private String functionType = "";
	/**
	 * Shared accumulator for every added field. It starts with "&", and each add method appends
	 * more name=value pairs. Its text is later copied as is after functionType and pdf.
	 */
	private StringBuffer stringBufferParameter = new StringBuffer("&");
	
	public PaperlessUniteClient(String urlString) {
		this.urlString = urlString;

	}

	public PaperlessUniteClient(String urlString, int connectTimeout,
			int readTimeout) {
		this.urlString = urlString;
		this.connectTimeout = connectTimeout;
		this.readTimeout = readTimeout;
	}

	/**
	 * 初始化ssl
	 * 
	 * @param keyStorePath
	 *            jks路径
	 * @param keyStorePassword
	 *            jks密码
	 * @param trustJksPath
	 *            信任证书库路径
	 * @param trustJksPasswd
	 *            信任证书库密码
	 * @throws Exception
	 */
	public void initSSLContext(String keyStorePath, String keyStorePassword,
                               String trustJksPath, String trustJksPasswd) throws Exception {
		// Builds the https client only for https addresses; for any other address nothing is
		// created.
		if(this.urlString.startsWith("https")){
			httpsClient = new HttpsClient();
			httpsClient.initSSLContext(keyStorePath, keyStorePassword, trustJksPath,
					trustJksPasswd);
		}
	}

	/**
	 * 自动化获取合成的业务pdf stringBufferParameter拼参数
	 * 
	 * @param templateCode
	 * @param fieldBeanListXml
	 * @param textBeanListXml
	 * @param imageBeanListXml
	 * @return stringBufferParameter
	 * @throws Exception
	 */
	public String addSynthesizeAutoTemplateParams(String templateCode,String fieldBeanListXml,
			String textBeanListXml, String imageBeanListXml)
			throws Exception {
		try {
			// The name is recorded before encoding. If a null XML argument makes getBytes throw,
			// functionType already holds this operation while the buffer holds none of its fields.
			functionType = functionType + "synthesizeAutoTemplate,";				
			fieldBeanListXml = new String(Base64.encode(fieldBeanListXml
					.getBytes(DEFAULT_CHARSET)), DEFAULT_CHARSET);
			textBeanListXml = new String(Base64.encode(textBeanListXml
					.getBytes(DEFAULT_CHARSET)), DEFAULT_CHARSET);
			imageBeanListXml = new String(Base64.encode(imageBeanListXml
					.getBytes(DEFAULT_CHARSET)), DEFAULT_CHARSET);
			// templateCode is appended as given; the three XML lists go in Base64 form.
			stringBufferParameter.append("&templateCode=").append(templateCode).
								append("&fieldBeanListXml=").append(fieldBeanListXml).
								append("&textBeanListXml=").append(textBeanListXml).
								append("&imageBeanListXml=").append(imageBeanListXml);

			// Returns the whole accumulated buffer, including fields from earlier add calls, not
			// only this operation's part.
			return stringBufferParameter.toString();
		} catch (Exception e) {
			throw e;
		}

	}

	/**
	 * 自动化获取合成的业务pdf
	 * 
	 * @param fieldBeanListXml
	 * @param textBeanListXml
	 * @param imageBeanListXml
	 * @return stringBufferParameter
	 * @throws Exception
	 */
	public String addSynthesizeAutoBusinessPdfParams(String fieldBeanListXml, String textBeanListXml,
			String imageBeanListXml)throws Exception {
		try {
			// Same steps as the template variant, but no templateCode is sent.
			functionType = functionType + "synthesizeAutoBusinessPdf,";			
			fieldBeanListXml = new String(Base64.encode(fieldBeanListXml
					.getBytes(DEFAULT_CHARSET)), DEFAULT_CHARSET);
			textBeanListXml = new String(Base64.encode(textBeanListXml
					.getBytes(DEFAULT_CHARSET)), DEFAULT_CHARSET);
			imageBeanListXml = new String(Base64.encode(imageBeanListXml
					.getBytes(DEFAULT_CHARSET)), DEFAULT_CHARSET);
			stringBufferParameter.append("&fieldBeanListXml=").append(fieldBeanListXml).
								append("&textBeanListXml=").append(textBeanListXml).
								append("&imageBeanListXml=").append(imageBeanListXml);

			return stringBufferParameter.toString();
		} catch (Exception e) {
			throw e;
		}

	}

	/**
	 * 自动化获取合成的业务pdf
	 * 
	 * @param multiData
	 * @return stringBufferParameter
	 * @throws Exception
	 */
	public String addSynthesizeAutoMultiPdfParams(String multiData) throws Exception {

		try {
			functionType = functionType + "synthesizeAutoMultiPdf,";
			// multiData is appended as given, without Base64 encoding.
			stringBufferParameter.append("&multiData=").append(multiData);
			
			return stringBufferParameter.toString();

		} catch (Exception e) {
			throw e;
		}

	}
	
	/**
	 * 自动化pdf签名签章
	 * 
	 * @param sealStrategyXml
	 * @return
	 * @throws Exception
	 */
	public String addSealAutoPdfParams(String sealStrategyXml) throws Exception {
		try {
			// Only the seal strategy XML is added; it is Base64-encoded from its UTF-8 bytes.
			functionType = functionType + "sealAutoPdf,";
			sealStrategyXml = new String(Base64.encode(sealStrategyXml
					.getBytes(DEFAULT_CHARSET)), DEFAULT_CHARSET);
			
			stringBufferParameter.append("&sealStrategyXml=").append(sealStrategyXml);
			
			return stringBufferParameter.toString();
		} catch (Exception e) {
			throw e;
		}

	}

	/**
	 * 自动化pdf复合印章盖章
	 * 
	 * @param pdfBeanXml
	 * @param multiData
	 * @param compoundSealStrategyXml
	 * @return
	 * @throws Exception
	 */
	public String addCompoundSealAutoPdfParams(String pdfBeanXml,
			String multiData, String compoundSealStrategyXml) throws Exception {
		try {
			functionType = functionType + "compoundSealAutoPdf,";			
			compoundSealStrategyXml = new String(Base64
					.encode(compoundSealStrategyXml
							.getBytes(DEFAULT_CHARSET)), DEFAULT_CHARSET);
			// Only compoundSealStrategyXml is encoded; pdfBeanXml and multiData are appended as
			// given.
			stringBufferParameter.append("&pdfBeanXml=").append(pdfBeanXml).append("&multiData=")
					.append(multiData).append("&compoundSealStrategyXml=")
					.append(compoundSealStrategyXml);
			
			
			return stringBufferParameter.toString();
		} catch (Exception e) {
			throw e;
		}

	}

	/**
	 * 文件转换为pdf
	 * 
	 * @param source
	 * @param fileType
	 * @return
	 * @throws Exception
	 */
	public String addTransformToPdfParams(byte[] source,String fileType) throws Exception {
		try {
			functionType = functionType + "transformToPdf,";
			// The source file bytes are Base64-encoded; fileType is sent as given.
			String sourceString = new String(Base64.encode(source),
					DEFAULT_CHARSET);
			
			stringBufferParameter.append("&source=").append(sourceString)
								.append("&fileType=").append(fileType);
			
			return stringBufferParameter.toString();
		} catch (Exception e) {
			throw e;
		}

	}

	/**
	 * 多图片转pdf
	 * 
	 * @param imageListXml
	 * @return
	 * @throws Exception
	 */
	public String addTransformImageToPdfParams(String imageListXml)throws Exception {
		try {
			functionType = functionType + "transformImageToPdf,";
			// imageListXml is appended as given, without encoding, unlike the strategy XML in the
			// sealing methods.
			stringBufferParameter.append("&imageListXml=").append(imageListXml);
			
			return stringBufferParameter.toString();
		} catch (Exception e) {
			throw e;
		}

	}

	/**
	 * pdf转图片
	 * 
	 * @param pageNo
	 * @return
	 * @throws Exception
	 */
	public String addTransformPdfToImageParams(String pageNo) throws Exception {
		try {
			functionType = functionType + "transformPdfToImage,";
			// pageNo is sent as text exactly as passed; no number check is made here.
			stringBufferParameter.append("&pageNo=").append(pageNo);
			
			return stringBufferParameter.toString();
		} catch (Exception e) {
			throw e;
		}

	}

	/**
	 * 自动化pdf签名骑缝章
	 * 
	 * @param crossSealStrategyXml
	 * @return
	 * @throws Exception
	 */
	public String addSealAutoCrossPdfParams(String crossSealStrategyXml) throws Exception {
		try {
			functionType = functionType + "sealAutoCrossPdf,";
			// Encoded like the other strategy XML, from UTF-8 bytes into Base64 text.
			crossSealStrategyXml = new String(Base64.encode(crossSealStrategyXml
					.getBytes(DEFAULT_CHARSET)), DEFAULT_CHARSET);
			stringBufferParameter.append("&crossSealStrategyXml=").append(crossSealStrategyXml);
			
			return stringBufferParameter.toString();
		} catch (Exception e) {
			throw e;
		}

	}

	/**
	 * pdf添加水印
	 * 
	 * @param waterMarkStrategyXml
	 * @return
	 * @throws Exception
	 */
	public String addAddWaterMarkToPdfParams(String waterMarkStrategyXml) throws Exception {
		try {
			functionType = functionType + "addWaterMarkToPdf,";
			// A null strategy string throws at getBytes, after the operation name has already been
			// added to functionType.
			waterMarkStrategyXml = new String(Base64
					.encode(waterMarkStrategyXml.getBytes(DEFAULT_CHARSET)), DEFAULT_CHARSET);
			stringBufferParameter.append("&waterMarkStrategyXml=").append(waterMarkStrategyXml);
			
			return stringBufferParameter.toString();
		} catch (Exception e) {
			throw e;
		}

	}

	/**
	 * 发送已添加的所有功能参数及pdf，返回处理结果
	 */
	public byte[] uniteReqAndRes(byte[] pdf, String operatorCode,
			String channelCode) throws Exception {
		try {
			// With a null pdf, the pdf parameter is still sent, with an empty value.
			String pdfString = "";
			if (pdf != null) {
				pdfString = new String(Base64.encode(pdf), DEFAULT_CHARSET);
			}
			// 去掉末尾的逗号
			functionType = functionType.substring(0, functionType.length() - 1);
			// This local buffer shadows the field of the same name; the field's text is copied in
			// through this.stringBufferParameter. Resulting order: functionType, pdf, all added
			// fields, operatorCode, channelCode.
			StringBuffer stringBufferParameter = new StringBuffer("functionType=")
																.append(functionType);
			stringBufferParameter.append("&pdf=").append(pdfString);
			stringBufferParameter.append(this.stringBufferParameter.toString());
			stringBufferParameter.append("&operatorCode=").append(operatorCode)
								.append("&channelCode=").append(channelCode);
			// The reply comes back as raw bytes from the chosen transport. The collected names and
			// fields are not reset here, so they remain in this instance after sending.
			return reqAndResWithByte(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}

	}

	/**
	 * 发送已添加的所有功能参数，返回处理结果
	 */
	public byte[] uniteReqAndRes(String operatorCode, String channelCode) throws Exception {
		try {
			// Same trimming as the pdf variant, with the same exception when nothing was added.
			// This overload sends no pdf parameter at all, while the other one sends an empty one
			// for a null pdf.
			functionType = functionType.substring(0, functionType.length() - 1);
			StringBuffer stringBufferParameter = new StringBuffer("functionType=")
																.append(functionType);
			stringBufferParameter.append(this.stringBufferParameter.toString());
			stringBufferParameter.append("&operatorCode=").append(operatorCode).
													append("&channelCode=").append(channelCode);
			
			return reqAndResWithByte(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}

	}

	/**
	 * Text-reply routing by a case-sensitive "https" prefix. https addresses need httpsClient from
	 * initSSLContext; other addresses use HttpClientUtil.
	 */
	private String reqAndRes(String parameterString) throws Exception {
		if(this.urlString.startsWith("https")){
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
	 * Byte-reply routing used by both uniteReqAndRes overloads. https addresses go through
	 * httpsClient, which must have been built by initSSLContext or an exception with "httpsClient
	 * is null" is thrown. Any other address goes to HttpClientUtil.
	 */
	private byte[] reqAndResWithByte(String parameterString) throws Exception {
		if(this.urlString.startsWith("https")){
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
	 * Returns null until initSSLContext has run with an https address.
	 */
	public HttpsClient getHttpsClient() {
		return httpsClient;
	}
}
