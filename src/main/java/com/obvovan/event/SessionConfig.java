/*
 * On creation, sessionId copies AppPreferences.getLatestVersionCode() at that moment.
 */
package com.obvovan.event;

import com.obvovan.util.AppPreferences;

public final class SessionConfig {
    public int sessionId = AppPreferences.getLatestVersionCode();
}
