/*
 * Static facade over app-wide settings. Every value is read and written through one
 * ProviderPreferences instance, created in the static initializer, so each call goes through a
 * content provider query or insert. Most getters read straight through with a hard-coded default.
 * The push-block flag, the share URL and the image CDN list keep their first value in static
 * fields, so writes made outside these setters are not seen by those getters for the rest of the
 * process. Lists are stored as JSON strings produced by JsonConfig.GSON.
 */
package com.obvovan.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obvovan.DoutianApp;
import com.obvovan.json.JsonConfig;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

public final class AppPreferences {

    /**
     * Fallback host lists returned when nothing usable is stored; the video and music defaults
     * name the same two hosts.
     */
    public static final List<String> defaultImageCdnDomains = Arrays.asList(
            "img1.cdn.example",
            "img2.cdn.example"
    );
    public static final List<String> defaultVideoCdnDomains = Arrays.asList(
            "media1.cdn.example",
            "media2.cdn.example"
    );
    public static final List<String> defaultMusicCdnDomains = Arrays.asList(
            "media1.cdn.example",
            "media2.cdn.example"
    );
    private static SharedPreferences prefs;
    /**
     * Gson Type for List<String>, exposed for callers that parse string lists.
     */
    public static final Type stringListType = new TypeToken<List<String>>() {
    }.getType();
    private static String cachedShareUrl;
    private static List<String> cachedImageCdnDomains;
    private static List<String> cachedVideoCdnDomains;
    private static List<String> cachedMusicCdnDomains;
    /**
     * Null means not yet read; a Boolean rather than a boolean lets the first read be told apart
     * from a cached false.
     */
    private static Boolean cachedBlockPushSdkInvokeApp = null;

    static {
        // Runs when the class is first touched, so DoutianApp.getInstance() must already return
        // the application by then.
        prefs = new ProviderPreferences(DoutianApp.getInstance());
        // Records the channel only once: after the first launch the key exists, and later channel
        // values never overwrite it.
        if (!prefs.contains("originChannel")) {
            prefs.edit().putString("originChannel", DoutianApp.channel).apply();
        }
    }

    /**
     * Defaults to true when nothing is stored; after the first call the cached value is returned
     * even if the stored flag changes.
     */
    public static boolean isBlockPushSdkInvokeApp() {
        if (cachedBlockPushSdkInvokeApp == null) {
            cachedBlockPushSdkInvokeApp = prefs.getBoolean("blockPushSdkInvokeApp", true);
        }
        return cachedBlockPushSdkInvokeApp;
    }

    public static void markShortcutInstalled() {
        prefs.edit().putBoolean("hasInstallShortcut", true).apply();
    }

    public static boolean hasInstalledShortcut() {
        return prefs.getBoolean("hasInstallShortcut", false);
    }

    public static long getFileCacheSize() {
        return prefs.getLong("FileCacheSize", 0L);
    }

    public static void setFileCacheSize(long size) {
        prefs.edit().putLong("FileCacheSize", size).apply();
    }

    public static long getCalculateCacheSize() {
        return prefs.getLong("CaculateCacheSize", 0L);
    }

    public static void setCalculateCacheSize(long size) {
        prefs.edit().putLong("CaculateCacheSize", size).apply();
    }

    public static void setWebShareUrl(String url) {
        prefs.edit().putString("webShareUrl", url).apply();
        // Updating the cache here keeps getShareUrl in step with this setter without another
        // provider query.
        cachedShareUrl = url;
    }

    public static String getShareUrl() {
        // An empty check rather than a null check: a stored empty string is re-read from the
        // provider on every call.
        if (TextUtils.isEmpty(cachedShareUrl)) {
            cachedShareUrl = prefs.getString("webShareUrl", "http://www.app.example");
        }
        return cachedShareUrl + "/share/";
    }

    public static long getLogReportInterval() {
        return prefs.getLong("logReportInterval", 120000L);
    }

    public static void setLastAppVersion(String version) {
        prefs.edit().putString("lastAppVersion", version).apply();
    }

    public static int getLatestVersionCode() {
        // The stored value is floored at DoutianApp.maxItems, which is also the default, so the
        // result is never below maxItems.
        return Math.max(prefs.getInt("LatestVersionCode", DoutianApp.maxItems), DoutianApp.maxItems);
    }

