package io.flutter.plugins;

import android.content.Context;

import com.util.app_utils.utils.PreferenceStore;

public class PrtUserInfoPlugin {

    private static final PreferenceStore.BooleanStore sTestEnvStore =
            PreferenceStore.ofBoolean("key_is_test_env", true);

    /**
     * The stored test-environment flag, under the key CupidConfig names.
     */
    public static boolean getIsTestEnv(Context context) {
        return sTestEnvStore.get(context);
    }
}
