package cfca.paperless.client.util;

/**
 * Plain HTTP transport: posts the parameter string as it stands, UTF-8.
 */
public class HttpClientUtil {

    public static String reqAndRes(String urlString, String parameterString, int connectTimeout, int readTimeout)
            throws Exception {
        throw new UnsupportedOperationException("TODO");
    }

    public static byte[] reqAndResWithByte(String urlString, String parameterString, int connectTimeout,
            int readTimeout) throws Exception {
        throw new UnsupportedOperationException("TODO");
    }
}
