/*
 * Walks through app start under Robolectric and prints what happens instead of asserting. It
 * launches LauncherActivity from the package's launch intent, agrees in the consent dialog, and
 * starts MainActivity from the intent the launcher fired. It then calls methods on the shared
 * engine's channels the way the Dart side would and prints each reply.
 */
package com.talrivan.cupid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;


import com.talrivan.cupid.flutter.PrtFlutterEngineManager;

import io.flutter.embedding.engine.dart.DartExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/**
 * The start: Android (Robolectric) creates PrtApplication, then LauncherActivity from the launcher
 * intent; this example plays the user and the Dart side. Run: mvn -q test -Dtest=AppStartExample
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartExample {

    @Test
    public void start() {
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName() + " (" + app.getPackageName() + ")");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs create, start and resume, so the consent dialog is already showing when
        // this returns.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();

        // The latest dialog is the consent dialog because each run starts with no stored
        // agreement.
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("Consent dialog: " + ((TextView) dialog.findViewById(R.id.privacy_message)).getText());
        dialog.findViewById(R.id.privacy_agree).performClick();
        System.out.println("Agreed; launcher finishing: " + launcher.isFinishing());

        // The intent the launcher started is reused, so MainActivity gets the same action, data
        // and extras as in a real start.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The engine is fetched after MainActivity's setup, so it is the instance that activity
        // ran on, with the plugins it had by then.
        DartExecutor dart = PrtFlutterEngineManager.getInstance().getFlutterEngine().getDartExecutor();
        System.out.println(main.getClass().getSimpleName() + " runs on the shared engine; Dart calls:");
        print(dart, "flutter_vas_dolly", "getChannel", null);
        // Switch values are sent as strings such as "1" and "0", not as booleans or ints.
        print(dart, "com.talrivan.cupid/commonBridge", "setBuglySwitchEnable", Collections.singletonMap("bugly_enable", "1"));
        print(dart, "com.talrivan.cupid/common", "setAllowEditCopy", Collections.singletonMap("openState", "0"));
        print(dart, "plugins.yitaorelian.com/device", "getScreenWidth", null);
        print(dart, "plugins.yitaorelian.com/device", "getInstalledAccessibilityServiceList", null);
        print(dart, "com.talrivan.cupid/huawei_market_channel", "getMarketTrackId", null);
        print(dart, "com.talrivan.cupid/hume", "getChannel", null);
        // The lifecycle channel is an event stream, so it is listened to rather than invoked.
        System.out.println("  host_lifecycle/event -> " + dart.listen("host_lifecycle/event"));
    }

    private static void print(DartExecutor dart, String channel, String method, Object arguments) {
        // Arguments may be null for methods that take none; the reply is printed as it comes back.
        System.out.println("  " + channel + " " + method + " -> " + dart.invokeMethod(channel, method, arguments));
    }
}
