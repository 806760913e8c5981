/*
 * Copies the share URL and the image, video and music CDN domains from a startup response into
 * AppPreferences once the message queue goes idle.
 */
package com.obvovan.util;

import android.os.MessageQueue;

import com.obvovan.model.response.StartupResponse;

final class StartupIdleHandler implements MessageQueue.IdleHandler {
    private final StartupResponse response;

    StartupIdleHandler(StartupResponse startupResponse) {
        this.response = startupResponse;
    }

    @Override
    public final boolean queueIdle() {
        StartupResponse startupResponse = this.response;
        AppPreferences.setWebShareUrl(startupResponse.mShareUrl);
        AppPreferences.setImageCdnDomains(startupResponse.mImageCdnDomain);
        AppPreferences.setVideoCdnDomains(startupResponse.mVideoCdnDomain);
        AppPreferences.setMusicCdnDomains(startupResponse.mMusicCdnDomain);
        AppPreferences.setWebShareUrl(startupResponse.mShareUrl);
        AppPreferences.setWebShareUrl(startupResponse.mShareUrl);
        // Returning false removes the handler after this run, so the settings are saved only once
        // per response.
        return false;
    }
}
