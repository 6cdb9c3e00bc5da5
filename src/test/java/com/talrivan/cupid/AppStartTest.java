/*
 * Checks start-up per process. In the main process the app context, CupidConfig's screen sizes and
 * the memory observer are set up; in another process none of this happens. The test-environment
 * flag follows the stored value only while globalUseTestEnv is on.
 */
package com.talrivan.cupid;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.os.Process;
import android.util.DisplayMetrics;

import com.util.app_utils.GlobalContext;
import com.util.app_utils.utils.PreferenceStore;

import org.junit.Test;

import java.util.Collections;

public class AppStartTest extends AppTest {

    @Test
    public void mainProcessSetsUpContextConfigAndMemoryObserver() {
        // The application Robolectric created is the one GlobalContext holds, which shows its
        // onCreate stored it.
        assertSame(app, GlobalContext.getAppContext());
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        assertEquals(metrics.widthPixels, CupidConfig.screenWidth);
        assertEquals(metrics.heightPixels, CupidConfig.screenHeight);
        // TRIM_MEMORY_RUNNING_LOW is logged as its raw value 10, which the expected list spells
        // out.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        app.onLowMemory();
        assertEquals(asList("onTrimMemory: level = 10", "onLowMemory"), logs("PrtMemoryObserver"));
    }

    @Test
    public void anotherProcessRunsNoneOfIt() {
        // With only a ":push" entry for this pid, the current process name no longer equals the
        // package name, so the process is not the main one.
        ActivityManager.RunningAppProcessInfo push = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName() + ":push", Process.myPid(), null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(push));
        // Zeroed so that a non-zero value afterwards would show onCreate ran the config step; it
        // has to stay 0.
        CupidConfig.screenWidth = 0;
        app.onCreate();
        assertEquals(0, CupidConfig.screenWidth);
        app.onLowMemory();
        // One line, not two: the observer from Robolectric's first onCreate is still registered,
        // and the second onCreate added none.
        assertEquals(1, logs("PrtMemoryObserver").size());
    }

    @Test
    public void testEnvFollowsStoredFlagOnlyWhileGlobalUseTestEnvIsOn() {
        try {
            CupidConfig.globalUseTestEnv = true;
            CupidConfig.init(app);
            assertTrue(CupidConfig.isTestEnv());
            // A store made here with the same key writes the value PrtUserInfoPlugin reads,
            // because stores only name their key.
            PreferenceStore.ofBoolean("key_is_test_env", true).set(app, false);
            CupidConfig.init(app);
            assertFalse(CupidConfig.isTestEnv());
            PreferenceStore.ofBoolean("key_is_test_env", true).set(app, true);
            CupidConfig.globalUseTestEnv = false;
            // With globalUseTestEnv off, the stored true is ignored and isTestEnv stays false.
            CupidConfig.init(app);
            assertFalse(CupidConfig.isTestEnv());
        } finally {
            // Restored to the build's default so later tests in the same JVM see the usual
            // setting.
            CupidConfig.globalUseTestEnv = BuildConfig.DEBUG;
        }
    }
}
