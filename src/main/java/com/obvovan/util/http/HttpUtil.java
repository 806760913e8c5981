/*
 * Downloads a URL's body as a string and tells network failures apart from other errors.
 * fetchContent gets a configured connection from createConnection, reads the body, and always
 * closes the stream and disconnects afterwards. When the plugin connector is enabled it supplies
 * the connection; otherwise the URL is opened directly. isNetworkAvailable checks the active
 * network, and isNetworkException sorts throwables into network and non-network failures.
 */
package com.obvovan.util.http;

import android.net.NetworkInfo;

import com.obvovan.DoutianApp;
import com.obvovan.plugin.PluginManager;
import com.obvovan.plugin.connection.PluginConnector;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velbeno.router.ssl.SslSocketFactoryProvider;
import com.velbeno.utility.LocaleUtils;
import com.velbeno.utility.io.IOUtils;
import com.velbeno.utility.utils.ConnectivityUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ConnectTimeoutException;

public final class HttpUtil {

    /**
     * Finds any of five errno names anywhere in a message, ignoring case; "connect failed:
     * ECONNREFUSED (Connection refused)" matches through the ECONNREFUSED branch.
     */
    private static final Pattern NETWORK_ERROR_PATTERN = Pattern.compile(".*(ECONN(RESET|REFUSED)|ETIMEDOUT|ENETUNREACH|EHOSTUNREACH).*", Pattern.CASE_INSENSITIVE);

    public static String fetchContent(String pageUrl) throws IOException {
        URLConnection connection = null;
        InputStream inputStream = null;

        try {
            connection = createConnection(pageUrl);
            // createConnection returns null only for an unparseable URL, and that case is rethrown
            // as a MalformedURLException carrying the input.
            if (connection == null) {
                throw new MalformedURLException(pageUrl);
            }
            inputStream = connection.getInputStream();
            return IOUtils.readToString(inputStream, "UTF-8");
        } finally {
            IOUtils.closeQuietly(inputStream);
            // Guarded because createConnection can return null or throw before connection is
            // assigned.
            if (connection != null) {
                IOUtils.disconnectQuietly(connection);
            }
        }
    }

    private static URLConnection createConnection(String uriStr) throws IOException {
        URLConnection connection = null;
        try {
            URL url;
            PluginConnector pluginConnector = PluginManager.getPlugin(PluginConnector.class);
            // When enabled, the plugin supplies the connection and no URL is built from uriStr.
            if (pluginConnector.isEnabled()) {
                connection = pluginConnector.openConnection();
            } else {
                url = new URL(uriStr);
                connection = url.openConnection();
            }
            connection.setRequestProperty("Accept-Language", LocaleUtils.getAcceptLanguage());
            // Values are milliseconds: 10 seconds to connect and 60 seconds between reads before a
            // socket timeout.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(60000);
            connection.setUseCaches(false);
            // Only HTTPS connections get the custom socket factory; if getting or setting it
            // fails, the error is logged and the default factory stays.
            if (connection instanceof HttpsURLConnection) {
                try {
                    ((HttpsURLConnection) connection).setSSLSocketFactory(SslSocketFactoryProvider.getSocketFactory());
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            connection.setDoInput(true);
            connection.setRequestProperty("User-Agent", "CosmicVideo-android");
            connection.setRequestProperty("Connection", "keep-alive");
        } catch (MalformedURLException e2) {
            connection = null;
        }
        return connection;
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo networkInfo = ConnectivityUtils.getActiveNetworkInfo(DoutianApp.getInstance());
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isNetworkException(Throwable e) {
        if (e == null) {
            return false;
        }
        // Timeout, socket and unknown-host exceptions count as network errors; other IOExceptions
        // do not.
        if ((e instanceof IOException) && ((e instanceof SocketTimeoutException) || (e instanceof ConnectTimeoutException) || (e instanceof SocketException) || (e instanceof UnknownHostException))) {
            return true;
        }
        // ErrnoException is matched by simple class name and counts only when its message names
        // one of the pattern's codes, such as ETIMEDOUT.
        if (e.getClass().getSimpleName().equalsIgnoreCase("ErrnoException") && e.getMessage() != null && NETWORK_ERROR_PATTERN.matcher(e.getMessage()).find()) {
            return true;
        }
        return false;
    }

    public static class UserCancelledException extends IOException {
        private static final long serialVersionUID = 1;

        public UserCancelledException(String detailMessage) {
            super(detailMessage);
        }

        public UserCancelledException() {
        }
    }
}
