package com.talrivan.cupid;

import com.util.app_utils.GlobalContext;

/**
 * The app's start-up work; safe to run more than once.
 */
public final class PrtLauncher {

    private PrtLauncher() {
    }

    public static void onAppCreate() {
        CupidConfig.init(GlobalContext.getAppContext());
    }
}
