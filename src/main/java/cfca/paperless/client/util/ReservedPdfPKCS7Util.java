/*
 * Prepares PDFs for a reserved signature and handles the state and values that go with it.
 * createReservedVar flattens a ReservedPdfPKCS7 into one delimited text string, and
 * initReservedVar rebuilds the object from that string, so both must keep the same fifteen-field
 * order. createReservedPdf chooses key and hash algorithms from the certificate and places the
 * seal image by coordinate or keyword. It then asks DonePdfSeal for the reserved PDF. The
 * getPrePdfSealExtra overloads and setSealLayer2Text build the appearance extras passed to it, and
 * getPKCS1 turns a DER PKCS#7 signature into a bare signature value.
 */
package cfca.paperless.client.util;

import cfca.com.itextpdf.text.BaseColor;
import cfca.com.itextpdf.text.Font;
import cfca.com.itextpdf.text.Rectangle;
import cfca.com.itextpdf.text.pdf.BaseFont;
import cfca.paperless.client.bean.SealUserInfo;
import cfca.paperless.client.bean.SignLocation;
import cfca.sadk.algorithm.common.PKCS7SignedData;
import cfca.sadk.lib.crypto.JCrypto;
import cfca.sadk.lib.crypto.Session;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERSequence;
import cfca.sadk.x509.certificate.X509Cert;
import cfca.seal.sadk.DonePdfSeal;
import cfca.seal.sadk.LocationInfo;
import cfca.seal.sadk.PrePdfReader;
import cfca.seal.sadk.PrePdfSeal;
import cfca.seal.sadk.PrePdfSealExtra;
import cfca.seal.sadk.cert.PdfX509Certificate;
import cfca.seal.sadk.security.deferred.ReservedPdfPKCS7;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ReservedPdfPKCS7Util {
    /**
     * Multiplies the caller's scale before it reaches PrePdfSeal, so a scale of 2 gives an image
     * factor of 1.5. The field is public, static and mutable, so a change affects every later call
     * in the process.
     */
    public static float imageScale = 0.75f;

    /**
     * Writes fifteen fields in a fixed order, joined by "|+|". Strings are UTF-8 encoded and then
     * Base64 encoded, byte arrays are Base64 encoded, and absent values become the literal text
     * "null". The two int fields are written as decimal. Base64 never produces "|", so the
     * separator cannot appear inside an encoded field. initReservedVar reads the fields back by
     * position 0 to 14, so any reordering here must be mirrored there.
     */
    public static String createReservedVar(ReservedPdfPKCS7 reservedPdfPKCS7) throws Exception {
        String DN_CHAR = "|+|";
        StringBuffer sb = new StringBuffer("");
        // An empty fieldName is written as "null" just like a null one, so after a round trip it
        // comes back as null, not as an empty string.
        if (StringUtil.isNotEmpty(reservedPdfPKCS7.fieldName)) {
            sb.append(Base64.toBase64String(reservedPdfPKCS7.fieldName.getBytes(StandardCharsets.UTF_8)) + DN_CHAR);
        } else {
            sb.append("null" + DN_CHAR);
        }
        if (reservedPdfPKCS7.hashPdf != null) {
            sb.append(Base64.toBase64String(reservedPdfPKCS7.hashPdf) + DN_CHAR);
        } else {
            sb.append("null" + DN_CHAR);
        }

        if (reservedPdfPKCS7.signatureAttr != null) {
            sb.append(Base64.toBase64String(reservedPdfPKCS7.signatureAttr) + DN_CHAR);
        } else {
            sb.append("null" + DN_CHAR);
        }

        if (StringUtil.isNotEmpty(reservedPdfPKCS7.calendarLocalString)) {
            sb.append(Base64.toBase64String(reservedPdfPKCS7.calendarLocalString.getBytes(StandardCharsets.UTF_8)) + DN_CHAR);
        } else {
            sb.append("null" + DN_CHAR);
        }

        if (StringUtil.isNotEmpty(reservedPdfPKCS7.tsaUrl)) {
            sb.append(Base64.toBase64String(reservedPdfPKCS7.tsaUrl.getBytes(StandardCharsets.UTF_8)) + DN_CHAR);
        } else {
            sb.append("null" + DN_CHAR);
        }

        if (StringUtil.isNotEmpty(reservedPdfPKCS7.tsaUserName)) {
            sb.append(Base64.toBase64String(reservedPdfPKCS7.tsaUserName.getBytes(StandardCharsets.UTF_8)) + DN_CHAR);
        } else {
            sb.append("null" + DN_CHAR);
        }

        if (StringUtil.isNotEmpty(reservedPdfPKCS7.tsaPassword)) {
            sb.append(Base64.toBase64String(reservedPdfPKCS7.tsaPassword.getBytes(StandardCharsets.UTF_8)) + DN_CHAR);
        } else {
            sb.append("null" + DN_CHAR);
        }

        if (reservedPdfPKCS7.ocspBytes != null) {
            sb.append(Base64.toBase64String(reservedPdfPKCS7.ocspBytes) + DN_CHAR);
        } else {
            sb.append("null" + DN_CHAR);
        }

        // Each CRL is encoded on its own and the CRLs are joined by "%|%", which Base64 output
        // cannot contain. An array of length zero writes an empty segment rather than "null".
        if (reservedPdfPKCS7.crlBytes != null) {
            StringBuffer sbTemp = new StringBuffer("");
            for (int i = 0; i < reservedPdfPKCS7.crlBytes.length; i++) {
                byte[] arr = reservedPdfPKCS7.crlBytes[i];
                sbTemp.append(Base64.toBase64String(arr));
                if (i != reservedPdfPKCS7.crlBytes.length - 1) {
                    sbTemp.append("%|%");
                }
            }
            sb.append(sbTemp.toString() + DN_CHAR);
        } else {
            sb.append("null" + DN_CHAR);
        }

        if (reservedPdfPKCS7.chainBytes != null) {
            StringBuffer sbTemp = new StringBuffer("");
            for (int i = 0; i < reservedPdfPKCS7.chainBytes.length; i++) {
                byte[] chainArr = reservedPdfPKCS7.chainBytes[i];
                sbTemp.append(Base64.toBase64String(chainArr));
                if (i != reservedPdfPKCS7.chainBytes.length - 1) {
                    sbTemp.append("%|%");
                }
            }
            sb.append(sbTemp.toString() + DN_CHAR);
        } else {
            sb.append("null" + DN_CHAR);
        }

        // cryptostandard is a primitive and has no null case, so the reader parses it directly
        // with Integer.parseInt.
        sb.append(reservedPdfPKCS7.cryptostandard + DN_CHAR);

        if (StringUtil.isNotEmpty(reservedPdfPKCS7.hashAlgorithm)) {
            sb.append(Base64.toBase64String(reservedPdfPKCS7.hashAlgorithm.getBytes(StandardCharsets.UTF_8)) + DN_CHAR);
        } else {
            sb.append("null" + DN_CHAR);
        }

        if (StringUtil.isNotEmpty(reservedPdfPKCS7.tsaDigestAlgorithm)) {
            sb.append(Base64.toBase64String(reservedPdfPKCS7.tsaDigestAlgorithm.getBytes(StandardCharsets.UTF_8)) + DN_CHAR);
        } else {
            sb.append("null" + DN_CHAR);
        }

        sb.append(reservedPdfPKCS7.type + DN_CHAR);

        // The last field has no trailing separator, so splitting the result yields exactly fifteen
        // parts, and none of them is empty.
        if (StringUtil.isNotEmpty(reservedPdfPKCS7.encryptionAlgorithm)) {
            sb.append(Base64.toBase64String(reservedPdfPKCS7.encryptionAlgorithm.getBytes(StandardCharsets.UTF_8)));
        } else {
            sb.append("null");
        }

        return sb.toString();
    }
    /**
     * Reverses createReservedVar by position: index 0 is fieldName, index 10 is cryptostandard,
     * index 13 is type and index 14 is encryptionAlgorithm. Input with fewer than fifteen segments
     * throws ArrayIndexOutOfBoundsException. A non-numeric value at index 10 or 13 throws
     * NumberFormatException. Fields marked "null" are skipped, so they keep whatever default a new
     * ReservedPdfPKCS7 has.
     */
    public static ReservedPdfPKCS7 initReservedVar(String reservedStr) throws Exception {
        String DEFAULT_CHARSET = "UTF-8";
        // The regex escapes "|" and "+" because both are metacharacters in a regular expression.
        String[] reservedStrArr = reservedStr.split("\\|\\+\\|");
        ReservedPdfPKCS7 reservedPdfPKCS7=new ReservedPdfPKCS7();

        if (!"null".equals(reservedStrArr[0])) {
            reservedPdfPKCS7.fieldName= new String(Base64.decode(reservedStrArr[0].getBytes(DEFAULT_CHARSET)), DEFAULT_CHARSET);
        }
        if (!"null".equals(reservedStrArr[1])) {
            reservedPdfPKCS7.hashPdf=Base64.decode(reservedStrArr[1].getBytes(DEFAULT_CHARSET));
        }
        if (!"null".equals(reservedStrArr[2])) {
            reservedPdfPKCS7.signatureAttr=Base64.decode(reservedStrArr[2].getBytes(DEFAULT_CHARSET));
        }
        if (!"null".equals(reservedStrArr[3])) {
            reservedPdfPKCS7.calendarLocalString=new String(Base64.decode(reservedStrArr[3].getBytes(DEFAULT_CHARSET)), DEFAULT_CHARSET);
        }
        if (!"null".equals(reservedStrArr[4])) {
            reservedPdfPKCS7.tsaUrl=new String(Base64.decode(reservedStrArr[4].getBytes(DEFAULT_CHARSET)), DEFAULT_CHARSET);
        }
        if (!"null".equals(reservedStrArr[5])) {
            reservedPdfPKCS7.tsaUserName=new String(Base64.decode(reservedStrArr[5].getBytes(DEFAULT_CHARSET)), DEFAULT_CHARSET);
        }
        if (!"null".equals(reservedStrArr[6])) {
            reservedPdfPKCS7.tsaPassword=new String(Base64.decode(reservedStrArr[6].getBytes(DEFAULT_CHARSET)), DEFAULT_CHARSET);
        }
        if (!"null".equals(reservedStrArr[7])) {
            reservedPdfPKCS7.ocspBytes=Base64.decode(reservedStrArr[7].getBytes(DEFAULT_CHARSET));
        }

        if (!"null".equals(reservedStrArr[8])) {
            String crlString=reservedStrArr[8];
            // Splits the CRL list on the same "%|%" joiner the writer used and decodes each piece
            // separately, which keeps the CRLs in their original order.
            String[] crlByte=crlString.split("\\%\\|\\%");
            reservedPdfPKCS7.crlBytes=new byte[crlByte.length][];
            for(int i=0;i<crlByte.length;i++){
                reservedPdfPKCS7.crlBytes[i]=new byte[1];
                reservedPdfPKCS7.crlBytes[i]=Base64.decode(crlByte[i]);
            }

        }

        if (!"null".equals(reservedStrArr[9])) {
            String chainString=reservedStrArr[9];
            String[] chainByte=chainString.split("\\%\\|\\%");
            reservedPdfPKCS7.chainBytes=new byte[chainByte.length][];
            for(int i=0;i<chainByte.length;i++){
                reservedPdfPKCS7.chainBytes[i]=new byte[1];
                reservedPdfPKCS7.chainBytes[i]=Base64.decode(chainByte[i]);
            }
        }
        // No "null" check is made here, matching the writer, which always emits a number at this
        // position.
        reservedPdfPKCS7.cryptostandard=Integer.parseInt(reservedStrArr[10]);

        if (!"null".equals(reservedStrArr[11])) {
            reservedPdfPKCS7.hashAlgorithm=new String(Base64.decode(reservedStrArr[11].getBytes(DEFAULT_CHARSET)), DEFAULT_CHARSET);
        }
        if (!"null".equals(reservedStrArr[12])) {
            reservedPdfPKCS7.tsaDigestAlgorithm=new String(Base64.decode(reservedStrArr[12].getBytes(DEFAULT_CHARSET)), DEFAULT_CHARSET);
        }
        reservedPdfPKCS7.type=Integer.parseInt(reservedStrArr[13]);

        if (!"null".equals(reservedStrArr[14])) {
            reservedPdfPKCS7.encryptionAlgorithm=new String(Base64.decode(reservedStrArr[14].getBytes(DEFAULT_CHARSET)), DEFAULT_CHARSET);
        }
        return reservedPdfPKCS7;
    }

    /**
     * Starts from RSA, SHA1 and pkcsType 2, adjusts these from the certificate and
     * hashAlgorithmArg, and builds a PrePdfSeal. It loads the PDF into a DonePdfSeal, fixes the
     * seal location and then calls createReservedPdfSeal, which fills in and uses the given
     * reservedPdfPKCS7.
     */
    public static byte[] createReservedPdf(byte[] pdf,byte[] handwritingImage,float scale,X509Cert x509Cert, String hashAlgorithmArg, SignLocation signLocation,
                                           ReservedPdfPKCS7 reservedPdfPKCS7, String[] timestampServer, PrePdfSealExtra prePdfSealExtra) throws Exception {
        String keyAlg = "RSA";
        String hashAlg = "SHA1";
        PrePdfSeal prePdfSeal=null;
        int pkcsType = 2;

        // With no certificate, pkcsType becomes 4 and no certificate array is passed. An SM3
        // request is rejected here because the SM2 path below needs a certificate.
        if (x509Cert == null) {
            pkcsType = 4;
            if (StringUtil.isNotEmpty(hashAlgorithmArg) && hashAlgorithmArg.toUpperCase().contains("SM3")) {
                throw new Exception(" sm2 x509Cert must not be null");
            }
            prePdfSeal = new PrePdfSeal(null,null,handwritingImage, imageScale*scale, keyAlg, hashAlg, pkcsType);
        }else {
            // 获取签名算法
            String sigAlg = x509Cert.getSignatureAlgName();
            // The check is case-sensitive and looks for lowercase "sm3" in the certificate's
            // signature algorithm name. A match switches to SM2 with SM3 and pkcsType 8.
            if (sigAlg.contains("sm3")) {
                keyAlg = "SM2";
                hashAlg = "SM3";
                pkcsType = 8;
            }
            // hashAlgorithmArg overrides the hash after the certificate check. It is upper-cased
            // and tested in order, so "sha256WithRSA" becomes "SHA-256", and SHA1 is tested before
            // SHA256 and SHA512.
            if (StringUtil.isNotEmpty(hashAlgorithmArg)) {
                if (hashAlgorithmArg.toUpperCase().contains("SHA1")) {
                    hashAlg = "SHA-1";
                } else if (hashAlgorithmArg.toUpperCase().contains("SHA256")) {
                    hashAlg = "SHA-256";
                } else if (hashAlgorithmArg.toUpperCase().contains("SHA512")) {
                    hashAlg = "SHA-512";
                } else if (hashAlgorithmArg.toUpperCase().contains("SM3")) {
                    keyAlg = "SM2";
                    hashAlg = "SM3";
                }
            }
            PdfX509Certificate pdfX509Certificate = new PdfX509Certificate(x509Cert);
            PdfX509Certificate[] certificates = new PdfX509Certificate[]{pdfX509Certificate};
            prePdfSeal = new PrePdfSeal(null,certificates, handwritingImage, imageScale*scale, keyAlg, hashAlg,pkcsType);
        }

        // 完成PDF电子印章文件
        DonePdfSeal donePdfSeal = new DonePdfSeal();
        //创建PDF读取类
        PrePdfReader prePdfReader = new PrePdfReader(pdf);
        PdfX509Certificate pdfX509Certificate = new PdfX509Certificate(x509Cert);
        PdfX509Certificate[] certificates=new PdfX509Certificate[]{pdfX509Certificate};
        // The reader and the seal must be attached before any location call or
        // createReservedPdfSeal, because both work on that loaded state.
        donePdfSeal.initPdfReader(prePdfReader);
        donePdfSeal.initPdfSeal(prePdfSeal);

        // Type "2" then places the seal at an explicit page and coordinate, and type "3" searches
        // for a keyword. For other types only the setup done by PdfSealUtil applies.
        PdfSealUtil.setSignLocation(donePdfSeal,prePdfSealExtra,signLocation);
        if ("2".equals(signLocation.getType())) {
            int page = signLocation.getPage();
            int lx = signLocation.getLx();
            int ly = signLocation.getLy();
            donePdfSeal.updateLocationInfoByCoordinate(page, lx, ly);
        } else if ("3".equals(signLocation.getType())) {
            donePdfSeal.updateLocationInfoByKeyword(signLocation.getKeyword());
            LocationInfo locationInfo = donePdfSeal.getLocationInfo();
            // The keyword must match exactly one place. A missing LocationInfo or an empty list
            // fails as not found, and several matches fail as ambiguous. Only after one match is
            // the position shifted by the offsets.
            if (locationInfo == null || locationInfo.getLocSignatureLandscapeInfoList().size() <= 0) {
                throw new Exception(" no keyword found!");
            }
            if (locationInfo.getLocSignatureLandscapeInfoList().size() == 0) {
                throw new Exception(" no keyword found!");
            } else if (locationInfo.getLocSignatureLandscapeInfoList().size() > 1) {
                throw new Exception(" two or more keywords found!");
            }
            donePdfSeal.offsetCoordLocationInfo(signLocation.getOffsetX(), signLocation.getOffsetY());
        }
        byte[] reservedPdf = null;
        // When timestampServer is given, its first three entries are passed in order, so the array
        // needs at least three elements. Otherwise all three arguments are null.
        if (timestampServer != null) {
            reservedPdf = donePdfSeal.createReservedPdfSeal(timestampServer[0], timestampServer[1], timestampServer[2], 0,reservedPdfPKCS7);
        }else {
            reservedPdf = donePdfSeal.createReservedPdfSeal(null,null,null,0,reservedPdfPKCS7);
        }
        return reservedPdf;
    }

    /**
     * Takes the reason and location from sealUserInfo. When a verification URL is given, the
     * certificate serial is appended as a query, so URL U with serial 12AB gives U?sn=12AB. That
     * URL is embedded in JavaScript that submits the PDF to it. Otherwise the JavaScript is empty.
     * The signature version is fixed at 1 here.
     */
    public static PrePdfSealExtra getPrePdfSealExtra(SealUserInfo sealUserInfo, String pdfVerifyUrl, String certSn) {
        PrePdfSealExtra prePdfSealExtra = new PrePdfSealExtra(sealUserInfo.getSealReason(), sealUserInfo.getSealLocation());
        if (StringUtil.isNotEmpty(pdfVerifyUrl)) {
            if (StringUtil.isNotEmpty(certSn)) {
                pdfVerifyUrl = pdfVerifyUrl + "?sn=" + certSn;

            }
            // The URL is inserted inside double quotes without escaping, so it must not contain a
            // double quote.
            String js = "this.submitForm({ cURL: \"" + pdfVerifyUrl + "\", cSubmitAs: \"PDF\" });";
            prePdfSealExtra.setJavaScript(js);
        } else {
            prePdfSealExtra.setJavaScript("");
        }
        //设置签名版本
        prePdfSealExtra.setSignatureVersion(1);
        //设置签名印章透明度信息
        PrePdfSealExtra.SignatureOpacity signatureOpacity = new PrePdfSealExtra.SignatureOpacity();
        signatureOpacity.setFillOpacity(sealUserInfo.getFillOpacity());
        signatureOpacity.setVisible(sealUserInfo.isVisible());
        prePdfSealExtra.setSignatureOpacity(signatureOpacity);
        return prePdfSealExtra;
    }

    /**
     * Unlike the overload above, this one always sets empty JavaScript and lets the caller choose
     * the signature version.
     */
    public static PrePdfSealExtra getPrePdfSealExtra(SealUserInfo sealUserInfo, int signatureVersion) {
        PrePdfSealExtra prePdfSealExtra = new PrePdfSealExtra(sealUserInfo.getSealReason(), sealUserInfo.getSealLocation());
        prePdfSealExtra.setJavaScript("");
        prePdfSealExtra.setSignatureVersion(signatureVersion);
        //设置签名印章透明度信息
        PrePdfSealExtra.SignatureOpacity signatureOpacity = new PrePdfSealExtra.SignatureOpacity();
        signatureOpacity.setFillOpacity(sealUserInfo.getFillOpacity());
        signatureOpacity.setVisible(sealUserInfo.isVisible());
        prePdfSealExtra.setSignatureOpacity(signatureOpacity);
        return prePdfSealExtra;
    }

    /**
     * Does nothing when the text is empty. Otherwise it builds a layer-2 text appearance using the
     * iText Asian font STSongStd-Light with the UniGB-UCS2-H encoding, at 20 points with the
     * default colour unless the style overrides them. An example style is
     * "font-size:14;font-color:FF0000".
     */
    public static void setSealLayer2Text(String sealLayer2Text, String sealLayer2TextStyle, PrePdfSealExtra prePdfSealExtra) throws Exception {
        if (StringUtil.isNotEmpty(sealLayer2Text)) {
            BaseFont bf = BaseFont.createFont("STSongStd-Light", "UniGB-UCS2-H", false);
            float fontSize = 20f;
            int rgb = 0;
            if (StringUtil.isNotEmpty(sealLayer2TextStyle)) {
                Map<String, String> map = getSealLayer2TextStyle(sealLayer2TextStyle);
                if (StringUtil.isNotEmpty(map.get("font-size"))) {
                    fontSize = Float.parseFloat(map.get("font-size"));
                }
                if (StringUtil.isNotEmpty(map.get("font-color"))) {
                    String fontColor = map.get("font-color");
                    // font-color is read as hexadecimal RGB. A parsed value of 0 is treated as "no
                    // colour", so "000000" also leaves the default colour.
                    rgb = Integer.parseInt(fontColor, 16);
                }
            }
            BaseColor bc = null;
            if (rgb != 0) {
                // OR-ing in 0xFF000000 sets the alpha byte so the colour is fully opaque, for
                // example FF0000 becomes 0xFFFF0000.
                bc = new BaseColor(0xFF000000 | rgb);
            }
            Font layer2Font = new Font(bf, fontSize, -1, bc);
            // 单行字符串在当前字号下的宽度
            float widthPoint = bf.getWidthPoint(sealLayer2Text, fontSize);

            // The box is 10% wider than the text and twice the font size high, so text 100 points
            // wide at size 20 gets a 110 by 40 rectangle.
            Rectangle textRect = new Rectangle(widthPoint * 1.1f, fontSize * 2f);
            PrePdfSealExtra.Layer2Appearance layer2Appearance = new PrePdfSealExtra.Layer2Appearance();
            layer2Appearance.setLayer2Font(layer2Font);
            layer2Appearance.setLayer2Text(sealLayer2Text);
            layer2Appearance.setVisibleSignature(textRect);
            prePdfSealExtra.setLayer2Appearance(layer2Appearance);
        }
    }

    /**
     * Splits on ";" into pairs and each pair on ":" into a key and a value. A later duplicate key
     * overwrites an earlier one. A segment without ":", such as the empty one in ";;", throws
     * ArrayIndexOutOfBoundsException. Keys are not trimmed, so " font-size" would not match the
     * lookup.
     */
    public static Map<String, String> getSealLayer2TextStyle(String sealLayer2TextStyle) {
        String[] strArr = sealLayer2TextStyle.split(";");
        Map<String, String> map = new HashMap<>();
        for (String str : strArr) {
            String[] subStrArr = str.split(":");
            map.put(subStrArr[0], subStrArr[1]);
        }
        return map;
    }

    /**
     * Loads the DER PKCS#7 through the JSOFT_LIB software provider and returns its signature
     * value. For an SM3 digest, the 64 raw bytes are re-encoded as a DER SEQUENCE of the two
     * INTEGERs r and s. If anything throws, the input is returned unchanged, so a value that is
     * not PKCS#7 passes straight through.
     */
    public static byte[] getPKCS1(byte[] signature) throws Exception {
        byte[] signaturePKCS1=null;
        //获取数字签名值
        try {
            JCrypto.getInstance().initialize("JSOFT_LIB", null);
            String providerName = "JSOFT_LIB";
            //打开Session
            Session mySession = JCrypto.getInstance().openSession(providerName);
            PKCS7SignedData pkcs7 = new PKCS7SignedData(mySession);
            pkcs7.loadDERData(signature);
            String hashAlg = pkcs7.getDigestAlgorithm();
            //判断签名算法
            if (hashAlg.toLowerCase().indexOf("sm3") >= 0) {
                //获取数字签名值
                byte[] sigBytes = pkcs7.getSignature();
                // The SM2 signature is taken as r and s back to back, 32 bytes each, so r is bytes
                // 0 to 31 and s is bytes 32 to 63.
                byte[] r = new byte[32];
                byte[] s = new byte[32];
                // 最高位为1时前补0，保证r为正整数
                if ((sigBytes[0] & 0x80) != 0) {
                    r = new byte[33];
                    r[0] = 0;
                    System.arraycopy(sigBytes, 0, r, 1, 32);
                } else {
                    r = new byte[32];
                    System.arraycopy(sigBytes, 0, r, 0, 32);
                }
                // 最高位为1时前补0，保证s为正整数
                if ((sigBytes[32] & 0x80) != 0) {
                    s = new byte[33];
                    s[0] = 0;
                    System.arraycopy(sigBytes, 32, s, 1, 32);
                } else {
                    s = new byte[32];
                    System.arraycopy(sigBytes, 32, s, 0, 32);
                }
                ASN1Integer derR = new ASN1Integer(new BigInteger(r));
                ASN1Integer derS = new ASN1Integer(new BigInteger(s));
                ASN1EncodableVector rsV = new ASN1EncodableVector();
                rsV.add(derR);
                rsV.add(derS);
                DERSequence rsSequence = new DERSequence(rsV);
                signaturePKCS1=rsSequence.getEncoded();
            }else {
                //获取数字签名值
                signaturePKCS1 = pkcs7.getSignature();
            }
        } catch (Exception e) {
            // Swallowing the error means a parse failure looks the same to the caller as a
            // successful conversion.
            signaturePKCS1=signature;
        }
        return signaturePKCS1;
    }
}
