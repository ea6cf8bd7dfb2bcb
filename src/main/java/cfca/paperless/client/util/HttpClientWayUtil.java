/*
 * Posts to a URL through Apache HttpClient in one of two forms. The first sends the string
 * unchanged as a text/plain body and decodes the reply as UTF-8. The second splits the string into
 * name=value pairs, sends them as a URL-encoded form and returns the raw reply bytes. Both build
 * an entity and pass it to post, which sets the timeouts, checks the status and reads the reply
 * body.
 */
package cfca.paperless.client.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * HTTP transport through Apache HttpClient.
 */
public class HttpClientWayUtil {

    public static final String DEFAULT_CHARSET = "UTF-8";

    /**
     * Posts the parameter string as it stands, UTF-8; the answer as text.
     */
    public static String reqAndResWithHttpClientWay(String urlString, String parameterString, int connectTimeout,
            int readTimeout) throws Exception {
        HttpEntity entity = new StringEntity(parameterString, ContentType.create("text/plain", DEFAULT_CHARSET));
        return new String(post(urlString, entity, connectTimeout, readTimeout), DEFAULT_CHARSET);
    }

    /**
     * Posts the name=value pairs of the parameter string as URL-encoded form fields; the answer's bytes.
     */
    public static byte[] reqAndResUrlEncoded(String urlString, String parameterString, int connectTimeout,
            int readTimeout) throws Exception {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        // Example: "a=1&&b&c=x=y" gives the pairs (a,1), (b,"") and (c,"x=y"). The empty segment
        // is skipped, a part with no '=' gets an empty value, and only the first '=' splits a
        // part. The parts are taken as they stand, and the form entity then encodes them in UTF-8.
        for (String pair : parameterString.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int index = pair.indexOf('=');
            pairs.add(index < 0 ? new BasicNameValuePair(pair, "")
                    : new BasicNameValuePair(pair.substring(0, index), pair.substring(index + 1)));
        }
        return post(urlString, new UrlEncodedFormEntity(pairs, DEFAULT_CHARSET), connectTimeout, readTimeout);
    }

    private static byte[] post(String urlString, HttpEntity entity, int connectTimeout, int readTimeout)
            throws Exception {
        HttpPost httpPost = new HttpPost(urlString);
        // Both timeouts are in milliseconds. The socket timeout limits the wait between packets
        // while reading, not the length of the whole exchange.
        httpPost.setConfig(RequestConfig.custom().setConnectTimeout(connectTimeout).setSocketTimeout(readTimeout)
                .build());
        httpPost.setEntity(entity);
        // Each call creates its own client, so connections are not pooled across calls.
        // Try-with-resources closes the response first and then the client.
        try (CloseableHttpClient httpClient = HttpClients.createDefault();
                CloseableHttpResponse response = httpClient.execute(httpPost)) {
            int status = response.getStatusLine().getStatusCode();
            if (status < 200 || status > 299) {
                // A non-2xx status throws before the entity is read. The message names the URL
                // that was requested.
                throw new Exception("HTTP status " + status + " from " + urlString);
            }
            return EntityUtils.toByteArray(response.getEntity());
        }
    }
}
