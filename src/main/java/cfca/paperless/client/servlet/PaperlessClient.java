/*
 * Wraps a remote PDF service in one client object. Each public operation turns its arguments into
 * a single text of key=value pairs joined by "&", beginning with functionType. It then hands that
 * text to reqAndRes for a text reply or to reqAndResWithByte for a byte reply. Free-form XML, file
 * paths and binary inputs are first made into text through the project Base64 utility and UTF-8;
 * codes, ids and flags are appended as given. Shorter overloads only fill defaults and delegate to
 * the fullest form of the same operation. Both dispatchers read the shared URL, timeouts, optional
 * HttpsClient and httpClientWay flag, so an https URL needs initSSLContext before any request.
 */
package cfca.paperless.client.servlet;

import cfca.paperless.client.util.Base64;
import cfca.paperless.client.util.HttpClientUtil;
import cfca.paperless.client.util.HttpClientWayUtil;
import cfca.paperless.client.util.HttpsClient;
import cfca.paperless.client.util.StringUtil;

import java.io.UnsupportedEncodingException;

/**
 * Instances hold mutable state that every request reads at call time. setHttpClientWay can be
 * flipped between calls. queryProofFile rewrites urlString for the length of one call and restores
 * it in a finally block.
 */
public class PaperlessClient {

	/**
	 * Public constant naming the charset. The methods below spell out "UTF-8" literally rather
	 * than reading this field, so changing it alters no request.
	 */
	public static final String DEFAULT_CHARSET = "UTF-8";

	/**
	 * Chooses between the two plain-HTTP transports in reqAndRes and reqAndResWithByte, and is
	 * read afresh on every call. It has no effect while urlString starts with "https", because
	 * that branch is tested first in both dispatchers.
	 */
	public void setHttpClientWay(boolean httpClientWay) {
		this.httpClientWay = httpClientWay;
	}

	/**
	 * Passed unchanged to the chosen transport on every request. The one-argument constructor sets
	 * it to 10 * 2 * 1000 = 20000; the three-argument constructor takes whatever it is given.
	 */
	private int connectTimeout;

	/**
	 * Passed unchanged to the transport alongside connectTimeout. The one-argument constructor
	 * sets it to 20 * 2 * 1000 = 40000, twice the default connect timeout.
	 */
	private int readTimeout;
	
	/**
	 * Stays null until initSSLContext runs against an https URL. Both dispatchers throw an
	 * Exception with the message "httpsClient is null" if an https request is attempted before
	 * that.
	 */
	private HttpsClient httpsClient;
	
	/**
	 * Endpoint for every request. Its prefix picks the transport in the dispatchers, and
	 * queryProofFile briefly appends a query string to it.
	 */
	private String urlString;
	
	/**
	 * Default false sends plain-HTTP requests through HttpClientUtil; true routes them through
	 * HttpClientWayUtil instead.
	 */
	private boolean httpClientWay = false;
	
	/**
	 * Sets only the URL and the two default timeouts (20000 and 40000). httpsClient stays null, so
	 * an https URL still needs initSSLContext before the first call.
	 */
	public PaperlessClient(String urlString) {
		this.urlString = urlString;
		connectTimeout = 10 * 2 * 1000;
		readTimeout = 20 * 2 * 1000;
	}
	 
	/**
	 * No range check is made. A zero or negative timeout reaches the transport exactly as passed.
	 */
	public PaperlessClient(String urlString, int connectTimeout, int readTimeout) {
		this.urlString = urlString;
		this.connectTimeout = connectTimeout;
		this.readTimeout = readTimeout;
	}

	public void initSSLContext(String keyStorePath, String keyStorePassword,
			String trustStorePath, String trustStorePassword) throws Exception {
		if (urlString.startsWith("https")) {
			httpsClient = new HttpsClient();
			httpsClient.initSSLContext(keyStorePath, keyStorePassword,trustStorePath, trustStorePassword);
		}
	}
	
	/**
	 * Sends an empty systemNo and forwards every other argument to the eight-argument
	 * synthesizeAutoTemplate, so the reply is returned as bytes.
	 */
	public byte[] synthesizeAutoTemplate(String templateCode, String savedPdfId,
			String fieldBeanListXml, String textBeanListXml,
			String imageBeanListXml, String operatorCode, String channelCode)
			throws Exception {
		return synthesizeAutoTemplate("", templateCode, savedPdfId, fieldBeanListXml, textBeanListXml, imageBeanListXml, operatorCode, channelCode);
	}
	
