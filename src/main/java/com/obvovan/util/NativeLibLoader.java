/*
 * Loads a native library and its dependencies through ReLinker, passing DoutianApp.maxItems as the
 * version string.
 */
package com.obvovan.util;

import com.obvovan.DoutianApp;

public final class NativeLibLoader {

    public static void loadNativeLibrary(String libraryName) {
        com.getkeepsafe.relinker.ReLinker.recursively().loadLibrary(DoutianApp.getInstance(), libraryName, String.valueOf(DoutianApp.maxItems));
    }
}
