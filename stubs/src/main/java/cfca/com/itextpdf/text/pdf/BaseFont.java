package cfca.com.itextpdf.text.pdf;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSInteger;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSString;

import cfca.com.itextpdf.text.DocumentException;

/**
 * Stand-in for the iText-5-shaped PDF API that can't be had: a Chinese CID font that is not
 * embedded, named with the UniGB-UCS2-H encoding (Unicode code units mapped to Adobe-GB1). Latin
 * text is measured at half an em, everything else at a full em; the font dictionary declares the
 * same widths.
 */
public class BaseFont {

    private static final String UCS2_ENCODING = "UniGB-UCS2-H";
    private static final int LATIN_WIDTH = 500;
    private static final int FULL_WIDTH = 1000;

    private final String fontName;
    private final String encoding;

    private BaseFont(String fontName, String encoding) {
        this.fontName = fontName;
        this.encoding = encoding;
    }

    public static BaseFont createFont(String name, String encoding, boolean embedded) throws DocumentException, IOException {
        if (!UCS2_ENCODING.equals(encoding) || name == null || name.isEmpty()) {
            throw new DocumentException("Font '" + name + "' with '" + encoding + "' is not recognized.");
        }
        return new BaseFont(name, encoding);
    }

    /** The width of the text at the given size, in points. */
    public float getWidthPoint(String text, float fontSize) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            width += (c >= 0x20 && c <= 0x7E) ? LATIN_WIDTH : FULL_WIDTH;
        }
        return width * fontSize / 1000f;
    }

    /** The text as the font's codes: big-endian UTF-16 code units. */
    public byte[] convertToBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_16BE);
    }

    /** A Type0 font dictionary for this font, to put into a PDF's resources. */
    public COSDictionary createFontDictionary() {
        COSDictionary systemInfo = new COSDictionary();
        systemInfo.setItem(COSName.REGISTRY, new COSString("Adobe"));
        systemInfo.setItem(COSName.ORDERING, new COSString("GB1"));
        systemInfo.setInt(COSName.SUPPLEMENT, 2);

        COSDictionary descriptor = new COSDictionary();
        descriptor.setItem(COSName.TYPE, COSName.FONT_DESC);
        descriptor.setName(COSName.FONT_NAME, fontName);
        descriptor.setInt(COSName.FLAGS, 6);
        COSArray bbox = new COSArray();
        for (int value : new int[] {-25, -254, 1000, 880}) {
            bbox.add(COSInteger.get(value));
        }
        descriptor.setItem(COSName.FONT_BBOX, bbox);
        descriptor.setInt(COSName.ITALIC_ANGLE, 0);
        descriptor.setInt(COSName.ASCENT, 880);
        descriptor.setInt(COSName.DESCENT, -120);
        descriptor.setInt(COSName.CAP_HEIGHT, 880);
        descriptor.setInt(COSName.STEM_V, 93);

        // codes 0x20..0x7E are CIDs 1..95 in UniGB-UCS2-H
        COSArray widths = new COSArray();
        widths.add(COSInteger.get(1));
        widths.add(COSInteger.get(95));
        widths.add(COSInteger.get(LATIN_WIDTH));

        COSDictionary cidFont = new COSDictionary();
        cidFont.setItem(COSName.TYPE, COSName.FONT);
        cidFont.setItem(COSName.SUBTYPE, COSName.CID_FONT_TYPE0);
        cidFont.setName(COSName.BASE_FONT, fontName);
        cidFont.setItem(COSName.CIDSYSTEMINFO, systemInfo);
        cidFont.setItem(COSName.FONT_DESC, descriptor);
        cidFont.setInt(COSName.DW, FULL_WIDTH);
        cidFont.setItem(COSName.W, widths);

        COSArray descendants = new COSArray();
        descendants.add(cidFont);
        COSDictionary font = new COSDictionary();
        font.setItem(COSName.TYPE, COSName.FONT);
        font.setItem(COSName.SUBTYPE, COSName.TYPE0);
        font.setName(COSName.BASE_FONT, fontName + "-" + encoding);
        font.setName(COSName.ENCODING, encoding);
        font.setItem(COSName.DESCENDANT_FONTS, descendants);
        return font;
    }
}
