package com.talrivan.cupid.utils;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;

/**
 * 启动耗时追踪：methodIn/methodOut pairs on the main thread, logged with their elapsed time while
 * startup tracing is on. Process start is startup, so tracing is on until disableStartup.
 */
public final class Tracer {

    private static final String TAG = "cupid:Tracer";

    private static final Deque<Object[]> sMethods = new ArrayDeque<>();
    private static boolean sStartupEnabled = true;

    private Tracer() {
    }

    public static void enableStartup() {
        sStartupEnabled = true;
    }

    public static void disableStartup() {
        sStartupEnabled = false;
    }

    public static void methodIn(String name) {
        methodIn(name, null);
    }

    public static void methodIn(String name, Map<String, Object> arguments) {
        // Pushed even while tracing is off, so each methodOut meets its own methodIn.
        sMethods.push(new Object[]{name, SystemClock.elapsedRealtime()});
        if (sStartupEnabled) {
            Log.i(TAG, "methodIn: " + name + (arguments == null ? "" : " " + arguments));
        }
    }

    public static void methodOut() {
        Object[] method = sMethods.poll();
        if (method != null && sStartupEnabled) {
            long elapsed = SystemClock.elapsedRealtime() - (long) method[1];
            Log.i(TAG, "methodOut: " + method[0] + " cost " + elapsed + "ms");
        }
    }

    public static final class TracerStatus {

        private static int sMainShowCount = 0;

        private TracerStatus() {
        }

        public static void updateMainShowCount() {
            sMainShowCount++;
        }

        public static int getMainShowCount() {
            return sMainShowCount;
        }

        /**
         * MainActivity was already shown in this process before the current showing.
         */
        public static boolean isHotStart() {
            return sMainShowCount > 1;
        }
    }
}
