package com.talrivan.cupid.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.util.app_utils.GlobalContext;
import com.util.app_utils.logger.LogRecorder;

/**
 * 华为平台相关
 */
public final class HuaweiPlatformUtil {

    private static final String TAG = "HuaweiPlatformUtil";
    /** AppGallery's data provider of install channel information. */
    private static final Uri MARKET_DATA_URI = Uri.parse("content://com.huawei.appmarket.commondata/item/5");
    private static final int TRACK_ID_COLUMN = 4;

    private HuaweiPlatformUtil() {
    }

    /**
     * A Huawei build (EMUI / HarmonyOS) by its manufacturer.
     */
    public static boolean isSupportHuaweiPlatform() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * This package's track id from AppGallery, or null when it has none or the query fails.
     */
    public static String getMarketTrackId() {
        Context context = GlobalContext.getAppContext();
        try (Cursor cursor = context.getContentResolver().query(MARKET_DATA_URI, null, null,
                new String[]{context.getPackageName()}, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getColumnCount() > TRACK_ID_COLUMN) {
                return cursor.getString(TRACK_ID_COLUMN);
            }
        } catch (Exception e) {
            LogRecorder.w(TAG, "getMarketTrackId failed: " + e);
        }
        return null;
    }
}
