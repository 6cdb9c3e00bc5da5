package com.util.app_utils;

import android.app.Application;
import android.content.Context;

/**
 * The application and its context, set once by the application in its main process.
 */
public final class GlobalContext {

    private static Context sAppContext;
    private static Application sApplication;

    private GlobalContext() {
    }

    public static void setAppContext(Context context) {
        sAppContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static void setApplication(Application application) {
        sApplication = application;
    }
}
