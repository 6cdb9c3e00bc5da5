/*
 * Clears this app's launcher badge by calling the Huawei launcher's badge content provider with
 * the package, the launch activity's class and a count of zero; every failure is caught and logged
 * as a warning.
 */
package com.talrivan.cupid.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.util.app_utils.logger.LogRecorder;

/**
 * 华为桌面角标
 */
public final class HuaweiBadgeUtils {

    private static final String TAG = "HuaweiBadgeUtils";
    private static final Uri BADGE_URI = Uri.parse("content://com.huawei.android.launcher.settings/badge/");

    private HuaweiBadgeUtils() {
    }

    /**
     * Sets this app's launcher badge to 0; with no Huawei launcher the failure is only logged.
     */
    public static void clearBadgeNumber(Context context) {
        try {
            // Null when the package has no launcher activity; the exception that follows on the
            // next line lands in the catch.
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            ComponentName launcher = launchIntent.getComponent();
            Bundle extra = new Bundle();
            extra.putString("package", context.getPackageName());
            // The class comes from the launch intent's component, LauncherActivity in
            // LauncherTest, so the badge is addressed to the icon's own activity.
            extra.putString("class", launcher.getClassName());
            extra.putInt("badgenumber", 0);
            // The data travels in the extras Bundle with a null arg; LauncherTest's provider
            // checks for method "change_badge" and badgenumber 0.
            context.getContentResolver().call(BADGE_URI, "change_badge", null, extra);
        } catch (Exception e) {
            LogRecorder.w(TAG, "clearBadgeNumber failed: " + e);
        }
    }
}
