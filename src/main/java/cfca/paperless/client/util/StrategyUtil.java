/*
 * Builds the XML request strings for proof seals, server-side seals, client-side seals and cross
 * seals, plus small UserInfo and CertInfo fragments. Each family has one full builder that appends
 * elements to a StringBuilder in a fixed order, and a set of short overloads that fill unused
 * arguments with null, empty strings, 0 or -1 and delegate to it. Text values pass through
 * escapeXml and image bytes are Base64-encoded. A SignLocation's type string picks which location
 * elements follow, either once at top level or once per Location element for list inputs. No
 * fields are kept, so calls share no state and can come in any order.
 */
package cfca.paperless.client.util;

import cfca.paperless.client.bean.CertInfo;
import cfca.paperless.client.bean.SealUserInfo;
import cfca.paperless.client.bean.SignLocation;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * Every method is static and the class declares no fields, so it is used only through the class
 * name.
 */
public class StrategyUtil {

    /**
     * Full proof seal builder for one location; the other single-location proof overloads end
     * here. It writes Type first, then the handwriting image, optional layer-2 text and style, the
     * signer fields from sealUserInfo, the elements picked by the location type, and finally
     * proofHashXml as given. sealUserInfo and signLocation must be non-null, since their getters
     * are called without checks. The declared UnsupportedEncodingException can come from the
     * String constructor that decodes the Base64 bytes with a named charset; UTF-8 is a charset
     * every Java platform must support.
     */
    public static String createProofSealStrategyXml(byte[] handwritingImage,
                                                    String sealLayer2Text,
                                                    String sealLayer2TextStyle,
                                                    SealUserInfo sealUserInfo,
                                                    SignLocation signLocation,
                                                    String proofHashXml
                                                    ) throws UnsupportedEncodingException {
        // The builder is seeded with the opening Request tag, and the closing tag is appended just
        // before the return, so the result is one Request element.
        StringBuilder proofSealStrategyXml = new StringBuilder("<Request>");
        // Type comes before every other element here. A null type is written as the text null,
        // passes the null-safe "1".equals test below, and then throws NullPointerException at the
        // getType().equals("2") check.
        proofSealStrategyXml.append("<Type>" + escapeXml(signLocation.getType()) + "</Type>");
        // Unlike SealImage in the other builders, the HandwritingImage element is always present:
        // a null image gives an empty element rather than no element.
        if(handwritingImage != null){
            // The bytes are Base64-encoded, the encoded bytes are read back as a UTF-8 String, and
            // that text is appended without escapeXml.
            proofSealStrategyXml.append("<HandwritingImage>" + new String(Base64.encode(handwritingImage),"utf-8") + "</HandwritingImage>");
        }else{
            proofSealStrategyXml.append("<HandwritingImage></HandwritingImage>");
        }
        // Layer-2 text is written only when StringUtil.isNotEmpty accepts it. Example: "A&B" is
        // written as <SealLayer2Text>A&amp;B</SealLayer2Text>.
        if(StringUtil.isNotEmpty(sealLayer2Text)){
            proofSealStrategyXml.append("<SealLayer2Text>")
                    .append(escapeXml(sealLayer2Text))
                    .append("</SealLayer2Text>");
        }
        // The style is tested apart from the text, so either one can be sent without the other.
        if(StringUtil.isNotEmpty(sealLayer2TextStyle)){
            proofSealStrategyXml.append("<SealLayer2TextStyle>")
                    .append(escapeXml(sealLayer2TextStyle))
                    .append("</SealLayer2TextStyle>");
        }
        // The signer fields are always written, in this fixed order; a getter that returns null
        // puts the text null inside its element instead of leaving it empty.
        proofSealStrategyXml.append("<SealPerson>" + escapeXml(sealUserInfo.getUserName()) + "</SealPerson>");
        proofSealStrategyXml.append("<SealLocation>" + escapeXml(sealUserInfo.getSealLocation()) + "</SealLocation>");
        proofSealStrategyXml.append("<SealReason>" + escapeXml(sealUserInfo.getSealReason()) + "</SealReason>");
        proofSealStrategyXml.append("<IdentificationType>" + escapeXml(sealUserInfo.getIdentificationType()) + "</IdentificationType>");
        proofSealStrategyXml.append("<IdentificationNo>" + escapeXml(sealUserInfo.getIdentificationNo()) + "</IdentificationNo>");
        proofSealStrategyXml.append("<PhoneNo>" + escapeXml(sealUserInfo.getPhoneNo()) + "</PhoneNo>");
        // KeyAlg follows PhoneNo directly here; the list-based proof builder puts an Email element
        // between the two.
        proofSealStrategyXml.append("<KeyAlg>" + escapeXml(sealUserInfo.getKeyAlg()) + "</KeyAlg>");
        // escapeXml takes any Object, so whatever type getFillOpacity returns is turned to text
        // through String.valueOf before escaping.
        proofSealStrategyXml.append("<FillOpacity>")
                .append(escapeXml(sealUserInfo.getFillOpacity()))
                .append("</FillOpacity>");
        // isVisible is appended straight to the builder without escapeXml; a boolean is written as
        // true or false.
        proofSealStrategyXml.append("<Visible>")
                .append(sealUserInfo.isVisible())
                .append("</Visible>");
        // The size element is optional: 0 or a negative size writes nothing, while a size of 120
        // writes <SealImageSize>120</SealImageSize>.
        if (sealUserInfo.getSealImageSize() > 0) {
            proofSealStrategyXml.append("<SealImageSize>")
                    .append(sealUserInfo.getSealImageSize())
                    .append("</SealImageSize>");
        }
        // The four type checks are separate ifs, but a type equals at most one of "1" to "4", so
        // at most one block runs. Any other value, such as "5", leaves only the Type element for
        // the location. Type 1 writes just the signature field name.
        if("1".equals(signLocation.getType())){//域名
            proofSealStrategyXml.append("<SignatureFieldName>")
                    .append(escapeXml(signLocation.getSignatureFieldName()))
                    .append("</SignatureFieldName>");
        }
        // Type 2 writes a page number and an LX/LY pair, each escaped as text, with no offsets or
        // keyword.
        if (signLocation.getType().equals("2")){//坐标
            proofSealStrategyXml.append("<Page>"+ escapeXml(signLocation.getPage()) +"</Page>");
            proofSealStrategyXml.append("<LX>"+ escapeXml(signLocation.getLx()) +"</LX>");
            proofSealStrategyXml.append("<LY>"+ escapeXml(signLocation.getLy()) +"</LY>");
        }
        // Type 3 writes the keyword, an optional position index, then Page, LocationStyle, OffsetX
        // and OffsetY. Example: keyword "Party A" with an empty index gives <Keyword>Party
        // A</Keyword> followed directly by the Page element.
        if (signLocation.getType().equals("3")){//关键字
            proofSealStrategyXml.append("<Keyword>" + escapeXml(signLocation.getKeyword()) + "</Keyword>");
            // The position index is the one optional element in the keyword block; the four
            // elements after it are written even when their getters return null.
            if(StringUtil.isNotEmpty(signLocation.getKeywordPositionIndex())){
                proofSealStrategyXml.append("<KeywordPositionIndex>" + escapeXml(signLocation.getKeywordPositionIndex()) + "</KeywordPositionIndex>");
            }

            proofSealStrategyXml.append("<Page>" + escapeXml(signLocation.getPage()) + "</Page>");
            proofSealStrategyXml.append("<LocationStyle>" + escapeXml(signLocation.getLocationStyle()) + "</LocationStyle>");
            proofSealStrategyXml.append("<OffsetX>" + escapeXml(signLocation.getOffsetX()) + "</OffsetX>");
            proofSealStrategyXml.append("<OffsetY>" + escapeXml(signLocation.getOffsetY()) + "</OffsetY>");
        }
        // Type 4 writes only the location code, with no page or coordinates.
        if (signLocation.getType().equals("4")){//区域代码
            proofSealStrategyXml.append("<LocationCode>")
                    .append(escapeXml(signLocation.getLocationCode()))
                    .append("</LocationCode>");
        }
        // proofHashXml is appended raw, not through escapeXml, so it must already be well-formed
        // XML; a null reference is appended by StringBuilder as the text null.
        proofSealStrategyXml.append(proofHashXml);

        proofSealStrategyXml.append("</Request>");
        return proofSealStrategyXml.toString();
    }
    /**
     * Proof overload without layer-2 text: it passes empty strings for the text and style, so the
     * full builder's isNotEmpty guards decide whether those elements appear.
     */
    public static String createProofSealStrategyXml(byte[] handwritingImage,
                                                    SealUserInfo sealUserInfo,
                                                    SignLocation signLocation,
                                                    String proofHashXml
                                                    ) throws UnsupportedEncodingException {
       return StrategyUtil.createProofSealStrategyXml(handwritingImage,"","",sealUserInfo,signLocation,proofHashXml);
    }
    /**
     * Proof overload without handwriting: the null image makes the full builder write an empty
     * HandwritingImage element.
     */
    public static String createProofSealStrategyXml(String sealLayer2Text,
                                                    String sealLayer2TextStyle,
                                                    SealUserInfo sealUserInfo,
                                                    SignLocation signLocation,
                                                    String proofHashXml
                                                    ) throws UnsupportedEncodingException {
       return StrategyUtil.createProofSealStrategyXml(null,sealLayer2Text,sealLayer2TextStyle,sealUserInfo,signLocation,proofHashXml);
    }

