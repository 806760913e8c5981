/*
 * Static helpers for the REST layer: building endpoint URLs from the router's base URL for a
 * RouteType, testing paging cursors, and turning errors into a log string or a numeric code.
 */
package com.obvovan.retrofit.tools;

import android.text.TextUtils;

import com.velbeno.retrofit.model.CosmicVideoException;
import com.velbeno.router.RouteType;
import com.velbeno.router.Router;

import retrofit2.HttpException;

public class ApiTools {

    public static final String CLIENT_KEY = "YOUR_CLIENT_KEY";

    public static String makeUrl(String subPath, RouteType routeType) {
        // Example: subPath "a/b" gives the base URL followed by "/rest/a/b"; makeUrlWithHost below
        // adds no "/rest/" segment, so its path must begin with its own slash.
        return Router.getBaseUrl(routeType) + "/rest/" + subPath;
    }

    public static String makeUrlWithHost(String path, RouteType routeType) {
        return Router.getBaseUrl(routeType) + path;
    }

    private static final String NO_MORE = "no_more";

    /**
     * True only for a non-empty cursor other than "no_more"; null, "" and "no_more" all mean there
     * is no further page.
     */
    public static boolean hasMore(String cursor) {
        return !TextUtils.isEmpty(cursor) && !NO_MORE.equals(cursor);
    }

    public static String toString(Throwable th) {
        String msg;
        // CosmicVideoException messages gain ";code=" and ";msg=" parts; for other throwables a
        // null message becomes "".
        if (th instanceof CosmicVideoException) {
            msg = th.getMessage() + ";code=" + ((CosmicVideoException) th).mErrorCode
                    + ";msg=" + ((CosmicVideoException) th).mErrorMessage;
        } else {
            msg = th.getMessage();
            msg = TextUtils.isEmpty(msg) ? "" : msg;
        }
        return msg;
    }

    /**
     * A CosmicVideoException gives its own error code, a Retrofit HttpException gives its HTTP
     * status, and anything else gives 0.
     */
    public static int getErrorCode(Throwable th) {
        if (th instanceof CosmicVideoException) {
            return ((CosmicVideoException) th).mErrorCode;
        } else if (th instanceof HttpException) {
            return ((HttpException) th).code();
        } else {
            return 0;
        }
    }
}
