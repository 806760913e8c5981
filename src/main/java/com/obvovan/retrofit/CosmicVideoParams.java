/*
 * Supplies the headers, URL parameters, body parameters and signatures that the Retrofit
 * configuration's interceptors attach to requests. getHeaders builds its Cookie header from
 * getCookieString, which serializes getCookieMap. getCookie is a separate builder with a fixed
 * order and no imei entry. Every value is read from static DoutianApp state at call time, so each
 * request reflects the current login state, locale and network type. computeSignature yields an
 * empty string unless a user is logged in with a nonzero id.
 */
package com.obvovan.retrofit;

import android.os.SystemClock;
import android.text.TextUtils;

import com.annimon.stream.Stream;
import com.obvovan.DoutianApp;
import com.obvovan.account.login.PackedId;
import com.obvovan.account.login.RequestSigner;
import com.obvovan.doutian.helper.LocationTracker;
import com.velbeno.retrofit.RetrofitConfig;
import com.velbeno.utility.LocaleUtils;
import com.velbeno.utility.utils.NetworkUtils;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

public class CosmicVideoParams implements RetrofitConfig.Params
{
    private static final String TAG = "CosmicVideoParams";

    @Override
    public Map<String, String> getHeaders()
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("User-Agent", "CosmicVideo-android");
        map.put("Accept-Language", LocaleUtils.getLanguage());
        // SystemClock.elapsedRealtime is milliseconds since boot, so the id changes between calls
        // but repeats for calls made within the same millisecond.
        map.put("X-REQUESTID", String.valueOf(SystemClock.elapsedRealtime()));
        map.put("Connection", "keep-alive");
        String cookieString = getCookieString();
        map.put("Cookie", cookieString);
        return map;
    }

    /**
     * Produces "key=value" pairs joined by ";" in a fixed order. When logged in, it adds a key
     * made of the API host plus "_st" holding the security token, then userId.
     */
    public static String getCookie()
    {
        StringBuilder cookieBuilder = new StringBuilder();
        cookieBuilder.append("did=")
            .append(DoutianApp.unknownChannel);
        cookieBuilder.append(";language=")
            .append(LocaleUtils.getLanguage());
        cookieBuilder.append(";sys=")
            .append(DoutianApp.appName);
        cookieBuilder.append(";c=")
            .append(DoutianApp.channel);
        cookieBuilder.append(";net=")
            .append(NetworkUtils.getNetworkType(DoutianApp.getInstance()));
        cookieBuilder.append(";mod=")
            .append(DoutianApp.deviceModel);
        cookieBuilder.append(";app=")
            .append(DoutianApp.channelVersion);
        cookieBuilder.append(";appver=")
            .append(DoutianApp.osVersion);
        //拼接登录状态下的cookie
        if (DoutianApp.currentUser.isLogined())
        {
            cookieBuilder.append(";")
                .append(DoutianApp.getApiHost())
                .append("_st=")
                .append(DoutianApp.currentUser.getSecurityToken());
            // Prefers the encoded user id. For example, an empty EUserId with userId 42 gives
            // "userId=42".
            cookieBuilder.append(";userId=")
                .append(!TextUtils.isEmpty(DoutianApp.currentUser.getEUserId()) ? DoutianApp.currentUser.getEUserId() : String.valueOf(DoutianApp.currentUser.getUserId()));
        }
        return cookieBuilder.toString();
    }

    /**
     * Holds the same fields as getCookie plus imei, but in a HashMap, so iteration order is not
     * insertion order. Nine keys are always put, and the two login keys are added only while
     * logged in.
     */
    public static Map<String, String> getCookieMap()
    {
        Map<String, String> map = new HashMap<>();

        map.put("did",  DoutianApp.unknownChannel);
        map.put("imei",  DoutianApp.deviceId);
        map.put("language", LocaleUtils.getLanguage());
        map.put("sys",  DoutianApp.appName);
        map.put("c",  DoutianApp.channel);
        map.put("net",  NetworkUtils.getNetworkType(DoutianApp.getInstance()));
        map.put("mod",  DoutianApp.deviceModel);
        map.put("app",  DoutianApp.channelVersion);
        map.put("appver",  DoutianApp.osVersion);

        //拼接登录状态下的cookie
        if ( DoutianApp.currentUser.isLogined()) {
            map.put( DoutianApp.getApiHost() + "_st", DoutianApp.currentUser.getSecurityToken());
            map.put( "userId", !TextUtils.isEmpty( DoutianApp.currentUser.getEUserId()) ?  DoutianApp.currentUser.getEUserId() : String.valueOf( DoutianApp.currentUser.getUserId()));
        }

        return map;
    }

    //把cookie 转化成字符串
    public static String getCookieString()
    {
        final StringBuilder cookieBuilder = new StringBuilder();

        // Each entry becomes "key=value;". For example, {did=x, c=y} gives "did=x;c=y;" before the
        // last ";" is removed. Because the map always holds at least nine keys, deleteCharAt
        // always has a character to remove.
        Stream.of(getCookieMap()).forEach(entry -> {
            cookieBuilder.append(entry.getKey()).append("=").append(entry.getValue()).append(";");
        });

        // drop the trailing separator
        cookieBuilder.deleteCharAt(cookieBuilder.length() - 1);
        return cookieBuilder.toString();
    }

    @Override
    public Map<String, String> getUrlParams()
    {
        Map<String, String> map = new HashMap<String, String>();
        // Concatenating with "" turns the coordinates into their text form. Latitude is read as a
        // field and longitude through its getter.
        map.put("lat", "" + LocationTracker.getInstance(DoutianApp.getInstance()).latitude);
        map.put("lon", "" + LocationTracker.getInstance(DoutianApp.getInstance()).getLongitude());

        return map;
    }

    @Override
    public Map<String, String> getBodyParams()
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("os", "android");
        map.put("client_key", "YOUR_CLIENT_KEY");

        return map;
    }

    @Override
    public String computeSignature(String appId, String secret, Map<String, String> queries,
                                    Map<String, String> forms)
    {
        // Only signed for a logged-in user with a valid id
        String sig = "";
        if (DoutianApp.currentUser != null && DoutianApp.currentUser.isLogined()
                && DoutianApp.currentUser.mUserId != 0)
        {
            // The PackedId pairs the current time in whole minutes since the epoch with a random
            // int. For example, 1,700,000,000,000 ms / 60,000 = 28,333,333 minutes, cast to int.
            // Forms are passed before queries.
            sig = RequestSigner.buildSignature(appId, secret, forms, queries, DoutianApp.currentUser.getSsecurity(), new PackedId((int)(System.currentTimeMillis() / TimeUnit.MINUTES.toMillis(1)), ThreadLocalRandom.current().nextInt()));
        }
        // Re-decodes the signature's default-charset bytes as UTF-8. For ASCII output this gives
        // the same text, and an empty signature stays empty.
        return new String(sig.getBytes(), Charset.forName("UTF-8"));
    }

    @Override
    public String computeTokenSignature(String data, String salt)
    {
        // String concatenation turns a null data or salt into the text "null" instead of failing.
        String signature = data + salt;
        Charset charset = org.apache.commons.codec.Charsets.UTF_8;
        // The text is hashed as UTF-8 bytes. SHA-256 gives 32 bytes, which Hex encodes as 64
        // lowercase hex characters.
        byte[] bytes = signature == null ? null : signature.getBytes(charset);

        // SHA-256 digest of data + salt, encoded as a string
        return org.apache.commons.codec.binary.Hex.encodeHexString(org.apache.commons.codec.digest.DigestUtils.getDigest("SHA-256").digest(bytes));
    }
}
