// Stand-in for the Flutter embedding's ShimPluginRegistry (not served): v1 registrars on a v2 engine.
package io.flutter.embedding.engine.plugins.shim;

import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;

public class ShimPluginRegistry {
    private FlutterPlugin.FlutterPluginBinding binding;

    public ShimPluginRegistry(FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new FlutterPlugin() {
            @Override
            public void onAttachedToEngine(FlutterPluginBinding engineBinding) {
                binding = engineBinding;
            }

            @Override
            public void onDetachedFromEngine(FlutterPluginBinding engineBinding) {
                binding = null;
            }
        });
    }

    /**
     * The key is ignored here; the real ShimPluginRegistry throws IllegalStateException when the
     * same key is requested twice.
     */
    public PluginRegistry.Registrar registrarFor(String pluginKey) {
        return new PluginRegistry.Registrar() {
            @Override
            public BinaryMessenger messenger() {
                return binding.getBinaryMessenger();
            }

            @Override
            public Context context() {
                return binding.getApplicationContext();
            }
        };
    }
}
