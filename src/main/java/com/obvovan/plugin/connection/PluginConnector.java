/*
 * A plugin interface whose implementation opens a URLConnection and may throw IOException.
 */
package com.obvovan.plugin.connection;

import com.obvovan.plugin.PluginGuard;

import java.io.IOException;
import java.net.URLConnection;

public interface PluginConnector extends PluginGuard {
  URLConnection openConnection() throws IOException;
}
