// Stand-in for the Flutter engine's BinaryMessenger (not served): messages are plain Java objects, no codec.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Sets the native handler (a MethodCallHandler or a StreamHandler) of a channel; null removes it. */
    void setMessageHandler(String channel, Object handler);

    /** Sends a method call from the native side to Dart. */
    void send(String channel, MethodCall call);
}
