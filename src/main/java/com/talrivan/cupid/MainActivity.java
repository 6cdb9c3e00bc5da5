/*
 * Flutter host activity that borrows a shared engine and a cached PlatformPlugin instead of
 * building its own. Because shouldDestroyEngineWithHost returns false, the engine outlives this
 * activity. onCreate counts the showing, hands startup arguments to the tracer and clears the
 * system-bar background flag. Once Flutter draws its first frame, fullscreen is removed and that
 * flag is set again. Permission results are reconciled with the actual grant states before being
 * forwarded, and portrait is requested again after every configuration change.
 */
package com.talrivan.cupid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.talrivan.cupid.flutter.PrtFlutterEngineManager;
import com.talrivan.cupid.flutter.PrtPlatformPluginCache;
import com.talrivan.cupid.utils.HookFlutterClipBordUtil;
import com.talrivan.cupid.utils.PrtPrivacyUtils;
import com.talrivan.cupid.utils.Tracer;
import com.util.app_utils.logger.YLog;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.platform.PlatformPlugin;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MainActivity extends FlutterActivity {

    private static final String TAG = "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Incremented before buildArguments reads it, so the main_show_count it reports includes
        // this showing.
        Tracer.TracerStatus.updateMainShowCount();
        Tracer.methodIn("MainActivity:onCreate", buildArguments());
        super.onCreate(savedInstanceState);
        Tracer.methodOut();
        // Startup tracing, turned on in LauncherActivity, ends once this activity has been
        // created.
        Tracer.disableStartup();
        hideSystemStatusBar();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Each relaunch into the existing activity is sent to the /index route; putExtra
        // overwrites any route the caller supplied.
        intent.putExtra("route", "/index");
        super.onNewIntent(intent);
    }

    /**
     * 初始化FlutterEngine
     *
     * @return FlutterEngine
     */
    @Override
    public FlutterEngine provideFlutterEngine(@NonNull Context context) {
        // The engine comes from a singleton manager rather than being built for each activity,
        // which lets later instances reuse it.
        return PrtFlutterEngineManager.getInstance().getFlutterEngine();
    }

    /**
     * 在初始化FlutterEngine后
     *
     * @param flutterEngine
     */
    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        HookFlutterClipBordUtil.hookClipBoard(flutterEngine);
        // super's registration and setupDartRuntime run only when isLoadShimPlugin returns false;
        // the clipboard hook above runs every time.
        if (!PrtFlutterEngineManager.getInstance().isLoadShimPlugin(flutterEngine)) {
            super.configureFlutterEngine(flutterEngine);
            PrtFlutterEngineManager.getInstance().setupDartRuntime(flutterEngine);
        }

    }

    @Override
    public PlatformPlugin providePlatformPlugin(Activity activity, FlutterEngine flutterEngine) {
        // A cached plugin is rebound to this activity and to the engine's platform channel. Only
        // when the cache is empty is a new one built and stored for later activities.
        PlatformPlugin plugin = PrtPlatformPluginCache.getInstance().get();
        if (plugin != null) {
            PrtPlatformPluginCache.getInstance().updateActivity(plugin, activity);
            PrtPlatformPluginCache.getInstance().updatePlatformChannel(plugin, flutterEngine.getPlatformChannel());
        } else {
            plugin = super.providePlatformPlugin(activity, flutterEngine);
            PrtPlatformPluginCache.getInstance().put(plugin);
        }
        return plugin;
    }

    /**
     * 锁定屏幕不旋转
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        YLog.i(TAG, String.format(Locale.getDefault(), "onConfigurationChanged: old orientation = %d, new orientation = %d",
                newConfig.orientation, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));
        // Portrait is requested after every change, so a rotation reported here is undone at once.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onFlutterUiDisplayed() {
        super.onFlutterUiDisplayed();
        // Window changes wait until Flutter has drawn, so the fullscreen state set in onCreate
        // lasts only until that first frame.
        updateWindowAttributes();
    }

    private void updateWindowAttributes() {
        Window window = getWindow();
        window.setBackgroundDrawable(null);
        View decorView = window.getDecorView();
        decorView.setKeepScreenOn(true);

        WindowManager.LayoutParams winParams = window.getAttributes();
        //去掉WindowManager.LayoutParams.FLAG_FULLSCREEN的标记
        winParams.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setAttributes(winParams);
        //由窗口绘制系统栏背景
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    /**
     * 清除系统栏背景绘制标记
     */
    private void hideSystemStatusBar() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        YLog.i(TAG, String.format("onRequestPermissionsResult : permissions = %s, grantResults = %s", Arrays.toString(permissions), Arrays.toString(grantResults)));

        // checkSelfPermission exists only from API 23, so on older devices results are forwarded
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean isAbnormal = false;
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int currentPermission = checkSelfPermission(permission);
                int permissionResult = grantResults[i];
                // Example: reported GRANTED (0) but actually DENIED (-1) rewrites that entry to -1
                // and later triggers the toast.
                if (currentPermission != permissionResult) {
                    isAbnormal = true;
                    YLog.e(TAG, String.format(Locale.getDefault(), "onRequestPermissionsResult: permission = %s, expect result = %d, actual result =%d", permission, permissionResult, currentPermission));
                    //修改结果为实际授权状态
                    grantResults[i] = currentPermission;
                }
            }
            if (isAbnormal) {
                Toast.makeText(this, "权限申请异常", Toast.LENGTH_SHORT).show();
            }
        }
        // Forwarded after the loop so that plugins receive the corrected grant states.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private Map<String, Object> buildArguments() {
        boolean isFirstStartup = PrtPrivacyUtils.isFirstStartup();//是否第一次启动应用
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("first_startup", isFirstStartup);
        arguments.put("hot_start", Tracer.TracerStatus.isHotStart());
        arguments.put("main_show_count", Tracer.TracerStatus.getMainShowCount());
        // updateFirstStartup runs after the flag has been put into the map, so this launch's
        // arguments keep the value read above.
        if (isFirstStartup) {
            PrtPrivacyUtils.updateFirstStartup();
        }
        return arguments;
    }

    @Override
    public boolean shouldDestroyEngineWithHost() {
        // Keeps the shared engine alive when this activity is destroyed, so a later MainActivity
        // can reuse it.
        return false;
    }
}
