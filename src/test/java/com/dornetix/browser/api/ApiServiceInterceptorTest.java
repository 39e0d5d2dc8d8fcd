/*
 * Tests ApiServiceInterceptor in two ways. The first compares getSignature for a fixed udid and
 * timestamp against a stored expected string. The second starts a local JDK HttpServer, sends two
 * requests through an OkHttp client that has the interceptor, and records each request's headers.
 * It then checks that every request carries the fixed platform and version headers, the
 * application's UDID, and a signature matching that request's own timestamp.
 */
package com.dornetix.browser.api;

import com.dornetix.browser.MyApplication;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceInterceptorTest {

    @Test
    public void signatureIsTheMd5OfUdidTimestampAndSalt() {
        // This is a stored expected value: any change to the signature's inputs, their order or
        // the salt changes the result.
        assertEquals("c60f1ff57cb27c6a916662900712b52f", ApiServiceInterceptor.getSignature("u-1", "1500000000"));
    }

    @Test
    public void everyRequestCarriesTheSameUdidAndASignatureOfItsTimestamp() throws Exception {
        final List<Headers> seen = new ArrayList<>();
        // Port 0 lets the system choose a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seen.add(exchange.getRequestHeaders());
            byte[] body = "{}".getBytes();
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ApiServiceInterceptor()).build();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            for (int i = 0; i < 2; i++) {
                // The call is synchronous, so the handler has recorded the headers before the
                // checks run.
                assertEquals("{}", client.newCall(new Request.Builder().url(url).build()).execute().body().string());
            }
        } finally {
            server.stop(0);
        }

        String udid = MyApplication.getInstance().getUDID();
        assertFalse(udid.isEmpty());
        for (Headers headers : seen) {
            assertEquals("Android", headers.getFirst("sys"));
            assertEquals("1.0.0", headers.getFirst("appVersion"));
            assertEquals("1", headers.getFirst("appVersionCode"));
            assertEquals(udid, headers.getFirst("udid"));
            // The signature is recomputed from the timestamp that was actually sent, so the check
            // does not depend on the clock.
            assertEquals(ApiServiceInterceptor.getSignature(udid, headers.getFirst("timestamp")), headers.getFirst("signature"));
        }
        // This confirms that the header loop above checked both requests and did not pass on an
        // empty list.
        assertEquals(2, seen.size());
    }
}
