/*
 * Checks the signature headers ApiClient puts on requests. The app's Retrofit is rebuilt with one
 * extra OkHttp network interceptor that records each request as it leaves, and three calls are
 * then compared with the backend's request log. The log is cleared first, so its three entries
 * line up by index with the three recorded requests. For each pair, the test rebuilds the signed
 * url from the logged path and query on the client's base url, recomputes the md5 hex locally and
 * compares it with the header.
 */
package com.valviza.app.base.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.valviza.app.AppHost;
import com.valviza.app.local.ApiService;
import com.valviza.app.local.model.request.LoginData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okio.Buffer;

/**
 * Every request ApiClient sends carries "timestamp" (epoch ms) and "security", the md5 hex of
 * "authorization-url-YOUR_API_SIGNING_KEY-timestamp-body", where authorization is "" when absent
 * and body is the JSON of a POST ("" otherwise). The url, body and authorization are taken from
 * what the backend stand-in logged as received; the two headers from the wire, since its log does
 * not keep them.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientSignatureTest {

    @Test
    public void securityHeaderIsMd5OfTheDocumentedString() throws Exception {
        AppHost.boot();
        ApiClient client = ServerApiClient.getInstance(RuntimeEnvironment.getApplication());

        // The app's client with one more hop at the network end, which sees the headers as sent.
        final List<Request> sent = new ArrayList<>();
        // Network interceptors run after the application interceptors, so the recorded request
        // already carries the timestamp and security headers the app adds.
        OkHttpClient http = ((OkHttpClient) client.getRetrofit().callFactory()).newBuilder()
                .addNetworkInterceptor(chain -> {
                    sent.add(chain.request());
                    return chain.proceed(chain.request());
                })
                .build();
        // Only the call factory changes. The base url and converters still come from the app's
        // Retrofit, so requests are serialised exactly as the app sends them.
        ApiService api = client.getRetrofit().newBuilder().client(http).build().create(ApiService.class);

        OkHttpClient plain = new OkHttpClient();
        // Clearing the backend's request log means the later read holds only the three calls
        // below, in order.
        plain.newCall(new Request.Builder().url(AppHost.STUB + "/stub/requests").delete().build()).execute().close();

        LoginData login = new LoginData();
        login.setUsername("nobody@example.com");
        login.setPassword("wrong");
        // before and after form a window around the three calls, and every timestamp header must
        // fall inside it.
        long before = System.currentTimeMillis();
        // Responses are not checked, because a failed login still sends a signed request.
        api.login(login).execute();                  // POST with a body, no authorization
        api.getMasterData("en").execute();           // GET with a query
        api.getProfile("bearer abc").execute();      // GET with authorization
        long after = System.currentTimeMillis();

        JsonNode log = new ObjectMapper().readTree(plain.newCall(new Request.Builder()
                .url(AppHost.STUB + "/stub/requests").build()).execute().body().string());
        assertEquals(3, log.size());
        assertEquals(3, sent.size());

        HttpUrl base = client.getRetrofit().baseUrl();
        for (int i = 0; i < 3; i++) {
            JsonNode received = log.get(i);
            Request wire = sent.get(i);
            // The url is rebuilt from the encoded path and query so that it matches the wire url
            // character for character. A null query removes the query instead of leaving an empty
            // "?".
            String url = base.newBuilder().encodedPath(received.get("path").asText())
                    .encodedQuery(received.get("query").isNull() ? null : received.get("query").asText()).build().toString();
            String authorization = received.get("authorization").isNull() ? "" : received.get("authorization").asText();
            // Anything that is not a POST signs with an empty body, so its signed string ends in
            // "-" straight after the timestamp.
            String body = "POST".equals(received.get("method").asText()) ? received.get("body").asText() : "";

            String timestamp = wire.header("timestamp");
            assertNotNull(timestamp);
            assertTrue(Long.parseLong(timestamp) >= before && Long.parseLong(timestamp) <= after);
            assertEquals(wire.url().toString(), url);
            assertEquals(bodyOf(wire), body);
            // md5Hex always formats in lowercase, so the header is lowercased before comparing.
            // For the login POST the string starts with "-" at once, since its authorization is
            // empty.
            assertEquals(md5Hex(authorization + "-" + url + "-YOUR_API_SIGNING_KEY-" + timestamp + "-" + body),
                    wire.header("security").toLowerCase());
        }
        // The POST was signed over a real body and the last GET over its authorization.
        assertTrue(log.get(0).get("body").asText().contains("nobody@example.com"));
        assertEquals("bearer abc", log.get(2).get("authorization").asText());
    }

    /**
     * Writes the body into an Okio buffer and reads it back as UTF-8. A request without a body
     * gives "", which matches the empty body in the signed string.
     */
    private static String bodyOf(Request request) throws Exception {
        if (request.body() == null) {
            return "";
        }
        Buffer buffer = new Buffer();
        request.body().writeTo(buffer);
        return buffer.readUtf8();
    }

    private static String md5Hex(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // Signum 1 keeps the digest positive, and %032x pads leading zeros, so a digest starting
        // with a zero byte still gives 32 hex characters.
        return String.format("%032x", new BigInteger(1, digest));
    }
}
