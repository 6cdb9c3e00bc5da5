/*
 * Streams "attached" and "detached" strings to Dart on the "host_lifecycle/event" event channel as
 * the plugin's activity attaches and detaches. The sink is stored when Dart starts listening, and
 * cleared on cancel or on engine detach. Lifecycle callbacks emit only while a sink is held.
 * Configuration-change detach and reattach only log and emit nothing.
 */
package io.flutter.plugins;

import android.util.Log;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.EventChannel;

public class PrtHostLifeCyclePlugin implements
        FlutterPlugin, ActivityAware, EventChannel.StreamHandler {

    private static final String TAG = "HostLifeCyclePlugin";
    private EventChannel mEventChannel;
    private EventChannel.EventSink mEventSink;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        Log.i(TAG, "onAttachedToEngine: ");
        mEventChannel = new EventChannel(binding.getBinaryMessenger(), "host_lifecycle/event");
        mEventChannel.setStreamHandler(this);

    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        Log.i(TAG, "onDetachedFromEngine: ");
        mEventChannel.setStreamHandler(null);
        // Dropping the sink stops later activity callbacks from sending events after the engine is
        // gone.
        mEventSink = null;
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        Log.i(TAG, "onAttachedToActivity: ");

        // If no listener exists yet, this attach is not queued; the listener instead gets
        // "attached" when it subscribes.
        if (mEventSink != null) {
            mEventSink.success("attached");
        }

    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        Log.i(TAG, "onDetachedFromActivityForConfigChanges: ");
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        Log.i(TAG, "onReattachedToActivityForConfigChanges: ");
    }

    @Override
    public void onDetachedFromActivity() {
        Log.i(TAG, "onDetachedFromActivity: ");

        if (mEventSink != null) {
            mEventSink.success("detached");
        }
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        mEventSink = events;
        // A new listener immediately receives "attached", whether or not an activity is attached
        // at that moment.
        mEventSink.success("attached");
    }

    @Override
    public void onCancel(Object arguments) {
        mEventSink = null;
    }
}
