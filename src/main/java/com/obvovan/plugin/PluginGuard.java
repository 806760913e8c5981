/*
 * Base contract for every interface that PluginManager resolves; it exposes a single enabled flag.
 */
package com.obvovan.plugin;

public interface PluginGuard {
  boolean isEnabled();
}
