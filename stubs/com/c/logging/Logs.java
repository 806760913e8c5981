/*
 * Stand-in for the com.c logging library: the app's log, written to the Android log. Logs.tag(t)
 * gives a logger for tag t; the static methods take the tag with each call.
 */
package com.c.logging;

import android.util.Log;

public final class Logs {

    private static final String DEFAULT_TAG = "Logs";

    private Logs() {
    }

    public static Logger tag(String tag) {
        return new Logger(tag);
    }

    public static void debugObject(Object message) {
        Log.d(DEFAULT_TAG, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    /** A logger for one tag; an empty tag logs under "Logs". */
    public static final class Logger {

        private final String tag;

        Logger(String tag) {
            this.tag = tag == null || tag.isEmpty() ? DEFAULT_TAG : tag;
        }

        public void debugObject(Object message) {
            Log.d(tag, String.valueOf(message));
        }

        public void info(String message) {
            Log.i(tag, message);
        }

        public void warn(String message) {
            Log.w(tag, message);
        }

        public void warn(String message, Throwable t) {
            Log.w(tag, message, t);
        }

        public void error(String message) {
            Log.e(tag, message);
        }

        public void error(String message, Throwable t) {
            Log.e(tag, message, t);
        }
    }
}
