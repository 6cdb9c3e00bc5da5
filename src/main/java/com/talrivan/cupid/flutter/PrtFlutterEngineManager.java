/*
 * Holds one process-wide FlutterEngine, built lazily on the application context, and registers the
 * app's platform plugins on an engine. isLoadShimPlugin tells whether setupDartRuntime has already
 * run on an engine by looking for a plugin it adds, so a caller can avoid adding the set twice.
 */
package com.talrivan.cupid.flutter;

import com.util.app_utils.GlobalContext;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.plugins.PrtCommonBridgePlugin;
import io.flutter.plugins.PrtCommonPlugin;
import io.flutter.plugins.PrtDevicePlugin;
import io.flutter.plugins.PrtHostLifeCyclePlugin;
import io.flutter.plugins.PrtHuaweiMarketChannelPlugin;
import io.flutter.plugins.PrtHumeFlutterPlugin;

/**
 * The one FlutterEngine every MainActivity shares.
 */
public final class PrtFlutterEngineManager {

    private static final PrtFlutterEngineManager INSTANCE = new PrtFlutterEngineManager();

    private FlutterEngine mFlutterEngine;

    private PrtFlutterEngineManager() {
    }

    public static PrtFlutterEngineManager getInstance() {
        return INSTANCE;
    }

    public FlutterEngine getFlutterEngine() {
        // Built on first call with the application context, so the engine holds no activity; later
        // calls return the same instance until the field is cleared, as AppTest does per test.
        if (mFlutterEngine == null) {
            mFlutterEngine = new FlutterEngine(GlobalContext.getAppContext());
        }
        return mFlutterEngine;
    }

    /**
     * True once the engine's plugins are registered (setupDartRuntime ran on it).
     */
    public boolean isLoadShimPlugin(FlutterEngine flutterEngine) {
        // Only PrtCommonPlugin is checked; it is the first plugin setupDartRuntime adds.
        return flutterEngine.getPlugins().has(PrtCommonPlugin.class);
    }

    /**
     * Registers the app's own plugins on the engine.
     */
    public void setupDartRuntime(FlutterEngine flutterEngine) {
        PluginRegistry plugins = flutterEngine.getPlugins();
        plugins.add(new PrtCommonPlugin());
        // The bridge plugin is one shared instance from getInstance, while the other plugins are
        // new objects on each call.
        plugins.add(PrtCommonBridgePlugin.getInstance());
        plugins.add(new PrtDevicePlugin());
        plugins.add(new PrtHostLifeCyclePlugin());
        plugins.add(new PrtHuaweiMarketChannelPlugin());
        plugins.add(new PrtHumeFlutterPlugin());
    }
}
