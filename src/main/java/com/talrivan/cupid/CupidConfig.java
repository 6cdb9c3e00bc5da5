/*
 * Holds process-wide static settings: whether the app uses a test environment, and the screen size
 * in pixels. init must run before isTestEnv or the screen fields are read. Until then
 * isUsingTestEnv keeps its true default and both sizes are 0. A test environment can be chosen
 * only while globalUseTestEnv is true; otherwise init and isTestEnv both give false.
 */
package com.talrivan.cupid;

import android.content.Context;
import android.util.Log;

import com.talrivan.cupid.utils.PrtScreenUtil;
import com.util.app_utils.utils.PreferenceStore;

import io.flutter.plugins.PrtUserInfoPlugin;

public class CupidConfig {

    private static final String ENV_PREFER = "key_is_test_env";

    private static PreferenceStore.BooleanStore sTestEnvStore =
            PreferenceStore.ofBoolean(ENV_PREFER, true);
    private static boolean isUsingTestEnv = true;
    /**
     * 仅Debug包有效
     */
    public static boolean globalUseTestEnv = BuildConfig.DEBUG;

    public static int screenWidth=0;
    public static int screenHeight=0;

    public static void init(Context context) {
        // With the release value of DEBUG (false), the plugin is never asked and isUsingTestEnv
        // becomes false.
        if (globalUseTestEnv) {
            isUsingTestEnv = PrtUserInfoPlugin.getIsTestEnv(context);
        } else {
            isUsingTestEnv = false;
        }
        screenWidth= PrtScreenUtil.getScreenWidth(context);
        screenHeight= PrtScreenUtil.getScreenHeight(context);
        Log.e("cupid:CupidConfig", "screenWidth==="+screenWidth +"====screenHeight====="+screenHeight);

        Log.i("cupid:CupidConfig", "init: isUsingTestEnv:" + isUsingTestEnv);
    }

    public static boolean isTestEnv() {
        Log.i("cupid:CupidConfig", "init: isUsingTestEnv:" + isUsingTestEnv);
        // globalUseTestEnv is public and mutable, so it is checked again here; turning it off
        // after init makes this return false whatever was cached.
        if (globalUseTestEnv) {
            return isUsingTestEnv;
        } else {
            return false;
        }
    }
}
