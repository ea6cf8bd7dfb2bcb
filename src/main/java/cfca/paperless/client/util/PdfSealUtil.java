package cfca.paperless.client.util;

import cfca.com.itextpdf.text.BaseColor;
import cfca.com.itextpdf.text.DocumentException;
import cfca.com.itextpdf.text.Font;
import cfca.com.itextpdf.text.Image;
import cfca.com.itextpdf.text.Rectangle;
import cfca.com.itextpdf.text.pdf.BaseFont;
import cfca.paperless.client.bean.ImageLocation;
import cfca.paperless.client.bean.SignLocation;
import cfca.paperless.client.servlet.CFCATrustCert;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import cfca.sadk.org.bouncycastle.jcajce.provider.asymmetric.rsa.BCRSAPrivateCrtKey;
import cfca.sadk.x509.certificate.X509Cert;
import cfca.seal.sadk.DonePdfSeal;
import cfca.seal.sadk.PrePdfSeal;
import cfca.seal.sadk.PrePdfSealExtra;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class PdfSealUtil {
	public static int ALIGNMENT_TOP=2;
	public static int ALIGNMENT_BOTTOM=3;
	public static int ALIGNMENT_LEFT=4;
	public static int ALIGNMENT_RIGHT=5;
	
	/**Merge Signature: Combine single signature with one signature(blank)pdf. 
	 * 
	 * @param byte[] PdfSignatureData.
	 * @param DonePdfSeal SealSettings.
	 * @param SignLocation: SignType,(1:blank 2.position 3.key word) and Position.;
	 * @param String[] timeServ[0] URL, timeServ[1]:username,timeServ[2]:password;
	 * @return byte[] The MergedSignature.*/
	public static byte[] signPdfSealSingle(byte[] pdf,DonePdfSeal donePdfSeal,SignLocation signLocation,String[] timeStampServer)throws Exception{
		String type =  signLocation.getType();
		if("1".equals(type)){
            if(StringUtil.isNotEmpty(signLocation.getSignatureFieldName())){
                donePdfSeal.updateLocationInfoByBlankSignature(signLocation.getSignatureFieldName(), true);
            }else{
                donePdfSeal.updateLocationInfoByBlankSignature();
            }
		}
		else if("2".equals(type)){
			int page= signLocation.getPage();
			int lx = signLocation.getLx();
			int ly= signLocation.getLy();
			donePdfSeal.updateLocationInfoByCoordinate(page, lx, ly);
		}
		else if("3".equals(type)){
			String keyWord = signLocation.getKeyword();
			if(signLocation.getPage() > 0){
				donePdfSeal.updateLocationInfoByKeyword(keyWord,signLocation.getPage());
			}else{
				donePdfSeal.updateLocationInfoByKeyword(keyWord);
			}
			//offset coords
			float OffsetX = signLocation.getOffsetX();
			float OffsetY = signLocation.getOffsetY();
			donePdfSeal.offsetCoordLocationInfo(OffsetX,OffsetY);
		}
		//Do signature
		int certificationLevel=0;
		byte[]result=null;
		if(StringUtil.isEmpty(timeStampServer[0])){
			 result=donePdfSeal.createPdfSeal(null, null, null, certificationLevel);
		}else{
			result=donePdfSeal.createPdfSeal(timeStampServer[0],timeStampServer[1], timeStampServer[2], certificationLevel);
		}
		return result;
	}
	/**
	 * According to the location to add image without check the rsa validites.
	 * @param pdf Files
	 * @param imageData image data
	 * @param signLocation signature data
	 * @param ratio scale factor of the image
	 * @return PDF files with image
	 * @throws Exception if add a signature there is error a exception will be throw
	 */
	public static byte []doSealAutoPdfWithoutCert(byte []pdf, byte[] imageData,  SignLocation signLocation,float ratio)throws Exception{

		Map<String,ImageLocation> pdfImageMap=new HashMap<String,ImageLocation>();
		float[]sizeArr=calculateImageSize(imageData, ratio);
		float width=sizeArr[0];
		float height=sizeArr[1];
		Image image = Image.getInstance(imageData);
		image.setAlignment(4);
		image.setBorder(15);
		image.setBorderWidth(0);
		image.setBorderColor(BaseColor.WHITE);
		image.setRotationDegrees(0);
		image.scaleToFit(width,height);
		//获取坐标
		if(signLocation.getType().equals("2")){
			ImageLocation imageLocation = new ImageLocation(image,signLocation.getLx(),signLocation.getLy(),signLocation.getPage());
			pdfImageMap.put(pdfImageMap.size()+"", imageLocation);
		}else if(signLocation.getType().equals("3")){
			String keyword = signLocation.getKeyword();
			String locationStyle = signLocation.getLocationStyle();
			int offsetX = signLocation.getOffsetX();
			int offsetY = signLocation.getOffsetY();
			
			ImageLocation imageLocation = new ImageLocation(image,keyword,locationStyle,offsetX,offsetY);
			pdfImageMap.put(pdfImageMap.size()+"", imageLocation);
		}
		pdf = PdfCompoundUtil.compoundPdfDataByImage(pdf, 1, pdfImageMap);
		return pdf;
	}
	
	
	/**
	 * set up the params of signature:width and height
	 * @param imageByte,The picture data
	 * @param ratio scale factor of the image
	 * @return the image size|width|height|
	 * @throws Exception if the image cannot be read
	 */
	public static float[] calculateImageSize(byte[] imageByte,float ratio)throws Exception{
		ByteArrayInputStream bais=new ByteArrayInputStream(imageByte);
		BufferedImage  bufferedImage=null;
		double width =0,height=0;
		int w=0;
		int h=0;
		try {
			bufferedImage=ImageIO.read(bais);
			w=bufferedImage.getWidth();
			h=bufferedImage.getHeight();
			width=(double)w*ratio;
			height=(double)h*ratio;
			return new float[]{(float)width,(float)height};
			}catch (Exception e) {
				throw new Exception("image");

		}

	}

	/**
	 * set style to seal layer
	 * @param sealLayerText:　The test content want to set
	 * @param sealLayerTextStyle:The style of text.
	 * @param prePdfSealExtra:the seal to sign
	 * @throws Exception if the font cannot be created
	 */
	public static void setSealLayer2Text(String sealLayerText, String sealLayerTextStyle,PrePdfSealExtra prePdfSealExtra) throws Exception {
		if(StringUtil.isNotEmpty(sealLayerText)){
			
			BaseFont bf = BaseFont.createFont("STSongStd-Light","UniGB-UCS2-H",false);
			
			//Determine font size and color,Default size:20,color,null
			float fontSize = 20;
			int rgb = 0;
			if(StringUtil.isNotEmpty(sealLayerTextStyle)){
				Map <String,String> map =getSealLayer2TextStyle(sealLayerTextStyle);
				
				if(StringUtil.isNotEmpty(map.get("font-size"))){
					fontSize = Float.parseFloat(map.get("font-size")); 
				}
				if(StringUtil.isNotEmpty(map.get("font-color"))){
					String fontColor = map.get("font-color");
					
					rgb=Integer.parseInt(fontColor,16);
				}
			}
			
			BaseColor bc = null;
			if(rgb!=0){
				bc = new BaseColor(0xFF000000 | rgb);
			}
			
			Font layer2Font = new Font(bf,fontSize,-1,bc);
			//According to test content and font,Ensure the length and width of the seal;default height=fontSize*2
			float widthPoint = bf.getWidthPoint(sealLayerText, fontSize);
			Rectangle textRect = new Rectangle(widthPoint*1.1f,fontSize*2);
			
			PrePdfSealExtra.Layer2Appearance layer2Appearance = new PrePdfSealExtra.Layer2Appearance();
			layer2Appearance.setLayer2Font(layer2Font);
			layer2Appearance.setLayer2Text(sealLayerText);
			layer2Appearance.setVisibleSignature(textRect);
			
			prePdfSealExtra.setLayer2Appearance(layer2Appearance);
		}
	}
	
	/**
	 * Parse sealLayerTextStyle,get map.
	 * @param sealLayerTextStyle
	 * @return  Map<String,String>.key:font-size, font-color, text value:Numbers, color numbe
	 */
	private static Map<String,String> getSealLayer2TextStyle(String sealLayerTextStyle) {
		String[] strArr = sealLayerTextStyle.split(";");
		Map <String,String> map = new HashMap <String,String>();
		for(String str:strArr){
			String [] subStrArr = str.split(":");
			map.put(subStrArr[0],subStrArr[1]);
		}
		return map;
	}
	
	
	/**
	 * Build a PrePdfSeal, choosing key and hash algorithms from the certificate's signature algorithm.
	 * @param x509Cert
	 * @param privateKey
	 * @param imageData
	 * @param coefficient
	 * @throws Exception
	 */
	public static PrePdfSeal generatePrePdfSeal(X509Cert x509Cert, PrivateKey privateKey, byte [] imageData, float coefficient) throws Exception {
		PrePdfSeal prePdfSeal = null;
		
		String sigAlg = x509Cert.getSignatureAlgName();
		String keyAlg = "RSA";
		String hashAlg = "SHA-1";
		if("sha1WithRSAEncryption".equals(sigAlg)){
			hashAlg="SHA-1";
		}else if("sha256WithRSAEncryption".equals(sigAlg)){
			hashAlg="SHA-256";
		}else if("sha512WithRSAEncryption".equals(sigAlg)){
			hashAlg="SHA-512";
		}else{
			keyAlg="SM2";
			hashAlg="SM3";
		}
		
		if("RSA".equals(keyAlg)){
			prePdfSeal = new PrePdfSeal(privateKey, CFCATrustCert.getChain(x509Cert), imageData, coefficient, keyAlg, hashAlg);
			//Set the identity CA certificate
			CFCATrustCert.setIdentityCACert(prePdfSeal, x509Cert);
		}else{
			prePdfSeal = new PrePdfSeal(privateKey, CFCATrustCert.getChain(x509Cert), imageData, coefficient, "SM2", "SM3");
		}
		return prePdfSeal;
	}
	
	public static PrivateKey getRSAPrivateKey(byte []keyData) throws Exception {	  
		PKCS8EncodedKeySpec p8KeySpec = new PKCS8EncodedKeySpec(keyData);
		PrivateKeyInfo info = PrivateKeyInfo.getInstance( p8KeySpec.getEncoded());
		
		return new BCRSAPrivateCrtKey(info);
	}
	
	public static void setSignLocation(DonePdfSeal donePdfSeal, PrePdfSealExtra prePdfSealExtra, SignLocation signLocation) throws DocumentException {
		String type =  signLocation.getType();
		String locationStyle = signLocation.getLocationStyle();
		if("3".equals(type)&&StringUtil.isNotEmpty(locationStyle)){
			if("L".equals(locationStyle)){
				prePdfSealExtra.setAlignmentSettings(336);
			}else if ("R".equals(locationStyle)){
				prePdfSealExtra.setAlignmentSettings(352);
			}else if ("U".equals(locationStyle)){
				prePdfSealExtra.setAlignmentSettings(324);
			}else if("D".equals(locationStyle)){
				prePdfSealExtra.setAlignmentSettings(328);
			}else if("C".equals(locationStyle)){
				prePdfSealExtra.setAlignmentSettings(195);
			}
		}
		donePdfSeal.initPdfSealExtra(prePdfSealExtra);
	}
}
