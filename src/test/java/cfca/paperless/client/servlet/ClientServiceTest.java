/*
 * Runs PaperlessClient, PaperlessManagerClient, PaperlessUaClient and PaperlessUniteClient against
 * one ServiceStandIn, started before all tests and stopped after them. Each answer is XML that
 * echoes the parameters the service received, so the tests read it with StringUtil.getNodeText
 * and, where a value travels encoded, Base64 and UTF-8, and compare with what was sent. Together
 * the tests fix which parameters go as Base64 and which go raw, that both transports carry values
 * unchanged and fail on a 404, that HTTPS calls need initSSLContext on each client, and the
 * messages of checkParamStr.
 */
package cfca.paperless.client.servlet;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

import cfca.paperless.client.TestData;
import cfca.paperless.client.util.Base64;
import cfca.paperless.client.util.StringUtil;
import standin.service.ServiceStandIn;

/** The service calls of the client classes against the service stand-in. */
class ClientServiceTest {

    // Base64 of these bytes is "+/+/": it breaks a transport that does not carry values exactly
    static final byte[] BYTES = {(byte) 0xfb, (byte) 0xff, (byte) 0xbf};
    /**
     * Password for both the client key store and the trust store whose paths ServiceStandIn
     * reports.
     */
    static final String PASSWORD = "standin";

    @TempDir
    static Path stores;
    static ServiceStandIn standIn;

    @BeforeAll
    static void start() throws Exception {
        // Started once; each test builds fresh clients from getHttpUrl or getHttpsUrl, so no
        // client state carries between tests.
        standIn = ServiceStandIn.start(0, 0, stores.toFile());
    }

    @AfterAll
    static void stop() {
        standIn.stop();
    }

    static String text(byte[] answer) {
        return new String(answer, StandardCharsets.UTF_8);
    }

    /**
     * Reads a value sent as Base64 of UTF-8 text: takes the element's text, Base64-decodes it and
     * reads the bytes as UTF-8, so 姓名 comes back only if the sender used UTF-8 as well.
     */
    static String decoded(String answer, String name) {
        return text(Base64.decode(StringUtil.getNodeText(answer, name)));
    }

    /**
     * The whole answer is the failure message of the first check, so a wrong code shows the XML
     * the service returned; FunctionType names the operation, or for the unite client the
     * comma-joined functions.
     */
    static void assertAnswer(String answer, String functionType) {
        assertEquals("200", StringUtil.getNodeText(answer, "Code"), answer);
        assertEquals(functionType, StringUtil.getNodeText(answer, "FunctionType"));
    }

    @Test
    void synthesizeSendsBeanListsAsBase64OfUtf8AndAbsentListsEmpty() throws Exception {
        // Chinese text and an escaped ampersand make the check fail if the list is sent in another
        // charset or unescaped.
        String fieldXml = "<List><FieldBean><Name>姓名</Name><Value>a&amp;b</Value></FieldBean></List>";
        // Null and empty lists both arrive as empty elements, while the null channel code arrives
        // as the text null.
        String answer = text(new PaperlessClient(standIn.getHttpUrl()).synthesizeAutoTemplate("T01", fieldXml, null,
                "", "op", null));

        assertAnswer(answer, "synthesizeAutoTemplate");
        assertEquals(fieldXml, decoded(answer, "fieldBeanListXml"));
        // The order of elements is fixed too: empty systemNo and savedPdfId come before
        // templateCode.
        assertTrue(answer.contains("<systemNo></systemNo><savedPdfId></savedPdfId><templateCode>T01</templateCode>"),
                answer);
        assertTrue(answer.contains("<textBeanListXml></textBeanListXml><imageBeanListXml></imageBeanListXml>"), answer);
        assertEquals("null", StringUtil.getNodeText(answer, "channelCode"));
    }

    @Test
    void concatSendsItsXmlRaw() throws Exception {
        String pdfListXml = "<List><PdfBean><Id>一</Id></PdfBean></List>";
        // Unlike synthesizeAutoTemplate, the PDF list XML arrives raw, not Base64, and
        // returnPdfOrNot arrives as true without being passed.
        String answer = new PaperlessClient(standIn.getHttpUrl()).autoConcatPdfList(pdfListXml, "op", "ch");

        assertAnswer(answer, "autoConcatPdfList");
        assertEquals(pdfListXml, StringUtil.getNodeText(answer, "pdfListXml"));
        assertEquals("true", StringUtil.getNodeText(answer, "returnPdfOrNot"));
    }

