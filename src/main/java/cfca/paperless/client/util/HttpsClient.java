package cfca.paperless.client.util;

/**
 * HTTPS transport with a client key store and a trust store.
 */
public class HttpsClient {

    public void initSSLContext(String keyStorePath, String keyStorePassword, String trustStorePath,
            String trustStorePassword) throws Exception {
        throw new UnsupportedOperationException("TODO");
    }

    public String reqAndRes(String urlString, String parameterString, int connectTimeout, int readTimeout)
            throws Exception {
        throw new UnsupportedOperationException("TODO");
    }

    public byte[] reqAndResWithByte(String urlString, String parameterString, int connectTimeout, int readTimeout)
            throws Exception {
        throw new UnsupportedOperationException("TODO");
    }
}