	/**
	 * Builds the functionType=synthesizeAutoTemplate body, encodes the three bean-list XML values,
	 * and returns the raw reply bytes from reqAndResWithByte.
	 */
	public byte[] synthesizeAutoTemplate(String systemNo, String templateCode,
			String savedPdfId, String fieldBeanListXml, String textBeanListXml,
			String imageBeanListXml, String operatorCode, String channelCode)
			throws Exception {
		try {
			
			// The XML value is replaced by its UTF-8 bytes run through Base64 and read back as
			// UTF-8 text. When StringUtil.isNotEmpty rejects it, for example when it is "", it is
			// sent as an empty value instead of being encoded. The same guard is repeated for
			// textBeanListXml and imageBeanListXml.
			if (StringUtil.isNotEmpty(fieldBeanListXml)) {
				fieldBeanListXml = new String(Base64.encode(fieldBeanListXml
						.getBytes("UTF-8")), "UTF-8");
			} else {
				fieldBeanListXml = "";
			}
			
			if (StringUtil.isNotEmpty(textBeanListXml)) {
				textBeanListXml = new String(Base64.encode(textBeanListXml
						.getBytes("UTF-8")), "UTF-8");
			} else {
				textBeanListXml = "";
			}
			
			if (StringUtil.isNotEmpty(imageBeanListXml)) {
				imageBeanListXml = new String(Base64.encode(imageBeanListXml
						.getBytes("UTF-8")), "UTF-8");
			} else {
				imageBeanListXml = "";
			}

			// Keys go out in a fixed order, and values are appended verbatim with no escaping.
			// StringBuffer.append writes a null String as the four letters null. A null
			// operatorCode therefore arrives as "&operatorCode=null" rather than as an empty
			// value.
			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=synthesizeAutoTemplate");
			stringBufferParameter.append("&systemNo=")
								 .append(systemNo).append("&savedPdfId=")
								 .append(savedPdfId).append("&templateCode=")
								 .append(templateCode).append("&fieldBeanListXml=")
								 .append(fieldBeanListXml).append("&textBeanListXml=")
								 .append(textBeanListXml).append("&imageBeanListXml=")
								 .append(imageBeanListXml).append("&operatorCode=")
								 .append(operatorCode).append("&channelCode=")
								 .append(channelCode);
				
			return reqAndResWithByte(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}	
	}
	
	/**
	 * Same encoding rules and key order as synthesizeAutoTemplate under a different functionType.
	 * The reply is read as text through reqAndRes rather than as bytes.
	 */
	public String synthesizeTemplateWithPdfId(String systemNo,
			String templateCode, String savedPdfId, String fieldBeanListXml,
			String textBeanListXml, String imageBeanListXml,
			String operatorCode, String channelCode) throws Exception {
		try {
			
			if (StringUtil.isNotEmpty(fieldBeanListXml)) {
				fieldBeanListXml = new String(Base64.encode(fieldBeanListXml
						.getBytes("UTF-8")), "UTF-8");
			} else {
				fieldBeanListXml = "";
			}
			
			if (StringUtil.isNotEmpty(textBeanListXml)) {
				textBeanListXml = new String(Base64.encode(textBeanListXml
						.getBytes("UTF-8")), "UTF-8");
			} else {
				textBeanListXml = "";
			}
			
			if (StringUtil.isNotEmpty(imageBeanListXml)) {
				imageBeanListXml = new String(Base64.encode(imageBeanListXml
						.getBytes("UTF-8")), "UTF-8");
			} else {
				imageBeanListXml = "";
			}
			
			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=synthesizeTemplateWithPdfId");
			stringBufferParameter.append("&systemNo=")
								 .append(systemNo).append("&savedPdfId=")
								 .append(savedPdfId).append("&templateCode=")
								 .append(templateCode).append("&fieldBeanListXml=")
								 .append(fieldBeanListXml).append("&textBeanListXml=")
								 .append(textBeanListXml).append("&imageBeanListXml=")
								 .append(imageBeanListXml).append("&operatorCode=")
								 .append(operatorCode).append("&channelCode=")
								 .append(channelCode);

			return reqAndRes(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Like synthesizeTemplateWithPdfId, but sends an outputFilePath key where that method sends
	 * savedPdfId.
	 */
	public String synthesizeTemplateWithPath(String systemNo,
			String templateCode, String outputFilePath, String fieldBeanListXml,
			String textBeanListXml, String imageBeanListXml,
			String operatorCode, String channelCode) throws Exception {
		try {
			
			if (StringUtil.isNotEmpty(fieldBeanListXml)) {
				fieldBeanListXml = new String(Base64.encode(fieldBeanListXml
						.getBytes("UTF-8")), "UTF-8");
			} else {
				fieldBeanListXml = "";
			}
			
			if (StringUtil.isNotEmpty(textBeanListXml)) {
				textBeanListXml = new String(Base64.encode(textBeanListXml
						.getBytes("UTF-8")), "UTF-8");
			} else {
				textBeanListXml = "";
			}
			
			if (StringUtil.isNotEmpty(imageBeanListXml)) {
				imageBeanListXml = new String(Base64.encode(imageBeanListXml
						.getBytes("UTF-8")), "UTF-8");
			} else {
				imageBeanListXml = "";
			}

			// outputFilePath is encoded with no emptiness check, unlike the three XML values. A
			// null path therefore stops the call with NullPointerException before any request is
			// made, while an empty path is still encoded and sent.
			outputFilePath = new String(Base64.encode(outputFilePath.getBytes("UTF-8")),  "UTF-8");
				
			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=synthesizeTemplateWithPath");
			stringBufferParameter.append("&systemNo=")
								 .append(systemNo).append("&outputFilePath=")
								 .append(outputFilePath).append("&templateCode=")
								 .append(templateCode).append("&fieldBeanListXml=")
								 .append(fieldBeanListXml).append("&textBeanListXml=")
								 .append(textBeanListXml).append("&imageBeanListXml=")
								 .append(imageBeanListXml).append("&operatorCode=")
								 .append(operatorCode).append("&channelCode=")
								 .append(channelCode);

			return reqAndRes(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Sends both systemNo and savedPdfId as empty strings, then returns the byte reply of the
	 * eight-argument form.
	 */
	public byte[] synthesizeAutoTemplate(String templateCode,
			String fieldBeanListXml, String textBeanListXml,
			String imageBeanListXml, String operatorCode, String channelCode)
			throws Exception {
		return synthesizeAutoTemplate("", templateCode, "", fieldBeanListXml, textBeanListXml, imageBeanListXml, operatorCode, channelCode);
	}

	/**
	 * Takes the caller's PDF bytes instead of a template code. This body carries no systemNo key
	 * and returns the reply as bytes.
	 */
	public byte[] synthesizeAutoBusinessPdf(byte[] pdf, String savedPdfId,
			String fieldBeanListXml, String textBeanListXml,
			String imageBeanListXml, String operatorCode, String channelCode)
			throws Exception {
		try {
			
			if (StringUtil.isNotEmpty(fieldBeanListXml)) {
				fieldBeanListXml = new String(Base64.encode(fieldBeanListXml
						.getBytes("UTF-8")), "UTF-8");
			} else {
				fieldBeanListXml = "";
			}
			
			if (StringUtil.isNotEmpty(textBeanListXml)) {
				textBeanListXml = new String(Base64.encode(textBeanListXml
						.getBytes("UTF-8")), "UTF-8");
			} else {
				textBeanListXml = "";
			}
			
			if (StringUtil.isNotEmpty(imageBeanListXml)) {
				imageBeanListXml = new String(Base64.encode(imageBeanListXml
						.getBytes("UTF-8")), "UTF-8");
			} else {
				imageBeanListXml = "";
			}

			// The PDF array is Base64-encoded directly, without the emptiness guard used for the
			// XML fields. How a null array behaves is left to Base64.encode.
			String pdfString = new String(Base64.encode(pdf), "UTF-8");	
			
			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=synthesizeAutoBusinessPdf");
			stringBufferParameter.append("&pdf=")
								 .append(pdfString).append("&savedPdfId=")
								 .append(savedPdfId).append("&fieldBeanListXml=")
								 .append(fieldBeanListXml).append("&textBeanListXml=")
								 .append(textBeanListXml).append("&imageBeanListXml=")
								 .append(imageBeanListXml).append("&operatorCode=")
								 .append(operatorCode).append("&channelCode=")
								 .append(channelCode);

			return reqAndResWithByte(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Adds a systemNo key to the synthesizeAutoBusinessPdf body under its own functionType, and
	 * reads the reply as text.
	 */
	public String synthesizeAutoBusinessPdfWithPdfId(String systemNo,
			byte[] pdf, String savedPdfId, String fieldBeanListXml,
			String textBeanListXml, String imageBeanListXml,
			String operatorCode, String channelCode) throws Exception {
		try {
			
			if (StringUtil.isNotEmpty(fieldBeanListXml)) {
				fieldBeanListXml = new String(Base64.encode(fieldBeanListXml
						.getBytes("UTF-8")), "UTF-8");
			} else {
				fieldBeanListXml = "";
			}
			
			if (StringUtil.isNotEmpty(textBeanListXml)) {
				textBeanListXml = new String(Base64.encode(textBeanListXml
						.getBytes("UTF-8")), "UTF-8");
			} else {
				textBeanListXml = "";
			}
			
			if (StringUtil.isNotEmpty(imageBeanListXml)) {
				imageBeanListXml = new String(Base64.encode(imageBeanListXml
						.getBytes("UTF-8")), "UTF-8");
			} else {
				imageBeanListXml = "";
			}

			String pdfString = new String(Base64.encode(pdf), "UTF-8");	
			
			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=synthesizeAutoBusinessPdfWithPdfId");
			stringBufferParameter.append("&systemNo=")
								 .append(systemNo).append("&pdf=")
								 .append(pdfString).append("&savedPdfId=")
								 .append(savedPdfId).append("&fieldBeanListXml=")
								 .append(fieldBeanListXml).append("&textBeanListXml=")
								 .append(textBeanListXml).append("&imageBeanListXml=")
								 .append(imageBeanListXml).append("&operatorCode=")
								 .append(operatorCode).append("&channelCode=")
								 .append(channelCode);

			return reqAndRes(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Identifies the source PDF by path instead of by bytes. Both paths are encoded without a null
	 * check, so either one being null ends the call with NullPointerException before anything is
	 * sent.
	 */
	public String synthesizeAutoBusinessPdfWithPath(String systemNo,
			String inputFilePath, String outputFilePath, String fieldBeanListXml,
			String textBeanListXml, String imageBeanListXml,
			String operatorCode, String channelCode) throws Exception {
		try {
			
			if (StringUtil.isNotEmpty(fieldBeanListXml)) {
				fieldBeanListXml = new String(Base64.encode(fieldBeanListXml
						.getBytes("UTF-8")), "UTF-8");
			} else {
				fieldBeanListXml = "";
			}
			
			if (StringUtil.isNotEmpty(textBeanListXml)) {
				textBeanListXml = new String(Base64.encode(textBeanListXml
						.getBytes("UTF-8")), "UTF-8");
			} else {
				textBeanListXml = "";
			}
			
			if (StringUtil.isNotEmpty(imageBeanListXml)) {
				imageBeanListXml = new String(Base64.encode(imageBeanListXml
						.getBytes("UTF-8")), "UTF-8");
			} else {
				imageBeanListXml = "";
			}

			inputFilePath = new String(Base64.encode(inputFilePath.getBytes("UTF-8")), "UTF-8");
			
			outputFilePath = new String(Base64.encode(outputFilePath.getBytes("UTF-8")), "UTF-8");
			
			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=synthesizeAutoBusinessPdfWithPath");
			stringBufferParameter.append("&systemNo=")
								 .append(systemNo).append("&inputFilePath=")
								 .append(inputFilePath).append("&outputFilePath=")
								 .append(outputFilePath).append("&fieldBeanListXml=")
								 .append(fieldBeanListXml).append("&textBeanListXml=")
								 .append(textBeanListXml).append("&imageBeanListXml=")
								 .append(imageBeanListXml).append("&operatorCode=")
								 .append(operatorCode).append("&channelCode=")
								 .append(channelCode);

			return reqAndRes(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Fills savedPdfId with "" and delegates to the seven-argument synthesizeAutoBusinessPdf.
	 */
	public byte[] synthesizeAutoBusinessPdf(byte[] pdf,
			String fieldBeanListXml, String textBeanListXml,
			String imageBeanListXml, String operatorCode, String channelCode)
			throws Exception {
		return synthesizeAutoBusinessPdf(pdf, "", fieldBeanListXml, textBeanListXml, imageBeanListXml, operatorCode, channelCode);
	}

	/**
	 * Only the PDF passes through Base64. savedPdfId, multiData and the two codes are appended
	 * exactly as passed, so any form they need is up to the caller. The reply comes back as bytes.
	 */
	public byte[] synthesizeAutoMultiPdf(byte[] pdf, String savedPdfId, String multiData,
			String operatorCode, String channelCode) throws Exception {
		try {

			String pdfString = new String(Base64.encode(pdf), "UTF-8");	
			
			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=synthesizeAutoMultiPdf");
			stringBufferParameter.append("&pdf=")
								 .append(pdfString).append("&savedPdfId=")
								 .append(savedPdfId).append("&multiData=")
								 .append(multiData).append("&operatorCode=")
								 .append(operatorCode).append("&channelCode=")
								 .append(channelCode);

			return reqAndResWithByte(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Same inputs as synthesizeAutoMultiPdf plus a leading systemNo key. The reply is read as text
	 * instead of bytes.
	 */
	public String synthesizeAutoMultiPdfWithPdfId(String systemNo,
			byte[] pdf, String savedPdfId, String multiData,
			String operatorCode, String channelCode) throws Exception {
		try {
			
			String pdfString = new String(Base64.encode(pdf), "UTF-8");	
			
			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=synthesizeAutoMultiPdfWithPdfId");
			stringBufferParameter.append("&systemNo=")
								 .append(systemNo).append("&pdf=")
								 .append(pdfString).append("&savedPdfId=")
								 .append(savedPdfId).append("&multiData=")
								 .append(multiData).append("&operatorCode=")
								 .append(operatorCode).append("&channelCode=")
								 .append(channelCode);


			return reqAndRes(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Identifies the input and output PDFs by path. Both paths are Base64-encoded and must be
	 * non-null, while multiData travels raw.
	 */
	public String synthesizeAutoMultiPdfWithPath(String systemNo,
			String inputFilePath, String outputFilePath, String multiData,
			String operatorCode, String channelCode) throws Exception {
		try {
			inputFilePath = new String(Base64.encode(inputFilePath.getBytes("UTF-8")), "UTF-8");
			outputFilePath = new String(Base64.encode(outputFilePath.getBytes("UTF-8")), "UTF-8");
			
			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=synthesizeAutoMultiPdfWithPath");
			stringBufferParameter.append("&systemNo=")
								 .append(systemNo).append("&inputFilePath=")
								 .append(inputFilePath).append("&outputFilePath=")
								 .append(outputFilePath).append("&multiData=")
								 .append(multiData).append("&operatorCode=")
								 .append(operatorCode).append("&channelCode=")
								 .append(channelCode);

			return reqAndRes(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Fills savedPdfId with "" and returns the byte reply of the five-argument form.
	 */
	public byte[] synthesizeAutoMultiPdf(byte[] pdf, String multiData,
			String operatorCode, String channelCode) throws Exception {
		return synthesizeAutoMultiPdf(pdf, "", multiData, operatorCode, channelCode);
	}
	
	/**
	 * Nothing is encoded here: pdfListXml and outputFilePath go into the body as passed, unlike
	 * the synthesize methods, which Base64-encode XML and paths. returnPdfOrNot is free text;
	 * every shorter overload sends "true".
	 */
	public String autoConcatPdfList(String pdfListXml, 
			String outputFilePath, String savedPdfId, String returnPdfOrNot,
			String operatorCode, String channelCode) throws Exception {
		try {

			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=autoConcatPdfList");
			stringBufferParameter.append("&pdfListXml=")
								 .append(pdfListXml).append("&outputFilePath=")
								 .append(outputFilePath).append("&savedPdfId=")
								 .append(savedPdfId).append("&returnPdfOrNot=")
								 .append(returnPdfOrNot).append("&operatorCode=")
								 .append(operatorCode).append("&channelCode=")
								 .append(channelCode);


			return reqAndRes(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Concatenation keyed by systemNo and savedPdfId, with no outputFilePath or returnPdfOrNot
	 * key. Every value is appended raw.
	 */
	public String autoConcatPdfListWithPdfId(String systemNo,
			String pdfListXml, String savedPdfId, String operatorCode, String channelCode) throws Exception {
		try {
			
			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=autoConcatPdfListWithPdfId");
			stringBufferParameter.append("&systemNo=")
								 .append(systemNo).append("&pdfListXml=")
								 .append(pdfListXml).append("&savedPdfId=")
								 .append(savedPdfId).append("&operatorCode=")
								 .append(operatorCode).append("&channelCode=")
								 .append(channelCode);

			return reqAndRes(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Concatenation keyed by systemNo with an output path, with no savedPdfId key. As in
	 * autoConcatPdfList, the path is sent unencoded.
	 */
	public String autoConcatPdfListWithPath(String systemNo, 
			String pdfListXml, String outputFilePath, String operatorCode, String channelCode) throws Exception {
		try {

			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=autoConcatPdfListWithPath");
			stringBufferParameter.append("&systemNo=")
									.append(systemNo).append("&pdfListXml=")
									.append(pdfListXml).append("&outputFilePath=")
									.append(outputFilePath).append("&operatorCode=")
									.append(operatorCode).append("&channelCode=")
									.append(channelCode);

			return reqAndRes(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Keeps savedPdfId from the caller and forces returnPdfOrNot to "true".
	 */
	public String autoConcatPdfList(String pdfListXml, 
			String outputFilePath, String savedPdfId, 
			String operatorCode, String channelCode) throws Exception {
		return autoConcatPdfList(pdfListXml, outputFilePath, savedPdfId, "true", operatorCode, channelCode);
	}
	
	/**
	 * Sends savedPdfId as "" and returnPdfOrNot as "true".
	 */
	public String autoConcatPdfList(String pdfListXml, 
			String outputFilePath, String operatorCode, String channelCode) throws Exception {
		return autoConcatPdfList(pdfListXml, outputFilePath, "", "true", operatorCode, channelCode);
	}
	
	/**
	 * Sends outputFilePath and savedPdfId as "", with returnPdfOrNot "true".
	 */
	public String autoConcatPdfList(String pdfListXml, 
			String operatorCode, String channelCode) throws Exception {
		return autoConcatPdfList(pdfListXml, "", "", "true", operatorCode, channelCode);
	}
	
	/**
	 * Has no try/catch and no encoding step. The three values are appended raw, and the text reply
	 * is returned as is.
	 */
	public String downloadOneStorkeImage(String imageId, String downFilePath, 
			String organizationCode) throws Exception {
		StringBuffer stringBufferParameter = new StringBuffer(
				"functionType=downloadOneStorkeImage");
		stringBufferParameter.append("&imageId=")
								.append(imageId).append("&downFilePath=")
								.append(downFilePath).append("&organizationCode=")
								.append(organizationCode);
		
		return reqAndRes(stringBufferParameter.toString());
	}
	
	/**
	 * Same layout and handling as downloadOneStorkeImage under the functionType
	 * downloadOnePageImage.
	 */
	public String downloadOnePageImage(String imageId, String downFilePath, 
			String organizationCode) throws Exception {
		StringBuffer stringBufferParameter = new StringBuffer(
				"functionType=downloadOnePageImage");
		stringBufferParameter.append("&imageId=")
								.append(imageId).append("&downFilePath=")
								.append(downFilePath).append("&organizationCode=")
								.append(organizationCode);
		
		return reqAndRes(stringBufferParameter.toString());
	}
	
	/**
	 * Encodes both the PDF and the seal strategy XML. sealStrategyXml has no null guard, so null
	 * fails in getBytes. timestampChannel and isEncrypt are sent as given, and the five-argument
	 * overload fills them with "0" and "". The reply is bytes.
	 */
	public byte[] sealAutoPdf(byte[] pdf, String savedPdfId, String sealStrategyXml,
			String operatorCode, String channelCode, String timestampChannel, String isEncrypt) throws Exception {
		try {

			String pdfString = new String(Base64.encode(pdf), "UTF-8");	
			
			sealStrategyXml = new String(Base64.encode(sealStrategyXml.getBytes("UTF-8")), "UTF-8");
			
			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=sealAutoPdf");
			stringBufferParameter.append("&pdf=")
								 .append(pdfString).append("&savedPdfId=")
								 .append(savedPdfId).append("&sealStrategyXml=")
								 .append(sealStrategyXml).append("&operatorCode=")
								 .append(operatorCode).append("&channelCode=")
								 .append(channelCode)
								 .append("&timestampChannel=")
								 .append(timestampChannel)
								 .append("&isEncrypt=")
								 .append(isEncrypt);



			return reqAndResWithByte(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Defaults timestampChannel to "0" and isEncrypt to "".
	 */
	public byte[] sealAutoPdf(byte[] pdf, String savedPdfId, String sealStrategyXml,
			String operatorCode, String channelCode) throws Exception {
		return sealAutoPdf(pdf, savedPdfId, sealStrategyXml, operatorCode, channelCode, "0", "");
	}
	
	/**
	 * Here pdfString is text, not PDF bytes. It is turned into UTF-8 and Base64-encoded like a
	 * path, then sent under the key pdfString. pdfString, outputFilePath and sealStrategyXml must
	 * all be non-null for the encoding steps to pass.
	 */
	public String sealAutoPdfWithPath(String systemNo, String pdfString,
			String outputFilePath, String sealStrategyXml,
			String operatorCode, String channelCode, String timestampChannel, String isEncrypt) throws Exception {
		try {

			pdfString = new String(Base64.encode(pdfString.getBytes("UTF-8")), "UTF-8");
			
			outputFilePath = new String(Base64.encode(outputFilePath.getBytes("UTF-8")), "UTF-8");
			
			sealStrategyXml = new String(Base64.encode(sealStrategyXml.getBytes("UTF-8")), "UTF-8");
			
			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=sealAutoPdfWithPath");
			stringBufferParameter.append("&systemNo=")
								 .append(systemNo).append("&pdfString=")
								 .append(pdfString).append("&outputFilePath=")
								 .append(outputFilePath).append("&sealStrategyXml=")
								 .append(sealStrategyXml).append("&operatorCode=")
								 .append(operatorCode).append("&channelCode=")
								 .append(channelCode)
								 .append("&timestampChannel=")
								 .append(timestampChannel)
								 .append("&isEncrypt=")
								 .append(isEncrypt);



			return reqAndRes(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Defaults timestampChannel to "0" and isEncrypt to "", then returns the text reply of the
	 * eight-argument form.
	 */
	public String sealAutoPdfWithPath(String systemNo, String pdfString,
			String outputFilePath, String sealStrategyXml, String operatorCode,
			String channelCode) throws Exception {
		return sealAutoPdfWithPath(systemNo, pdfString, outputFilePath, sealStrategyXml, operatorCode, channelCode, "0", "");
	}

	/**
	 * Fills savedPdfId with "" and goes through the five-argument form. That call adds
	 * timestampChannel "0" and isEncrypt "", so three defaults are applied in two hops.
	 */
	public byte[] sealAutoPdf(byte[] pdf, String sealStrategyXml,
			String operatorCode, String channelCode) throws Exception {
		return sealAutoPdf(pdf, "", sealStrategyXml, operatorCode, channelCode);	
	}


	/**
	 * Sends systemNo "" and isEncrypt "" to the seven-argument form, which in turn fills
	 * sceneCertChannel and timestampChannel with "0".
	 */
	public String compoundSignatureAutoPdf(String pdfBeanXml, String multiData, String compoundSealStrategyXml,
											  String operatorCode, String channelBeanXml) throws Exception {
		return compoundSignatureAutoPdf("", pdfBeanXml, multiData, compoundSealStrategyXml, operatorCode, channelBeanXml, "");
	}

	/**
	 * Only compoundSealStrategyXml and channelBeanXml are Base64-encoded, and both must be
	 * non-null. pdfBeanXml and multiData travel exactly as passed. The reply is text.
	 */
	public String compoundSignatureAutoPdf(String systemNo, String pdfBeanXml, String multiData, String compoundSealStrategyXml,
											   String operatorCode, String channelBeanXml, String sceneCertChannel, String timestampChannel, String isEncrypt) throws Exception {
		try {
			compoundSealStrategyXml = new String(Base64.encode(compoundSealStrategyXml.getBytes("UTF-8")),"UTF-8");
			
			channelBeanXml = new String(Base64.encode(channelBeanXml.getBytes("UTF-8")),"UTF-8");

			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=compoundSignatureAutoPdf");
			stringBufferParameter.append("&systemNo=")
								 .append(systemNo).append("&pdfBeanXml=")
								 .append(pdfBeanXml).append("&multiData=")
								 .append(multiData).append("&compoundSealStrategyXml=")
								 .append(compoundSealStrategyXml).append("&operatorCode=")
								 .append(operatorCode).append("&channelBeanXml=")
								 .append(channelBeanXml).append("&sceneCertChannel=")
								 .append(sceneCertChannel).append("&timestampChannel=")
								 .append(timestampChannel).append("&isEncrypt=")
								 .append(isEncrypt);

			return reqAndRes(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Fixes sceneCertChannel and timestampChannel at "0" and keeps the caller's isEncrypt.
	 */
	public String compoundSignatureAutoPdf(String systemNo, String pdfBeanXml, String multiData, String compoundSealStrategyXml,
											   String operatorCode, String channelBeanXml, String isEncrypt) throws Exception {
		return compoundSignatureAutoPdf(systemNo, pdfBeanXml, multiData,
									 compoundSealStrategyXml, operatorCode,
									 channelBeanXml, "0", "0", isEncrypt);
	}

	/**
	 * Encodes four values before building the body: the strategy XML, the channel XML, the output
	 * path and pdfString, which is treated as text rather than bytes. Any of the four being null
	 * raises NullPointerException before any request.
	 */
	public String compoundSignatureAutoPdfWithPath(String systemNo,
													   String pdfString, String outputFilePath, String multiData,
													   String compoundSealStrategyXml, String operatorCode, String channelBeanXml,
													   String sceneCertChannel, String timestampChannel, String isEncrypt) throws Exception {
		try {

			compoundSealStrategyXml = new String(Base64.encode(compoundSealStrategyXml
							.getBytes("UTF-8")), "UTF-8");
			
			channelBeanXml = new String(Base64.encode(channelBeanXml.getBytes("UTF-8")), "UTF-8");
	
			outputFilePath = new String(Base64.encode(outputFilePath.getBytes("UTF-8")), "UTF-8");
		
			pdfString = new String(Base64.encode(pdfString.getBytes("UTF-8")), "UTF-8");

			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=compoundSignatureAutoPdfWithPath");
			stringBufferParameter.append("&systemNo=")
								 .append(systemNo).append("&pdfString=")
								 .append(pdfString).append("&outputFilePath=")
								 .append(outputFilePath).append("&multiData=")
								 .append(multiData).append("&compoundSealStrategyXml=")
								 .append(compoundSealStrategyXml).append("&operatorCode=")
								 .append(operatorCode).append("&channelBeanXml=")
								 .append(channelBeanXml).append("&sceneCertChannel=")
								 .append(sceneCertChannel).append("&timestampChannel=")
								 .append(timestampChannel).append("&isEncrypt=")
								 .append(isEncrypt);

			return reqAndRes(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Fixes sceneCertChannel and timestampChannel at "0" for the path-based compound signature.
	 */
	public String compoundSignatureAutoPdfWithPath(String systemNo, String pdfString, String outputFilePath, String multiData, String compoundSealStrategyXml,
													   String operatorCode, String channelBeanXml, String isEncrypt) throws Exception {
		return compoundSignatureAutoPdfWithPath(systemNo, pdfString, outputFilePath, multiData,
												compoundSealStrategyXml, operatorCode, channelBeanXml,
												"0", "0", isEncrypt);
	}
	
	
	/**
	 * Sends systemNo "" and fixes both channels at "0", returning the byte reply of the
	 * nine-argument compoundSealAutoPdf.
	 */
	public byte[] compoundSealAutoPdf(String pdfBeanXml, String multiData, String compoundSealStrategyXml, 
										 String operatorCode, String channelBeanXml, String isEncrypt) throws Exception {
		return compoundSealAutoPdf("", pdfBeanXml, multiData, compoundSealStrategyXml, operatorCode, channelBeanXml, "0", "0", isEncrypt);
		
	}
	
	
	/**
	 * Same body layout and encoding as compoundSignatureAutoPdf under functionType
	 * compoundSealAutoPdf, but the reply is read as bytes.
	 */
	public byte[] compoundSealAutoPdf(String systemNo, String pdfBeanXml, String multiData, String compoundSealStrategyXml,
										 String operatorCode, String channelBeanXml, String sceneCertChannel, String timestampChannel, String isEncrypt) throws Exception {
		try {
			
			compoundSealStrategyXml = new String(Base64.encode(compoundSealStrategyXml.getBytes("UTF-8")), "UTF-8");
			
			channelBeanXml = new String(Base64.encode(channelBeanXml.getBytes("UTF-8")), "UTF-8");
			
			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=compoundSealAutoPdf");
			stringBufferParameter.append("&systemNo=")
									.append(systemNo).append("&pdfBeanXml=")
									.append(pdfBeanXml).append("&multiData=")
									.append(multiData).append("&compoundSealStrategyXml=")
									.append(compoundSealStrategyXml).append("&operatorCode=")
									.append(operatorCode).append("&channelBeanXml=")
									.append(channelBeanXml).append("&sceneCertChannel=")
									.append(sceneCertChannel).append("&timestampChannel=")
									.append(timestampChannel).append("&isEncrypt=")
									.append(isEncrypt);
			
			return reqAndResWithByte(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}
		
	}
	
	
	/**
	 * Keeps the caller's systemNo and fixes sceneCertChannel and timestampChannel at "0".
	 */
	public byte[] compoundSealAutoPdf(String systemNo, String pdfBeanXml, String multiData, String compoundSealStrategyXml,
										 String operatorCode, String channelBeanXml, String isEncrypt) throws Exception {
		return compoundSealAutoPdf(systemNo, pdfBeanXml, multiData, compoundSealStrategyXml, 
									operatorCode, channelBeanXml, "0", "0", isEncrypt);
	}
	
	
	/**
	 * Carries neither systemNo nor the two channel keys; the body ends with isEncrypt. The same
	 * two XML values are encoded as in compoundSealAutoPdf, and the reply is bytes.
	 */
	public byte[] compoundSealAutoPdfWithoutInterrupt(String pdfBeanXml, String multiData, String compoundSealStrategyXml, 
										 String operatorCode, String channelBeanXml, String isEncrypt) throws Exception {
		try {
			
			compoundSealStrategyXml = new String(Base64.encode(compoundSealStrategyXml.getBytes("UTF-8")), "UTF-8");
			
			channelBeanXml = new String(Base64.encode(channelBeanXml.getBytes("UTF-8")), "UTF-8");
			
			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=compoundSealAutoPdfWithoutInterrupt");
			stringBufferParameter.append("&pdfBeanXml=")
									.append(pdfBeanXml).append("&multiData=")
									.append(multiData).append("&compoundSealStrategyXml=")
									.append(compoundSealStrategyXml).append("&operatorCode=")
									.append(operatorCode).append("&channelBeanXml=")
									.append(channelBeanXml).append("&isEncrypt=")
									.append(isEncrypt);

			
			return reqAndResWithByte(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}
		
	}
	
	
	/**
	 * Handles a list of PDFs: pdfBeanListXml is appended raw, while the strategy and channel XML
	 * are encoded. The reply is text.
	 */
	public String compoundSealAutoPdfList(String pdfBeanListXml, String multiData, String compoundSealStrategyXml, 
			String operatorCode, String channelBeanXml, String sceneCertChannel, String timestampChannel, String isEncrypt) throws Exception {
		try {
			
			compoundSealStrategyXml = new String(Base64.encode(compoundSealStrategyXml.getBytes("UTF-8")), "UTF-8");
			
			channelBeanXml = new String(Base64.encode(channelBeanXml.getBytes("UTF-8")), "UTF-8");
			
			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=compoundSealAutoPdfList");
			stringBufferParameter.append("&pdfBeanListXml=")
									.append(pdfBeanListXml).append("&multiData=")
									.append(multiData).append("&compoundSealStrategyXml=")
									.append(compoundSealStrategyXml).append("&operatorCode=")
									.append(operatorCode).append("&channelBeanXml=")
									.append(channelBeanXml).append("&sceneCertChannel=")
									.append(sceneCertChannel).append("&timestampChannel=")
									.append(timestampChannel).append("&isEncrypt=")
									.append(isEncrypt);
			
			return reqAndRes(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}
		
	}
	
	/**
	 * Fixes sceneCertChannel and timestampChannel at "0" for the list form.
	 */
	public String compoundSealAutoPdfList(String pdfBeanListXml, String multiData, String compoundSealStrategyXml, 
			String operatorCode, String channelBeanXml, String isEncrypt) throws Exception {
		return compoundSealAutoPdfList(pdfBeanListXml, multiData, compoundSealStrategyXml, 
				operatorCode, channelBeanXml, "0", "0", isEncrypt);
		
	}
	
	
	
	/**
	 * Same body as compoundSealAutoPdfList under the functionType compoundSealAutoPdfListDetached,
	 * also returning text.
	 */
	public String compoundSealAutoPdfListDetached(String pdfBeanListXml, String multiData, String compoundSealStrategyXml, 
			String operatorCode, String channelBeanXml, String sceneCertChannel, String timestampChannel, String isEncrypt) throws Exception {
		try {
			
			compoundSealStrategyXml = new String(Base64.encode(compoundSealStrategyXml.getBytes("UTF-8")), "UTF-8");
			
			channelBeanXml = new String(Base64.encode(channelBeanXml.getBytes("UTF-8")), "UTF-8");
			
			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=compoundSealAutoPdfListDetached");
			stringBufferParameter.append("&pdfBeanListXml=")
									.append(pdfBeanListXml).append("&multiData=")
									.append(multiData).append("&compoundSealStrategyXml=")
									.append(compoundSealStrategyXml).append("&operatorCode=")
									.append(operatorCode).append("&channelBeanXml=")
									.append(channelBeanXml).append("&sceneCertChannel=")
									.append(sceneCertChannel).append("&timestampChannel=")
									.append(timestampChannel).append("&isEncrypt=")
									.append(isEncrypt);
			
			return reqAndRes(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}
		
	}
	
	
	/**
	 * Fixes sceneCertChannel and timestampChannel at "0" for the detached list form.
	 */
	public String compoundSealAutoPdfListDetached(String pdfBeanListXml, String multiData, String compoundSealStrategyXml, 
			String operatorCode, String channelBeanXml, String isEncrypt) throws Exception {
		return compoundSealAutoPdfListDetached(pdfBeanListXml, multiData, compoundSealStrategyXml, 
				operatorCode, channelBeanXml, "0", "0", isEncrypt);
		
	}
	
	/**
	 * Sends the PDF bytes with an empty inputFilePath. The full method then leaves the
	 * inputFilePath value empty.
	 */
	public String verifyPdfSeal(byte[] pdf, String verifyStrategyXml,
			String operatorCode, String channelCode) throws Exception {
		return verifyPdfSeal(pdf, "", verifyStrategyXml, operatorCode, channelCode);	
	}

	/**
	 * Passes null for the PDF. The full method turns that into an empty pdf value, so only the
	 * encoded path is sent.
	 */
	public String verifyPdfSeal(String inputFilePath,
			String verifyStrategyXml, String operatorCode, String channelCode) throws Exception {
		return verifyPdfSeal(null, inputFilePath, verifyStrategyXml, operatorCode, channelCode);	
	}
	
	/**
	 * Accepts PDF bytes, a path, or both. A null array becomes an empty pdf value, and a path that
	 * StringUtil.isNotEmpty rejects becomes an empty inputFilePath value; any supplied input is
	 * Base64-encoded. For example, pdf null with path "a.pdf" sends "&pdf=&inputFilePath="
	 * followed by the encoded path. verifyStrategyXml is always encoded and must be non-null.
	 */
	public String verifyPdfSeal(byte[] pdf, String inputFilePath,
			String verifyStrategyXml, String operatorCode, String channelCode) throws Exception {
		try {
			String pdfString = "";
			if (null != pdf) {
				pdfString = new String(Base64.encode(pdf), "UTF-8");
			}
			
			if (StringUtil.isNotEmpty(inputFilePath)) {
				inputFilePath = new String(Base64.encode(inputFilePath
						.getBytes("UTF-8")), "UTF-8");
			} else {
				inputFilePath = "";
			}

			verifyStrategyXml = new String(Base64.encode(verifyStrategyXml.getBytes("UTF-8")), "UTF-8");

			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=verifyPdfSeal");
			stringBufferParameter.append("&pdf=")
								 .append(pdfString).append("&inputFilePath=")
								 .append(inputFilePath).append("&verifyStrategyXml=")
								 .append(verifyStrategyXml).append("&operatorCode=")
								 .append(operatorCode).append("&channelCode=")
								 .append(channelCode);

			return reqAndRes(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * pdfString is text and is encoded the same way as a path. The body repeats values under
	 * second keys: systemNo is sent as both sequence and systemNo, and operatorCode as both
	 * organizationCode and operatorCode.
	 */
	public String verifyPdfSignatureWithPdfId(String systemNo,
			String pdfString, String verifyStrategyXml, String operatorCode, String channelCode)
			throws Exception {
		try {

			pdfString = new String(Base64.encode(pdfString.getBytes("UTF-8")), "UTF-8");
			
			verifyStrategyXml = new String(Base64.encode(verifyStrategyXml.getBytes("UTF-8")), "UTF-8");
			
			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=verifyPdfSignatureWithPdfId");
			stringBufferParameter.append("&sequence=")
								 .append(systemNo).append("&systemNo=")
								 .append(systemNo).append("&pdfString=")
								 .append(pdfString).append("&verifyStrategyXml=")
								 .append(verifyStrategyXml).append("&organizationCode=")
								 .append(operatorCode).append("&operatorCode=")
								 .append(operatorCode).append("&channelCode=")
								 .append(channelCode);

			return reqAndRes(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * The two five-argument verifyPdfSignature forms differ only in their second parameter, byte[]
	 * versus String. A call passing a literal null there is ambiguous in Java and will not
	 * compile.
	 */
	public String verifyPdfSignature(String systemNo, byte[] pdf,
			String verifyStrategyXml, String operatorCode, String channelCode) throws Exception {
		return verifyPdfSignature(systemNo, pdf, "", verifyStrategyXml, operatorCode, channelCode);
	}

	/**
	 * Passes a null PDF so that only the encoded inputFilePath reaches the body.
	 */
	public String verifyPdfSignature(String systemNo, String inputFilePath,
			String verifyStrategyXml, String operatorCode, String channelCode) throws Exception {
		return verifyPdfSignature(systemNo, null, inputFilePath, 
				verifyStrategyXml, operatorCode, channelCode);
	}
	/**
	 * Applies the same PDF-or-path handling as verifyPdfSeal: a null array gives an empty pdf
	 * value and an empty path gives an empty inputFilePath value. It adds the repeated sequence
	 * and organizationCode keys seen in verifyPdfSignatureWithPdfId.
	 */
	public String verifyPdfSignature(String systemNo, byte[] pdf,
			String inputFilePath, String verifyStrategyXml, String operatorCode, String channelCode) throws Exception {
		try {

			String pdfString = "";
			if (null != pdf) {
				pdfString = new String(Base64.encode(pdf), "UTF-8");
			}

			if (StringUtil.isNotEmpty(inputFilePath)) {
				inputFilePath = new String(Base64.encode(inputFilePath
						.getBytes("UTF-8")), "UTF-8");
			} else {
				inputFilePath = "";
			}
			
			verifyStrategyXml = new String(Base64.encode(verifyStrategyXml.getBytes("UTF-8")), "UTF-8");
			
			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=verifyPdfSignature");
			stringBufferParameter.append("&sequence=")
								.append(systemNo).append("&systemNo=")
								.append(systemNo).append("&pdf=")
								.append(pdfString).append("&inputFilePath=")
								.append(inputFilePath).append("&verifyStrategyXml=")
								.append(verifyStrategyXml).append("&organizationCode=")
								.append(operatorCode).append("&operatorCode=")
								.append(operatorCode).append("&channelCode=")
								.append(channelCode);

			return reqAndRes(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}
	}

	
	/**
	 * count is an int appended in decimal, so 2 yields "&count=2". No range check is made, so 0 or
	 * a negative number is sent as well. This body has no channelCode key.
	 */
	public byte[] revokePdfSeal(byte[] pdf, int count, String operatorCode) throws Exception {
		try {
			
			String pdfString = new String(Base64.encode(pdf), "UTF-8");

			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=revokePdfSeal");
			stringBufferParameter.append("&pdf=")
								 .append(pdfString).append("&count=")
								 .append(count).append("&operatorCode=")
								 .append(operatorCode);

			return reqAndResWithByte(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}
	}


	/**
	 * Only the source bytes are encoded. fileType and savedPdfId are appended raw, and the
	 * converted document comes back as bytes.
	 */
	public byte[] transformToPdf(byte[] source, String fileType,
			String savedPdfId, String operatorCode, String channelCode) throws Exception {
		try {
	   
			String sourceString = new String(Base64.encode(source), "UTF-8");	
			
			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=transformToPdf");
			stringBufferParameter.append("&source=")
								 .append(sourceString).append("&fileType=")
								 .append(fileType).append("&savedPdfId=")
								 .append(savedPdfId).append("&operatorCode=")
								 .append(operatorCode).append("&channelCode=")
								 .append(channelCode);
				

			return reqAndResWithByte(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Fills savedPdfId with "" and returns the byte reply of the five-argument transformToPdf.
	 */
	public byte[] transformToPdf(byte[] source, String fileType,
			String operatorCode, String channelCode) throws Exception {
		return transformToPdf(source, fileType, "", operatorCode, channelCode);
	}
	
	/**
	 * imageListXml is appended without Base64, unlike most other XML arguments in this class. The
	 * reply is bytes.
	 */
	public byte[] transformImageToPdf(String imageListXml, String savedPdfId,
			String operatorCode, String channelCode) throws Exception {
		try {
			
			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=transformImageToPdf");
			stringBufferParameter.append("&imageListXml=")
									 .append(imageListXml).append("&savedPdfId=")
									 .append(savedPdfId).append("&operatorCode=")
									 .append(operatorCode).append("&channelCode=")
									 .append(channelCode);
					

			return reqAndResWithByte(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Fills savedPdfId with "" and delegates to the four-argument transformImageToPdf.
	 */
	public byte[] transformImageToPdf(String imageListXml, String operatorCode, String channelCode) throws Exception {
		
		return transformImageToPdf(imageListXml, "", operatorCode, channelCode);
	}
	
	
	/**
	 * Sends an empty systemNo and returns the text reply of the five-argument form.
	 */
	public String transformPdfToImage(byte[] pdf, String pageNo,
			String operatorCode, String channelCode) throws Exception {
		return transformPdfToImage("", pdf, pageNo, operatorCode, channelCode);
	}
	
	/**
	 * pageNo is a String appended as given, with no numeric check. Only the PDF bytes are encoded.
	 */
	public String transformPdfToImage(String systemNo, byte[] pdf, String pageNo,
			String operatorCode, String channelCode) throws Exception {
		try {
			
			String pdfString = new String(Base64.encode(pdf), "UTF-8");	
			
			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=transformPdfToImage");
			stringBufferParameter.append("&systemNo=")
								 .append(systemNo).append("&pdf=")
								 .append(pdfString).append("&pageNo=")
								 .append(pageNo).append("&operatorCode=")
								 .append(operatorCode).append("&channelCode=")
								 .append(channelCode);

			return reqAndRes(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}
	}
	
	
	/**
	 * Encodes the PDF and crossSealStrategyXml; the latter must be non-null. timestampChannel and
	 * isEncrypt are appended unchanged, and the reply is bytes.
	 */
	public byte[] sealAutoCrossPdf(byte[] pdf, String savedPdfId, String crossSealStrategyXml,
			String operatorCode, String channelCode, String timestampChannel, String isEncrypt) throws Exception {
		try {

			String pdfString = new String(Base64.encode(pdf), "UTF-8");	
			
			crossSealStrategyXml = new String(Base64.encode(crossSealStrategyXml.getBytes("UTF-8")), "UTF-8");
			
			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=sealAutoCrossPdf");
			stringBufferParameter.append("&pdf=")
								 .append(pdfString).append("&savedPdfId=")
								 .append(savedPdfId).append("&crossSealStrategyXml=")
								 .append(crossSealStrategyXml).append("&operatorCode=")
								 .append(operatorCode).append("&channelCode=")
								 .append(channelCode)
								 .append("&timestampChannel=")
								 .append(timestampChannel)
								 .append("&isEncrypt=")
								 .append(isEncrypt);

			return reqAndResWithByte(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Keeps isEncrypt as a parameter and fixes only savedPdfId at "" and timestampChannel at "0".
	 */
	public byte[] sealAutoCrossPdf(byte[] pdf, String crossSealStrategyXml,
			String operatorCode, String channelCode, String isEncrypt) throws Exception {
		return sealAutoCrossPdf(pdf, "", crossSealStrategyXml, operatorCode, channelCode, "0", isEncrypt);
	}
	
	/**
	 * Encodes both the PDF and waterMarkStrategyXml, then returns the reply bytes. This body has
	 * no timestampChannel or isEncrypt key.
	 */
	public byte[] addWaterMarkToPdf(byte[] pdf, String savedPdfId, String waterMarkStrategyXml, String operatorCode, String channelCode) throws Exception {
		try {

			String pdfString = new String(Base64.encode(pdf), "UTF-8");	
			
			waterMarkStrategyXml = new String(Base64.encode(waterMarkStrategyXml.getBytes("UTF-8")), "UTF-8");
			
			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=addWaterMarkToPdf");
			stringBufferParameter.append("&pdf=")
								 .append(pdfString).append("&savedPdfId=")
								 .append(savedPdfId).append("&waterMarkStrategyXml=")
								 .append(waterMarkStrategyXml).append("&operatorCode=")
								 .append(operatorCode).append("&channelCode=")
								 .append(channelCode);
				
			return reqAndResWithByte(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Fills savedPdfId with "" for the watermark call.
	 */
	public byte[] addWaterMarkToPdf(byte[] pdf, String waterMarkStrategyXml, String operatorCode, String channelCode) throws Exception {
		return addWaterMarkToPdf(pdf, "", waterMarkStrategyXml, operatorCode, channelCode);
	}
	
	/**
	 * flag and operatorCode are appended raw, with no encoding. The text reply is returned as is.
	 */
	public String getTimestampURL(String flag, String operatorCode) throws Exception {
		try {
			
			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=getTimestampURL");
			stringBufferParameter.append("&flag=")
								 .append(flag).append("&operatorCode=")
								 .append(operatorCode);
			
			return reqAndRes(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * A two-key lookup: sealCode and operatorCode go out unencoded.
	 */
	public String getSealInfo(String sealCode, String operatorCode) throws Exception {
		try {
			
			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=getSealInfo");
			stringBufferParameter.append("&sealCode=")
								 .append(sealCode).append("&operatorCode=")
								 .append(operatorCode);
			
			return reqAndRes(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * requestXml is Base64-encoded and must be non-null.
	 */
	public String getSealApplyInfo(String requestXml, String operatorCode) throws Exception {
		try {
			
			requestXml = new String(Base64.encode(requestXml.getBytes("UTF-8")), "UTF-8");

			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=getSealApplyInfo");
			stringBufferParameter.append("&requestXml=")
								 .append(requestXml).append("&operatorCode=")
								 .append(operatorCode);
	

			return reqAndRes(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * The buffer is created before requestXml is encoded. Nothing is appended until after
	 * encoding, so the order has no effect on the body.
	 */
	public String getSealInfoList(String requestXml, String operatorCode) throws Exception {
		try {

			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=getSealInfoList");
			
			requestXml = new String(Base64.encode(requestXml.getBytes("UTF-8")), "UTF-8");
			
			stringBufferParameter.append("&requestXml=")
								 .append(requestXml).append("&operatorCode=")
								 .append(operatorCode);
					
			return reqAndRes(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * isChangeColor is a text flag appended as given, after the encoded requestXml.
	 */
	public String getCustSealListInfo(String requestXml, String operatorCode, String isChangeColor) throws Exception {
		try {

			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=getCustSealListInfo");
			
			requestXml = new String(Base64.encode(requestXml.getBytes("UTF-8")), "UTF-8");
			
			stringBufferParameter.append("&requestXml=")
								 .append(requestXml).append("&operatorCode=")
								 .append(operatorCode)
								 .append("&isChangeColor=")
								 .append(isChangeColor);
					
			return reqAndRes(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Same inputs, encoding and key order as sealAutoCrossPdf under the functionType
	 * sealAutoCrossPdfNew. It has no shorter overload, so callers supply every value.
	 */
	public byte[] sealAutoCrossPdfNew(byte[] pdf, String savedPdfId, String crossSealStrategyXml,
			String operatorCode, String channelCode, String timestampChannel, String isEncrypt) throws Exception {
		try {

			String pdfString = new String(Base64.encode(pdf), "UTF-8");	
			
			crossSealStrategyXml = new String(Base64.encode(crossSealStrategyXml.getBytes("UTF-8")), "UTF-8");
			
			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=sealAutoCrossPdfNew");
			stringBufferParameter.append("&pdf=")
								 .append(pdfString).append("&savedPdfId=")
								 .append(savedPdfId).append("&crossSealStrategyXml=")
								 .append(crossSealStrategyXml).append("&operatorCode=")
								 .append(operatorCode).append("&channelCode=")
								 .append(channelCode)
								 .append("&timestampChannel=")
								 .append(timestampChannel)
								 .append("&isEncrypt=")
								 .append(isEncrypt);


			return reqAndResWithByte(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}
	}
	
	
	/**
	 * queryXml is encoded and must be non-null; operatorCode is appended raw.
	 */
	public String queryProofInfoList(String queryXml, String operatorCode) throws Exception {
		try {
			
			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=queryProofInfoList");
			
			queryXml = new String(Base64.encode(queryXml.getBytes("UTF-8")), "UTF-8");
			
			stringBufferParameter.append("&queryXml=")
								 .append(queryXml).append("&operatorCode=")
								 .append(operatorCode);
					
			return reqAndRes(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * templateCode, hashAlg and operatorCode all go out unencoded, and the reply is text.
	 */
	public String getTemplate(String templateCode, String hashAlg, String operatorCode) throws Exception {
		try {
			
			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=getTemplate");
			stringBufferParameter.append("&templateCode=")
								 .append(templateCode).append("&hashAlg=")
								 .append(hashAlg).append("&operatorCode=")
								 .append(operatorCode);
			
			return reqAndRes(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * requestXml is encoded before the buffer is built. The text reply is returned unchanged.
	 */
	public String getTemplateInfoList(String requestXml, String operatorCode) throws Exception {
		try {

			requestXml = new String(Base64.encode(requestXml.getBytes("UTF-8")), "UTF-8");
			
			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=getTemplateInfoList");
			stringBufferParameter.append("&requestXml=")
								 .append(requestXml).append("&operatorCode=")
								 .append(operatorCode);
					
			return reqAndRes(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}
	}
	
	
	
	/**
	 * Sends an empty systemNo and returns the byte reply of the four-argument form.
	 */
	public byte[] autoGenerateImage(String imageStrategyXml, String operatorCode, String channelCode) throws Exception {
		return autoGenerateImage("", imageStrategyXml, operatorCode, channelCode);
	}
	
	/**
	 * imageStrategyXml is encoded and must be non-null. The reply is read as bytes.
	 */
	public byte[] autoGenerateImage(String systemNo, String imageStrategyXml, String operatorCode, String channelCode) throws Exception {
		try {

			imageStrategyXml = new String(Base64.encode(imageStrategyXml.getBytes("UTF-8")), "UTF-8");
			
			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=autoGenerateImage");
			
			stringBufferParameter.append("&systemNo=")
								 .append(systemNo).append("&imageStrategyXml=")
								 .append(imageStrategyXml).append("&operatorCode=")
								 .append(operatorCode).append("&channelCode=")
								 .append(channelCode);
					
			return reqAndResWithByte(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Sends an empty systemNo to the four-argument autoGenerateCircleImage.
	 */
	public byte[] autoGenerateCircleImage(String imageStrategyXml, String operatorCode, String channelCode) throws Exception {
		return autoGenerateCircleImage("", imageStrategyXml, operatorCode, channelCode);
	}
	
	/**
	 * Same body layout as autoGenerateImage under the functionType autoGenerateCircleImage.
	 */
	public byte[] autoGenerateCircleImage(String systemNo, String imageStrategyXml, String operatorCode, String channelCode) throws Exception {
		try {

			imageStrategyXml = new String(Base64.encode(imageStrategyXml.getBytes("UTF-8")), "UTF-8");
			
			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=autoGenerateCircleImage");
			
			stringBufferParameter.append("&systemNo=")
								 .append(systemNo).append("&imageStrategyXml=")
								 .append(imageStrategyXml).append("&operatorCode=")
								 .append(operatorCode).append("&channelCode=")
								 .append(channelCode);
					
			return reqAndResWithByte(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * sealImageStrategyListXml is encoded and must be non-null. The reply is text.
	 */
	public String autoUseSealImage(String sealImageStrategyListXml, String operatorCode, String channelCode) throws Exception {
		try {

			sealImageStrategyListXml = new String(Base64.encode(sealImageStrategyListXml.getBytes("UTF-8")), "UTF-8");
			
			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=autoUseSealImage");
			stringBufferParameter.append("&sealImageStrategyListXml=")
								 .append(sealImageStrategyListXml).append("&operatorCode=")
								 .append(operatorCode).append("&channelCode=")
								 .append(channelCode);

			
			return reqAndRes(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * requestXml is encoded; operatorCode and channelCode are appended raw.
	 */
	public String getSealImageUsageRecord(String requestXml, String operatorCode, String channelCode) throws Exception {
		try {
			
			requestXml = new String(Base64.encode(requestXml.getBytes("UTF-8")), "UTF-8");
			
			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=getSealImageUsageRecord");
			stringBufferParameter.append("&requestXml=")
								 .append(requestXml).append("&operatorCode=")
								 .append(operatorCode).append("&channelCode=")
								 .append(channelCode); 
					
			return reqAndRes(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}
	}
	
	
	/**
	 * applyCertStrategyXml is encoded and must be non-null. The reply is returned as text.
	 */
	public String applyAndDownloadCert(String applyCertStrategyXml, String operatorCode, String channelCode) throws Exception {
		try {

			applyCertStrategyXml = new String(Base64.encode(applyCertStrategyXml.getBytes("UTF-8")), "UTF-8");

			StringBuffer stringBufferParameter = new StringBuffer("functionType=applyAndDownloadCert");
			stringBufferParameter.append("&applyCertStrategyXml=").append(applyCertStrategyXml).append("&operatorCode=")
					.append(operatorCode).append("&channelCode=").append(channelCode); 
					
			return reqAndRes(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}
	}
	
	
	
	
	/**
	 * Sends systemNo "" to the six-argument form, which then adds timestampChannel "0".
	 */
	public String autoCalculatePdfHash(byte[] pdf, byte[] x509Cert, String strategyXml, String operatorCode, String channelCode) throws Exception {
		return autoCalculatePdfHash("", pdf, x509Cert, strategyXml, operatorCode, channelCode);
	}
	
	/**
	 * x509Cert is optional: null yields an empty x509Cert value, while a supplied array is
	 * Base64-encoded. pdf and strategyXml are encoded with no null guard.
	 */
	public String autoCalculatePdfHash(String systemNo, byte[] pdf, byte[] x509Cert, String strategyXml, String operatorCode, String channelCode, String timestampChannel) throws Exception {
		try {
			String pdfString = new String(Base64.encode(pdf), "UTF-8");	
			
			String x509CertString = "";
			if (null != x509Cert) {
			    x509CertString = new String(Base64.encode(x509Cert), "UTF-8");
			}
			
			strategyXml = new String(Base64.encode(strategyXml.getBytes("UTF-8")), "UTF-8");
			
			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=autoCalculatePdfHash");
			
			stringBufferParameter.append("&systemNo=")
								 .append(systemNo).append("&pdf=")
								 .append(pdfString).append("&x509Cert=")
								 .append(x509CertString).append("&strategyXml=")
								 .append(strategyXml).append("&operatorCode=")
								 .append(operatorCode).append("&channelCode=")
								 .append(channelCode)
								 .append("&timestampChannel=")
								 .append(timestampChannel);
					
			return reqAndRes(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}
	}
	
	
	
	/**
	 * Fixes timestampChannel at "0" and returns the text reply of the seven-argument form.
	 */
	public String autoCalculatePdfHash(String systemNo, byte[] pdf, byte[] x509Cert, String strategyXml, String operatorCode, String channelCode) throws Exception {
		return autoCalculatePdfHash(systemNo, pdf, x509Cert, strategyXml, operatorCode, channelCode, "0");
	}
	
	
	/**
	 * Passes systemNo "" and a null certificate, which the full form turns into an empty x509Cert
	 * value.
	 */
	public String autoCalculatePdfHash(byte[] pdf, String strategyXml, String operatorCode, String channelCode) throws Exception {
		return autoCalculatePdfHash("", pdf, null, strategyXml, operatorCode, channelCode);
	}

	/**
	 * Sends an empty systemNo to the five-argument synthesizeOuterSignature.
	 */
	public byte[] synthesizeOuterSignature(byte[] signature, String id, String operatorCode, String channelCode) throws Exception {
			
		return synthesizeOuterSignature("", signature, id, operatorCode, channelCode);
	}
	
	/**
	 * Only the signature bytes are encoded; id and the codes are appended raw. The reply is bytes.
	 */
	public byte[] synthesizeOuterSignature(String systemNo, byte[] signature, String id, String operatorCode, String channelCode) throws Exception {
		try {
			
			String signatureString = new String(Base64.encode(signature), "UTF-8");	
				
			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=synthesizeOuterSignature");
				
			stringBufferParameter.append("&systemNo=")
									 .append(systemNo).append("&signature=")
									 .append(signatureString).append("&id=")
									 .append(id).append("&operatorCode=")
									 .append(operatorCode).append("&channelCode=")
									 .append(channelCode);
						
						
			return reqAndResWithByte(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}
	}
	
	
	
	
	/**
	 * Encodes the signature bytes and sealStrategyListXml, while pdfBeanXml is appended raw.
	 * timestampChannel and isEncrypt are sent as passed, and the reply is bytes.
	 */
	public byte[] synthesizeOuterSignatureAndSealPdf(byte[] signature, String pdfBeanXml, String sealStrategyListXml, 
			String operatorCode, String channelCode, String timestampChannel, String isEncrypt) throws Exception {
		try {
			
			sealStrategyListXml = new String(Base64.encode(sealStrategyListXml.getBytes("UTF-8")), "UTF-8");
			
			String signatureString = new String(Base64.encode(signature), "UTF-8");	
			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=synthesizeOuterSignatureAndSealPdf");
				
			stringBufferParameter.append("&signature=")
									 .append(signatureString).append("&pdfBeanXml=")
									 .append(pdfBeanXml).append("&sealStrategyListXml=")
									 .append(sealStrategyListXml).append("&operatorCode=")
									 .append(operatorCode).append("&channelCode=")
									 .append(channelCode).append("&timestampChannel=")
									 .append(timestampChannel)
									 .append("&isEncrypt=")
									 .append(isEncrypt);
						
						
			return reqAndResWithByte(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}
	}
	
	
	
	/**
	 * Fixes timestampChannel at "0" and keeps the caller's isEncrypt.
	 */
	public byte[] synthesizeOuterSignatureAndSealPdf(byte[] signature, String pdfBeanXml, String sealStrategyListXml, 
			String operatorCode, String channelCode, String isEncrypt) throws Exception {
		return synthesizeOuterSignatureAndSealPdf(signature, pdfBeanXml, sealStrategyListXml, 
													operatorCode, channelCode, "0", isEncrypt);
	}
	
	/**
	 * x509Cert is optional, as in autoCalculatePdfHash: null becomes an empty value. multiData is
	 * appended raw, and proofSealStrategyXml is encoded and must be non-null.
	 */
	public String compoundAutoCalculatePdfHash(byte[] pdf, byte[] x509Cert, String multiData,
												  String proofSealStrategyXml, String operatorCode, String channelCode, String timestampChannel) throws  Exception {
		try {
			
			String pdfString = new String(Base64.encode(pdf), "UTF-8");	
			
			String x509CertString = "";
			if (null != x509Cert) {
				x509CertString = new String(Base64.encode(x509Cert), "UTF-8");
			}
			
			proofSealStrategyXml = new String(Base64.encode(proofSealStrategyXml.getBytes("UTF-8")), "UTF-8");
			
			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=compoundAutoCalculatePdfHash");
			
			stringBufferParameter.append("&pdf=")
									 .append(pdfString).append("&x509Cert=")
									 .append(x509CertString).append("&x509Cert=")
									 .append(x509CertString).append("&multiData=") 
									 .append(multiData).append("&proofSealStrategyXml=")
									 .append(proofSealStrategyXml).append("&operatorCode=")
									 .append(operatorCode).append("&channelCode=")
									 .append(channelCode).append("&timestampChannel=")
									 .append(timestampChannel);
							
			return reqAndRes(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}
	}
	
	
	
	/**
	 * Fixes timestampChannel at "0" and returns the text reply of the seven-argument form.
	 */
	public String compoundAutoCalculatePdfHash(byte[] pdf, byte[] x509Cert, String multiData,
			  String proofSealStrategyXml, String operatorCode, String channelCode) throws  Exception {
		return compoundAutoCalculatePdfHash(pdf, x509Cert, multiData, proofSealStrategyXml, operatorCode, channelCode, "0");
	}
	
	/**
	 * Passes a null certificate, then goes through the six-argument form, which fixes
	 * timestampChannel at "0".
	 */
	public String compoundAutoCalculatePdfHash(byte[] pdf, String multiData,
			  String proofSealStrategyXml, String operatorCode, String channelCode) throws Exception {
		return compoundAutoCalculatePdfHash(pdf, null, multiData, proofSealStrategyXml, 
											operatorCode, channelCode);
	}
	
	/**
	 * All four XML values are encoded without null guards, so each must be non-null.
	 * timestampChannel is appended last as given.
	 */
	public String signAutoPdfProofHash(String pdfHashListXml, String userInfoXml,
			String proofHashXml, String authCodeXml, String operatorCode, 
			String channelCode, String timestampChannel) throws Exception {
		try {
			
			pdfHashListXml = new String(Base64.encode(pdfHashListXml.getBytes("UTF-8")), "UTF-8");
			
			userInfoXml = new String(Base64.encode(userInfoXml.getBytes("UTF-8")), "UTF-8");
			
			proofHashXml = new String(Base64.encode(proofHashXml.getBytes("UTF-8")), "UTF-8");
			
			authCodeXml = new String(Base64.encode(authCodeXml.getBytes("UTF-8")), "UTF-8");
			
			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=signAutoPdfProofHash");
			
			stringBufferParameter.append("&pdfHashListXml=")
								 .append(pdfHashListXml).append("&userInfoXml=")
								 .append(userInfoXml).append("&proofHashXml=") 
								 .append(proofHashXml).append("&authCodeXml=")
								 .append(authCodeXml).append("&operatorCode=") 
								 .append(operatorCode).append("&channelCode=")
								 .append(channelCode).append("&timestampChannel=")
								 .append(timestampChannel);
					
			return reqAndRes(stringBufferParameter.toString());
		} catch (Exception e) {
			
			throw e;
		}
	}
	
	
	
	/**
	 * Fills isEncrypt with "" and delegates to the five-argument signAutoPdfHash.
	 */
	public String signAutoPdfHash(String pdfHashSignListXml, String authCodeXml, String operatorCode, String channelCode) throws Exception {
		return signAutoPdfHash(pdfHashSignListXml, authCodeXml, operatorCode, channelCode, "");
	}
	
	
	/**
	 * Encodes pdfHashSignListXml and authCodeXml, then appends the codes and isEncrypt raw. The
	 * reply is text.
	 */
	public String signAutoPdfHash(String pdfHashSignListXml, String authCodeXml, String operatorCode, String channelCode, String isEncrypt) throws Exception {
		try {
			
			pdfHashSignListXml = new String(Base64.encode(pdfHashSignListXml.getBytes("UTF-8")), "UTF-8");
		
			authCodeXml = new String(Base64.encode(authCodeXml.getBytes("UTF-8")), "UTF-8");
			
			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=signAutoPdfHash");
			
			stringBufferParameter.append("&pdfHashSignListXml=")
								 .append(pdfHashSignListXml).append("&authCodeXml=")
								 .append(authCodeXml).append("&operatorCode=")
								 .append(operatorCode).append("&channelCode=")
								 .append(channelCode)
								 .append("&isEncrypt=")
								 .append(isEncrypt);
					
			return reqAndRes(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}
	}
	
	
	/**
	 * The smallest body the class sends: functionType plus operatorCode. The text reply is
	 * returned unchanged.
	 */
	public String heartBeat(String operatorCode) throws Exception {
		try {
			
			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=heartBeat");
			
			stringBufferParameter.append("&operatorCode=")
								 .append(operatorCode);
					
			
			return reqAndRes(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Both userInfoXml and certInfoXml are encoded and must be non-null.
	 */
	public String bindPreCert(String userInfoXml, String certInfoXml, String operatorCode, String channelCode)  throws Exception {
		try {

			userInfoXml = new String(Base64.encode(userInfoXml.getBytes("UTF-8")), "UTF-8");
			
			certInfoXml = new String(Base64.encode(certInfoXml.getBytes("UTF-8")), "UTF-8");
			
			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=bindPreCert");
			
			stringBufferParameter.append("&userInfoXml=")
								 .append(userInfoXml).append("&certInfoXml=")
								 .append(certInfoXml).append("&operatorCode=")
								 .append(operatorCode).append("&channelCode=")
								 .append(channelCode);
					
			return reqAndRes(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}
	}
	
	
	/**
	 * verifyPkcsBeanXml is encoded and must be non-null; the codes follow unencoded.
	 */
	public String verifyPkcs(String verifyPkcsBeanXml, String operatorCode, String channelCode) throws Exception {
		try {

			verifyPkcsBeanXml = new String(Base64.encode(verifyPkcsBeanXml.getBytes("UTF-8")), "UTF-8");
			
			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=verifyPkcs");
			
			stringBufferParameter.append("&verifyPkcsBeanXml=")
								 .append(verifyPkcsBeanXml).append("&operatorCode=")
								 .append(operatorCode).append("&channelCode=")
								 .append(channelCode);
					
			return reqAndRes(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}
	}
	
	
	
	
	/**
	 * sendMessageXml is encoded and must be non-null. The reply is text.
	 */
	public String sendShortMessage(String sendMessageXml, String operatorCode, String channelCode) throws Exception {
		try {

			sendMessageXml = new String(Base64.encode(sendMessageXml.getBytes("UTF-8")), "UTF-8");

			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=sendShortMessage");
			
			stringBufferParameter.append("&sendMessageXml=")
								 .append(sendMessageXml).append("&operatorCode=")
								 .append(operatorCode).append("&channelCode=")
								 .append(channelCode);
					
			return reqAndRes(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}
	}
	
	
	
	/**
	 * The keyword goes through UTF-8 and Base64 like the XML values, so non-ASCII keywords reach
	 * the body as encoded text. The PDF bytes are encoded as well.
	 */
	public String getKeywordLocationsInPdf(byte[] pdf, String keyword, String operatorCode) throws Exception {
		try {

			String pdfString = new String(Base64.encode(pdf), "UTF-8");
		
			keyword = new String(Base64.encode(keyword.getBytes("UTF-8")), "UTF-8");	
			
			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=getKeywordLocationsInPdf");
			
			stringBufferParameter.append("&pdf=")
								 .append(pdfString).append("&keyword=")
								 .append(keyword).append("&operatorCode=")
								 .append(operatorCode);
					
			return reqAndRes(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * requestXml is encoded and must be non-null; operatorCode is appended raw.
	 */
	public String getAdvertisement(String requestXml, String operatorCode) throws Exception {
		try {

			requestXml = new String(Base64.encode(requestXml.getBytes("UTF-8")), "UTF-8");
			
			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=getAdvertisement");
			
			stringBufferParameter.append("&requestXml=")
								 .append(requestXml).append("&operatorCode=")
								 .append(operatorCode);
					
			return reqAndRes(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Same layout as getAdvertisement under the functionType getAdvertisementInfoList.
	 */
	public String getAdvertisementInfoList(String requestXml, String operatorCode) throws Exception {
		try {

			requestXml = new String(Base64.encode(requestXml.getBytes("UTF-8")), "UTF-8");
			
			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=getAdvertisementInfoList");
			
			stringBufferParameter.append("&requestXml=")
								 .append(requestXml).append("&operatorCode=")
								 .append(operatorCode);
					
			return reqAndRes(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}
	}
	
	public byte[] queryProofFile(String bizSerialNo) throws Exception {
		// Keeps the unmodified URL so the finally block can put it back.
		String baseUrlString = urlString;
		try {
			
			urlString = urlString + "?bizSerialNo=" + bizSerialNo;
			return reqAndResWithByte("");
		} catch (Exception e) {
			throw e;
		} finally {
			// Runs whether the request returns or throws, so later calls on this instance see the
			// original URL again.
			urlString = baseUrlString;
		}
	}
	

	// common code starts
	public String reqAndRes(String parameterString)
			throws Exception {
		// Picks the transport on each call in a fixed order: an "https" prefix wins and requires
		// the HttpsClient built by initSSLContext. Otherwise httpClientWay true selects
		// HttpClientWayUtil, and the default false selects HttpClientUtil. Every branch receives
		// the same URL, body and both timeouts.
		if (urlString.startsWith("https")) {
			// Fails with a plain Exception rather than a NullPointerException when initSSLContext
			// was never called, or was called while the URL was not https.
			if (httpsClient == null) {
				throw new Exception("httpsClient is null");
			}
			return httpsClient.reqAndRes(urlString, parameterString, connectTimeout, readTimeout);
		} else if (httpClientWay) {
			return HttpClientWayUtil.reqAndResWithHttpClientWay(urlString, parameterString, connectTimeout, readTimeout);
		} else {
			return HttpClientUtil.reqAndRes(urlString, parameterString, connectTimeout, readTimeout);
		}
	}

	public byte[] reqAndResWithByte(String parameterString)
			throws Exception {
		// Uses the same branch order and httpsClient precondition as reqAndRes, but each transport
		// returns raw bytes. The httpClientWay branch calls HttpClientWayUtil.reqAndResUrlEncoded,
		// not a method named like its text counterpart.
		if (urlString.startsWith("https")) {
			if (httpsClient == null) {
				throw new Exception("httpsClient is null");
			}
			return httpsClient.reqAndResWithByte(urlString, parameterString, connectTimeout, readTimeout);
		} else if (httpClientWay) {
			return HttpClientWayUtil.reqAndResUrlEncoded(urlString, parameterString, connectTimeout, readTimeout);
		} else {
			return HttpClientUtil.reqAndResWithByte(urlString, parameterString, connectTimeout, readTimeout);
		}

	}

	/**
	 * Returns the stored client itself, which is null until initSSLContext runs on an https URL.
	 */
	public HttpsClient getHttpsClient() {
		return httpsClient;
	}

	// common code ends
	
	
	public String getP10Amount(String keyAlg, String hashAlg, String keyLength, String operatorCode, String channelCode) throws Exception {
		try {
			
			// keyAlg, hashAlg and keyLength are text appended unchanged; nothing in this body is
			// Base64-encoded.
			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=getP10Amount");
			stringBufferParameter.append("&keyAlg=")
									.append(keyAlg).append("&hashAlg=")
									.append(hashAlg).append("&keyLength=")
									.append(keyLength).append("&operatorCode=")
									.append(operatorCode).append("&channelCode=")
									.append(channelCode);
			
			return reqAndRes(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * All five values are appended raw, and the text reply is returned unchanged.
	 */
	public String getSceneCertAmount(String keyAlg, String keyLength, String organizationCode,
										String operatorCode, String channelCode) throws Exception {
		try {
		
			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=getSceneCertAmount");
			stringBufferParameter.append("&keyAlg=")
									.append(keyAlg).append("&keyLength=")
									.append(keyLength).append("&organizationCode=")
									.append(organizationCode).append("&operatorCode=")
									.append(operatorCode).append("&channelCode=")
									.append(channelCode);
		
		return reqAndRes(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}
	}
	
	
	/**
	 * testMsg passes through the same UTF-8 and Base64 step as the XML arguments, then goes out as
	 * the only value besides functionType. It must be non-null.
	 */
	public String checkNetWorkConn(String testMsg) throws Exception {
		try {
			
			testMsg = new String(Base64.encode(testMsg.getBytes("UTF-8")), "UTF-8");
		
			StringBuffer stringBufferParameter = new StringBuffer(
					"functionType=checkNetWorkConn");
			stringBufferParameter.append("&testMsg=")
									 .append(testMsg);
					
			return reqAndRes(stringBufferParameter.toString());
		} catch (Exception e) {
			throw e;
		}
	}
	
	
	/**
	 * Returns "" when the value passes; otherwise returns a message built from paramName, plus the
	 * violated bound for a length failure. Lengths are counted in UTF-8 bytes, not characters, so
	 * two CJK characters count as 6 and fail a maxlength of 4. With isNotNull false, a null value
	 * is measured as "", so a minLength of 1 still rejects it through the length message.
	 */
	public static String checkParamStr(String paramValue, String paramName, boolean isNotNull, int minLength, int maxlength) throws UnsupportedEncodingException {
		if (isNotNull && StringUtil.isEmpty(paramValue)) {
			return paramName + "不能为空";
		}
		if (paramValue == null) {
			paramValue = "";
		}
		if (paramValue.getBytes("UTF-8").length < minLength) {
			return paramName + "长度不能小于" + minLength;
		}
		if (paramValue.getBytes("UTF-8").length > maxlength) {
			return paramName + "长度不能大于" + maxlength;
		}
		
		return "";
	}
	
	
	public static boolean checkParamNum(int paramValue, String paramName, 
			int minValue, int maxValue) {
		return true;
	}
	
}
