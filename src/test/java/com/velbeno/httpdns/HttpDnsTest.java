/*
 * Runs the resolvers against a local HTTP server. Setup starts the server on a free loopback port
 * and points the HttpDnsServer.PROPERTY system property at it, and teardown clears the property
 * and stops the server. The /d handler answers by host name with two addresses, an empty body or a
 * 500.
 */
package com.velbeno.httpdns;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class HttpDnsTest {
    private HttpServer dns;

    @Before
    public void startDnsServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the property is set;
        // backlog 0 takes the system default.
        dns = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        dns.createContext("/d", exchange -> {
            // replace drops every "dn=", so the query dn=api.doutian.test gives api.doutian.test;
            // any other query parameters would stay in host and match no case.
            String host = exchange.getRequestURI().getQuery().replace("dn=", "");
            String body = "api.doutian.test".equals(host) ? "10.0.0.7;10.0.0.8" : "broken.doutian.test".equals(host) ? "oops" : "";
            byte[] answer = body.getBytes(StandardCharsets.UTF_8);
            // For the empty answer the length is 0, which HttpServer treats as a chunked body of
            // any length rather than no body; closing the stream then ends it empty.
            exchange.sendResponseHeaders("oops".equals(body) ? 500 : 200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        dns.start();
        System.setProperty(HttpDnsServer.PROPERTY, "http://127.0.0.1:" + dns.getAddress().getPort());
    }

    @After
    public void stopDnsServer() {
        System.clearProperty(HttpDnsServer.PROPERTY);
        dns.stop(0);
    }

    @Test
    public void resolverAsksTheConfiguredServerAndReadsItsAddresses() throws Exception {
        List<ResolvedAddress> addresses = Resolver.parse("ks")
                .createResolveFuture(new OkHttpClient(), "api.doutian.test", 60000).get(5, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("10.0.0.7", "10.0.0.8"), Arrays.asList(addresses.get(0).ip, addresses.get(1).ip));
    }

    @Test
    public void emptyAnswerGivesNoAddressAndAServerErrorFailsTheLookup() throws Exception {
        for (String resolver : Arrays.asList("ks", "tx")) {
            assertEquals(resolver, 0, Resolver.parse(resolver)
                    .createResolveFuture(new OkHttpClient(), "other.doutian.test", 60000).get(5, TimeUnit.SECONDS).size());
        }
        try {
            Resolver.parse("ks").createResolveFuture(new OkHttpClient(), "broken.doutian.test", 60000).get(5, TimeUnit.SECONDS);
            // Reached only if the future completes normally. A failed lookup arrives wrapped in
            // ExecutionException and is caught below, while a TimeoutException still fails the
            // test.
            fail("a 500 answer is no address");
        } catch (ExecutionException expected) {
        }
    }
}
