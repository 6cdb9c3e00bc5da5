/*
 * Process-wide singleton that bridges a Flutter method channel named by NAME to native tracing and
 * crash-reporting switches. The holder class creates the single instance on the first getInstance
 * call. When the engine attaches it, it creates the channel, makes itself the handler and runs the
 * trace-filter setup. Calls from Dart either store the crash-report switch in a public field that
 * native code can read, or go to the filter handler, which logs its arguments and always answers
 * success.
 */
package io.flutter.plugins;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.util.app_utils.logger.YLog;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * @Describe flutter与native桥接
 */
public class PrtCommonBridgePlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
    private static final String NAME = "com.talrivan.cupid/commonBridge";

    public MethodChannel channel;

    /**
     * Holds the last "bugly_enable" argument. It starts as "0" and becomes null if a call omits
     * that key, because MethodCall.argument returns null for a missing key.
     */
    public String enableBuglySwitch = "0";

    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Initialization-on-demand holder: the JVM loads this nested class, and so builds the
     * instance, only when getInstance first touches it. This gives thread-safe lazy creation
     * without locks.
     */
    private static class SingleHolder {
        private static final PrtCommonBridgePlugin cBridgePlugin = new PrtCommonBridgePlugin();
    }

    public static PrtCommonBridgePlugin getInstance() {
        return SingleHolder.cBridgePlugin;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private PrtCommonBridgePlugin() {
    }


    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        // Each engine attach replaces the channel field, so with several engines only the most
        // recent channel is referenced here.
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), NAME);
        channel.setMethodCallHandler(this);

        //设置原生需要过滤的埋点
        setZTSomeTraceFilter();
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        // Only the handler is cleared; the channel field keeps its last value.
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        YLog.i(NAME, "CommonBridgePlugin onMethodCall method=" + call.method);
        // Method names are matched exactly. Anything else gets notImplemented, which Dart sees as
        // a MissingPluginException.
        switch (call.method) {
            case "setZTFilterTrack": {
                //设置原生需要过滤的埋点
                setZTFilterTrack(call, result);
                break;
            }
            case "setBuglySwitchEnable": {
                enableBuglySwitch = call.argument("bugly_enable");
                YLog.i("bugly设置", "setBuglySwitchEnable enableBuglySwitch=" + enableBuglySwitch);
                // Replies with an empty string rather than null.
                result.success("");
                break;
            }

            default: {
                result.notImplemented();
                break;
            }
        }
    }

    /**
     * Reads the "setZTSomeTrackEnable" argument, logs it and reruns the filter setup on the
     * singleton. Any exception is only logged, and success(null) is sent in every case so the Dart
     * future always completes.
     */
    private void setZTSomeTrackEnable(MethodCall call, MethodChannel.Result result) {
        try {
            String enable = call.argument("setZTSomeTrackEnable");
            YLog.i("原生log", "CommonBridgePlugin setZTSomeTrackEnable enable=" + enable);
            getInstance().setZTSomeTraceFilter();
            if (!TextUtils.isEmpty(enable)) {
                TextUtils.equals("0", enable);
            }
        } catch (Exception e) {
            YLog.i("❌❌wu setZTSomeTrackEnable", "e=" + e);
        }
        result.success(null);
    }

    public void setZTSomeTraceFilter() {

    }

    /**
     * Same pattern as above: logs the event id and enable flag and swallows any exception, so the
     * reply below is still sent exactly once.
     */
    private void setZTFilterTrack(MethodCall call, MethodChannel.Result result) {
        try {
            String eid = call.argument("track_eid");
            String enable = call.argument("track_enable");
            YLog.i("原生log", "CommonBridgePlugin setZTFilterTrack eid=" + eid + " ;track_enable=" + enable);

            if (!TextUtils.isEmpty(eid)) {
                TextUtils.equals(enable, "0");
            }
        } catch (Exception e) {
            YLog.i("❌❌wu setZTFilterTrack", "e=" + e);
        }
        result.success(null);
    }

    /**
     * The activity lifecycle callbacks keep no state in this class.
     */
    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {

    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
    }

    @Override
    public void onDetachedFromActivity() {

    }


}
