/*
 * Sends certificate lookup and certificate validation requests to one configured address and
 * returns the reply as text. Each public operation Base64-encodes the issuer DN, places the fields
 * after a fixed functionType value, and passes the string to the public reqAndRes. Transport
 * depends on the URL prefix and the httpClientWay flag. https addresses need initSSLContext to
 * have been called first; other addresses use either HttpClientWayUtil or HttpClientUtil.
 */
package cfca.paperless.client.servlet;

import cfca.paperless.client.util.Base64;
import cfca.paperless.client.util.HttpClientUtil;
import cfca.paperless.client.util.HttpClientWayUtil;
import cfca.paperless.client.util.HttpsClient;

public class PaperlessUaClient {
	public static final String DEFAULT_CHARSET = "UTF-8";
	private String uaUrl;
	/**
	 * Defaults apply unless the three-argument constructor overrides them. They are passed
	 * unchanged to every transport path.
	 */
	private int connectTimeout = 30000;
	private int readTimeout = 40000;
	private HttpsClient httpsClient;
	/**
	 * Only consulted for non-https addresses; false keeps the HttpClientUtil path.
	 */
	private boolean httpClientWay = false;

	/**
	 * The flag is read on each reqAndRes call, so a change takes effect on the next request.
	 */
	public void setHttpClientWay(boolean httpClientWay) {
		this.httpClientWay = httpClientWay;
	}

	public PaperlessUaClient(String uaUrl) {
		this.uaUrl = uaUrl;
	}

	public PaperlessUaClient(String uaUrl, int connectTimeout, int readTimeout) {
		this.uaUrl = uaUrl;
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
	 * @param trustStorePath
	 *            信任证书库路径
	 * @param trustStorePassword
	 *            信任证书库密码
	 * @throws Exception
	 */
	public void initSSLContext(String keyStorePath, String keyStorePassword,
                               String trustStorePath, String trustStorePassword) throws Exception {
		// The client is built only for https addresses. With any other address this call does
		// nothing and httpsClient stays null.
		if(this.uaUrl.startsWith("https")) {
			httpsClient = new HttpsClient();
			httpsClient.initSSLContext(keyStorePath, keyStorePassword, trustStorePath, trustStorePassword);
		}
	}

	/**
	 * 国密验证身份信息
	 * 
	 * @param serialNo
	 * @param issuerDn
	 * @param queryCertStatus
	 * @param operatorCode
	 *            operatorCode为发起请求时获取到的操作员编号
	 * @param channelCode
	 *            根据实际情况田间，此参数可不传或者传空
	 * @return
	 * @throws Exception
	 */
	public String getIdInfo(String serialNo, String issuerDn,
			String queryCertStatus, String operatorCode, String channelCode)
			throws Exception {
		// Passes an empty systemNo, so the systemNo parameter is still sent, with no value.
		return getIdInfo("", serialNo, issuerDn, queryCertStatus, operatorCode,
				channelCode);
	}

	/**
	 * 国密验证身份信息
	 * 
	 * @param systemNo
	 * @param serialNo
	 * @param issuerDn
	 * @param queryCertStatus
	 * @param operatorCode
	 *            operatorCode为发起请求时获取到的操作员编号
	 * @param channelCode
	 *            根据实际情况田间，此参数可不传或者传空
	 * @return
	 * @throws Exception
	 */
	public String getIdInfo(String systemNo, String serialNo,
			String issuerDn, String queryCertStatus,String operatorCode,
			String channelCode) throws Exception {

		try {
			// Only issuerDn is encoded, through the helper's String-and-charset overload.
			// serialNo, queryCertStatus and the two codes are appended as given, and a null one is
			// written as the text "null".
			issuerDn = Base64.encode(issuerDn,DEFAULT_CHARSET);

			StringBuffer stringBufferParameter = new StringBuffer("functionType=getIdInfo");
			stringBufferParameter.append("&systemNo=").append(systemNo)
								.append("&serialNo=").append(serialNo)
								.append("&issuerDn=").append(issuerDn)
								.append("&queryCertStatus=").append(queryCertStatus)
								.append("&operatorCode=").append(operatorCode)
								.append("&channelCode=").append(channelCode);

			return reqAndRes(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}

	}
	
	/**
	 * 国密证书验证
	 * @param serialNo
	 * @param issuerDn
	 * @param operatorCode
	 * @param channelCode
	 * @return
	 * @throws Exception
	 */
	public String validateCertInfo(String serialNo, String issuerDn,
			String operatorCode, String channelCode)
			throws Exception {
		// Passes an empty systemNo, so the parameter is still present in the request.
		return validateCertInfo("", serialNo, issuerDn,
				operatorCode, channelCode);
	}

	
	/**
	 * 国密证书验证
	 * @param systemNo
	 * @param serialNo
	 * @param issuerDn
	 * @param operatorCode
	 * @param channelCode
	 * @return
	 * @throws Exception
	 */
	public String validateCertInfo(String systemNo, String serialNo,
			String issuerDn, String operatorCode,
			String channelCode) throws Exception {

		try {
			// Encodes issuerDn through its UTF-8 bytes. Unlike getIdInfo, this request carries no
			// queryCertStatus.
			issuerDn = new String(Base64.encode(issuerDn
					.getBytes(DEFAULT_CHARSET)), DEFAULT_CHARSET);
			
			StringBuffer stringBufferParameter = new StringBuffer("functionType=validateCertInfo");
			stringBufferParameter.append("&systemNo=").append(systemNo)
								.append("&serialNo=").append(serialNo)
								.append("&issuerDn=").append(issuerDn)
								.append("&operatorCode=").append(operatorCode)
								.append("&channelCode=").append(channelCode);

			return reqAndRes(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}

	}


	/**
	 * Public, so callers can send a parameter string they built themselves. https addresses
	 * require httpsClient from initSSLContext and otherwise throw. Any other address goes to
	 * HttpClientWayUtil when httpClientWay is true, else to HttpClientUtil, with the same timeouts
	 * either way.
	 */
	public String reqAndRes(String parameterString) throws Exception {
		if(this.uaUrl.startsWith("https")){
			if(httpsClient != null){
				return httpsClient.reqAndRes(uaUrl, parameterString,connectTimeout,readTimeout);
			}else{
				throw new Exception("httpsClient is null");
			}
			
		}else{
			if (httpClientWay) {
				return HttpClientWayUtil.reqAndResWithHttpClientWay(uaUrl, parameterString, connectTimeout,  readTimeout);
			}
			return HttpClientUtil.reqAndRes(uaUrl, parameterString, connectTimeout,  readTimeout);
		}
	}

}
