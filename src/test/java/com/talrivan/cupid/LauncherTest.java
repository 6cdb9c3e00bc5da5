/*
 * Drives LauncherActivity through its consent paths. A new install sees the dialog, and agreeing
 * starts MainActivity with the caller's action, data and extras. Two declines ask again with the
 * repeat message and the third exits the process. A launch also clears the Huawei badge, and
 * MainActivity's start trace carries first-start and hot-start values that change on the second
 * showing.
 */
package com.talrivan.cupid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.talrivan.cupid.utils.PrtPrivacyUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.util.List;

public class LauncherTest extends AppTest {

    private LauncherActivity launch(Intent intent) {
        // setup() takes the activity through create, start and resume before the test looks at it.
        return Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.privacy_message)).getText().toString();
    }

    @Test
    public void newInstallAsksConsentThenStartsMainWithCallersIntent() {
        LauncherActivity launcher = launch(launchIntent().setData(Uri.parse("cupid://open")).putExtra("from", "push"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.privacy_message), message(dialog));
        // Nothing is started while the dialog is waiting.
        assertNull(shadowOf(launcher).getNextStartedActivity());

        // Zeroed so the width check after agreeing shows the config step ran again.
        CupidConfig.screenWidth = 0;
        dialog.findViewById(R.id.privacy_agree).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(PrtPrivacyUtils.isAgreed());
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, CupidConfig.screenWidth);
        assertTrue(launcher.isFinishing());
        Intent main = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, main.getAction());
        assertEquals("cupid://open", main.getDataString());
        assertEquals("push", main.getStringExtra("from"));

        // A second launch after agreeing shows no new dialog, since the shown count stays 1, and
        // starts MainActivity directly.
        LauncherActivity later = launch(launchIntent());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstAndSecondDeclineAskAgainThirdExits() {
        LauncherActivity launcher = launch(launchIntent());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each of the first two declines keeps the dialog up and switches it to the repeat text.
        for (int i = 0; i < 2; i++) {
            dialog.findViewById(R.id.privacy_disagree).performClick();
            assertTrue(dialog.isShowing());
            assertEquals(app.getString(R.string.privacy_repeat_message), message(dialog));
        }
        // checkExit throws, so the exit becomes an exception the test can catch instead of ending
        // the JVM; checkPermission does nothing, so no other action is blocked.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.findViewById(R.id.privacy_disagree).performClick();
            fail("the third decline exits");
        } catch (SecurityException e) {
            // The third decline is expected to exit with status 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Cleared in finally so later tests run without it.
            System.setSecurityManager(null);
        }
        // After the exit no agreement is stored and no activity has been started.
        assertFalse(PrtPrivacyUtils.isAgreed());
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void launchClearsHuaweiBadge() {
        // Registered under the Huawei launcher authority, so the badge call made during launch
        // reaches this provider.
        HuaweiProvider badge = Robolectric.setupContentProvider(HuaweiProvider.class, "com.huawei.android.launcher.settings");
        launch(launchIntent());
        assertEquals("change_badge", badge.method);
        assertEquals(0, badge.extras.getInt("badgenumber", -1));
        assertEquals(app.getPackageName(), badge.extras.getString("package"));
        // The class is LauncherActivity because it is the launch intent's component.
        assertEquals(LauncherActivity.class.getName(), badge.extras.getString("class"));
    }

    @Test
    public void mainActivityTraceCarriesStartupArguments() {
        // Agreement is stored up front so each launch goes straight to MainActivity without the
        // dialog.
        PrtPrivacyUtils.setAgreed();
        for (int i = 0; i < 2; i++) {
            LauncherActivity launcher = launch(launchIntent());
            Robolectric.buildActivity(MainActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
        }
        List<String> traces = logs("cupid:Tracer");
        // Only the MainActivity:onCreate entries are kept; other traced methods are dropped.
        traces.removeIf(line -> !line.startsWith("methodIn: MainActivity:onCreate"));
        assertEquals(2, traces.size());
        // The lookaheads accept the three key=value pairs in any order; the first showing has
        // first_startup true, hot_start false and count 1.
        assertTrue(traces.get(0), traces.get(0).matches(".*(?=.*first_startup=true)(?=.*hot_start=false)(?=.*main_show_count=1).*"));
        // The second showing in the same process has count 2, so hot start is true because 2 > 1,
        // and first_startup is now false.
        assertTrue(traces.get(1), traces.get(1).matches(".*(?=.*first_startup=false)(?=.*hot_start=true)(?=.*main_show_count=2).*"));
    }
}
