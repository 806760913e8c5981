package com.velbeno.httpdns;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HttpDnsTest {

    @Test
    public void resolverAsksTheConfiguredServerAndReadsItsAddresses() throws Exception {
        HttpServer dns = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        dns.createContext("/d", exchange -> {
            byte[] answer = ("api.doutian.test".equals(exchange.getRequestURI().getQuery().replace("dn=", ""))
                    ? "10.0.0.7;10.0.0.8" : "").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        dns.start();
        System.setProperty(HttpDnsServer.PROPERTY, "http://127.0.0.1:" + dns.getAddress().getPort());
        try {
            List<ResolvedAddress> addresses = Resolver.parse("ks")
                    .createResolveFuture(new OkHttpClient(), "api.doutian.test", 60000).get(5, TimeUnit.SECONDS);
            assertEquals(Arrays.asList("10.0.0.7", "10.0.0.8"), Arrays.asList(addresses.get(0).ip, addresses.get(1).ip));
        } finally {
            System.clearProperty(HttpDnsServer.PROPERTY);
            dns.stop(0);
        }
    }
}
