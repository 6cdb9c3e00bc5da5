/*
 * Serves two Dart calls on the NAME channel: opening the dialer with a number, and toggling
 * whether the clipboard hook lets the clipboard be read. An instance gets its channel either from
 * registerWith on a FlutterActivity or from the engine binding. It gets its activity either from
 * registerWith or from onAttachedToActivity, and callPhone depends on that activity field.
 */
package io.flutter.plugins;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.talrivan.cupid.utils.HookFlutterClipBordUtil;

import io.flutter.app.FlutterActivity;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class PrtCommonPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
    private static final String NAME = "com.talrivan.cupid/common";
    private Activity mActivity;
    private MethodChannel channel;

    public static void registerWith(FlutterActivity flutterActivity) {
        // Skips registration when the activity already reports a plugin under NAME, so a second
        // call does not install another handler.
        if (flutterActivity.hasPlugin(NAME)) {
            return;
        }

        PrtCommonPlugin instance = new PrtCommonPlugin();
        // The activity is stored directly, since this registration path gets no activity binding
        // callback.
        instance.mActivity = flutterActivity;

        MethodChannel channel = new MethodChannel(flutterActivity.getFlutterView(),
                NAME);
        channel.setMethodCallHandler(instance);
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        channel = new MethodChannel(binding.getBinaryMessenger(), NAME);
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        mActivity = binding.getActivity();
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
    }

    /**
     * The activity field is not cleared on any detach, so callPhone keeps using the last activity
     * it was given.
     */
    @Override
    public void onDetachedFromActivityForConfigChanges() {

    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {

    }

    @Override
    public void onDetachedFromActivity() {

    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        switch (call.method) {
            case "callPhone": {// 拨打电话
                String phoneNumber = call.argument("phoneNumber");
                // An empty or missing number skips the dialer, but Dart still receives
                // success(null).
                if (!TextUtils.isEmpty(phoneNumber)) {
                    callPhone(phoneNumber);
                }
                result.success(null);
                break;
            }
            case "setAllowEditCopy": {
                String openState = call.argument("openState");
                // A missing openState counts as "0". Only the exact string "0" makes the clipboard
                // readable, so for example "1" or "true" turns reading off.
                if (null == openState) openState = "0";
                HookFlutterClipBordUtil.setClipBordReadable("0".equals(openState));
                result.success(null);
                break;
            }

            default:
                result.notImplemented();
        }
    }

    public void callPhone(String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        // With no activity attached, the intent is dropped without any error reaching Dart.
        if (mActivity != null) {
            mActivity.startActivity(intent);
        }
    }
}
