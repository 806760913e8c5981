package com.kwai.kanas.upload;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.common.base.Optional;
import com.google.common.base.h;
import com.google.common.collect.Range;
import com.google.gson.e;
import com.google.gson.f;
import com.google.gson.reflect.TypeToken;
import com.google.protobuf.nano.d;
import com.kuaishou.protobuf.log.nano.ClientLog;
import com.kwai.kanas.PackageUtils;
import com.kwai.kanas.interfaces.Agent;
import com.kwai.kanas.interfaces.KanasConfig;
import com.kwai.kanas.upload.response.UploadLogResponse;
import com.kwai.kanas.util.CryptoUtils;
import com.kwai.kanas.util.NetworkUtils;
import com.kwai.kanas.device.PackageInfoCollector;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.s;
import okhttp3.u;
import okhttp3.v;
import okhttp3.w;
import okhttp3.x;

/**
 * 使用 HTTP 把事件批量上传到服务端
 */
public final class HttpBatchUploader implements BatchUploader {

    private static final s MEDIA_TYPE = s.a("application/octet-stream");
    private final Context context;
    private final KanasConfig config;
    private final Agent session;
    private final u httpClient;
    private final e gson;
    private final DecimalFormat decimalFormat;
    private final PeriodListener periodListener;
    private final List<String> hosts;
    private int hostIndex = 0;
    private int failureCount;

    private long requestPeriodMs;

    public HttpBatchUploader(Context context, final KanasConfig config, PeriodListener periodListener) {
        this.context = context;
        this.config = config;
        this.session = config.agent();

        u.a_2 builder = new u.a_2();
        builder.a(15, TimeUnit.SECONDS);
        builder.b(15, TimeUnit.SECONDS);
        builder.c(15, TimeUnit.SECONDS);
        builder.a(new UploadInterceptor());
        this.httpClient = builder.a();

        this.gson = new f().a();

        this.decimalFormat = new DecimalFormat("#", new DecimalFormatSymbols(Locale.US));
        this.decimalFormat.setMaximumFractionDigits(6);

        this.periodListener = periodListener;
        this.requestPeriodMs = config.requestPeriodMs();
        this.hosts = Arrays.asList(config.hosts());
    }

    @Override
    public void upload(ClientLog.BatchReportEvent event) throws IOException {
        try{
            Map<String, String> parts = new HashMap<>();

            Agent agent = config.agent();
            double lat = Optional.fromNullable(agent.location()).transform(location -> location.latitude).or(0D);
            double lon = Optional.fromNullable(agent.location()).transform(location -> location.longitude).or(0D);

            parts.put("lat", decimalFormat.format(lat));
            parts.put("lon", decimalFormat.format(lon));
            parts.put("", agent.userId());
            parts.put("", "ANDROID_" + Build.VERSION.RELEASE);
            parts.put("", config.extraParam());

            NetworkInfo activeNetworkInfo = NetworkUtils.getActiveNetworkInfo(context);
            String networkType = "unknown";
            if (activeNetworkInfo != null) {
                switch (activeNetworkInfo.getType()) {
                    case ConnectivityManager.TYPE_MOBILE:
                        networkType = activeNetworkInfo.getSubtypeName();
                        if (TextUtils.isEmpty(networkType)) {
                            networkType = activeNetworkInfo.getTypeName();
                        }
                        break;
                    case ConnectivityManager.TYPE_WIFI:
                        networkType = activeNetworkInfo.getTypeName();
                        break;
                }
            }
            parts.put("net", networkType);
            parts.put("did", config.deviceId());
            parts.put("mod", Build.MANUFACTURER + "(" + Build.MODEL + ")");
            parts.put("language", PackageInfoCollector.getLocaleTag());

            Optional<PackageInfo> packageInfo = PackageUtils.getPackageInfo(context);
            parts.put("appver", packageInfo.transform(input -> input.versionName).or(""));

            parts.put("iuid", config.iuid());

            parts.put("", "android");
            parts.put("clientId", config.clientId());

            byte[] body = d.toByteArray(event);
            if (config.encryptEnabled()) {
                body = CryptoUtils.encrypt(body, "".getBytes(), "");
                parts.put("encrypt", "aes");
            }

            parts.put("bodyMd5", CryptoUtils.md5(body));

            if (!TextUtils.isEmpty(session.token())) {
                parts.put("token", session.token());
            }

            List<String> partList = new ArrayList<>();
            for (Map.Entry<String, String> part : parts.entrySet()) {
                partList.add(part.getKey() + "=" + Optional.fromNullable(part.getValue()).transform(input -> {
                    try {
                        input = URLEncoder.encode(input, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        com.google.a.a.a.a.a.a_2.a(e);
                    }
                    return input;
                }).or(""));
            }
            String urlExc = h.a().a(partList);

            Request.a_2 requestBuilder = new Request.a_2()
                    .b("Connection", "keep-alive")
                    .b("X-REQUESTID", Long.toString(SystemClock.elapsedRealtime()))
                    .b("Accept-Language", PackageInfoCollector.getLocaleTag());

            String url = "http://" + hosts.get(hostIndex) + "/rest/log/sdk/collect";
            requestBuilder = requestBuilder.a(url + "?" + urlExc);

            session.tokenCookiePrefix();
            Request request;
            if (session.token() != null) {
                requestBuilder.b("Cookie", session.tokenCookiePrefix() + "" + session.token());
                requestBuilder.b("Cookie", "userId=" + session.userId());
                requestBuilder.b("Cookie", "did=" + config.deviceId());
            }
            request = requestBuilder.a("POST", w.create(MEDIA_TYPE, body)).a();

            x response = v.a(httpClient, request, false).b();
            if (response.a()) {
                String responseString = response.g.string();
                UploadLogResponse logResponse = gson.a(responseString,
                        new TypeToken<UploadLogResponse>() {
                        }.getType());
                if (logResponse == null || logResponse.mResult != 1) {
                    throw new IOException("Upload failed");
                }

                Long nextRequestPeriodInMs = logResponse.mNextRequestPeriodInMs;
                if (nextRequestPeriodInMs != null && nextRequestPeriodInMs != requestPeriodMs) {
                    requestPeriodMs = nextRequestPeriodInMs;
                    periodListener.onRequestPeriodChanged(nextRequestPeriodInMs);
                }
            } else if (Range.open(400, 600).contains(response.c)) {
                throw new IOException("Upload failed : Server error (" + response.c + ", "
                        + response.d + ")");
            } else {
                throw new IOException("Upload failed for unknown reasons.");
            }
        }catch (IOException e){
            // Switch to the next host after two consecutive failures.
            failureCount++;
            if (failureCount >= 2) {
                failureCount = 0;
                hostIndex = (hostIndex + 1) % hosts.size();
            }
            throw e;
        }
    }

    /**
     * 在请求周期变化时得到通知的回调接口。
     */
    public interface PeriodListener {

        /**
         * 请求周期变化时得到通知
         *
         * @param newPeriod 新的请求周期
         */
        void onRequestPeriodChanged(long newPeriod);
    }
}
