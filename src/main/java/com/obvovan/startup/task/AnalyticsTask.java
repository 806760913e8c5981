/*
 * At app creation, builds a Kanas config and initializes Kanas with it, sending logs to the
 * scheme, host and port of the API base URL. The anonymous Agent reads DoutianApp.currentUser on
 * each call, so the user id and token follow login and logout.
 */
package com.obvovan.startup.task;

import android.net.Uri;

import com.kwai.kanas.Kanas;
import com.kwai.kanas.interfaces.Agent;
import com.kwai.kanas.interfaces.KanasConfig;
import com.obvovan.DoutianApp;
import com.obvovan.startup.StartupTask;
import com.velbeno.router.RouteType;
import com.velbeno.router.Router;

import java.io.File;

/**
 * 启动打点（Kanas）；日志发往接口所在的 host
 */
public final class AnalyticsTask extends StartupTask {
  @Override
  public final void onAppCreate(DoutianApp doutianApp) {
    Uri api = Uri.parse(Router.getBaseUrl(RouteType.API));
    // getPort() is -1 when the URL names no port, and then only the host follows the scheme. With
    // port 8443 the result is the scheme, "://", the host, ":8443".
    String host = api.getScheme() + "://" + (api.getPort() > 0 ? api.getHost() + ":" + api.getPort() : api.getHost());
    KanasConfig config = new KanasConfig.KanasConfigBuilder()
        .setChannel(DoutianApp.channel)
        .setDeviceId(DoutianApp.deviceId)
        .setPlatform(1)
        .setProduct(5)
        .setClientId(doutianApp.getPackageName())
        .setUmengAppKey("")
        .setHosts(new String[]{host})
        .setMaxRetryCount(3)
        .setLogReportIntervalMs(10000)
        .setAppDiskUsageAdditionalDirs(new File[0])
        .setAgent(new Agent() {
          @Override
          public String userId() {
            // Returns an empty string when logged out, whereas token() returns null in that case.
            return DoutianApp.currentUser.isLogined() ? String.valueOf(DoutianApp.currentUser.getUserId()) : "";
          }

          @Override
          public String token() {
            return DoutianApp.currentUser.isLogined() ? DoutianApp.currentUser.getSecurityToken() : null;
          }

          @Override
          public String tokenCookiePrefix() {
            return DoutianApp.getApiHost() + "_st=";
          }

          @Override
          public Location location() {
            return null;
          }
        })
        .build();
    Kanas.get().init(doutianApp, config);
  }
}
