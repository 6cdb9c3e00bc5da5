/*
 * Answers the single method "getMarketTrackId" on the NAME channel by asking HuaweiPlatformUtil
 * for a market tracking id, but only after the same utility confirms the platform supports it. The
 * handler holds no state, so the instance made in registerWith and the one attached by the engine
 * behave the same. Every other method name is reported as not implemented.
 */
package io.flutter.plugins;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.talrivan.cupid.utils.HuaweiPlatformUtil;
import com.util.app_utils.logger.LogRecorder;

import io.flutter.app.FlutterActivity;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * @describe 华为应用市场渠道监测
 */

public class PrtHuaweiMarketChannelPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    private static final String NAME = "com.talrivan.cupid/huawei_market_channel";
    private static final String TAG = "HuaweiMarketChannelPlug";


    private MethodChannel channel;


    public static void registerWith(FlutterActivity flutterActivity) {
        // Returns without creating a channel when the activity already has a plugin registered
        // under NAME.
        if (flutterActivity.hasPlugin(NAME)) {
            return;
        }
        final MethodChannel channel = new MethodChannel(flutterActivity.getFlutterView(),
                NAME);
        channel.setMethodCallHandler(new PrtHuaweiMarketChannelPlugin());
    }


    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        channel = new MethodChannel(binding.getBinaryMessenger(), NAME);
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // TextUtils.equals tolerates a null method name, so the comparison cannot throw.
        if (TextUtils.equals("getMarketTrackId", call.method)) {
            //华为渠道获取华为验证标识
            if (HuaweiPlatformUtil.isSupportHuaweiPlatform()) { //判断当前系统平台是否支持华为扩展包
                String marketTrackId = HuaweiPlatformUtil.getMarketTrackId();
                // The id is passed through exactly as the utility returns it, with no empty check,
                // and is sent before it is logged.
                result.success(marketTrackId);
                LogRecorder.i(TAG, "getMarketTrackId : " + marketTrackId);
            } else {
                LogRecorder.w(TAG, "getMarketTrackId error, current OS platform not support Huawei.");
                // Unsupported platforms get error code "-1", so Dart sees a PlatformException
                // instead of a null success.
                result.error("-1", "current OS platform not support Huawei.", null);
            }
        } else {
            result.notImplemented();
        }
    }


}
