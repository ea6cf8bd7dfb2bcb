/*
 * Posts a string over HTTPS, using an SSL context built from two JKS files. One file supplies the
 * client's key for mutual TLS, and the other holds the certificates to trust. initSSLContext must
 * run before either request method, because reqAndResWithByte takes its socket factory from the
 * stored sslContext. The request itself goes through HttpClientUtil.post, so it has the same
 * timeout, status and disconnect behaviour.
 */
package cfca.paperless.client.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * HTTPS transport with a client key store and a trust store.
 */
public class HttpsClient {

    public static final String DEFAULT_CHARSET = "UTF-8";

    /**
     * Stays null until initSSLContext has run. One instance keeps a single context for all of its
     * requests.
     */
    private SSLContext sslContext;

    /**
     * Loads the JKS key store (the client's key, under keyStorePassword) and the JKS trust store.
     */
    public void initSSLContext(String keyStorePath, String keyStorePassword, String trustStorePath,
            String trustStorePassword) throws Exception {
        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        // The same password unlocks both the store file and the private key inside it.
        keyManagerFactory.init(loadKeyStore(keyStorePath, keyStorePassword), keyStorePassword.toCharArray());
        TrustManagerFactory trustManagerFactory = TrustManagerFactory
                .getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(loadKeyStore(trustStorePath, trustStorePassword));
        sslContext = SSLContext.getInstance("TLS");
        // A null SecureRandom makes the context use the default source of randomness.
        sslContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), null);
    }

    public String reqAndRes(String urlString, String parameterString, int connectTimeout, int readTimeout)
            throws Exception {
        return new String(reqAndResWithByte(urlString, parameterString, connectTimeout, readTimeout), DEFAULT_CHARSET);
    }

    public byte[] reqAndResWithByte(String urlString, String parameterString, int connectTimeout, int readTimeout)
            throws Exception {
        HttpsURLConnection connection = (HttpsURLConnection) new URL(urlString).openConnection();
        // The factory is set on this connection only, so the JVM's default HTTPS settings stay
        // unchanged.
        connection.setSSLSocketFactory(sslContext.getSocketFactory());
        return HttpClientUtil.post(connection, parameterString, connectTimeout, readTimeout);
    }

    private static KeyStore loadKeyStore(String path, String password) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(path)) {
            // A wrong password or a file that is not JKS fails here. The stream is closed either
            // way.
            keyStore.load(in, password.toCharArray());
        }
        return keyStore;
    }
}
