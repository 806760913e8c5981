/*
 * Supplies the extra headers for the video proxy: Accept-Language from LocaleUtil, a fixed
 * User-Agent and a keep-alive Connection.
 */
package com.obvovan.network;

import com.velbeno.utility.LocaleUtil;
import com.velbeno.video.proxy.header.HeaderProvider;

import java.util.HashMap;
import java.util.Map;

public final class VideoProxyHeaderProvider implements HeaderProvider {

    @Override
    public Map<String, String> getHeaders() {
        // A new map is built on each call, so a caller may change it freely.
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("Accept-Language", LocaleUtil.getAcceptLanguage());
        extraHeaders.put("User-Agent", "CosmicVideo-android");
        extraHeaders.put("Connection", "keep-alive");
        return extraHeaders;
    }
}
