/*
 * Maps short resolver names to factories that each build a Future resolving a host name into
 * ResolvedAddress entries. Six constants build HTTP-based futures that share the supplied
 * OkHttpClient. LOCAL_RESOLVER ignores the client and uses the platform resolver instead. parse
 * turns a configured name back into a constant. Callers then call createResolveFuture on that
 * constant with the host and a time-to-live in milliseconds, which each future copies into the
 * addresses it returns.
 */
package com.velbeno.httpdns;

import com.velbeno.httpdns.future.AliResolveFuture;
import com.velbeno.httpdns.future.BaiduResolveFuture;
import com.velbeno.httpdns.future.XyResolveFuture;
import com.velbeno.httpdns.future.KsResolveFuture;
import com.velbeno.httpdns.future.LocalResolveFuture;
import com.velbeno.httpdns.future.TxResolveFuture;
import com.velbeno.httpdns.future.WsResolveFuture;

import java.util.List;
import java.util.concurrent.Future;

import okhttp3.OkHttpClient;

public enum Resolver {
    ALI_RESOLVER("ali") {
        @Override
        public final Future<List<ResolvedAddress>> createResolveFuture(OkHttpClient okHttpClient, String hostName, long expiresInMs) {
            return new AliResolveFuture(okHttpClient, hostName, expiresInMs);
        }
    },
    KS_RESOLVER("ks") {
        @Override
        public final Future<List<ResolvedAddress>> createResolveFuture(OkHttpClient okHttpClient, String hostName, long expiresInMs) {
            return new KsResolveFuture(okHttpClient, hostName, expiresInMs);
        }
    },
    TX_RESOLVER("tx") {
        @Override
        public final Future<List<ResolvedAddress>> createResolveFuture(OkHttpClient okHttpClient, String hostName, long expiresInMs) {
            return new TxResolveFuture(okHttpClient, hostName, expiresInMs);
        }
    },
    WS_RESOLVER("ws") {
        @Override
        public final Future<List<ResolvedAddress>> createResolveFuture(OkHttpClient okHttpClient, String hostName, long expiresInMs) {
            return new WsResolveFuture(okHttpClient, hostName, expiresInMs);
        }
    },
    XY_RESOLVER("xy") {
        @Override
        public final Future<List<ResolvedAddress>> createResolveFuture(OkHttpClient okHttpClient, String hostName, long expiresInMs) {
            return new XyResolveFuture(okHttpClient, hostName, expiresInMs);
        }
    },
    BD_RESOLVER("bd") {
        @Override
        public final Future<List<ResolvedAddress>> createResolveFuture(OkHttpClient okHttpClient, String hostName, long expiresInMs) {
            return new BaiduResolveFuture(okHttpClient, hostName, expiresInMs);
        }
    },
    /**
     * The OkHttpClient argument is not used here; the lookup goes through InetAddress inside
     * LocalResolveFuture.
     */
    LOCAL_RESOLVER("local") {
        @Override
        public final Future<List<ResolvedAddress>> createResolveFuture(OkHttpClient okHttpClient, String hostName, long expiresInMs) {
            return new LocalResolveFuture(hostName, expiresInMs);
        }
    };

    /**
     * The key that parse matches exactly and case-sensitively.
     */
    public final String mName;

    public abstract Future<List<ResolvedAddress>> createResolveFuture(OkHttpClient okHttpClient, String hostName, long expiresInMs);

    private Resolver(String name) {
        this.mName = name;
    }

    /**
     * Scans values() in declaration order. parse("tx") returns TX_RESOLVER, while "TX", an unknown
     * name or null matches nothing and throws RuntimeException.
     */
    public static Resolver parse(String resolver) {
        for (Resolver res : values()) {
            if (res.mName.equals(resolver)) {
                return res;
            }
        }
        throw new RuntimeException("Can't parse resolver:" + resolver);
    }
}
