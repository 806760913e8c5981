/*
 * Sends each batch of client log events to a collect endpoint as one synchronous POST. Device,
 * network, app and user details go in the query string, and the protobuf bytes, optionally
 * encrypted, form the body. upload builds the query map and picks the current host from the
 * configured list. It then runs the call on the caller's thread and checks both the HTTP status
 * and the JSON result field. State kept across calls is the host index, a failure counter that
 * rotates hosts, and the last reporting period, which is pushed to PeriodListener whenever the
 * server sends a different one.
 */
package com.kwai.kanas.upload;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.common.base.Optional;
import com.google.common.base.Joiner;
import com.google.common.collect.Range;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.protobuf.nano.MessageNano;
import com.kuaishou.protobuf.log.nano.ClientLog;
import com.kwai.kanas.PackageUtils;
import com.kwai.kanas.interfaces.Agent;
import com.kwai.kanas.interfaces.KanasConfig;
import com.kwai.kanas.upload.response.UploadLogResponse;
import com.kwai.kanas.util.CryptoUtils;
import com.velbeno.utility.utils.NetworkUtils;
import com.kwai.kanas.device.PackageInfoCollector;
import com.obvovan.network.Interceptors;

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

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 使用 HTTP 把事件批量上传到服务端
 */
public final class HttpBatchUploader implements BatchUploader {

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/octet-stream");
    private final Context context;
    private final KanasConfig config;
    private final Agent session;
    private final OkHttpClient httpClient;
    private final Gson gson;
    private final DecimalFormat decimalFormat;
    private final PeriodListener periodListener;
    private final List<String> hosts;
    /**
     * Index into hosts of the endpoint used by the next upload; it only moves forward, wrapping at
     * the end, when failureCount reaches two.
     */
    private int hostIndex = 0;
    /**
     * Counts IOExceptions raised by upload; it is cleared only when it reaches two and the host
     * rotates, and a successful upload leaves it unchanged.
     */
    private int failureCount;

    /**
     * Last reporting period known to this uploader, seeded from the config and replaced only when
     * a response carries a different value, so the listener hears only real changes.
     */
    private long requestPeriodMs;

    public HttpBatchUploader(Context context, final KanasConfig config, PeriodListener periodListener) {
        this.context = context;
        this.config = config;
        this.session = config.getAgent();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connect, read and write each get a 15 second limit, so a stalled upload holds its
        // calling thread for at most about that long per phase.
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(15, TimeUnit.SECONDS);
        builder.writeTimeout(15, TimeUnit.SECONDS);
        builder.addInterceptor(new Interceptors.ErrorWrappingInterceptor());
        this.httpClient = builder.build();

        this.gson = new GsonBuilder().create();

        // Locale.US keeps the decimal separator a dot whatever the device locale; with at most six
        // fraction digits a latitude of 39.9042123 is sent as 39.904212.
        this.decimalFormat = new DecimalFormat("#", new DecimalFormatSymbols(Locale.US));
        this.decimalFormat.setMaximumFractionDigits(6);

        this.periodListener = periodListener;
        this.requestPeriodMs = config.getLogReportIntervalMs();
        this.hosts = Arrays.asList(config.getHosts());
    }

