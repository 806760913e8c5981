/*
 * Asks the HTTP DNS server's "/dns_resolve" endpoint about a host, passed as host_key, and parses
 * the JSON reply with Gson. Only the first entry of the "dns" array is read. Each non-empty "ip"
 * in its "ips" list becomes a ResolvedAddress carrying the future's ttl. Sending, waiting and
 * error wrapping are done by ResolveFuture.
 */
package com.velbeno.httpdns.future;

import com.velbeno.httpdns.HttpDnsServer;
import com.velbeno.httpdns.ResolvedAddress;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.OkHttpClient;

public final class AliResolveFuture extends ResolveFuture {
    public AliResolveFuture(OkHttpClient okHttpClient, String hostName, long expiresInMs) {
        super(okHttpClient, hostName, expiresInMs);
    }

    @Override
    protected final Request buildRequest() {
        HttpUrl url = HttpUrl.get(HttpDnsServer.url("/dns_resolve")).newBuilder().addQueryParameter("host_key", this.host).build();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        return builder.build();
    }

    @Override
    protected final List<ResolvedAddress> parseBody(String body) throws IOException {
        List<ResolvedAddress> list = new ArrayList();
        AliDnsResult result = new com.google.gson.Gson().fromJson(body, AliDnsResult.class);
        // Any missing level gives an empty list rather than an error; e.g. {"dns":[]} returns no
        // addresses. A body Gson cannot parse throws, and ResolveFuture reports that as an
        // ExecutionException.
        if (!(result == null || result.mDns == null || result.mDns.isEmpty() || result.mDns.get(0).mIPs == null)) {
            for (AliDnsResult.Dns.IP ip : result.mDns.get(0).mIPs) {
                if (ip == null || ip.mIP == null || ip.mIP.isEmpty()) {
                    continue;
                }
                list.add(new ResolvedAddress(this.host, ip.mIP, this.ttl));
            }
        }
        return list;
    }

    /**
     * These classes map the JSON shape {"dns":[{"ips":[{"ip":...}]}]} onto fields for Gson.
     */
    static class AliDnsResult implements Serializable {
        private static final long serialVersionUID = 889204483350113764L;
        @com.google.gson.annotations.SerializedName("dns")
        public List<Dns> mDns;

        static class Dns implements Serializable {
            private static final long serialVersionUID = -8209765852007673956L;
            @com.google.gson.annotations.SerializedName("ips")
            public List<IP> mIPs;

            static class IP implements Serializable {
                private static final long serialVersionUID = 585581692137083357L;
                @com.google.gson.annotations.SerializedName("ip")
                public String mIP;
            }
        }
    }
}