    public static void setLatestVersionCode(int versionCode) {
        prefs.edit().putInt("LatestVersionCode", versionCode).apply();
    }

    public static void saveLastShowUpdateTime() {
        prefs.edit().putLong("LastShowUpdateTime", System.currentTimeMillis()).apply();
    }

    public static long getLastShowUpdateTime() {
        return prefs.getLong("LastShowUpdateTime", 0L);
    }

    public static int getUpgradeAppDownloadId() {
        return prefs.getInt("upgradeAppDownloadId", 0);
    }

    public static void setUpgradeAppDownloadId(int id) {
        prefs.edit().putInt("upgradeAppDownloadId", id).apply();
    }

    public static void setStartTime(long time) {
        prefs.edit().putLong("start_time", time).apply();
    }

    public static void setLastLoginPhoneNum(String phoneNum) {
        prefs.edit().putString("lastLoginPhoneNum", phoneNum).apply();
    }

    public static String getLastLoginPhoneNum() {
        return prefs.getString("lastLoginPhoneNum", null);
    }

    public static void setImageCdnDomains(List<String> domains) {
        // A null or empty list stores an empty string, which getImageCdnDomains treats as absent;
        // the in-memory cache is left as it was.
        if (domains != null && !domains.isEmpty()) {
            cachedImageCdnDomains = domains;
            prefs.edit().putString("imageCdnDomain", JsonConfig.GSON.toJson(domains)).apply();
        } else {
            prefs.edit().putString("imageCdnDomain", "").apply();
        }
    }

    public static List<String> getImageCdnDomains() {
        // Loaded once per process: a parsed stored list if one is present, otherwise the default
        // image hosts. Parse exceptions are swallowed so that the fallback is reached.
        if (cachedImageCdnDomains == null) {
            String domainsJson = prefs.getString("imageCdnDomain", "");
            if (!TextUtils.isEmpty(domainsJson)) {
                try {
                    cachedImageCdnDomains = JsonConfig.GSON.fromJson(domainsJson, new TypeToken<List<String>>() {
                    }.getType());
                    return cachedImageCdnDomains;
                } catch (Exception ignore) {
                }
            }

            cachedImageCdnDomains = defaultImageCdnDomains;
        }

        return cachedImageCdnDomains;
    }

    /**
     * Same storing rule as setImageCdnDomains: non-empty lists are cached and stored as JSON, and
     * null or empty stores an empty string.
     */
    public static void setVideoCdnDomains(List<String> domains) {
        if (domains != null && !domains.isEmpty()) {
            cachedVideoCdnDomains = domains;
            prefs.edit().putString("videoCdnDomain", JsonConfig.GSON.toJson(domains)).apply();
        } else {
            prefs.edit().putString("videoCdnDomain", "").apply();
        }
    }

    public static void setMusicCdnDomains(List<String> domains) {
        if (domains != null && !domains.isEmpty()) {
            cachedMusicCdnDomains = domains;
            prefs.edit().putString("musicCdnDomain", JsonConfig.GSON.toJson(domains)).apply();
        } else {
            prefs.edit().putString("musicCdnDomain", "").apply();
        }
    }

    public static String getLastThirdPlatform() {
        return prefs.getString("LastThirdPlatform", "");
    }

    public static void setLastThirdPlatform(String platform) {
        prefs.edit().putString("LastThirdPlatform", platform).apply();
    }

    /**
     * The caller passes the Gson type to parse into; with nothing stored, the default "[]" parses
     * to an empty list.
     */
    public static List getLastUserHeadUrls(Type type) {
        String headUrlsJson = prefs.getString("lastUserHeadUrls", "[]");
        return headUrlsJson == null ? null : (List) JsonConfig.GSON.fromJson(headUrlsJson, type);
    }

    /**
     * Serialized with Gson as-is, so a null list is stored as the JSON text null.
     */
    public static void setLastUserHeadUrls(List headUrls) {
        String headUrlsJson = JsonConfig.GSON.toJson(headUrls);
        prefs.edit().putString("lastUserHeadUrls", headUrlsJson).apply();
    }

    public static long getIntervalInMs() {
        return prefs.getLong("IntervalInMs", 2592000000L);
    }

    public static int getTimes() {
        return prefs.getInt("Times", 5);
    }

    public static long getSearchSuggestInterval() {
        return prefs.getLong("SearchSuggestInterval", 500L);
    }

}
