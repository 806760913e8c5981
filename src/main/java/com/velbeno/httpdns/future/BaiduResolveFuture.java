/*
 * Queries the HTTP DNS server root with the host as the "dns" parameter. It reads a JSON reply
 * whose "data" object is keyed by host name. Only the entry for this.host is used, and each
 * non-null, non-empty string in its "ips" array becomes a ResolvedAddress carrying the future's
 * ttl.
 */
package com.velbeno.httpdns.future;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velbeno.httpdns.HttpDnsServer;
import com.velbeno.httpdns.ResolvedAddress;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.OkHttpClient;

public final class BaiduResolveFuture extends ResolveFuture {
    public BaiduResolveFuture(OkHttpClient okHttpClient, String hostName, long expiresInMs) {
        super(okHttpClient, hostName, expiresInMs);
    }

    @Override
    protected final Request buildRequest() {
        HttpUrl url = HttpUrl.get(HttpDnsServer.url("/")).newBuilder().addQueryParameter("dns", this.host).build();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        return builder.build();
    }

    @Override
    protected final List<ResolvedAddress> parseBody(String body) throws IOException {
        BaiduDnsResult result;
        List<ResolvedAddress> list = new ArrayList();
        com.google.gson.Gson gson = new com.google.gson.Gson();
        result = gson.fromJson(body, BaiduDnsResult.class);
        if (!(result == null || result.mData == null)) {
            // If the entry for the host is present but not a JSON object, the cast throws.
            // ResolveFuture catches that and reports it as the future's failure.
            JsonObject hostResult = (JsonObject) result.mData.get(this.host);
            JsonElement ips;
            JsonArray ipsArr;
            int i;
            String ip;
            if (hostResult != null) {
                ips = hostResult.get("ips");
                // The instanceof test covers both a missing "ips" member (null) and one that is
                // not an array. Either case leaves the list empty.
                if (ips instanceof JsonArray) {
                    ipsArr = (JsonArray) ips;
                    i = 0;
                    while (i < ipsArr.size()) {
                        ip = ipsArr.get(i).isJsonNull() ? "" : ipsArr.get(i).getAsString();
                        if (!ip.isEmpty()) {
                            list.add(new ResolvedAddress(this.host, ip, this.ttl));
                        }
                        i++;
                    }
                }
            }
        }
        return list;
    }

    static class BaiduDnsResult implements Serializable {
        private static final long serialVersionUID = 7218883443390149185L;
        @com.google.gson.annotations.SerializedName("data")
        public JsonObject mData;
    }
}
