package com.talrivan.cupid.utils;

import com.util.app_utils.logger.YLog;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.systemchannels.PlatformChannel;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

/**
 * Hooks the engine's platform channel so that Dart reads the clipboard only while it is allowed.
 */
public final class HookFlutterClipBordUtil {

    private static final String TAG = "HookFlutterClipBordUtil";

    private static volatile boolean sClipBordReadable = false;

    private HookFlutterClipBordUtil() {
    }

    public static void setClipBordReadable(boolean readable) {
        sClipBordReadable = readable;
    }

    /**
     * Wraps the platform channel's current message handler: a clipboard read gives no data while
     * reading is not allowed; every other platform call passes on unchanged. Run it after the
     * PlatformPlugin is bound to the channel.
     */
    public static void hookClipBoard(FlutterEngine flutterEngine) {
        try {
            PlatformChannel platformChannel = flutterEngine.getPlatformChannel();
            Field field = PlatformChannel.class.getDeclaredField("platformMessageHandler");
            field.setAccessible(true);
            final Object origin = field.get(platformChannel);
            if (origin == null) {
                return;
            }
            Object hooked = Proxy.newProxyInstance(PlatformChannel.PlatformMessageHandler.class.getClassLoader(),
                    new Class<?>[]{PlatformChannel.PlatformMessageHandler.class}, (proxy, method, args) -> {
                        if ("getClipboardData".equals(method.getName()) && !sClipBordReadable) {
                            return null;
                        }
                        try {
                            return method.invoke(origin, args);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    });
            platformChannel.setPlatformMessageHandler((PlatformChannel.PlatformMessageHandler) hooked);
        } catch (Exception e) {
            YLog.e(TAG, "hookClipBoard failed: %s", e);
        }
    }
}