    /**
     * Full proof seal builder for several locations. Shared fields come first, with no top-level
     * Type; each SignLocation then becomes its own Location element carrying its Type and
     * PdfIndex, and proofHashXml closes the request. An empty list yields a request with no
     * Location elements, and a null list throws NullPointerException at size(). Unlike the
     * single-location version, this one writes an Email element.
     */
    public static String createProofSealStrategyXml(byte[] handwritingImage,
                                                    String sealLayer2Text,
                                                    String sealLayer2TextStyle,
                                                    SealUserInfo sealUserInfo,
                                                    List<SignLocation> signLocations,
                                                    String proofHashXml
                                                    ) throws UnsupportedEncodingException {
        // The request opens straight into the handwriting image, because each Location below
        // carries its own Type.
        StringBuilder proofSealStrategyXml = new StringBuilder("<Request>");
        if (handwritingImage != null) {
            // Same encoding as the single-location version; "UTF-8" and "utf-8" name the same
            // charset, since Java charset names are not case-sensitive.
            proofSealStrategyXml.append("<HandwritingImage>" + new String(
                    Base64.encode(handwritingImage), "UTF-8")
                    + "</HandwritingImage>");
        } else {
            proofSealStrategyXml.append("<HandwritingImage></HandwritingImage>");
        }
        if (StringUtil.isNotEmpty(sealLayer2Text)) {
            proofSealStrategyXml.append("<SealLayer2Text>")
                    .append(escapeXml(sealLayer2Text))
                    .append("</SealLayer2Text>");
        }
        if (StringUtil.isNotEmpty(sealLayer2TextStyle)) {
            proofSealStrategyXml.append("<SealLayer2TextStyle>")
                    .append(escapeXml(sealLayer2TextStyle))
                    .append("</SealLayer2TextStyle>");
        }
        proofSealStrategyXml.append("<SealPerson>" + escapeXml(sealUserInfo.getUserName()) + "</SealPerson>");
        proofSealStrategyXml.append("<SealLocation>" + escapeXml(sealUserInfo.getSealLocation()) + "</SealLocation>");
        proofSealStrategyXml.append("<SealReason>" + escapeXml(sealUserInfo.getSealReason()) + "</SealReason>");
        proofSealStrategyXml.append("<IdentificationType>" + escapeXml(sealUserInfo.getIdentificationType()) + "</IdentificationType>");
        proofSealStrategyXml.append("<IdentificationNo>" + escapeXml(sealUserInfo.getIdentificationNo()) + "</IdentificationNo>");
        proofSealStrategyXml.append("<PhoneNo>" + escapeXml(sealUserInfo.getPhoneNo()) + "</PhoneNo>");
        // Email appears only in this list-based proof request and sits between PhoneNo and KeyAlg.
        proofSealStrategyXml.append("<Email>" + escapeXml(sealUserInfo.getEmail()) + "</Email>");
        proofSealStrategyXml.append("<KeyAlg>" + escapeXml(sealUserInfo.getKeyAlg()) + "</KeyAlg>");
        proofSealStrategyXml.append("<FillOpacity>")
                .append(escapeXml(sealUserInfo.getFillOpacity()))
                .append("</FillOpacity>");
        proofSealStrategyXml.append("<Visible>")
                .append(sealUserInfo.isVisible())
                .append("</Visible>");
        if (sealUserInfo.getSealImageSize() > 0) {
            proofSealStrategyXml.append("<SealImageSize>")
                    .append(sealUserInfo.getSealImageSize())
                    .append("</SealImageSize>");
        }

        // The size is read once, so every index from 0 to size-1 is visited in list order; two
        // locations give two Location elements in that same order.
        int locationCount = signLocations.size();
        for (int i = 0; i < locationCount; i++) {
            SignLocation signLocation = signLocations.get(i);
            // Each location is wrapped in its own Location element, opened here and closed at the
            // end of the pass, so its per-type elements stay grouped with its Type.
            proofSealStrategyXml.append("<Location>");
            proofSealStrategyXml.append("<Type>" + escapeXml(signLocation.getType()) + "</Type>");
            // PdfIndex is written for every location, as the text null when the getter returns
            // null; the single-location builders write no such element.
            proofSealStrategyXml.append("<PdfIndex>"+escapeXml(signLocation.getPdfIndex()) + "</PdfIndex>");

            if ("1".equals(signLocation.getType())) {//域名
                proofSealStrategyXml.append("<SignatureFieldName>")
                        .append(escapeXml(signLocation.getSignatureFieldName()))
                        .append("</SignatureFieldName>");
            }
            // As in the single version, a null type passes the "1".equals test above and throws
            // NullPointerException here.
            if (signLocation.getType().equals("2")) {//坐标
                proofSealStrategyXml.append("<Page>" + escapeXml(signLocation.getPage()) + "</Page>");
                proofSealStrategyXml.append("<LX>" + escapeXml(signLocation.getLx()) + "</LX>");
                proofSealStrategyXml.append("<LY>" + escapeXml(signLocation.getLy()) + "</LY>");
            }
            // The keyword block matches the single-location one, including the optional
            // KeywordPositionIndex and the trailing Page, LocationStyle and offsets.
            if (signLocation.getType().equals("3")) {//关键字
                proofSealStrategyXml.append("<Keyword>" + escapeXml(signLocation.getKeyword()) + "</Keyword>");
                if(StringUtil.isNotEmpty(signLocation.getKeywordPositionIndex())){

                    proofSealStrategyXml.append("<KeywordPositionIndex>" + escapeXml(signLocation.getKeywordPositionIndex()) + "</KeywordPositionIndex>");

                }

                proofSealStrategyXml.append("<Page>" + escapeXml(signLocation.getPage()) + "</Page>");
                proofSealStrategyXml.append("<LocationStyle>" + escapeXml(signLocation.getLocationStyle()) + "</LocationStyle>");
                proofSealStrategyXml.append("<OffsetX>" + escapeXml(signLocation.getOffsetX()) + "</OffsetX>");
                proofSealStrategyXml.append("<OffsetY>" + escapeXml(signLocation.getOffsetY()) + "</OffsetY>");
            }
            if (signLocation.getType().equals("4")) {//区域代码
                proofSealStrategyXml.append("<LocationCode>")
                        .append(escapeXml(signLocation.getLocationCode()))
                        .append("</LocationCode>");
            }
            proofSealStrategyXml.append("</Location>");
        }

        // The hash fragment is placed after all Location elements and, as in the single version,
        // is not escaped.
        proofSealStrategyXml.append(proofHashXml);
        proofSealStrategyXml.append("</Request>");

        return proofSealStrategyXml.toString();
    }

