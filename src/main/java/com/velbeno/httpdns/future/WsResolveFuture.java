/*
 * Requests the HTTP DNS server root with no query string and sends the host in the WS_URL header,
 * followed by a slash. WS_RETIP_NUM is set to 3 and WS_URL_TYPE to 1. Each non-blank line of the
 * text reply becomes a ResolvedAddress carrying the future's ttl.
 */
package com.velbeno.httpdns.future;

import com.velbeno.httpdns.HttpDnsServer;
import com.velbeno.httpdns.ResolvedAddress;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.OkHttpClient;

public final class WsResolveFuture extends ResolveFuture {
    public WsResolveFuture(OkHttpClient okHttpClient, String hostName, long expiresInMs) {
        super(okHttpClient, hostName, expiresInMs);
    }

    @Override
    protected final Request buildRequest() {
        HttpUrl url = HttpUrl.get(HttpDnsServer.url("/")).newBuilder().build();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.addHeader("WS_URL", this.host + "/");
        builder.addHeader("WS_RETIP_NUM", "3");
        builder.addHeader("WS_URL_TYPE", "1");
        return builder.build();
    }

    @Override
    protected final List<ResolvedAddress> parseBody(String body) throws IOException {
        // Blank and whitespace-only lines are skipped, but kept lines are stored untrimmed. A "\r"
        // before each newline, for example, stays part of the IP string.
        String[] ipArr = body.split("\n");
        List<ResolvedAddress> list = new ArrayList();
        for (String ip : ipArr) {
            if (ip.trim().isEmpty()) {
                continue;
            }
            list.add(new ResolvedAddress(this.host, ip, this.ttl));
        }
        return list;
    }
}
