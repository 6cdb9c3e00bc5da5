package com.util.app_utils.logger;

import android.util.Log;

/**
 * Logs to logcat; the message is a format string when arguments are given.
 */
public final class YLog {

    private YLog() {
    }

    public static void i(String tag, String message, Object... args) {
        Log.i(tag, format(message, args));
    }

    public static void e(String tag, String message, Object... args) {
        Log.e(tag, format(message, args));
    }

    private static String format(String message, Object... args) {
        return args == null || args.length == 0 ? message : String.format(message, args);
    }
}
