/*
 * Queries "/dnsQuery" on the HTTP DNS server with the host as "domain". It parses the JSON reply
 * with Gson into XyDnsResult, whose "data" object holds an "ipList" string array. Each non-empty
 * entry becomes a ResolvedAddress carrying the future's ttl. A missing data or ipList gives an
 * empty list.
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

public final class XyResolveFuture extends ResolveFuture {
    public XyResolveFuture(OkHttpClient okHttpClient, String hostName, long expiresInMs) {
        super(okHttpClient, hostName, expiresInMs);
    }

    @Override
    protected final Request buildRequest() {
        HttpUrl url = HttpUrl.get(HttpDnsServer.url("/dnsQuery")).newBuilder().addQueryParameter("domain", this.host).build();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        return builder.build();
    }

    @Override
    protected final List<ResolvedAddress> parseBody(String body) throws IOException {
        List<ResolvedAddress> list = new ArrayList();
        XyDnsResult result = new com.google.gson.Gson().fromJson(body, XyDnsResult.class);
        if (!(result == null || result.mDns == null || result.mDns.mIps == null)) {
            for (String str : result.mDns.mIps) {
                if (str == null || str.isEmpty()) {
                    continue;
                }
                list.add(new ResolvedAddress(this.host, str, this.ttl));
            }
        }
        return list;
    }

    /**
     * These classes map the JSON shape {"data":{"ipList":[...]}} onto fields for Gson.
     */
    static class XyDnsResult implements Serializable {
        private static final long serialVersionUID = -335733803503061138L;
        @com.google.gson.annotations.SerializedName("data")
        public Dns mDns;

        static class Dns implements Serializable {
            private static final long serialVersionUID = 885197072954703475L;
            @com.google.gson.annotations.SerializedName("ipList")
            public List<String> mIps;
        }
    }
}
