/*
 * Fixes the exact XML that StrategyUtil writes for seal, proof seal, client seal and cross seal
 * strategies, user info and cert info, and that ImageBean and PdfBean give from toString. Whole
 * strings are compared, so the order of elements, escaping of special characters, Base64 of image
 * bytes and which elements each location type brings are all pinned. IMAGE and PERSON are shared
 * pieces that several expectations build on.
 */
package cfca.paperless.client.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import cfca.paperless.client.bean.CertInfo;
import cfca.paperless.client.bean.ImageBean;
import cfca.paperless.client.bean.PdfBean;
import cfca.paperless.client.bean.SealUserInfo;
import cfca.paperless.client.bean.SignLocation;

class StrategyAndBeanXmlTest {

    /**
     * Three bytes, so their Base64 has no padding and appears in the expectations as +/8+.
     */
    private static final byte[] IMAGE = {(byte) 0xfb, (byte) 0xff, 0x3e};
    /**
     * The user block in the order SealUserInfo(person, location, reason) writes it.
     */
    private static final String PERSON = "<SealPerson>u</SealPerson><SealLocation>l</SealLocation><SealReason>r</SealReason>";

    @Test
    void sealXmlEscapesTextEncodesImageAndPlacesByType() throws Exception {
        // Each special character appears once: & in the person, angle brackets in the location,
        // double quotes in the reason and an apostrophe in the business code, each expected as its
        // entity.
        SealUserInfo user = new SealUserInfo("A&B", "<L>", "\"r\"");
        user.setSealImageSize(2);
        user.setBusinessCode("c'1");
        // Page, x and y placement yields Type 2 with Page, LX and LY; a new SealUserInfo gives
        // FillOpacity 1.0 and Visible true, and SealImageSize and BusinessCode appear once set.
        assertEquals("<Request><Type>2</Type><SealCode>S&lt;1&gt;</SealCode><SealPassword>p&amp;w</SealPassword>"
                + "<SealImage>+/8+</SealImage><SealImageCode>c</SealImageCode><SealLayer2Text>章</SealLayer2Text>"
                + "<SealLayer2TextStyle>s</SealLayer2TextStyle><SealPerson>A&amp;B</SealPerson><SealLocation>&lt;L&gt;</SealLocation>"
                + "<SealReason>&quot;r&quot;</SealReason><FillOpacity>1.0</FillOpacity><Visible>true</Visible>"
                + "<SealImageSize>2</SealImageSize><BusinessCode>c&apos;1</BusinessCode><Page>1</Page><LX>100</LX><LY>200</LY></Request>",
                StrategyUtil.createSealStrategyXml("S<1>", "p&w", IMAGE, "c", "章", "s", user, new SignLocation(1, 100, 200)));

        SealUserInfo plain = new SealUserInfo("u", "l", "r");
        String shared = "<SealCode>S</SealCode><SealPassword>p</SealPassword>" + PERSON + "<FillOpacity>1.0</FillOpacity><Visible>true</Visible>";
        // Keyword placement yields Type 3 with Keyword, Page 0, LocationStyle and offsets; this
        // overload writes no image elements.
        assertEquals("<Request><Type>3</Type>" + shared + "<Keyword>k</Keyword><Page>0</Page><LocationStyle>C</LocationStyle>"
                + "<OffsetX>0</OffsetX><OffsetY>0</OffsetY></Request>",
                StrategyUtil.createSealStrategyXml("S", "p", plain, new SignLocation("k", "C", 0, 0)));

        // A list of locations drops the root Type and writes one Location per entry: 1 for a
        // signature field, 3 for a keyword, 4 for a location code, each with PdfIndex, which is 1
        // where none was given.
        SignLocation field = new SignLocation();
        field.setType("1");
        field.setSignatureFieldName("sig1");
        SignLocation keyword = new SignLocation(2, "甲方", "R", 5, -5);
        // KeywordPositionIndex appears because it was set; the single keyword placement above has
        // none.
        keyword.setKeywordPositionIndex("2");
        assertEquals("<Request>" + shared
                + "<Location><Type>1</Type><PdfIndex>1</PdfIndex><SignatureFieldName>sig1</SignatureFieldName></Location>"
                + "<Location><Type>3</Type><PdfIndex>2</PdfIndex><Keyword>甲方</Keyword><KeywordPositionIndex>2</KeywordPositionIndex>"
                + "<Page>0</Page><LocationStyle>R</LocationStyle><OffsetX>5</OffsetX><OffsetY>-5</OffsetY></Location>"
                + "<Location><Type>4</Type><PdfIndex>1</PdfIndex><LocationCode>L1</LocationCode></Location></Request>",
                StrategyUtil.createSealStrategyXml("S", "p", plain, Arrays.asList(field, keyword, new SignLocation("L1"))));
    }