    /**
     * List overload without layer-2 text; it delegates with empty strings for the text and style.
     */
    public static String createProofSealStrategyXml(byte[] handwritingImage,
                                                    SealUserInfo sealUserInfo,
                                                    List<SignLocation> signLocations,
                                                    String proofHashXml
                                                    ) throws UnsupportedEncodingException {
        return StrategyUtil.createProofSealStrategyXml(handwritingImage, "", "", sealUserInfo, signLocations, proofHashXml);
    }

    /**
     * List overload without handwriting; the null image yields an empty HandwritingImage element.
     */
    public static String createProofSealStrategyXml(String sealLayer2Text,
                                                    String sealLayer2TextStyle,
                                                    SealUserInfo sealUserInfo,
                                                    List<SignLocation> signLocations,
                                                    String proofHashXml
                                                    ) throws UnsupportedEncodingException {
        return StrategyUtil.createProofSealStrategyXml(null, sealLayer2Text, sealLayer2TextStyle, sealUserInfo, signLocations, proofHashXml);
    }

    /**
     * Simplest seal overload: no image bytes, no image code, no layer-2 text. Every
     * single-location seal overload ends in the eight-argument builder below.
     */
    public static String createSealStrategyXml(String sealCode,
                                               String sealPassword,
                                               SealUserInfo userInfo,
                                               SignLocation signLocation
                                               ) throws UnsupportedEncodingException {
        return StrategyUtil.createSealStrategyXml(sealCode, sealPassword, null, "", "", "", userInfo, signLocation);
    }

    /**
     * Adds raw seal image bytes, which the full builder Base64-encodes into a SealImage element.
     */
    public static String createSealStrategyXml(String sealCode,
                                               String sealPassword,
                                               byte[] sealImage,
                                               SealUserInfo userInfo,
                                               SignLocation signLocation
                                               ) throws UnsupportedEncodingException {
        return StrategyUtil.createSealStrategyXml(sealCode, sealPassword, sealImage, "", "", "", userInfo, signLocation);
    }

    /**
     * Layer-2 text and style without an image; the null bytes leave SealImage out.
     */
    public static String createSealStrategyXml(String sealCode,
                                               String sealPassword,
                                               String sealLayer2Text,
                                               String sealLayer2TextStyle,
                                               SealUserInfo userInfo,
                                               SignLocation signLocation
                                               ) throws UnsupportedEncodingException {
        return StrategyUtil.createSealStrategyXml(sealCode, sealPassword, null, "", sealLayer2Text, sealLayer2TextStyle, userInfo, signLocation);
    }

    /**
     * Image bytes together with layer-2 text and style, with no image code.
     */
    public static String createSealStrategyXml(String sealCode,
                                               String sealPassword,
                                               byte[] sealImage,
                                               String sealLayer2Text,
                                               String sealLayer2TextStyle,
                                               SealUserInfo userInfo,
                                               SignLocation signLocation
                                               ) throws UnsupportedEncodingException {
        return StrategyUtil.createSealStrategyXml(sealCode, sealPassword, sealImage, "", sealLayer2Text, sealLayer2TextStyle, userInfo, signLocation);
    }

    /**
     * Names a seal image by code instead of bytes. This signature differs from the byte[] overload
     * above only in the third parameter type, so a call with a bare null there is ambiguous and
     * does not compile; cast it to byte[] or String.
     */
    public static String createSealStrategyXml(String sealCode,
                                               String sealPassword,
                                               String sealImageCode,
                                               SealUserInfo userInfo,
                                               SignLocation signLocation
                                               ) throws UnsupportedEncodingException {
        return StrategyUtil.createSealStrategyXml(sealCode, sealPassword, null, sealImageCode, "", "", userInfo, signLocation);
    }

