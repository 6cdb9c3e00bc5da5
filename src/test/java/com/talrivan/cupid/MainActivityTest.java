/*
 * Robolectric tests that run MainActivity through its life cycle and play the Dart side through
 * the inherited call and dart helpers, checking each DartExecutor.Reply or window, clipboard and
 * intent state. Activities share state through PrtPlatformPluginCache and the engine, so one
 * test's first activity can be destroyed while a second reuses its plugin and channels. The last
 * test instead registers the v1 plugins on a plain v1 FlutterActivity and answers through its
 * FlutterView.
 */
package com.talrivan.cupid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.view.WindowManager;

import com.talrivan.cupid.flutter.PrtPlatformPluginCache;

import io.flutter.plugin.platform.PlatformPlugin;
import io.flutter.plugins.PrtCommonPlugin;
import io.flutter.plugins.PrtDevicePlugin;
import io.flutter.plugins.PrtHuaweiMarketChannelPlugin;
import io.flutter.plugins.PrtHumeFlutterPlugin;
import io.flutter.view.FlutterView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

public class MainActivityTest extends AppTest {

    private static final String COMMON = "com.talrivan.cupid/common";

    /**
     * setup() runs create, start, postCreate, resume and visible, so the stub FlutterActivity's
     * first onResume has already fired onFlutterUiDisplayed.
     */
    private static ActivityController<MainActivity> startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void activitiesShareOneEngineAndRebindTheFirstPlatformPlugin() {
        ActivityController<MainActivity> first = startMain();
        // Taken before the first activity is destroyed, so the check below can prove the second
        // activity reuses this very instance.
        PlatformPlugin plugin = PrtPlatformPluginCache.getInstance().get();
        first.pause().stop().destroy();
        MainActivity second = startMain().get();

        // The channel still answers after the first activity's destroy, so its handler outlived
        // that activity.
        assertEquals("Android 15", call("flutter_vas_dolly", "getPlatformVersion").result);
        assertSame(plugin, PrtPlatformPluginCache.getInstance().get());
        // The private activity field now holds the second activity, so the cached plugin was
        // rebound rather than built anew.
        assertSame(second, ReflectionHelpers.getField(plugin, "activity"));
    }

    @Test
    public void dartReadsClipboardOnlyWhileAllowed() {
        startMain();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "secret"));
        // Reading is blocked until setAllowEditCopy has been called, giving null rather than the
        // clip.
        assertNull(call("flutter/platform", "Clipboard.getData").result);
        // With no openState argument the call allows reading; passing openState "1" below blocks
        // it again.
        call(COMMON, "setAllowEditCopy");
        assertEquals(Collections.singletonMap("text", "secret"), call("flutter/platform", "Clipboard.getData").result);
        call(COMMON, "setAllowEditCopy", "openState", "1");
        assertNull(call("flutter/platform", "Clipboard.getData").result);
        // Writing still reaches the system clipboard while reading is blocked.
        call("flutter/platform", "Clipboard.setData", "text", "typed");
        assertEquals("typed", clipboard.getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void newIntentGoesToIndexAndConfigChangeRequestsPortrait() {
        ActivityController<MainActivity> main = startMain();
        main.newIntent(new Intent().putExtra("route", "/profile"));
        // Dart's first call on flutter/navigation carries "/index", not the extra's "/profile", so
        // MainActivity sends its own route.
        assertEquals("/index", dart().receivedByDart("flutter/navigation").get(0).arguments);
        Configuration landscape = new Configuration(app.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Rotating to landscape makes the activity request portrait again.
        main.configurationChange(landscape);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.get().getRequestedOrientation());
    }

    @Test
    public void firstFrameRestoresTheWindow() {
        // Only create() runs here, so onFlutterUiDisplayed has not fired and the window is still
        // in its pre-first-frame state.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).create();
        WindowManager.LayoutParams attributes = main.get().getWindow().getAttributes();
        assertEquals(0, attributes.flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Set by the test so the first frame's clearing of it can be seen.
        main.get().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The first resume stands for the first frame, which clears fullscreen, turns system bar
        // backgrounds on, keeps the screen on and removes the window background.
        main.start().resume();
        attributes = main.get().getWindow().getAttributes();
        assertEquals(0, attributes.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertTrue((attributes.flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) != 0);
        assertTrue(main.get().getWindow().getDecorView().getKeepScreenOn());
        assertNull(main.get().getWindow().getDecorView().getBackground());
    }

    @Test
    public void permissionResultsAreCorrectedToTheLiveState() {
        MainActivity main = startMain().get();
        // Only CAMERA is granted; RECORD_AUDIO stays denied.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        int[] results = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED};
        // These results match the live state, so no toast is shown.
        main.onRequestPermissionsResult(1, permissions, results);
        assertNull(ShadowToast.getLatestToast());
        // Both results now disagree with the live state: the activity rewrites this same array in
        // place to GRANTED, DENIED and shows the toast.
        results = new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED};
        main.onRequestPermissionsResult(1, permissions, results);
        assertArrayEquals(new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}, results);
        assertEquals("权限申请异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void v1RegistrationAnswersOnTheActivitysFlutterView() {
        io.flutter.app.FlutterActivity activity = Robolectric.buildActivity(io.flutter.app.FlutterActivity.class).setup().get();
        // Each registerWith puts its handler on the activity's FlutterView, which is where the
        // calls below are answered.
        PrtCommonPlugin.registerWith(activity);
        PrtDevicePlugin.registerWith(activity);
        PrtHuaweiMarketChannelPlugin.registerWith(activity);
        PrtHumeFlutterPlugin.registerWith(activity);
        FlutterView view = activity.getFlutterView();

        view.invokeMethod(COMMON, "callPhone", Collections.singletonMap("phoneNumber", "10086"));
        assertEquals("tel:10086", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(app.getResources().getDisplayMetrics().widthPixels,
                view.invokeMethod("plugins.yitaorelian.com/device", "getScreenWidth", null).result);
        // The default manufacturer is not HUAWEI, so the call ends in error "-1".
        assertEquals("-1", view.invokeMethod("com.talrivan.cupid/huawei_market_channel", "getMarketTrackId", null).errorCode);
        // No channel is written into the APK here, so only the fact of a reply is checked.
        assertTrue(view.invokeMethod("com.talrivan.cupid/hume", "getChannel", null).replied);
    }
}
