package com.util.app_utils.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed values kept in the app's SharedPreferences. A store only names its key; the preferences
 * are read and written when it is used, so stores can be made at class load.
 */
public final class PreferenceStore {

    private static final String PREFERENCE_NAME = "app_utils_preference";

    private PreferenceStore() {
    }

    public static BooleanStore ofBoolean(String key, boolean defaultValue) {
        return new BooleanStore(key, defaultValue);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static final class BooleanStore {
        private final String key;
        private final boolean defaultValue;

        private BooleanStore(String key, boolean defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public boolean get(Context context) {
            return preferences(context).getBoolean(key, defaultValue);
        }

        public void set(Context context, boolean value) {
            preferences(context).edit().putBoolean(key, value).apply();
        }
    }
}