    /**
     * Full seal builder for one location. It writes Type, seal code and password, the optional
     * image, image code and layer-2 elements, the signer fields, optional BusinessCode and
     * BusinessCodeStyle, then the elements picked by the location type. Unlike the proof builder
     * it has no handwriting image, no identification or key fields and no trailing hash fragment.
     */
    public static String createSealStrategyXml(String sealCode,
                                               String sealPassword,
                                               byte[] sealImage,
                                               String sealImageCode,
                                               String sealLayer2Text,
                                               String sealLayer2TextStyle,
                                               SealUserInfo userInfo,
                                               SignLocation signLocation
                                               ) throws UnsupportedEncodingException {
        StringBuilder sealStrategyXml = new StringBuilder("<Request>");
        sealStrategyXml.append("<Type>" + escapeXml(signLocation.getType()) + "</Type>");
        // Seal code and password are written as escaped text, and null values become the text
        // null.
        sealStrategyXml.append("<SealCode>").append(escapeXml(sealCode)).append("</SealCode>");
        sealStrategyXml.append("<SealPassword>").append(escapeXml(sealPassword)).append("</SealPassword>");
        // SealImage is left out only when the array is null; any non-null array, even an empty
        // one, writes the element.
        if (null != sealImage) {
            sealStrategyXml.append("<SealImage>").append(new String(Base64.encode(sealImage), "utf-8")).append("</SealImage>");
        }
        // Image bytes and an image code are tested on their own, so both can be sent; bytes are
        // written first.
        if (StringUtil.isNotEmpty(sealImageCode)){
            sealStrategyXml.append("<SealImageCode>").append(escapeXml(sealImageCode)).append("</SealImageCode>");
        }
        if (StringUtil.isNotEmpty(sealLayer2Text)){
            sealStrategyXml.append("<SealLayer2Text>").append(escapeXml(sealLayer2Text)).append("</SealLayer2Text>");
        }
        if (StringUtil.isNotEmpty(sealLayer2TextStyle)){
            sealStrategyXml.append("<SealLayer2TextStyle>").append(escapeXml(sealLayer2TextStyle)).append("</SealLayer2TextStyle>");
        }

        sealStrategyXml.append("<SealPerson>").append(escapeXml(userInfo.getUserName())).append("</SealPerson>");
        sealStrategyXml.append("<SealLocation>").append(escapeXml(userInfo.getSealLocation())).append("</SealLocation>");
        sealStrategyXml.append("<SealReason>").append(escapeXml(userInfo.getSealReason())).append("</SealReason>");
        // This request has no IdentificationType, IdentificationNo, PhoneNo or KeyAlg elements,
        // unlike the proof builders.
        sealStrategyXml.append("<FillOpacity>").append(escapeXml(userInfo.getFillOpacity())).append("</FillOpacity>");
        sealStrategyXml.append("<Visible>").append(userInfo.isVisible()).append("</Visible>");
        if (userInfo.getSealImageSize() > 0) {
            sealStrategyXml.append("<SealImageSize>").append(userInfo.getSealImageSize()).append("</SealImageSize>");
        }
        // The business code and its style are optional and tested separately, so a style can be
        // sent without a code.
        if (StringUtil.isNotEmpty(userInfo.getBusinessCode())) {
            sealStrategyXml.append("<BusinessCode>").append(escapeXml(userInfo.getBusinessCode())).append("</BusinessCode>");
        }
        if (StringUtil.isNotEmpty(userInfo.getBusinessCodeStyle())) {
            sealStrategyXml.append("<BusinessCodeStyle>").append(escapeXml(userInfo.getBusinessCodeStyle())).append("</BusinessCodeStyle>");
        }
        // Every type test in this builder uses the "1".equals form, so a null type writes no
        // location elements instead of throwing.
        if ("1".equals(signLocation.getType())){
            sealStrategyXml.append("<SignatureFieldName>").append(escapeXml(signLocation.getSignatureFieldName())).append("</SignatureFieldName>");
        }
        if ("2".equals(signLocation.getType())){
            sealStrategyXml.append("<Page>").append(escapeXml(signLocation.getPage())).append("</Page>");
            sealStrategyXml.append("<LX>").append(escapeXml(signLocation.getLx())).append("</LX>");
            sealStrategyXml.append("<LY>").append(escapeXml(signLocation.getLy())).append("</LY>");

        }
        // Example: type "3", keyword "Seal here" and index "2" write Keyword, then
        // KeywordPositionIndex holding 2, then Page, LocationStyle, OffsetX and OffsetY.
        if ("3".equals(signLocation.getType())){
            sealStrategyXml.append("<Keyword>" + escapeXml(signLocation.getKeyword()) + "</Keyword>");
            if(StringUtil.isNotEmpty(signLocation.getKeywordPositionIndex())){
                sealStrategyXml.append("<KeywordPositionIndex>" + escapeXml(signLocation.getKeywordPositionIndex()) + "</KeywordPositionIndex>");

            }

            sealStrategyXml.append("<Page>" + escapeXml(signLocation.getPage()) + "</Page>");
            sealStrategyXml.append("<LocationStyle>" + escapeXml(signLocation.getLocationStyle()) + "</LocationStyle>");
            sealStrategyXml.append("<OffsetX>" + escapeXml(signLocation.getOffsetX()) + "</OffsetX>");
            sealStrategyXml.append("<OffsetY>" + escapeXml(signLocation.getOffsetY()) + "</OffsetY>");
        }
        if ("4".equals(signLocation.getType())){
            sealStrategyXml.append("<LocationCode>").append(escapeXml(signLocation.getLocationCode())).append("</LocationCode>");
        }

        sealStrategyXml.append("</Request>");
        return sealStrategyXml.toString();
    }

    /**
     * Multi-location seal overload with no image or layer-2 text; it delegates to the list builder
     * below.
     */
    public static String createSealStrategyXml(String sealCode,
                                               String sealPassword,
                                               SealUserInfo userInfo,
                                               List<SignLocation> signLocations
                                               ) throws UnsupportedEncodingException {
        return StrategyUtil.createSealStrategyXml(sealCode, sealPassword, null, "", "", "", userInfo, signLocations);
    }

    /**
     * Multi-location seal overload with image bytes and no image code or layer-2 text.
     */
    public static String createSealStrategyXml(String sealCode,
                                               String sealPassword,
                                               byte[] sealImage,
                                               SealUserInfo userInfo,
                                               List<SignLocation> signLocations
                                               ) throws UnsupportedEncodingException {
        return StrategyUtil.createSealStrategyXml(sealCode, sealPassword, sealImage, "", "", "", userInfo, signLocations);
    }

    /**
     * Multi-location seal overload with layer-2 text and style and no image.
     */
    public static String createSealStrategyXml(String sealCode,
                                               String sealPassword,
                                               String sealLayer2Text,
                                               String sealLayer2TextStyle,
                                               SealUserInfo userInfo,
                                               List<SignLocation> signLocations
                                               ) throws UnsupportedEncodingException {
        return StrategyUtil.createSealStrategyXml(sealCode, sealPassword, null, "", sealLayer2Text, sealLayer2TextStyle, userInfo, signLocations);
    }