    @Override
    public void upload(ClientLog.BatchReportEvent event) throws IOException {
        try{
            Map<String, String> parts = new HashMap<>();

            Agent agent = config.getAgent();
            // A missing location is sent as 0 for both coordinates rather than leaving the
            // parameters out.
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
                // Mobile networks report their subtype name, for example LTE, falling back to the
                // type name when that is empty; Wi-Fi reports its type name; any other type, or no
                // active network, stays unknown.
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
            parts.put("did", config.getDeviceId());
            parts.put("mod", Build.MANUFACTURER + "(" + Build.MODEL + ")");
            parts.put("language", PackageInfoCollector.getLocaleTag());

            Optional<PackageInfo> packageInfo = PackageUtils.getPackageInfo(context);
            parts.put("appver", packageInfo.transform(input -> input.versionName).or(""));

            parts.put("iuid", config.getIuId());

            parts.put("", "android");
            parts.put("clientId", config.getClientId());

            byte[] body = MessageNano.toByteArray(event);
            if (config.isEncryptLog()) {
                body = CryptoUtils.encrypt(body, "".getBytes(), "");
                parts.put("encrypt", "aes");
            }

            // The checksum is taken after optional encryption, so it describes the exact bytes
            // placed in the request body.
            parts.put("bodyMd5", CryptoUtils.md5(body));

            // The token enters the query only when non-empty, while the cookies below are added
            // whenever it is non-null, so an empty token still yields cookie headers.
            if (!TextUtils.isEmpty(session.token())) {
                parts.put("token", session.token());
            }

            // Each value is URL-encoded as UTF-8 and a null value becomes an empty string; keys
            // are not encoded, and because parts is a HashMap the parameter order is not fixed.
            List<String> partList = new ArrayList<>();
            for (Map.Entry<String, String> part : parts.entrySet()) {
                partList.add(part.getKey() + "=" + Optional.fromNullable(part.getValue()).transform(input -> {
                    try {
                        input = URLEncoder.encode(input, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }
                    return input;
                }).or(""));
            }
            String urlExc = Joiner.on("&").join(partList);

            // The request id header is the device uptime in milliseconds when the request is
            // built.
            Request.Builder requestBuilder = new Request.Builder()
                    .addHeader("Connection", "keep-alive")
                    .addHeader("X-REQUESTID", Long.toString(SystemClock.elapsedRealtime()))
                    .addHeader("Accept-Language", PackageInfoCollector.getLocaleTag());

            String host = hosts.get(hostIndex);
            String url = (host.contains("://") ? host : "https://" + host) + "/rest/log/sdk/collect";
            requestBuilder = requestBuilder.url(url + "?" + urlExc);

            session.tokenCookiePrefix();
            Request request;
            if (session.token() != null) {
                // addHeader keeps every value, so the request carries three separate Cookie
                // headers for the token, user id and device id.
                requestBuilder.addHeader("Cookie", session.tokenCookiePrefix() + "" + session.token());
                requestBuilder.addHeader("Cookie", "userId=" + session.userId());
                requestBuilder.addHeader("Cookie", "did=" + config.getDeviceId());
            }
            request = requestBuilder.method("POST", RequestBody.create(MEDIA_TYPE, body)).build();

            // execute blocks until a response arrives or a constructor timeout fires; timeouts
            // surface as IOException and count toward host rotation.
            Response response = httpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                String responseString = response.body().string();
                UploadLogResponse logResponse = gson.fromJson(responseString,
                        new TypeToken<UploadLogResponse>() {
                        }.getType());
                // A 2xx reply counts as success only when its JSON parses to a result of 1;
                // anything else throws and is counted like a network error.
                if (logResponse == null || logResponse.mResult != 1) {
                    throw new IOException("Upload failed");
                }

                Long nextRequestPeriodInMs = logResponse.mNextRequestPeriodInMs;
                // The boxed value is compared numerically with the stored period; an absent field
                // keeps the current period.
                if (nextRequestPeriodInMs != null && nextRequestPeriodInMs != requestPeriodMs) {
                    requestPeriodMs = nextRequestPeriodInMs;
                    periodListener.onRequestPeriodChanged(nextRequestPeriodInMs);
                }
            } else if (Range.open(400, 600).contains(response.code())) {
                throw new IOException("Upload failed : Server error (" + response.code() + ", "
                        + response.message() + ")");
            } else {
                throw new IOException("Upload failed for unknown reasons.");
            }
        }catch (IOException e){
            // Switch to the next host after two consecutive failures.
            failureCount++;
            // Only IOException reaches this counter; runtime exceptions such as a Gson parse error
            // escape without touching it. With three hosts, the second failure while at index 2
            // wraps the index to 0.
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
