package standin.service;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManagerFactory;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

/**
 * Stand-in for the remote signing and sealing service that can't be had: HTTP and HTTPS (client
 * certificate required) on 127.0.0.1. Every function answers its Code, Message, FunctionType and
 * the parameters it received; applyAndDownloadCert, getSealInfo and signAutoPdfHash answer for
 * real. An RFC 3161 time-stamp service answers at /tsa.
 */
public class ServiceStandIn {

    public static final String SERVICE_PATH = "/service";
    public static final String TSA_PATH = "/tsa";

    private final File storeDir;
    private final StandInCa ca;
    private final HttpServer http;
    private final HttpsServer https;

    private ServiceStandIn(int httpPort, int httpsPort, File storeDir) throws Exception {
        this.storeDir = storeDir;
        ca = new StandInCa(storeDir);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 0);
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(load(getServerStorePath()), StandInCa.STORE_PASSWORD.toCharArray());
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(load(getTrustStorePath()));
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext) {
            @Override
            public void configure(HttpsParameters params) {
                SSLParameters sslParameters = getSSLContext().getDefaultSSLParameters();
                sslParameters.setNeedClientAuth(true);
                params.setSSLParameters(sslParameters);
            }
        });
        for (HttpServer server : new HttpServer[] {http, https}) {
            server.createContext(SERVICE_PATH, this::service);
            server.createContext(TSA_PATH, this::timeStamp);
            server.start();
        }
    }

    /** Starts both servers (port 0: any free port) and writes the key stores into storeDir. */
    public static ServiceStandIn start(int httpPort, int httpsPort, File storeDir) throws Exception {
        return new ServiceStandIn(httpPort, httpsPort, storeDir);
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    public String getHttpUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + SERVICE_PATH;
    }

    public String getHttpsUrl() {
        return "https://127.0.0.1:" + https.getAddress().getPort() + SERVICE_PATH;
    }

    public String getTsaUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + TSA_PATH;
    }

    public String getServerStorePath() {
        return new File(storeDir, StandInCa.SERVER_STORE).getAbsolutePath();
    }

    public String getClientStorePath() {
        return new File(storeDir, StandInCa.CLIENT_STORE).getAbsolutePath();
    }

    public String getTrustStorePath() {
        return new File(storeDir, StandInCa.TRUST_STORE).getAbsolutePath();
    }

    public X509Certificate getCaCert() {
        return ca.getCaCert();
    }

    public X509Certificate getTsaCert() {
        return ca.getTsaCert();
    }

    /** Arguments: httpPort httpsPort storeDir, by default 18080 18443 target/standin-stores. */
    public static void main(String[] args) throws Exception {
        ServiceStandIn standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080,
                args.length > 1 ? Integer.parseInt(args[1]) : 18443,
                new File(args.length > 2 ? args[2] : "target/standin-stores"));
        System.out.println("service (HTTP):  " + standIn.getHttpUrl());
        System.out.println("service (HTTPS): " + standIn.getHttpsUrl());
        System.out.println("time stamps:     " + standIn.getTsaUrl());
        System.out.println("key stores (JKS, password " + StandInCa.STORE_PASSWORD + "): "
                + standIn.getServerStorePath() + ", " + standIn.getClientStorePath() + ", "
                + standIn.getTrustStorePath());
        Thread.currentThread().join();
    }

    private void service(HttpExchange exchange) {
        try {
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            List<String[]> params = parameters(exchange.getRequestURI().getRawQuery(), false);
            params.addAll(parameters(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8),
                    contentType != null && contentType.startsWith("application/x-www-form-urlencoded")));
            respond(exchange, 200, "text/xml; charset=UTF-8", answer(params).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            fail(exchange, e);
        }
    }

    private void timeStamp(HttpExchange exchange) {
        try {
            respond(exchange, 200, "application/timestamp-reply", ca.timeStamp(exchange.getRequestBody().readAllBytes()));
        } catch (Exception e) {
            fail(exchange, e);
        }
    }

    /** Split at '&' and the first '='; values URL-decoded on request. */
    private static List<String[]> parameters(String text, boolean urlEncoded) {
        List<String[]> params = new ArrayList<String[]>();
        for (String piece : text == null ? new String[0] : text.split("&")) {
            if (piece.isEmpty()) {
                continue;
            }
            int equals = piece.indexOf('=');
            String[] param = equals < 0 ? new String[] {piece, ""}
                    : new String[] {piece.substring(0, equals), piece.substring(equals + 1)};
            if (urlEncoded) {
                param[0] = URLDecoder.decode(param[0], StandardCharsets.UTF_8);
                param[1] = URLDecoder.decode(param[1], StandardCharsets.UTF_8);
            }
            params.add(param);
        }
        return params;
    }

    private String answer(List<String[]> params) throws Exception {
        String functionType = param(params, "functionType");
        String code = "200";
        String message = "OK";
        StringBuilder fields = new StringBuilder();
        try {
            if ("applyAndDownloadCert".equals(functionType)) {
                applyAndDownloadCert(params, fields);
            } else if ("getSealInfo".equals(functionType)) {
                getSealInfo(params, fields);
            } else if ("signAutoPdfHash".equals(functionType)) {
                signAutoPdfHash(params, fields);
            }
        } catch (IllegalArgumentException e) {
            code = "400";
            message = String.valueOf(e.getMessage());
            fields.setLength(0);
        }
        StringBuilder xml = new StringBuilder("<Result><Code>").append(code).append("</Code><Message>")
                .append(escape(message)).append("</Message>");
        element(xml, "FunctionType", functionType);
        for (String[] param : params) {
            if (!"functionType".equals(param[0])) {
                element(xml, param[0], param[1]);
            }
        }
        return xml.append(fields).append("</Result>").toString();
    }

    private void applyAndDownloadCert(List<String[]> params, StringBuilder fields) throws Exception {
        String request = decodeText(param(params, "applyCertStrategyXml"));
        String userName = xmlText(request, "UserName");
        if (userName.isEmpty()) {
            throw new IllegalArgumentException("UserName is empty");
        }
        byte[] p10;
        try {
            p10 = Base64.getDecoder().decode(xmlText(request, "P10").trim());
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("P10 is not Base64: " + e.getMessage());
        }
        X509Certificate cert;
        try {
            cert = ca.issueForP10(p10, userName, xmlText(request, "IdentificationNo"));
        } catch (Exception e) {
            throw new IllegalArgumentException("P10 can not be read: " + e);
        }
        element(fields, "Cert", Base64.getEncoder().encodeToString(cert.getEncoded()));
    }

    private void getSealInfo(List<String[]> params, StringBuilder fields) throws Exception {
        StandInCa.Seal seal = ca.getSeal(sealCode(param(params, "sealCode")));
        element(fields, "SealCert", Base64.getEncoder().encodeToString(seal.cert.getEncoded()));
        element(fields, "Image", Base64.getEncoder().encodeToString(seal.image));
    }

    private void signAutoPdfHash(List<String[]> params, StringBuilder fields) throws Exception {
        List<String> hashSigns = xmlFields(decodeText(param(params, "pdfHashSignListXml")), "PdfHashSign");
        if (hashSigns.isEmpty()) {
            throw new IllegalArgumentException("pdfHashSignListXml has no PdfHashSign");
        }
        for (String hashSign : hashSigns) {
            String sealCode = sealCode(xmlText(hashSign, "SealCode"));
            byte[] pkcs1 = ca.signHash(ca.getSeal(sealCode).key, Base64.getDecoder().decode(xmlText(hashSign,
                    "PdfSealHash").trim()));
            fields.append("<SignedBean>");
            element(fields, "SealCode", sealCode);
            element(fields, "Pkcs1", Base64.getEncoder().encodeToString(pkcs1));
            fields.append("</SignedBean>");
        }
    }

    private static String sealCode(String sealCode) {
        if (sealCode.isEmpty()) {
            throw new IllegalArgumentException("sealCode is empty");
        }
        return sealCode;
    }

    private static String param(List<String[]> params, String name) {
        for (String[] param : params) {
            if (param[0].equals(name)) {
                return param[1];
            }
        }
        return "";
    }

    /** The text of the Base64 of UTF-8 bytes that the client sends its XML as. */
    private static String decodeText(String base64) {
        try {
            return new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("parameter is not Base64: " + e.getMessage());
        }
    }

    private static List<String> xmlFields(String xml, String name) {
        List<String> fields = new ArrayList<String>();
        String start = "<" + name + ">";
        String end = "</" + name + ">";
        int from = xml.indexOf(start);
        int to;
        while (from >= 0 && (to = xml.indexOf(end, from)) >= 0) {
            fields.add(xml.substring(from + start.length(), to));
            from = xml.indexOf(start, to);
        }
        return fields;
    }

    private static String xmlText(String xml, String name) {
        List<String> fields = xmlFields(xml, name);
        return fields.isEmpty() ? "" : fields.get(0).replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    private static void element(StringBuilder xml, String name, String text) {
        xml.append('<').append(name).append('>').append(escape(text)).append("</").append(name).append('>');
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
                .replace("'", "&apos;");
    }

    private static KeyStore load(String path) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(path)) {
            keyStore.load(in, StandInCa.STORE_PASSWORD.toCharArray());
        }
        return keyStore;
    }

    private static void fail(HttpExchange exchange, Exception e) {
        try {
            respond(exchange, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } catch (Exception ignored) {
            exchange.close();
        }
    }

    private static void respond(HttpExchange exchange, int status, String contentType, byte[] body) throws Exception {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