    @Test
    void proofSealXmlAlwaysHasHandwritingImageAndAppendsProofHashAsIs() throws Exception {
        SealUserInfo user = new SealUserInfo("u", "0", "110", "139", "l", "r");
        user.setEmail("e@x");
        user.setKeyAlg("SM2");
        user.setFillOpacity(0.5f);
        user.setVisible(false);
        String ids = PERSON + "<IdentificationType>0</IdentificationType><IdentificationNo>110</IdentificationNo><PhoneNo>139</PhoneNo>";
        String tail = "<KeyAlg>SM2</KeyAlg><FillOpacity>0.5</FillOpacity><Visible>false</Visible>";
        // An empty handwriting image still gives an empty HandwritingImage element, SealLayer2Text
        // is escaped, and the proof hash XML is appended raw; this overload writes no Email
        // although one is set.
        assertEquals("<Request><Type>2</Type><HandwritingImage></HandwritingImage><SealLayer2Text>层&lt;2&gt;</SealLayer2Text>" + ids
                + tail + "<Page>1</Page><LX>10</LX><LY>20</LY><ProofHash>h</ProofHash></Request>",
                StrategyUtil.createProofSealStrategyXml("层<2>", "", user, new SignLocation(1, 10, 20), "<ProofHash>h</ProofHash>"));
        List<SignLocation> locations = Arrays.asList(new SignLocation(3, "L9"));
        // With a list there is no root Type and no SealLayer2Text, Email follows PhoneNo, and an
        // empty proof hash adds nothing.
        assertEquals("<Request><HandwritingImage>+/8+</HandwritingImage>" + ids + "<Email>e@x</Email>" + tail
                + "<Location><Type>4</Type><PdfIndex>3</PdfIndex><LocationCode>L9</LocationCode></Location></Request>",
                StrategyUtil.createProofSealStrategyXml(IMAGE, user, locations, ""));
    }

    @Test
    void clientSealXmlPutsTypeAfterImageAndOptionalsLast() throws Exception {
        // Client seal XML puts reason before location, Type after the image elements, and HashAlg,
        // SourceType and the escaped PdfVerifyUrlArgs last.
        assertEquals("<Request><SealReason>r</SealReason><SealLocation>l</SealLocation><SealImage>+/8+</SealImage>"
                + "<SealImageSize>3</SealImageSize><Type>3</Type><Keyword>k</Keyword><LocationStyle>L</LocationStyle>"
                + "<OffsetX>1</OffsetX><OffsetY>2</OffsetY><HashAlg>SM3</HashAlg><SourceType>1</SourceType>"
                + "<PdfVerifyUrlArgs>a=1&amp;b=2</PdfVerifyUrlArgs></Request>",
                StrategyUtil.createClientSealStrategyXml("r", "l", IMAGE, 3, new SignLocation("k", "L", 1, 2), "SM3", "1", "a=1&b=2"));
        // The image code overload writes SealImageCode instead of SealImage and its size, and ends
        // at HashAlg.
        assertEquals("<Request><SealReason>r</SealReason><SealLocation>l</SealLocation><SealImageCode>c1</SealImageCode>"
                + "<Type>4</Type><LocationCode>X</LocationCode><HashAlg>SHA256</HashAlg></Request>",
                StrategyUtil.createClientSealStrategyXml("r", "l", "c1", new SignLocation("X"), "SHA256"));
    }

