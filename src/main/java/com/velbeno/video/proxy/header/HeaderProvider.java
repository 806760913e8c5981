/*
 * Lets a request be supplied with extra header names and values.
 */
package com.velbeno.video.proxy.header;

import java.util.Map;

/**
 * 给请求补充的请求头
 */
public interface HeaderProvider {
    Map<String, String> getHeaders();
}
