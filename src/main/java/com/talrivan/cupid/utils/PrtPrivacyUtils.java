package com.talrivan.cupid.utils;

import android.content.Context;

import com.util.app_utils.GlobalContext;
import com.util.app_utils.utils.PreferenceStore;

/**
 * 隐私协议同意状态与首次启动标记
 */
public final class PrtPrivacyUtils {

    private static final PreferenceStore.BooleanStore sAgreedStore =
            PreferenceStore.ofBoolean("key_privacy_agreed", false);
    private static final PreferenceStore.BooleanStore sFirstStartupStore =
            PreferenceStore.ofBoolean("key_first_startup", true);

    private PrtPrivacyUtils() {
    }

    public static boolean isAgreed() {
        return sAgreedStore.get(GlobalContext.getAppContext());
    }

    public static void setAgreed() {
        sAgreedStore.set(GlobalContext.getAppContext(), true);
    }

    /**
     * The privacy check applies to an install that has not been through its first startup yet
     * (MainActivity never shown); an install that has, such as one from before consent was asked,
     * is not stopped by the dialog.
     */
    public static boolean shouldCheckPrivacyAgreed(Context context) {
        return sFirstStartupStore.get(context);
    }

    public static boolean isFirstStartup() {
        return sFirstStartupStore.get(GlobalContext.getAppContext());
    }

    /**
     * Marks the first startup as done.
     */
    public static void updateFirstStartup() {
        sFirstStartupStore.set(GlobalContext.getAppContext(), false);
    }
}