    @Test
    void queryProofFileSendsItsSerialNumberInTheUrl() throws Exception {
        PaperlessClient client = new PaperlessClient(standIn.getHttpUrl());
        // The serial number goes in the URL rather than as a parameter, and the answer's
        // FunctionType is empty.
        String answer = text(client.queryProofFile("BIZ-2024-001"));

        assertAnswer(answer, "");
        assertEquals("BIZ-2024-001", StringUtil.getNodeText(answer, "bizSerialNo"));
        // the serial number stays with its own call
        assertEquals("BIZ-2024-002", StringUtil.getNodeText(text(client.queryProofFile("BIZ-2024-002")), "bizSerialNo"));
        // A later heartBeat on the same client carries no bizSerialNo, so the URL of one call does
        // not leak into the next.
        assertEquals(0, StringUtil.getXmlFieldArr(client.heartBeat("op"), "bizSerialNo").length);
    }

    @Test
    void eachTransportCarriesTheValuesExactlyAndThrowsOnAFailedStatus() throws Exception {
        // Each transport is tried in turn, once with setHttpClientWay(false) and once with true,
        // with fresh clients each time.
        for (boolean httpClientWay : new boolean[] {false, true}) {
            PaperlessClient client = new PaperlessClient(standIn.getHttpUrl(), 5000, 5000);
            client.setHttpClientWay(httpClientWay);
            // Space, plus, ampersand and equals would be altered by unescaped form encoding, and
            // 网络 by a wrong charset.
            String answer = client.checkNetWorkConn("网络 a+b&c=d");
            assertAnswer(answer, "checkNetWorkConn");
            assertEquals("网络 a+b&c=d", decoded(answer, "testMsg"));

            // The binary bytes must come back identical after Base64, while the count and the
            // operator code arrive raw.
            answer = text(client.revokePdfSeal(BYTES, 2, "操作员 a+b"));
            assertAnswer(answer, "revokePdfSeal");
            assertArrayEquals(BYTES, Base64.decode(StringUtil.getNodeText(answer, "pdf")));
            assertEquals("2", StringUtil.getNodeText(answer, "count"));
            assertEquals("操作员 a+b", StringUtil.getNodeText(answer, "operatorCode"));

            PaperlessUaClient uaClient = new PaperlessUaClient(standIn.getHttpUrl());
            uaClient.setHttpClientWay(httpClientWay);
            assertAnswer(uaClient.validateCertInfo("01", "CN=a", "op", "ch"), "validateCertInfo");

            // Replacing /service with /none targets a path the server answers with 404; both the
            // text and the byte answer calls must put 404 in the exception message.
            PaperlessClient missing = new PaperlessClient(standIn.getHttpUrl().replace("/service", "/none"));
            missing.setHttpClientWay(httpClientWay);
            assertTrue(assertThrows(Exception.class, () -> missing.heartBeat("op")).getMessage().contains("404"));
            assertTrue(assertThrows(Exception.class, () -> missing.revokePdfSeal(BYTES, 1, "op")).getMessage()
                    .contains("404"));
        }
    }

    @Test
    void httpsNeedsInitSslContextForEachClient() throws Exception {
        String url = standIn.getHttpsUrl();
        // Until initSSLContext is called on a client, each of its HTTPS calls fails with the
        // message httpsClient is null, for every client type and both answer types.
        PaperlessClient client = new PaperlessClient(url);
        PaperlessManagerClient managerClient = new PaperlessManagerClient(url);
        PaperlessUaClient uaClient = new PaperlessUaClient(url);
        // a unite request is spent even when it fails: one client for each
        PaperlessUniteClient[] uniteClients = {new PaperlessUniteClient(url), new PaperlessUniteClient(url)};
        for (PaperlessUniteClient uniteClient : uniteClients) {
            // Each unite client gets one function so its request has something to send.
            uniteClient.addTransformPdfToImageParams("1");
        }
        for (Executable call : new Executable[] {() -> client.heartBeat("op"), () -> client.revokePdfSeal(BYTES, 1, "op"),
                () -> managerClient.downloadSeal("<Request/>", "op", "ch", "0"),
                () -> uaClient.validateCertInfo("01", "CN=a", "op", "ch"), () -> uniteClients[0].uniteReqAndRes("op", "ch")}) {
            assertEquals("httpsClient is null", assertThrows(Exception.class, call).getMessage());
        }
        // The second unite client has not sent yet, so its added function is still there after the
        // SSL setup.
        PaperlessUniteClient uniteClient = uniteClients[1];

        // Each client is set up on its own with the client store and trust store from
        // ServiceStandIn; setting up one does not enable the others.
        client.initSSLContext(standIn.getClientStorePath(), PASSWORD, standIn.getTrustStorePath(), PASSWORD);
        managerClient.initSSLContext(standIn.getClientStorePath(), PASSWORD, standIn.getTrustStorePath(), PASSWORD);
        uaClient.initSSLContext(standIn.getClientStorePath(), PASSWORD, standIn.getTrustStorePath(), PASSWORD);
        uniteClient.initSSLContext(standIn.getClientStorePath(), PASSWORD, standIn.getTrustStorePath(), PASSWORD);
        assertAnswer(client.heartBeat("op"), "heartBeat");
        assertArrayEquals(BYTES, Base64.decode(StringUtil.getNodeText(text(client.revokePdfSeal(BYTES, 1, "op")),
                "pdf")));
        assertAnswer(managerClient.downloadSeal("<Request/>", "op", "ch", "0"), "downloadSeal");
        assertAnswer(uaClient.validateCertInfo("01", "CN=a", "op", "ch"), "validateCertInfo");
        // The unite answer names the single function added before the failing calls.
        assertAnswer(text(uniteClient.uniteReqAndRes("op", "ch")), "transformPdfToImage");
    }