    /**
     * Full seal builder for several locations. It matches the single-location seal builder except
     * that there is no top-level Type: each SignLocation becomes a Location element with its own
     * Type and PdfIndex. An empty list gives no Location elements, and a null list throws
     * NullPointerException at size().
     */
    public static String createSealStrategyXml(String sealCode,
                                               String sealPassword,
                                               byte[] sealImage,
                                               String sealImageCode,
                                               String sealLayer2Text,
                                               String sealLayer2TextStyle,
                                               SealUserInfo userInfo,
                                               List<SignLocation> signLocations
                                               ) throws UnsupportedEncodingException {
        StringBuilder sealStrategyXml = new StringBuilder("<Request>");
        // The request opens with the seal code, since no shared Type element exists in the list
        // form.
        sealStrategyXml.append("<SealCode>").append(escapeXml(sealCode)).append("</SealCode>");
        sealStrategyXml.append("<SealPassword>").append(escapeXml(sealPassword)).append("</SealPassword>");
        if (null != sealImage) {
            sealStrategyXml.append("<SealImage>").append(new String(Base64.encode(sealImage), "UTF-8")).append("</SealImage>");
        }
        if (StringUtil.isNotEmpty(sealImageCode)){
            sealStrategyXml.append("<SealImageCode>").append(escapeXml(sealImageCode)).append("</SealImageCode>");
        }
        if (StringUtil.isNotEmpty(sealLayer2Text)){
            sealStrategyXml.append("<SealLayer2Text>").append(escapeXml(sealLayer2Text)).append("</SealLayer2Text>");
        }
        if (StringUtil.isNotEmpty(sealLayer2TextStyle)){
            sealStrategyXml.append("<SealLayer2TextStyle>").append(escapeXml(sealLayer2TextStyle)).append("</SealLayer2TextStyle>");
        }

        sealStrategyXml.append("<SealPerson>" + escapeXml(userInfo.getUserName()) + "</SealPerson>");
        sealStrategyXml.append("<SealLocation>" + escapeXml(userInfo.getSealLocation()) + "</SealLocation>");
        sealStrategyXml.append("<SealReason>" + escapeXml(userInfo.getSealReason()) + "</SealReason>");
        sealStrategyXml.append("<FillOpacity>").append(escapeXml(userInfo.getFillOpacity())).append("</FillOpacity>");
        sealStrategyXml.append("<Visible>").append(userInfo.isVisible()).append("</Visible>");
        if (userInfo.getSealImageSize() > 0) {
            sealStrategyXml.append("<SealImageSize>").append(userInfo.getSealImageSize()).append("</SealImageSize>");
        }
        if (StringUtil.isNotEmpty(userInfo.getBusinessCode())) {
            sealStrategyXml.append("<BusinessCode>").append(escapeXml(userInfo.getBusinessCode())).append("</BusinessCode>");
        }
        if (StringUtil.isNotEmpty(userInfo.getBusinessCodeStyle())) {
            sealStrategyXml.append("<BusinessCodeStyle>").append(escapeXml(userInfo.getBusinessCodeStyle())).append("</BusinessCodeStyle>");
        }
        // size() is evaluated on each pass, and locations are written in list order, one Location
        // element each.
        for (int i=0; i<signLocations.size(); i++) {
            SignLocation signLocation = signLocations.get(i);
            sealStrategyXml.append("<Location>");
            sealStrategyXml.append("<Type>" +escapeXml(signLocation.getType()) + "</Type>");
            sealStrategyXml.append("<PdfIndex>"+escapeXml(signLocation.getPdfIndex())+"</PdfIndex>");
            // Type 1 uses the null-safe form, but types 2 to 4 call getType().equals, so a null
            // type throws NullPointerException at the next check.
            if ("1".equals(signLocation.getType())){
                sealStrategyXml.append("<SignatureFieldName>").append(escapeXml(signLocation.getSignatureFieldName())).append("</SignatureFieldName>");
            }
            if (signLocation.getType().equals("2")){//坐标
                sealStrategyXml.append("<Page>"+ escapeXml(signLocation.getPage()) +"</Page>");
                sealStrategyXml.append("<LX>"+ escapeXml(signLocation.getLx()) +"</LX>");
                sealStrategyXml.append("<LY>"+ escapeXml(signLocation.getLy()) +"</LY>");
            }
            if (signLocation.getType().equals("3")){//关键字
                sealStrategyXml.append("<Keyword>" + escapeXml(signLocation.getKeyword()) + "</Keyword>");
                if(StringUtil.isNotEmpty(signLocation.getKeywordPositionIndex())){
                    sealStrategyXml.append("<KeywordPositionIndex>" + escapeXml(signLocation.getKeywordPositionIndex()) + "</KeywordPositionIndex>");
                }

                sealStrategyXml.append("<Page>" + escapeXml(signLocation.getPage()) + "</Page>");
                sealStrategyXml.append("<LocationStyle>" + escapeXml(signLocation.getLocationStyle()) + "</LocationStyle>");
                sealStrategyXml.append("<OffsetX>" + escapeXml(signLocation.getOffsetX()) + "</OffsetX>");
                sealStrategyXml.append("<OffsetY>" + escapeXml(signLocation.getOffsetY()) + "</OffsetY>");
            }
            if (signLocation.getType().equals("4")){//区域代码
                sealStrategyXml.append("<LocationCode>").append(escapeXml(signLocation.getLocationCode())).append("</LocationCode>");
            }
            // Closing each Location inside the loop keeps one location's elements apart from the
            // next.
            sealStrategyXml.append("</Location>");
        }
        sealStrategyXml.append("</Request>");
        return sealStrategyXml.toString();
    }

