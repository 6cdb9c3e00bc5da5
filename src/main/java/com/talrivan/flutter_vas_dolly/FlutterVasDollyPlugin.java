/*
 * Answers calls on the "flutter_vas_dolly" method channel with the Android release string, a
 * channel value read from the installed package through ChannelReaderUtil, or the external storage
 * root path. registerWith builds the channel from a Registrar and installs a handler that holds
 * the registrar's context, which the channel lookup later reads.
 */
package com.talrivan.flutter_vas_dolly;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.leon.channel.helper.ChannelReaderUtil;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

/**
 * FlutterVasDollyPlugin
 */
public class FlutterVasDollyPlugin implements MethodChannel.MethodCallHandler {

  private Context context;

  public FlutterVasDollyPlugin(Context context) {
    this.context = context;
  }

  /**
   * Plugin registration.
   */
  public static void registerWith(PluginRegistry.Registrar registrar) {
    final MethodChannel channel = new MethodChannel(registrar.messenger(), "flutter_vas_dolly");
    channel.setMethodCallHandler(new FlutterVasDollyPlugin(registrar.context()));
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    if (call.method.equals("getPlatformVersion")) {
      result.success("Android " + Build.VERSION.RELEASE);
    } else if (call.method.equals("getChannel")) {
      String channel = ChannelReaderUtil.getChannel(context);
      // An empty or null value from the reader is replaced by a fixed fallback string, so Dart
      // always receives a non-empty channel.
      result.success(TextUtils.isEmpty(channel) ? "TG000114378" : channel);
    } else if (call.method.equals("getExternalStorageRootDirectory")) {
      result.success(getExternalStorageRootDirectory());
    } else {
      // Any other method name is reported as not implemented rather than as an error.
      result.notImplemented();
    }
  }

  /**
   * 获取安卓外部存储空间的存储路径
   *
   * @return String 安卓外部存储空间的存储路径
   */
  String getExternalStorageRootDirectory() {
    // Returns the primary shared storage path as a plain string, with no mount-state or permission
    // check made here.
    return Environment.getExternalStorageDirectory().getPath();
  }
}