    @Test
    void managerClientSendsSealImageAndXmlAsBase64() throws Exception {
        // A real PNG, so the seal image is arbitrary binary that must survive Base64 unchanged.
        byte[] image = TestData.image(40, 40, "png");
        // The seal image travels as Base64 of its bytes and both XML parameters as Base64 of
        // UTF-8, while isEncrypt arrives raw.
        String answer = new PaperlessManagerClient(standIn.getHttpUrl()).autoMakeSeal(image, "<SealCert>证</SealCert>",
                "<SealInfo/>", "op", "1");

        assertAnswer(answer, "autoMakeSeal");
        assertArrayEquals(image, Base64.decode(StringUtil.getNodeText(answer, "sealImage")));
        assertEquals("<SealCert>证</SealCert>", decoded(answer, "sealCertXml"));
        assertEquals("<SealInfo/>", decoded(answer, "sealInfoXml"));
        assertEquals("1", StringUtil.getNodeText(answer, "isEncrypt"));
    }

    @Test
    void uaClientSendsTheIssuerAsBase64OfUtf8() throws Exception {
        // Only the issuer DN travels as Base64 of UTF-8; the serial number arrives raw, right
        // after an empty systemNo.
        String answer = new PaperlessUaClient(standIn.getHttpUrl()).getIdInfo("1A2B", "CN=测试,O=Org", "1", "op", "ch");

        assertAnswer(answer, "getIdInfo");
        assertEquals("CN=测试,O=Org", decoded(answer, "issuerDn"));
        assertTrue(answer.contains("<systemNo></systemNo><serialNo>1A2B</serialNo>"), answer);
    }

    @Test
    void uniteClientSendsAddedFunctionsInOneRequest() throws Exception {
        // Functions added to one client are sent together in a single request, and FunctionType
        // lists them comma-separated in the order added.
        PaperlessUniteClient client = new PaperlessUniteClient(standIn.getHttpUrl());
        client.addSealAutoPdfParams("<SealStrategy>章</SealStrategy>");
        client.addTransformPdfToImageParams("2");
        // The PDF is sent once for all added functions, while each function's own parameters and
        // the channel code appear as separate elements.
        String answer = text(client.uniteReqAndRes(BYTES, "op", "ch"));

        assertAnswer(answer, "sealAutoPdf,transformPdfToImage");
        assertArrayEquals(BYTES, Base64.decode(StringUtil.getNodeText(answer, "pdf")));
        assertEquals("<SealStrategy>章</SealStrategy>", decoded(answer, "sealStrategyXml"));
        assertEquals("2", StringUtil.getNodeText(answer, "pageNo"));
        assertEquals("ch", StringUtil.getNodeText(answer, "channelCode"));
    }

    @Test
    void checkParamStrNamesTheFirstRuleBroken() throws Exception {
        // The first rule broken gives the message, or an empty string. Length counts 3 per Chinese
        // character, as UTF-8 bytes do: 一 is 3, inside 3 to 3, and 一二 is 6, above 5. An empty or
        // null value that is not required passes without length checks.
        assertEquals("name不能为空", PaperlessClient.checkParamStr("", "name", true, 0, 5));
        assertEquals("name长度不能小于3", PaperlessClient.checkParamStr("ab", "name", true, 3, 5));
        assertEquals("name长度不能大于5", PaperlessClient.checkParamStr("一二", "name", true, 0, 5));
        assertEquals("", PaperlessClient.checkParamStr("", "name", false, 0, 5));
        assertEquals("", PaperlessClient.checkParamStr(null, "name", false, 0, 5));
        assertEquals("", PaperlessClient.checkParamStr("一", "name", true, 3, 3));
    }
}