    /**
     * Full builder for a client-side seal request at one location. It has no seal code, password
     * or SealUserInfo; reason and location come as plain strings, the image size is an argument,
     * and the request ends with HashAlg plus optional SourceType and PdfVerifyUrlArgs. Type is
     * written after the image and layer-2 elements rather than first.
     */
    public static String createClientSealStrategyXml(String sealReason,
                                                     String sealLocation,
                                                     byte[] sealImage,
                                                     String sealImageCode,
                                                     String sealLayer2Text,
                                                     String sealLayer2TextStyle,
                                                     int sealImageSize,
                                                     SignLocation signLocation,
                                                     String hashAlg,
                                                     String sourceType,
                                                     String contractContent
                                                     ) throws UnsupportedEncodingException {
        StringBuilder sealStrategyXml = new StringBuilder("<Request>");
        // Reason and location are always written, escaped, and become the text null when null.
        sealStrategyXml.append("<SealReason>").append(escapeXml(sealReason)).append("</SealReason>");
        sealStrategyXml.append("<SealLocation>").append(escapeXml(sealLocation)).append("</SealLocation>");
        if (null != sealImage) {
            sealStrategyXml.append("<SealImage>").append(new String(Base64.encode(sealImage), "utf-8")).append("</SealImage>");
        }
        if (StringUtil.isNotEmpty(sealImageCode)) {
            sealStrategyXml.append("<SealImageCode>").append(escapeXml(sealImageCode)).append("</SealImageCode>");
        }
        if (StringUtil.isNotEmpty(sealLayer2Text)) {
            sealStrategyXml.append("<SealLayer2Text>").append(escapeXml(sealLayer2Text)).append("</SealLayer2Text>");
        }
        if (StringUtil.isNotEmpty(sealLayer2TextStyle)) {
            sealStrategyXml.append("<SealLayer2TextStyle>").append(escapeXml(sealLayer2TextStyle)).append("</SealLayer2TextStyle>");
        }
        // The size comes from the argument here, not from SealUserInfo; the overloads that lack it
        // pass 0, which writes no SealImageSize element.
        if (sealImageSize > 0) {
            sealStrategyXml.append("<SealImageSize>").append(sealImageSize).append("</SealImageSize>");
        }

        // Type follows the seal image fields in this request, whereas the single-location seal and
        // proof builders write it first.
        sealStrategyXml.append("<Type>" + escapeXml(signLocation.getType()) + "</Type>");


        // As in the other builders, a null type passes this test and then throws
        // NullPointerException at the getType().equals("2") check.
        if ("1".equals(signLocation.getType())){
            sealStrategyXml.append("<SignatureFieldName>").append(escapeXml(signLocation.getSignatureFieldName())).append("</SignatureFieldName>");
        }
        if (signLocation.getType().equals("2")){//坐标
            sealStrategyXml.append("<Page>").append(escapeXml(signLocation.getPage())).append("</Page>");
            sealStrategyXml.append("<LX>").append(escapeXml(signLocation.getLx())).append("</LX>");
            sealStrategyXml.append("<LY>").append(escapeXml(signLocation.getLy())).append("</LY>");
        }
        // The keyword block in this request has no Page element: only Keyword, the optional index,
        // LocationStyle and the two offsets are written.
        if (signLocation.getType().equals("3")){//关键字
            sealStrategyXml.append("<Keyword>" + escapeXml(signLocation.getKeyword()) + "</Keyword>");
            if(StringUtil.isNotEmpty(signLocation.getKeywordPositionIndex())){
                sealStrategyXml.append("<KeywordPositionIndex>" + escapeXml(signLocation.getKeywordPositionIndex()) + "</KeywordPositionIndex>");
            }
            sealStrategyXml.append("<LocationStyle>" + escapeXml(signLocation.getLocationStyle()) + "</LocationStyle>");
            sealStrategyXml.append("<OffsetX>" + escapeXml(signLocation.getOffsetX()) + "</OffsetX>");
            sealStrategyXml.append("<OffsetY>" + escapeXml(signLocation.getOffsetY()) + "</OffsetY>");
        }
        if (signLocation.getType().equals("4")){//区域代码
            sealStrategyXml.append("<LocationCode>").append(escapeXml(signLocation.getLocationCode())).append("</LocationCode>");
        }


        // HashAlg is always written; a null value becomes the text null inside the element.
        sealStrategyXml.append("<HashAlg>" + escapeXml(hashAlg) + "</HashAlg>");
        if (StringUtil.isNotEmpty(sourceType)) {
            sealStrategyXml.append("<SourceType>" + escapeXml(sourceType) + "</SourceType>");
        }
        // contractContent is escaped and written under the PdfVerifyUrlArgs element, and only when
        // isNotEmpty accepts it.
        if (StringUtil.isNotEmpty(contractContent)) {
            sealStrategyXml.append("<PdfVerifyUrlArgs>" + escapeXml(contractContent) + "</PdfVerifyUrlArgs>");
        }
        sealStrategyXml.append("</Request>");
        return sealStrategyXml.toString();
    }


    /**
     * Client overload with image bytes and a source type; no image code, layer-2 text, size or
     * contract content.
     */
    public static String createClientSealStrategyXml(String sealReason,
                                                     String sealLocation,
                                                     byte[] sealImage,
                                                     SignLocation signLocation,
                                                     String hashAlg,
                                                     String sourceType
                                                     ) throws UnsupportedEncodingException {
       return StrategyUtil.createClientSealStrategyXml(sealReason, sealLocation, sealImage, "", "", "", 0, signLocation, hashAlg, sourceType,"");
    }

    /**
     * As above without a source type: an empty string goes to the SourceType isNotEmpty guard.
     */
    public static String createClientSealStrategyXml(String sealReason,
                                                     String sealLocation,
                                                     byte[] sealImage,
                                                     SignLocation signLocation,
                                                     String hashAlg
                                                     ) throws UnsupportedEncodingException {
        return StrategyUtil.createClientSealStrategyXml(sealReason, sealLocation, sealImage, "", "", "", 0,signLocation, hashAlg, "","");
    }

    /**
     * Layer-2 text and style with no image; the null bytes leave SealImage out and size 0 leaves
     * SealImageSize out.
     */
    public static String createClientSealStrategyXml(String sealReason,
                                                     String sealLocation,
                                                     String sealLayer2Text,
                                                     String sealLayer2TextStyle,
                                                     SignLocation signLocation,
                                                     String hashAlg
                                                     ) throws UnsupportedEncodingException {
        return StrategyUtil.createClientSealStrategyXml(sealReason, sealLocation, null, "", sealLayer2Text, sealLayer2TextStyle, 0, signLocation, hashAlg, "","");
    }

    /**
     * Same as the previous overload, with a source type passed through.
     */
    public static String createClientSealStrategyXml(String sealReason,
                                                     String sealLocation,
                                                     String sealLayer2Text,
                                                     String sealLayer2TextStyle,
                                                     SignLocation signLocation,
                                                     String hashAlg,
                                                     String sourceType
                                                     ) throws UnsupportedEncodingException {
        return StrategyUtil.createClientSealStrategyXml(sealReason, sealLocation, null, "", sealLayer2Text, sealLayer2TextStyle, 0, signLocation, hashAlg, sourceType,"");
    }

    /**
     * Names the seal image by code. Its parameter list matches the byte[] overload at the top of
     * this group except for the third type, so a bare null there does not compile without a cast.
     */
    public static String createClientSealStrategyXml(String sealReason,
                                                     String sealLocation,
                                                     String sealImageCode,
                                                     SignLocation signLocation,
                                                     String hashAlg,
                                                     String sourceType
                                                     ) throws UnsupportedEncodingException {
        return StrategyUtil.createClientSealStrategyXml(sealReason, sealLocation, null, sealImageCode, "", "", 0, signLocation, hashAlg, sourceType,"");
    }

