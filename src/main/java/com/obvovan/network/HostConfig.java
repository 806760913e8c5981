/*
 * Keeps test network settings: fixed lists of candidate hosts, plus the API host, login IDC and
 * webapp IDC stored in a preferences file opened in multi-process mode. routeResolver passes these
 * to the router. The API route gets the saved API host and the LOGIN route gets the saved login
 * IDC. Whenever an API host is set, every route uses the socket factory from
 * SslSocketFactoryProvider.
 */
package com.obvovan.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obvovan.DoutianApp;
import com.velbeno.router.RouteType;
import com.velbeno.router.host.HostProvider;
import com.velbeno.router.ssl.SslSocketFactoryProvider;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;

public final class HostConfig {
    /**
     * The first three lists start with the text "null" as the placeholder noted in the static
     * block, followed by fixed hosts; webappIdcs holds a single empty entry.
     */
    public static final List<String> apiHosts = new ArrayList<>();
    public static final List<String> amidHosts = new ArrayList<>();
    public static final List<String> miaoweiHosts = new ArrayList<>();
    public static final List<String> webappIdcs = new ArrayList<>();
    /**
     * In-memory copy, set by saveApiHost and on the first getApiHost call.
     */
    private static String cachedApiHost;

    static {
        //不填位置等于使用默认host
        apiHosts.add("null");

        apiHosts.add("api.staging.example");
        apiHosts.add("api.app.example");
        apiHosts.add("api-gray.app.example");

        amidHosts.add("null");

        amidHosts.add("amid.staging.example");

        miaoweiHosts.add("null");

        miaoweiHosts.add("media.staging.example");

        webappIdcs.add("");

    }

    /**
     * Opened during class initialization, so DoutianApp's instance must exist before HostConfig is
     * first used.
     */
    private static SharedPreferences prefs = DoutianApp.getInstance().getSharedPreferences("TEST_CONFIG", Context.MODE_MULTI_PROCESS);

    public static void saveApiHost(String apiHost) {
        // Updates the in-memory value at once; apply writes the preference asynchronously, under
        // the same key that getApiHost reads.
        cachedApiHost = apiHost;
        prefs.edit().putString("", apiHost).apply();
    }

    public static String getLoginIdc() {
        return prefs.getString("login_idc", "");
    }

    public static void saveLoginIdc(String loginIdc) {
        prefs.edit().putString("login_idc", loginIdc).apply();
    }

    /**
     * The saved host wins; without one, the system property doutian.api.host (a host, or
     * scheme://host:port) gives it.
     */
    public static String getApiHost() {
        // Each call reads the preference again, falling back to the doutian.api.host system
        // property and then to an empty string.
        if (cachedApiHost == null) {
            cachedApiHost = prefs.getString("", System.getProperty("doutian.api.host", ""));
        }
        return prefs.getString("", System.getProperty("doutian.api.host", ""));
    }

    public static boolean isTestBuild() {
        // True only for the three listed channel names, compared ignoring case.
        return DoutianApp.channel.equalsIgnoreCase("test") || DoutianApp.channel.equalsIgnoreCase("test_google_play") || DoutianApp.channel.equalsIgnoreCase("auto_test");
    }

    public static void saveWebappIdc(String webappIdc) {
        prefs.edit().putString("webapp_idc", webappIdc).apply();
    }

    public static String getWebappIdc() {
        return prefs.getString("webapp_idc", "");
    }

    public static boolean isProtoDebugLogEnabled() {
        // Defaults to true when the flag was never stored.
        return prefs.getBoolean("enable_proto_debug_log", true);
    }

    /**
     * Only the API and LOGIN routes get hosts; all other route types resolve to null.
     */
    public static final HostProvider routeResolver = new HostProvider() {
        @Override
        public String getHost(RouteType routeType) {
            switch (routeType) {
                case API:
                    return getApiHost();
                case LOGIN:
                    return HostConfig.getLoginIdc();
                default:
                    return null;
            }
        }

        @Override
        public boolean hasHost(RouteType routeType) {
            switch (routeType) {
                case LOGIN:
                    // Only LOGIN reports a host, and only when a login IDC is saved; API returns
                    // false even when an API host is set.
                    return !TextUtils.isEmpty(getHost(routeType));
            }
            return false;
        }

        @Override
        public SSLSocketFactory getSocketFactory(RouteType routeType) {
            // 所有类型都取决于是否设置了 API host
            switch (routeType) {
                case API:
                case LOGIN:
                default:
                    // Every route type shares this rule: with an API host set, the provider's
                    // factory is used, otherwise null.
                    return !TextUtils.isEmpty(getApiHost()) ? SslSocketFactoryProvider.getSocketFactory() : null;
            }
        }
    };
}