    @Test
    void crossUserAndCertXml() throws Exception {
        SealUserInfo user = new SealUserInfo("u", "l", "r");
        SignLocation pages = new SignLocation(1, 3);
        String cross = StrategyUtil.createCrossSealStrategyXml("S", "p", user, pages, "0");
        // Cross seal XML has no FillOpacity or Visible and ends with StartX and StartY of -1.
        assertEquals("<Request><SealCode>S</SealCode><SealPassword>p</SealPassword>" + PERSON + "<FromPage>1</FromPage>"
                + "<ToPage>3</ToPage><CrossStyle>0</CrossStyle><StartX>-1</StartX><StartY>-1</StartY></Request>", cross);
        user.setSealImageSize(2);
        // The image overload inserts SealImage and SealImageSize before the person block and
        // appends OddEvenOption.
        assertEquals(cross.replace("<SealPerson>", "<SealImage>+/8+</SealImage><SealImageSize>2</SealImageSize><SealPerson>")
                .replace("</Request>", "<OddEvenOption>1</OddEvenOption></Request>"),
                StrategyUtil.createCrossSealStrategyXml("S", "p", IMAGE, user, pages, "0", "1"));

        String userInfo = "<UserInfo><UserName>张&amp;三</UserName><IdentificationType>0</IdentificationType>"
                + "<IdentificationNo>110</IdentificationNo>";
        // User info is its own root, not a Request; the five-argument form adds ProofHash and
        // ClientBindingSignature.
        assertEquals(userInfo + "</UserInfo>", StrategyUtil.createUserInfoXml("张&三", "0", "110"));
        assertEquals(userInfo + "<ProofHash>h</ProofHash><ClientBindingSignature>s</ClientBindingSignature></UserInfo>",
                StrategyUtil.createUserInfoXml("张&三", "0", "110", "h", "s"));

        // The CertInfo arguments map in order to CertId, CertSn, CertDn, KeyAlg, KeyLength,
        // CertHash and CertKeyIdentifier.
        assertEquals("<CertInfo><CertId>1</CertId><CertSn>0A</CertSn><CertDn>CN=a&amp;b</CertDn><KeyAlg>RSA</KeyAlg>"
                + "<KeyLength>2048</KeyLength><CertHash>h</CertHash><CertKeyIdentifier>k</CertKeyIdentifier></CertInfo>",
                StrategyUtil.createCertInfoXml(new CertInfo("1", "0A", "CN=a&b", "RSA", 2048, "h", "k")));
    }

    @Test
    void imageAndPdfBeanXml() {
        // Width, height, page, x, y and bytes; toString gives Type 2 with the Base64 in
        // ImageValue, and only its start and end are compared, leaving the unused keyword fields
        // between unchecked.
        ImageBean coordinate = new ImageBean("40", "20", 2, "100", "200", IMAGE);
        coordinate.setSealImageCode("c1");
        String xml = coordinate.toString();
        assertTrue(xml.startsWith("<Image><ImageValue>+/8+</ImageValue><SealImageCode>c1</SealImageCode><ImagePath></ImagePath>"
                + "<PageNo>2</PageNo><LX>100</LX><LY>200</LY><Type>2</Type><Keyword>") && xml.endsWith("<OffsetX>0</OffsetX>"
                + "<OffsetY>0</OffsetY><ImageWidth>40</ImageWidth><ImageHeight>20</ImageHeight><TemplateIndex>0</TemplateIndex></Image>"), xml);
        // Without bytes, ImageValue is empty and ImagePath carries the path; the last argument
        // becomes TemplateIndex.
        String keyword = new ImageBean("40", "20", "甲方", "C", 5, -5, "/a.png", 1).toString();
        assertTrue(keyword.startsWith("<Image><ImageValue></ImageValue><ImagePath>/a.png</ImagePath><PageNo>1</PageNo>"), keyword);
        assertTrue(keyword.contains("<Type>3</Type><Keyword>甲方</Keyword><LocationStyle>C</LocationStyle><OffsetX>5</OffsetX>"
                + "<OffsetY>-5</OffsetY>") && keyword.endsWith("<TemplateIndex>1</TemplateIndex></Image>"), keyword);

        // The Pdf text is written as given; PdfOwnerPassword and ReturnPdfOrNot appear only once
        // set, each at a fixed spot.
        PdfBean pdf = new PdfBean("UERG", "sn", "tc");
        String fields = "<PdfId></PdfId><InputFilePath></InputFilePath><SavedPdfId></SavedPdfId><BizSerialNo>sn</BizSerialNo>"
                + "<BizTypeCode>tc</BizTypeCode><CardNo></CardNo><OutputFilePath></OutputFilePath>";
        String reserved = "<Reserved1></Reserved1><Reserved2></Reserved2><Reserved3></Reserved3><TemplateCode></TemplateCode></PdfBean>";
        assertEquals("<PdfBean><Pdf>UERG</Pdf>" + fields + reserved, pdf.toString());
        pdf.setPdfOwnerPassword("pw");
        pdf.setReturnPdfOrNot(false);
        assertEquals("<PdfBean><Pdf>UERG</Pdf><PdfOwnerPassword>pw</PdfOwnerPassword>" + fields
                + "<ReturnPdfOrNot>false</ReturnPdfOrNot>" + reserved, pdf.toString());
    }
}