    /**
     * Image code without a source type or contract content.
     */
    public static String createClientSealStrategyXml(String sealReason,
                                                     String sealLocation,
                                                     String sealImageCode,
                                                     SignLocation signLocation,
                                                     String hashAlg
                                                     ) throws UnsupportedEncodingException {
        return StrategyUtil.createClientSealStrategyXml(sealReason, sealLocation, null, sealImageCode, "", "", 0, signLocation, hashAlg, "","");
    }

    /**
     * Image bytes with an explicit size; a size of 0 or less leaves SealImageSize out.
     */
    public static String createClientSealStrategyXml(String sealReason,
                                                     String sealLocation,
                                                     byte[] sealImage,
                                                     int sealImageSize,
                                                     SignLocation signLocation,
                                                     String hashAlg
                                                     ) throws UnsupportedEncodingException {
        return StrategyUtil.createClientSealStrategyXml(sealReason, sealLocation, sealImage, "", "", "", sealImageSize, signLocation, hashAlg, "","");
    }

    /**
     * Image bytes and size with a source type and contract content.
     */
    public static String createClientSealStrategyXml(String sealReason, String sealLocation,
                                                     byte[] sealImage, int sealImageSize, SignLocation signLocation,
                                                     String hashAlg, String sourceType,
                                                     String contractContent) throws UnsupportedEncodingException {
        return StrategyUtil.createClientSealStrategyXml(sealReason, sealLocation, sealImage, "", "", "", sealImageSize, signLocation, hashAlg, sourceType,contractContent);
    }

    /**
     * Layer-2 text and style with a source type and contract content, and no image.
     */
    public static String createClientSealStrategyXml(String sealReason,
                                                     String sealLocation,
                                                     String sealLayer2Text,
                                                     String sealLayer2TextStyle,
                                                     SignLocation signLocation,
                                                     String hashAlg, String sourceType,
                                                     String contractContent) throws UnsupportedEncodingException {
        return StrategyUtil.createClientSealStrategyXml(sealReason, sealLocation, null, "", sealLayer2Text, sealLayer2TextStyle, 0, signLocation, hashAlg, sourceType,contractContent);
    }

    /**
     * Image code with a source type and contract content.
     */
    public static String createClientSealStrategyXml(String sealReason,
                                                     String sealLocation,
                                                     String sealImageCode,
                                                     SignLocation signLocation,
                                                     String hashAlg,
                                                     String sourceType,
                                                     String contractContent
                                                     ) throws UnsupportedEncodingException {
        return StrategyUtil.createClientSealStrategyXml(sealReason, sealLocation, null, sealImageCode, "", "", 0, signLocation, hashAlg, sourceType,contractContent);
    }

    /**
     * Cross seal overload that carries an OddEvenOption; it delegates to the nine-argument builder
     * with -1 for both StartX and StartY, and those values are written as -1.
     */
    public static String createCrossSealStrategyXml(String sealCode,
                                                    String sealPassword,
                                                    byte[] sealImage,
                                                    SealUserInfo userInfo,
                                                    SignLocation signLocation,
                                                    String crossStyle,
                                                    String oddEvenOption) throws UnsupportedEncodingException {
        return StrategyUtil.createCrossSealStrategyXml(sealCode, sealPassword, sealImage, userInfo,
                signLocation, crossStyle, -1, -1, oddEvenOption);
    }

    /**
     * Cross seal overload without OddEvenOption; it delegates to the eight-argument builder with
     * -1 for StartX and StartY.
     */
    public static String createCrossSealStrategyXml(String sealCode,
                                                    String sealPassword,
                                                    byte[] sealImage,
                                                    SealUserInfo userInfo,
                                                    SignLocation signLocation,
                                                    String crossStyle
                                                    ) throws UnsupportedEncodingException {
        return StrategyUtil.createCrossSealStrategyXml(sealCode, sealPassword, sealImage, userInfo, signLocation, crossStyle, -1, -1);
    }

    /**
     * Cross seal builder without OddEvenOption. It takes only FromPage and ToPage from
     * signLocation and ignores its type, and StartX and StartY are ints appended directly, so -1
     * is written as <StartX>-1</StartX>. SealImageSize comes before the signer fields in this
     * request.
     */
    public static String createCrossSealStrategyXml(String sealCode,
                                                    String sealPassword,
                                                    byte[] sealImage,
                                                    SealUserInfo userInfo,
                                                    SignLocation signLocation,
                                                    String crossStyle,
                                                    int startX,
                                                    int startY
                                                    ) throws UnsupportedEncodingException {
        StringBuilder crossSealStrategyXML = new StringBuilder();
        crossSealStrategyXML.append("<Request>");
        // Seal code and password lead the request; a cross seal request has no Type element.
        crossSealStrategyXML.append("<SealCode>").append(escapeXml(sealCode)).append("</SealCode>");
        crossSealStrategyXML.append("<SealPassword>").append(escapeXml(sealPassword)).append("</SealPassword>");
        if (null != sealImage) {
            crossSealStrategyXML.append("<SealImage>").append(new String(
                    Base64.encode(sealImage), "utf-8")).append("</SealImage>");
        }
        // The size is read from userInfo, so userInfo must be non-null even before the signer
        // fields are written.
        if (userInfo.getSealImageSize() > 0) {
            crossSealStrategyXML.append("<SealImageSize>").append(userInfo.getSealImageSize()).append("</SealImageSize>");
        }
        crossSealStrategyXML.append("<SealPerson>").append(escapeXml(userInfo.getUserName())).append("</SealPerson>");
        crossSealStrategyXML.append("<SealLocation>").append(escapeXml(userInfo.getSealLocation())).append("</SealLocation>");
        crossSealStrategyXML.append("<SealReason>").append(escapeXml(userInfo.getSealReason())).append("</SealReason>");
        // Only the page range is read from signLocation; its type and position fields play no part
        // in a cross seal request.
        crossSealStrategyXML.append("<FromPage>").append(escapeXml(signLocation.getFromPage())).append("</FromPage>");
        crossSealStrategyXML.append("<ToPage>").append(escapeXml(signLocation.getToPage())).append("</ToPage>");
        crossSealStrategyXML.append("<CrossStyle>").append(escapeXml(crossStyle)).append("</CrossStyle>");
        crossSealStrategyXML.append("<StartX>").append(startX).append("</StartX>");
        crossSealStrategyXML.append("<StartY>").append(startY).append("</StartY>");
        crossSealStrategyXML.append("</Request>");
        return crossSealStrategyXML.toString();
    }

