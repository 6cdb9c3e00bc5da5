package com.talrivan.cupid.utils;

import android.content.Context;
import android.text.TextUtils;

import com.util.app_utils.atom.utils.SystemInfoUtils;

public final class PrtProcessUtil {

    private PrtProcessUtil() {
    }

    /**
     * The main process is the one named after the package.
     */
    public static boolean isMainProcess(Context context) {
        return TextUtils.equals(SystemInfoUtils.getCurrentProcessName(context), context.getPackageName());
    }
}
