/*
 * Builds web-page URLs and rewrites them for an alternative web-app host. makeWebUrl prefixes a
 * path with the site root and records that URL, minus any query string, in a static map with its
 * WebType. getExecuteUrl swaps in the host from HostConfig when one is set.
 */
package com.obvovan.retrofit.tools;

import android.text.TextUtils;

import com.obvovan.network.HostConfig;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class WebTools {

    /**
     * Filled only by makeWebUrl; a later call with the same key replaces the earlier entry.
     */
    private static Map<String, WebType> URLS = new HashMap<>();

    private static final String DOMAIN_KUAISHOU = "www.site.example";

    public enum WebType {
        COSMICVIDEO
    }

    public static String makeWebUrl(String url, WebType type) {
        StringBuilder sb;
        switch (type) {
            case COSMICVIDEO:
                sb = new StringBuilder();
                sb.append("http://www.site.example/").append(url);
                int paramStart = sb.indexOf("?");
                String urlKey;
                if (paramStart != -1) {
                    urlKey = sb.substring(0, paramStart);
                } else {
                    urlKey = sb.toString();
                }
                URLS.put(urlKey, type);
                return sb.toString();

            default:
                throw new RuntimeException("Can't support this type:" + type);
        }
    }

    public static String getExecuteUrl(String url) {
        if (!TextUtils.isEmpty(HostConfig.getWebappIdc())) {
            try {
                // String.replace swaps every occurrence of the host text, then https is turned
                // into http. A malformed URL is printed and the input is returned unchanged.
                url = url.replace(new URL(url).getHost(), HostConfig.getWebappIdc());
                if (url.startsWith("https://")) {
                    url = url.replace("https://", "http://");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return url;
    }
}
