/*
 * Writes the app's cookies into the shared WebView CookieManager, either for a fixed list of hosts
 * or for one trusted host on request. setupCookies wipes every stored cookie, turns on cookie
 * acceptance, and then writes each host through setCookiesForHost. setCookiesForHost builds every
 * name=value string with buildCookie and syncs at the end. Errors in either path are printed and
 * swallowed, so callers never see a failure.
 */
package com.obvovan.webview;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.obvovan.DoutianApp;
import com.obvovan.retrofit.CosmicVideoParams;
import com.obvovan.util.DateFormats;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velbeno.utility.utils.EncodeUtils;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class WebCookieHelper {

  private static final List<String> webHosts =
      Arrays.asList(new String[]{"m.app.example"});
  // 这些Cookie在其余Cookie之后写入
  private static final List<String> keepCookieNames = Collections.singletonList("did");

  /**
   * 设置WebView中的Cookie：webHosts.forEach(host -> cookieManager.setCookie(host, values))
   * 
   * @param webView 要设置Cookie的WebView
   */
  public static void setupCookies(WebView webView) {
    try {
      CookieSyncManager.createInstance(webView.getContext());
      CookieManager cookieManager = CookieManager.getInstance();

      // 删除所有Cookie，然后重新写入
      cookieManager.removeAllCookie();

      cookieManager.setAcceptCookie(true);
      // Third-party cookie acceptance is set only on API 21 and above.
      if (Build.VERSION.SDK_INT >= 21) {
        cookieManager.setAcceptThirdPartyCookies(webView, true);
      }

      for (String host : webHosts) {
        setCookiesForHost(host);
      }

    } catch (Throwable e) {
      ThrowableExtension.printStackTrace(e);
    }
  }

  private static void setCookiesForHost(String host) {
    try {
      Map<String, String> cookieMap = CosmicVideoParams.getCookieMap();
      for (String key : cookieMap.keySet()) {
        // Names in keepCookieNames are skipped in this pass and written in the next loop, so did
        // is set after every other entry in the cookie map.
        if (!keepCookieNames.contains(key)) {
          CookieManager.getInstance()
                       .setCookie(host, buildCookie(key, cookieMap.get(key)));
        }
      }

      for (String key : keepCookieNames) {
        CookieManager.getInstance()
                     .setCookie(host, buildCookie(key, cookieMap.get(key)));
      }
      
      // sessionID is written on every call, but a token cookie is written only while the current
      // user is logged in.
      CookieManager.getInstance().setCookie(host, buildCookie("sessionID", DoutianApp.getLogManager().getSessionId()));

      if (DoutianApp.currentUser.isLogined()) {
        CookieManager.getInstance()
                     .setCookie(host, buildCookie("token", DoutianApp.currentUser.getToken()));
      }

      CookieSyncManager.getInstance().sync();

    } catch (Throwable e) {
      ThrowableExtension.printStackTrace(e);
    }

  }

  public static void clearCookies() {
    CookieManager.getInstance().removeAllCookie();
  }

  private static String buildCookie(String k, String v) throws UnsupportedEncodingException {
    // Only the name passes through EncodeUtils.encode; the value is inserted unchanged.
    return DateFormats.format("%s=%s", EncodeUtils.encode(k), v);
  }

  @Deprecated
  public static void syncCookiesForUrl(String url) {
    // Writes cookies for the URL's own host, and only when that URL is trusted. Unlike
    // setupCookies, nothing is removed first.
    if (!TextUtils.isEmpty(url)) {
      String host = Uri.parse(url).getHost();
      if (!TextUtils.isEmpty(host)
          && TrustedHostMatcher.isTrustedUrl(url)) {
        setCookiesForHost(host);
      }
    }
  }
}
