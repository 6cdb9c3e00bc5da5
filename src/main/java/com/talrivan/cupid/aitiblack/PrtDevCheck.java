/*
 * Reads two global system settings to tell whether USB debugging and developer options are on.
 */
package com.talrivan.cupid.aitiblack;

import android.content.Context;
import android.provider.Settings;

/**
 * 调试环境检测
 */
public final class PrtDevCheck {

    private PrtDevCheck() {
    }

    /**
     * USB (adb) debugging is on.
     */
    public static boolean checkAdb(Context context) {
        // A missing setting reads as the default 0, which counts as off; any non-zero value counts
        // as on.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) != 0;
    }

    /**
     * Developer options are on.
     */
    public static boolean checkDevelopment(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
    }
}
