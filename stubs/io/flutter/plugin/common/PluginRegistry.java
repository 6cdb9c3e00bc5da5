// Stand-in for the Flutter engine's v1 PluginRegistry (not served): only its Registrar.
package io.flutter.plugin.common;

import android.content.Context;

public interface PluginRegistry {
    interface Registrar {
        BinaryMessenger messenger();

        Context context();
    }
}
