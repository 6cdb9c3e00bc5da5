// Stand-in for the Flutter engine's PlatformChannel (not served): the "flutter/platform" channel,
// here only its clipboard calls, answered by the PlatformMessageHandler set on it.
package io.flutter.embedding.engine.systemchannels;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

import java.util.Collections;

public class PlatformChannel {
    public final MethodChannel channel;
    private PlatformMessageHandler platformMessageHandler;

    public PlatformChannel(DartExecutor dartExecutor) {
        channel = new MethodChannel(dartExecutor, "flutter/platform");
        channel.setMethodCallHandler((call, result) -> {
            PlatformMessageHandler handler = platformMessageHandler;
            if (handler == null) {
                result.notImplemented();
            } else if ("Clipboard.getData".equals(call.method)) {
                CharSequence text = handler.getClipboardData();
                result.success(text == null ? null : Collections.singletonMap("text", text.toString()));
            } else if ("Clipboard.setData".equals(call.method)) {
                handler.setClipboardData(call.argument("text"));
                result.success(null);
            } else {
                // Only the clipboard calls are answered here; Flutter's platform channel also
                // serves calls such as SystemChrome and HapticFeedback, which get notImplemented
                // in this stub.
                result.notImplemented();
            }
        });
    }

    public void setPlatformMessageHandler(PlatformMessageHandler platformMessageHandler) {
        this.platformMessageHandler = platformMessageHandler;
    }

    public interface PlatformMessageHandler {
        CharSequence getClipboardData();

        void setClipboardData(String text);
    }
}
