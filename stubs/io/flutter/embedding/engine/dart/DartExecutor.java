// Stand-in for the Flutter engine's DartExecutor (not served): the messenger between native
// handlers and the Dart side, which the start example and the tests play through the methods below.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, Object> handlers = new HashMap<>();
    private final Map<String, List<MethodCall>> sentToDart = new HashMap<>();

    @Override
    public void setMessageHandler(String channel, Object handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public void send(String channel, MethodCall call) {
        receivedByDart(channel).add(call);
    }

    public boolean hasMessageHandler(String channel) {
        return handlers.containsKey(channel);
    }

    /** Dart calls a method on a channel; a channel with no method handler is not implemented. */
    public Reply invokeMethod(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        Object handler = handlers.get(channel);
        if (handler instanceof MethodChannel.MethodCallHandler) {
            ((MethodChannel.MethodCallHandler) handler).onMethodCall(new MethodCall(method, arguments), reply);
        } else {
            reply.notImplemented();
        }
        return reply;
    }

    /** Dart listens on an event channel; the list fills with the events as they are sent. */
    public List<Object> listen(String channel) {
        List<Object> events = new ArrayList<>();
        ((EventChannel.StreamHandler) handlers.get(channel)).onListen(null, events::add);
        return events;
    }

    /** The method calls the native side has sent to Dart on a channel. */
    public List<MethodCall> receivedByDart(String channel) {
        return sentToDart.computeIfAbsent(channel, key -> new ArrayList<>());
    }

    /** What Dart gets back: a result, an error, not implemented, or nothing at all (replied false). */
    public static final class Reply implements MethodChannel.Result {
        public boolean replied;
        public boolean notImplemented;
        public Object result;
        public String errorCode;

        @Override
        public void success(Object result) {
            replied = true;
            this.result = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            replied = true;
            this.errorCode = errorCode;
        }

        @Override
        public void notImplemented() {
            replied = true;
            notImplemented = true;
        }

        @Override
        public String toString() {
            return notImplemented ? "not implemented" : errorCode != null ? "error " + errorCode
                    : replied ? String.valueOf(result) : "no reply";
        }
    }
}
