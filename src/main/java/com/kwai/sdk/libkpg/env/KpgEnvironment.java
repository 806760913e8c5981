package com.kwai.sdk.libkpg.env;

import android.content.Context;

/**
 * The context KpgUtil loads the KPG native library with (read once, when KpgUtil is first used).
 */
public final class KpgEnvironment {

    public static Context context;

    private KpgEnvironment() {
    }
}
