/*
 * Robolectric tests of the channels MainActivity's engine answers, each played from the Dart side
 * through the inherited call helper and checked on the reply or on what the activity started.
 * Channel readers take the channel from the installed APK's zip comment, which
 * installApkWithChannel writes into a temporary file and points sourceDir at. Other tests cover
 * the bugly switch, the dialer, device checks and settings, the host life cycle event stream
 * across two activities, and the Huawei market track id. MainActivity has to be started before any
 * call, since its engine is what installs the handlers.
 */
package com.talrivan.cupid;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugins.PrtCommonBridgePlugin;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class PluginChannelsTest extends AppTest {

    private static final String DEVICE = "plugins.yitaorelian.com/device";

    private static ActivityController<MainActivity> startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Installs the app as an APK file whose zip comment holds the channel. */
    private void installApkWithChannel(String channel) throws Exception {
        // The channel readers open this temporary file in place of the app's APK and take its
        // trimmed zip comment, giving null when it is blank.
        File apk = File.createTempFile("app", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // ZipOutputStream throws on close if no entry was written, so one empty entry is
            // needed for the comment to be saved.
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.setComment(channel);
        }
        // Pointing sourceDir here makes every later channel read in the same test use this file.
        app.getApplicationInfo().sourceDir = apk.getPath();
    }

    @Test
    public void vasDollyGivesVersionChannelAndStorage() throws Exception {
        startMain();
        assertEquals("Android " + Build.VERSION.RELEASE, call("flutter_vas_dolly", "getPlatformVersion").result);
        // Before an APK is installed the reader gives null, as the hume test shows, so vas dolly
        // falls back to "TG000114378".
        assertEquals("TG000114378", call("flutter_vas_dolly", "getChannel").result);
        installApkWithChannel("TG_market_07");
        assertEquals("TG_market_07", call("flutter_vas_dolly", "getChannel").result);
        assertEquals(Environment.getExternalStorageDirectory().getPath(),
                call("flutter_vas_dolly", "getExternalStorageRootDirectory").result);
        assertTrue(call("flutter_vas_dolly", "getChannels").notImplemented);
    }

    @Test
    public void humeGivesTheApkChannel() throws Exception {
        startMain();
        // Hume passes the reader's null straight through, unlike vas dolly's fallback.
        assertNull(call("com.talrivan.cupid/hume", "getChannel").result);
        installApkWithChannel("hume_42");
        assertEquals("hume_42", call("com.talrivan.cupid/hume", "getChannel").result);
        assertTrue(call("com.talrivan.cupid/hume", "getChannels").notImplemented);
    }

    @Test
    public void commonBridgeKeepsBuglySwitchAndAlwaysReplies() {
        startMain();
        // The reply is an empty string, and the bugly_enable value "1" is kept on the
        // PrtCommonBridgePlugin singleton.
        assertEquals("", call("com.talrivan.cupid/commonBridge", "setBuglySwitchEnable", "bugly_enable", "1").result);
        assertEquals("1", PrtCommonBridgePlugin.getInstance().enableBuglySwitch);
        assertTrue(call("com.talrivan.cupid/commonBridge", "setZTFilterTrack", "track_eid", "e1", "track_enable", "0").replied);
        // track_eid given as the number 7 with no track_enable still gets a reply, so wrong or
        // missing arguments don't leave Dart waiting.
        assertTrue(call("com.talrivan.cupid/commonBridge", "setZTFilterTrack", "track_eid", 7).replied);
        assertTrue(call("com.talrivan.cupid/commonBridge", "unknownMethod").notImplemented);
    }

    @Test
    public void callPhoneOpensTheDialerOnlyWithANumber() {
        MainActivity main = startMain().get();
        // An empty number is answered but starts no dialer.
        assertTrue(call("com.talrivan.cupid/common", "callPhone", "phoneNumber", "").replied);
        assertNull(shadowOf(main).getNextStartedActivity());
        // A non-empty number starts ACTION_DIAL with the "tel:" data "tel:10086", without placing
        // a call.
        call("com.talrivan.cupid/common", "callPhone", "phoneNumber", "10086");
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
    }

    @Test
    public void deviceAnswersChecksScreenGuardSizesServicesAndSettings() {
        MainActivity main = startMain().get();
        // checkAdb reads Settings.Global.ADB_ENABLED; checkDevelopment stays false until
        // DEVELOPMENT_SETTINGS_ENABLED is set to 1 below.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        assertEquals(true, call(DEVICE, "checkAdb").result);
        assertEquals(false, call(DEVICE, "checkDevelopment").result);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        assertEquals(true, call(DEVICE, "checkDevelopment").result);

        // The guard sets FLAG_SECURE on the activity's window and the unguard clears it.
        call(DEVICE, "guardCaptureScreen");
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        call(DEVICE, "unGuardCaptureScreen");
        assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);

        // Both sizes are the display metrics' pixel values.
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, call(DEVICE, "getScreenWidth").result);
        assertEquals(app.getResources().getDisplayMetrics().heightPixels, call(DEVICE, "getScreenHeight").result);

        ResolveInfo resolve = new ResolveInfo();
        resolve.serviceInfo = new ServiceInfo();
        resolve.serviceInfo.packageName = "com.example.reader";
        resolve.serviceInfo.name = "com.example.reader.ReaderService";
        resolve.nonLocalizedLabel = "Reader";
        AccessibilityServiceInfo service = new AccessibilityServiceInfo();
        // The resolve info is set by reflection so that the service info's getResolveInfo returns
        // this entry.
        ReflectionHelpers.setField(service, "mResolveInfo", resolve);
        shadowOf((AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE))
                .setInstalledAccessibilityServiceList(Collections.singletonList(service));
        // The list comes back as one JSON string, each entry taking serviceInfo's packageName and
        // name and the resolve info's nonLocalizedLabel as label.
        assertEquals("[{\"packageName\":\"com.example.reader\",\"serviceName\":\"com.example.reader.ReaderService\",\"label\":\"Reader\"}]",
                call(DEVICE, "getInstalledAccessibilityServiceList").result);

        // The call answers true and starts the development settings screen.
        assertEquals(true, call(DEVICE, "jumpToDevelopmentPage").result);
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        assertTrue(call(DEVICE, "getBatteryLevel").notImplemented);
    }

    @Test
    public void hostLifecycleTellsAttachAndDetachButNotConfigChanges() {
        ActivityController<MainActivity> main = startMain();
        // The list already holds "attached" right after listening, since an activity was attached
        // when the stream was opened.
        List<Object> events = dart().listen("host_lifecycle/event");
        assertEquals(asList("attached"), events);
        Configuration landscape = new Configuration(app.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // A configuration change sends no event.
        main.configurationChange(landscape);
        assertEquals(asList("attached"), events);
        main.pause().stop().destroy();
        assertEquals(asList("attached", "detached"), events);
        // A new activity sends "attached" on the same listener, so the event stream outlived the
        // first activity.
        startMain();
        assertEquals(asList("attached", "detached", "attached"), events);
    }

    @Test
    public void huaweiMarketTrackIdOnlyOnHuawei() {
        startMain();
        // Off HUAWEI the call ends in error "-1" before any provider is asked.
        assertEquals("-1", call("com.talrivan.cupid/huawei_market_channel", "getMarketTrackId").errorCode);
        ShadowBuild.setManufacturer("HUAWEI");
        // On HUAWEI with no provider the call replies, but with a null result.
        DartExecutor.Reply none = call("com.talrivan.cupid/huawei_market_channel", "getMarketTrackId");
        assertTrue(none.replied);
        assertNull(none.result);
        // With the test provider under this authority the track id becomes "track-" plus the
        // package name.
        Robolectric.setupContentProvider(HuaweiProvider.class, "com.huawei.appmarket.commondata");
        assertEquals("track-" + app.getPackageName(), call("com.talrivan.cupid/huawei_market_channel", "getMarketTrackId").result);
        assertTrue(call("com.talrivan.cupid/huawei_market_channel", "getTrackId").notImplemented);
    }
}