    /**
     * Same as the eight-argument builder, with one extra OddEvenOption element after StartY; both
     * produce identical output up to that point.
     */
    public static String createCrossSealStrategyXml(String sealCode,
                                                    String sealPassword,
                                                    byte[] sealImage,
                                                    SealUserInfo userInfo,
                                                    SignLocation signLocation,
                                                    String crossStyle,
                                                    int startX,
                                                    int startY,
                                                    String oddEvenOption) throws UnsupportedEncodingException {
        StringBuilder crossSealStrategyXML = new StringBuilder();
        crossSealStrategyXML.append("<Request>");
        crossSealStrategyXML.append("<SealCode>").append(escapeXml(sealCode)).append("</SealCode>");
        crossSealStrategyXML.append("<SealPassword>").append(escapeXml(sealPassword)).append("</SealPassword>");
        if (null != sealImage) {
            crossSealStrategyXML.append("<SealImage>").append(new String(
                    Base64.encode(sealImage), "utf-8")).append("</SealImage>");
        }
        if (userInfo.getSealImageSize() > 0) {
            crossSealStrategyXML.append("<SealImageSize>").append(userInfo.getSealImageSize()).append("</SealImageSize>");
        }
        crossSealStrategyXML.append("<SealPerson>").append(escapeXml(userInfo.getUserName())).append("</SealPerson>");
        crossSealStrategyXML.append("<SealLocation>").append(escapeXml(userInfo.getSealLocation())).append("</SealLocation>");
        crossSealStrategyXML.append("<SealReason>").append(escapeXml(userInfo.getSealReason())).append("</SealReason>");
        crossSealStrategyXML.append("<FromPage>").append(escapeXml(signLocation.getFromPage())).append("</FromPage>");
        crossSealStrategyXML.append("<ToPage>").append(escapeXml(signLocation.getToPage())).append("</ToPage>");
        crossSealStrategyXML.append("<CrossStyle>").append(escapeXml(crossStyle)).append("</CrossStyle>");
        crossSealStrategyXML.append("<StartX>").append(startX).append("</StartX>");
        crossSealStrategyXML.append("<StartY>").append(startY).append("</StartY>");
        // OddEvenOption is always written, escaped; a null value becomes the text null.
        crossSealStrategyXML.append("<OddEvenOption>").append(escapeXml(oddEvenOption)).append("</OddEvenOption>");
        crossSealStrategyXML.append("</Request>");
        return crossSealStrategyXML.toString();
    }

    /**
     * Cross seal overload with no image; the null reaches the six-argument overload, where only
     * one signature fits so no cast is needed, and SealImage is left out.
     */
    public static String createCrossSealStrategyXml(String sealCode,
                                                    String sealPassword,
                                                    SealUserInfo userInfo,
                                                    SignLocation signLocation,
                                                    String crossStyle
                                                    ) throws UnsupportedEncodingException {
        return StrategyUtil.createCrossSealStrategyXml(sealCode, sealPassword, null, userInfo, signLocation, crossStyle);
    }

    /**
     * Builds a standalone UserInfo fragment rather than a full Request. Name and identification
     * fields are always written, while ProofHash and ClientBindingSignature appear only when
     * isNotEmpty accepts them.
     */
    public static String createUserInfoXml(String userName,
                                           String identificationType,
                                           String identificationNo,
                                           String proofHash,
                                           String clientBindingSignature
                                           ) throws Exception {
        StringBuilder xml = new StringBuilder("<UserInfo>");
        xml.append("<UserName>" + escapeXml(userName) + "</UserName>");
        xml.append("<IdentificationType>" + escapeXml(identificationType) + "</IdentificationType>");
        xml.append("<IdentificationNo>" + escapeXml(identificationNo) + "</IdentificationNo>");
        if (StringUtil.isNotEmpty(proofHash)) {
            xml.append("<ProofHash>" + escapeXml(proofHash) + "</ProofHash>");
        }
        if (StringUtil.isNotEmpty(clientBindingSignature)) {
            xml.append("<ClientBindingSignature>" + escapeXml(clientBindingSignature) + "</ClientBindingSignature>");
        }
        xml.append("</UserInfo>");
        return xml.toString();
    }

    /**
     * Delegates with an empty client binding signature, which goes to its isNotEmpty guard in the
     * five-argument version.
     */
    public static String createUserInfoXml(String userName,
                                           String identificationType,
                                           String identificationNo,
                                           String proofHash
    ) throws Exception {
        return StrategyUtil.createUserInfoXml(userName,identificationType,identificationNo,proofHash,"");
    }
    /**
     * Chains through the four-argument overload with an empty proof hash, so both optional
     * elements reach their isNotEmpty guards as empty strings.
     */
    public static String createUserInfoXml(String userName,
                                           String identificationType,
                                           String identificationNo
    ) throws Exception {
        return StrategyUtil.createUserInfoXml(userName, identificationType, identificationNo
        ,"");
    }
    /**
     * Builds a CertInfo fragment from seven getters written in a fixed order with no optional
     * elements; a null getter value becomes the text null, and a null certInfo throws
     * NullPointerException at the first getter.
     */
    public static String createCertInfoXml(CertInfo certInfo) throws Exception{
        StringBuilder xml = new StringBuilder("<CertInfo>");
        xml.append("<CertId>" + escapeXml(certInfo.getCertId()) + "</CertId>");
        xml.append("<CertSn>" + escapeXml(certInfo.getCertSn()) + "</CertSn>");
        xml.append("<CertDn>" + escapeXml(certInfo.getCertDn()) + "</CertDn>");
        xml.append("<KeyAlg>" + escapeXml(certInfo.getKeyAlg()) + "</KeyAlg>");
        xml.append("<KeyLength>" + escapeXml(certInfo.getKeyLength()) + "</KeyLength>");
        xml.append("<CertHash>" + escapeXml(certInfo.getCertHash()) + "</CertHash>");
        xml.append("<CertKeyIdentifier>" + escapeXml(certInfo.getCertKeyIdentifier()) + "</CertKeyIdentifier>");
        xml.append("</CertInfo>");
        return xml.toString();
    }

    /**
     * Escapes the five XML special characters in one pass so any value can sit inside an element.
     * A null value becomes the four letters "null", because String.valueOf turns null into that
     * text. So every builder here writes "null" into the element, rather than leaving it empty,
     * when a getter returns null. Input must be raw text: an already escaped "&amp;" comes out as
     * "&amp;amp;".
     */
    private static String escapeXml(Object value) {
        String text = String.valueOf(value);
        // The capacity is only a starting size. Each escape lengthens the output: "a<b" (3 chars)
        // becomes "a&lt;b" (6 chars), and the builder grows as needed.
        StringBuilder escaped = new StringBuilder(text.length());
        // Escaping works one char at a time, so a surrogate pair passes through as two untouched
        // chars and keeps its meaning.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Example: He said "5 > 3" & left becomes He said &quot;5 &gt; 3&quot; &amp; left.
            switch (c) {
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&apos;"); break;
                // Every other character, including line breaks and other control characters, is
                // copied unchanged.
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }
}
