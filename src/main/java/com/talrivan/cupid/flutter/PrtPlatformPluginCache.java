/*
 * Keeps one PlatformPlugin for the process and rebinds it to later activities and channels by
 * writing PlatformPlugin's private fields through reflection. updatePlatformChannel also installs
 * the plugin's own message handler on the new channel, so platform messages from Dart reach the
 * cached plugin. Any reflection failure is only logged and leaves the plugin or channel as it was.
 */
package com.talrivan.cupid.flutter;

import android.app.Activity;

import com.util.app_utils.logger.YLog;

import io.flutter.embedding.engine.systemchannels.PlatformChannel;
import io.flutter.plugin.platform.PlatformPlugin;

import java.lang.reflect.Field;

/**
 * Keeps the first PlatformPlugin and rebinds it to later activities and platform channels.
 */
public final class PrtPlatformPluginCache {

    private static final String TAG = "PrtPlatformPluginCache";
    private static final PrtPlatformPluginCache INSTANCE = new PrtPlatformPluginCache();

    private PlatformPlugin mPlatformPlugin;

    private PrtPlatformPluginCache() {
    }

    public static PrtPlatformPluginCache getInstance() {
        return INSTANCE;
    }

    public PlatformPlugin get() {
        return mPlatformPlugin;
    }

    public void put(PlatformPlugin plugin) {
        mPlatformPlugin = plugin;
    }

    public void updateActivity(PlatformPlugin plugin, Activity activity) {
        // The name must match the embedding's private field; if it does not, setField logs an
        // error and the plugin keeps its old activity.
        setField(plugin, "activity", activity);
    }

    /**
     * Points the plugin at the channel and makes its message handler answer there.
     */
    public void updatePlatformChannel(PlatformPlugin plugin, PlatformChannel platformChannel) {
        setField(plugin, "platformChannel", platformChannel);
        try {
            // The plugin's private handler is read and set on the channel; a later clipboard hook
            // wraps whatever handler the channel holds at that time.
            Field handler = PlatformPlugin.class.getDeclaredField("mPlatformMessageHandler");
            handler.setAccessible(true);
            platformChannel.setPlatformMessageHandler((PlatformChannel.PlatformMessageHandler) handler.get(plugin));
        } catch (Exception e) {
            // If this part fails, the plugin already points at the new channel, but the channel
            // has no handler from this plugin.
            YLog.e(TAG, "updatePlatformChannel failed: %s", e);
        }
    }

    /**
     * Used by both update methods; any failure, such as a missing field name, is logged with the
     * name and swallowed.
     */
    private static void setField(PlatformPlugin plugin, String name, Object value) {
        try {
            Field field = PlatformPlugin.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(plugin, value);
        } catch (Exception e) {
            YLog.e(TAG, "set PlatformPlugin.%s failed: %s", name, e);
        }
    }
}
