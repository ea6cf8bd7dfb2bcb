/*
 * Sends a string as the body of an HTTP POST and returns the reply, as raw bytes or decoded as
 * UTF-8 text. reqAndRes decodes what reqAndResWithByte returns, and reqAndResWithByte opens the
 * connection and hands it to post. post is package-visible so that HttpsClient can reuse it on a
 * connection it has already set up for TLS.
 */
package cfca.paperless.client.util;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP transport: posts the parameter string as it stands, UTF-8.
 */
public class HttpClientUtil {

    public static final String DEFAULT_CHARSET = "UTF-8";

    public static String reqAndRes(String urlString, String parameterString, int connectTimeout, int readTimeout)
            throws Exception {
        return new String(reqAndResWithByte(urlString, parameterString, connectTimeout, readTimeout), DEFAULT_CHARSET);
    }

    public static byte[] reqAndResWithByte(String urlString, String parameterString, int connectTimeout,
            int readTimeout) throws Exception {
        return post((HttpURLConnection) new URL(urlString).openConnection(), parameterString, connectTimeout,
                readTimeout);
    }

    /**
     * Posts the parameter string as text/plain over the connection; the answer's bytes, or an Exception
     * naming the status when it is not 2xx.
     */
    static byte[] post(HttpURLConnection connection, String parameterString, int connectTimeout, int readTimeout)
            throws Exception {
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "text/plain; charset=" + DEFAULT_CHARSET);
        // The finally block disconnects on every path out: after a normal read, after the status
        // exception, and after any I/O failure.
        try {
            try (OutputStream out = connection.getOutputStream()) {
                out.write(parameterString.getBytes(DEFAULT_CHARSET));
            }
            int status = connection.getResponseCode();
            // Any status outside 200 to 299 fails, for example a 302 redirect or a 404. The error
            // body is never read.
            if (status < 200 || status > 299) {
                throw new Exception("HTTP status " + status + " from " + connection.getURL());
            }
            try (InputStream in = connection.getInputStream()) {
                // Reads until the end of the stream, so the whole reply is held in memory.
                return in.readAllBytes();
            }
        } finally {
            connection.disconnect();
        }
    }
}
