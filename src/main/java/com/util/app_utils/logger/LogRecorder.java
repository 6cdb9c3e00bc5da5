/*
 * Thin wrappers that write a tagged message to logcat at info or warning level, with no formatting
 * step.
 */
package com.util.app_utils.logger;

import android.util.Log;

/**
 * Records events in the log.
 */
public final class LogRecorder {

    private LogRecorder() {
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }
}
