package cfca.paperless.client.util;

/**
 * HTTP transport through Apache HttpClient.
 */
public class HttpClientWayUtil {

    public static String reqAndResWithHttpClientWay(String urlString, String parameterString, int connectTimeout,
            int readTimeout) throws Exception {
        throw new UnsupportedOperationException("TODO");
    }

    public static byte[] reqAndResUrlEncoded(String urlString, String parameterString, int connectTimeout,
            int readTimeout) throws Exception {
        throw new UnsupportedOperationException("TODO");
    }
}
