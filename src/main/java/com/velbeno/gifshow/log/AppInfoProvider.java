package com.velbeno.gifshow.log;

/**
 * What the app tells the log about itself: who is signed in, the device, the build, and how much
 * disk the app uses. LogManager reads it for every event's common package.
 */
public interface AppInfoProvider {
    /**
     * The signed-in user's id, empty or null when nobody is signed in.
     */
    String getUserId();

    String getDeviceId();

    String getVersionName();

    int getVersionCode();

    String getChannel();

    String getPackageName();

    /**
     * The app's disk use in MB.
     */
    int getAppDiskUsed();
}
