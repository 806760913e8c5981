/*
 * Constant web and API addresses. The two computed ones are built when the interface is first
 * initialized, and building the user-protocol URL also registers it in WebTools' static lookup
 * map.
 */
package com.obvovan.retrofit.tools;

import com.velbeno.router.RouteType;

public interface Urls {

    String URL_WEB_BASE = "http://www.site.example";

    String URL_WEB_SERVICE_PROTOCOL = "https://m.app.example/about/index.html#/protocol";
    String URL_WEB_USER_SERVICE_PROTOCOL = WebTools.makeWebUrl("user-protocal", WebTools.WebType.COSMICVIDEO);
    String URL_WEB_PRIVATE_POLICY = "https://m.app.example/about/index.html#/policy";
    String URL_WEB_GUIDELINE = "https://m.app.example/about/index.html#/guideline";
    String URL_WEB_FEED_BACK = "https://m.app.example/feedback/index.html?";
    String URL_REPORT = "https://m.app.example/report/index.html?";

    String URL_LOG = ApiTools.makeUrl("cv/log/client/collect", RouteType.API);
}
