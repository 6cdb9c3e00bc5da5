/*
 * Answers "getChannel" on the NAME channel with the channel string HumeSDK reads using mContext,
 * and reports every other method as not implemented. mContext comes from the activity when
 * registerWith is used, or from the application context when the engine attaches. Either step must
 * run before getChannel is called.
 */
package io.flutter.plugins;

import android.content.Context;
import android.util.Log;

import com.bytedance.hume.readapk.HumeSDK;

import io.flutter.app.FlutterActivity;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * HumeSDK渠道相关
 */
public class PrtHumeFlutterPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    private static final String NAME = "com.talrivan.cupid/hume";

    private MethodChannel channel;
    private Context mContext;

    public static void registerWith(FlutterActivity flutterActivity) {
        // Skips setup when a plugin is already registered under NAME for this activity.
        if (flutterActivity.hasPlugin(NAME)) {
            return;
        }
        PrtHumeFlutterPlugin instance = new PrtHumeFlutterPlugin();
        instance.mContext = flutterActivity;

        MethodChannel channel = new MethodChannel(flutterActivity.getFlutterView(),
                NAME);
        channel.setMethodCallHandler(instance);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (call.method.equals("getChannel")) {
            String channel = HumeSDK.getChannel(mContext);
            // The SDK value is returned unchanged, with no fallback for an empty or null channel.
            result.success(channel);
        } else {
            Log.e("flutter", "方法未实现!" + " InkeSearchFlutterPlugin method=" + call.method);
            result.notImplemented();
        }
    }

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), NAME);
        channel.setMethodCallHandler(this);
        mContext = flutterPluginBinding.getApplicationContext();
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        // Only the handler is removed; mContext and the channel field stay set.
        channel.setMethodCallHandler(null);
    }
}
