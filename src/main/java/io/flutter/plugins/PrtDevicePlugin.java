/*
 * Exposes device checks and screen controls to Dart on the NAME channel: developer-setting checks,
 * screen width and height, the installed accessibility services as JSON, opening developer
 * settings, and setting or clearing FLAG_SECURE on the current window. The static methodChannel
 * holds whichever registration ran last, registerWith or onAttachedToEngine. Window and settings
 * actions need the ActivityPluginBinding kept by the activity callbacks, and they do nothing while
 * it is null. The checks and the service list use the global application context, while the screen
 * sizes use mContext.
 */
package io.flutter.plugins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.google.gson.Gson;
import com.talrivan.cupid.aitiblack.PrtAccessibility;
import com.talrivan.cupid.aitiblack.PrtAccessibilityModel;
import com.talrivan.cupid.aitiblack.PrtDevCheck;
import com.talrivan.cupid.utils.PrtScreenUtil;
import com.util.app_utils.GlobalContext;

import io.flutter.app.FlutterActivity;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.List;

public class PrtDevicePlugin implements
        FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
    /**
     * Static, so it is shared by every instance; detaching any instance clears the handler on
     * whichever channel was registered last.
     */
    static MethodChannel methodChannel;
    private static final String NAME = "plugins.yitaorelian.com/device";
    private Context mContext;

    //用于转换activity
    private ActivityPluginBinding activityPluginBinding;

    public static void registerWith(FlutterActivity flutterActivity) {
        methodChannel = new MethodChannel(flutterActivity.getFlutterView(), NAME);

        PrtDevicePlugin instance = new PrtDevicePlugin();
        // On this path the activity itself serves as mContext, but activityPluginBinding is never
        // set, so guard, unguard and jump calls have no effect for such an instance.
        instance.mContext = flutterActivity;
        methodChannel.setMethodCallHandler(instance);
    }


    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        methodChannel = new MethodChannel(binding.getBinaryMessenger(), NAME);
        methodChannel.setMethodCallHandler(this);
        // mContext here is the application context, and only the screen size queries read it.
        mContext = binding.getApplicationContext();
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        methodChannel.setMethodCallHandler(null);
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        activityPluginBinding = binding;
    }

    /**
     * A configuration change drops the binding and the reattach stores the new one, so window
     * calls made between the two are skipped.
     */
    @Override
    public void onDetachedFromActivityForConfigChanges() {
        onDetachedFromActivity();
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        onAttachedToActivity(binding);
    }

    @Override
    public void onDetachedFromActivity() {
        activityPluginBinding = null;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        switch (call.method) {
            case "checkAdb": {//adb调试
                result.success(PrtDevCheck.checkAdb(GlobalContext.getAppContext()));
                break;
            }
            case "checkDevelopment": {//应用开发者调试
                result.success(PrtDevCheck.checkDevelopment(GlobalContext.getAppContext()));
                break;
            }
            case "guardCaptureScreen": {//防截屏
                // Always reports true, even when no activity is bound and nothing changed.
                guardScreen(true);
                result.success(true);
                break;
            }
            case "unGuardCaptureScreen": {//去除防截屏
                unGuardScreen();
                result.success(true);
                break;
            }
            case "getScreenWidth": {//获取屏幕宽度
                int widthPixels = PrtScreenUtil.getScreenWidth(mContext);
                Log.e("DevicePlugin", "getScreenWidth======" + widthPixels);
                result.success(widthPixels);
                break;
            }
            case "getScreenHeight": {//获取屏幕高度
                int heightPixels = PrtScreenUtil.getScreenHeight(mContext);
                Log.e("DevicePlugin", "getScreenHeight======" + heightPixels);
                result.success(heightPixels);
                break;
            }
            case "getInstalledAccessibilityServiceList": {
                result.success(getInstalledAccessibilityServiceList());
                break;
            }
            case "jumpToDevelopmentPage": {//跳转开发者模式界面
                boolean jumpSuccess = jumpToDevelopmentPage();
                result.success(jumpSuccess);
                break;
            }
            default:
                result.notImplemented();
        }
    }

    /**
     * 跳转开发者模式界面
     *
     * @return 是否执行跳转
     */
    boolean jumpToDevelopmentPage() {
        try {
            // Returns true only when an activity exists and startActivity did not throw. For
            // example, on a device with no handler for this settings action, the
            // ActivityNotFoundException is caught below and the result is false.
            if (activityPluginBinding != null && activityPluginBinding.getActivity() != null) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                activityPluginBinding.getActivity().startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * 去除防截屏功能
     */
    void unGuardScreen() {
        try {
            // Clears FLAG_SECURE without the decor view removal and re-add that guardScreen
            // performs.
            if (activityPluginBinding != null && activityPluginBinding.getActivity() != null) {
                Activity activity = activityPluginBinding.getActivity();
                Window window = activity.getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加或去除防截屏功能
     *
     * @param addSecureFlag 是否添加防截屏标志
     */
    void guardScreen(boolean addSecureFlag) {
        try {
            // With no bound activity there is no window to change.
            if (activityPluginBinding == null || activityPluginBinding.getActivity() == null) {
                return;
            }
            Activity activity = activityPluginBinding.getActivity();
            Window window = activity.getWindow();
            WindowManager windowManager = activity.getWindowManager();
            int flags = window.getAttributes().flags;
            // Returns early when the flag already matches the request, for example when adding
            // while FLAG_SECURE is already set, so the view re-add below runs only on an actual
            // change.
            if (addSecureFlag) {
                if ((flags & WindowManager.LayoutParams.FLAG_SECURE) != 0) {
                    return;
                }
            } else {
                if ((flags & WindowManager.LayoutParams.FLAG_SECURE) == 0) {
                    return;
                }
            }
            if (addSecureFlag) {
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
            // 重新添加窗口视图使标志立即生效
            if (ViewCompat.isAttachedToWindow(window.getDecorView())) {
                // removeViewImmediate detaches synchronously, so addView can re-add the same decor
                // view right after with the updated attributes. The attached check keeps removal
                // from running on a view the window manager does not hold.
                windowManager.removeViewImmediate(window.getDecorView());
                windowManager.addView(window.getDecorView(), window.getAttributes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前已安装无障碍软件列表
     *
     */
    String getInstalledAccessibilityServiceList() {
        try {
            // Gson serializes the model list using its default field naming. Any failure returns
            // an empty string, so Dart must treat "" as no data rather than as an empty JSON
            // array.
            List<PrtAccessibilityModel> list = PrtAccessibility.getInstalledAccessibilityServiceList(GlobalContext.getAppContext());
            Gson gson = new Gson();
            return gson.toJson(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


}
