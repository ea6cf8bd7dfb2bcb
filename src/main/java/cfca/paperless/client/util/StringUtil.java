package cfca.paperless.client.util;

import java.util.ArrayList;
import java.util.List;

/**
 * String and XML text helpers.
 */
public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * The text of the first element of that name, XML entities resolved; "" when there is none.
     */
    public static String getNodeText(String xml, String name) {
        String field = getXmlField(xml, name);
        return field.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&");
    }

    /**
     * The content of the first element of that name as it stands; "" when there is none.
     */
    public static String getXmlField(String xml, String name) {
        Object[] fields = getXmlFieldArr(xml, name);
        return fields.length > 0 ? (String) fields[0] : "";
    }

    /**
     * The content of each element of that name, in order.
     */
    public static Object[] getXmlFieldArr(String xml, String name) {
        List<String> fields = new ArrayList<String>();
        String startTag = "<" + name + ">";
        String endTag = "</" + name + ">";
        int start = xml == null ? -1 : xml.indexOf(startTag);
        while (start >= 0) {
            int end = xml.indexOf(endTag, start + startTag.length());
            if (end < 0) {
                break;
            }
            fields.add(xml.substring(start + startTag.length(), end));
            start = xml.indexOf(startTag, end + endTag.length());
        }
        return fields.toArray();
    }

    /**
     * Lower-case hex of the bytes.
     */
    public static String bytes2hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return hex.toString();
    }
}
