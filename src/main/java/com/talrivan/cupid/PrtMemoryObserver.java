/*
 * Turns system memory callbacks into warning lines under the tag PrtMemoryObserver: trim events
 * carry their level, low-memory events carry none, and configuration changes are ignored.
 */
package com.talrivan.cupid;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import com.util.app_utils.logger.LogRecorder;

/**
 * 内存回调：records trim and low-memory events in the log.
 */
public class PrtMemoryObserver implements ComponentCallbacks2 {

    private static final String TAG = "PrtMemoryObserver";

    @Override
    public void onTrimMemory(int level) {
        // The level is logged as its raw int, e.g. TRIM_MEMORY_RUNNING_LOW appears as "level =
        // 10".
        LogRecorder.w(TAG, "onTrimMemory: level = " + level);
    }

    @Override
    public void onLowMemory() {
        LogRecorder.w(TAG, "onLowMemory");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }
}
