/*
 * Application that installs MultiDex before anything else and does its setup only in the main
 * process. There it registers itself with GlobalContext, runs PrtLauncher.onAppCreate and
 * registers a PrtMemoryObserver for component callbacks. Other processes only run super.onCreate
 * and log.
 */
package com.talrivan.cupid;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.talrivan.cupid.utils.PrtProcessUtil;
import com.talrivan.cupid.utils.Tracer;
import com.util.app_utils.GlobalContext;
import com.util.app_utils.atom.utils.SystemInfoUtils;

import io.flutter.app.FlutterApplication;

public class PrtApplication extends FlutterApplication {

    private static final String TAG = "MyApplication";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed in attachBaseContext, before any class from a secondary dex
        // file is loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate: ");
        // Secondary processes skip all setup, so the globals below are set only in the main
        // process.
        if (PrtProcessUtil.isMainProcess(getApplicationContext())) {
            Tracer.methodIn("MyApplication:onCreate");
            // GlobalContext is filled before PrtLauncher.onAppCreate runs.
            GlobalContext.setAppContext(this);
            GlobalContext.setApplication(this);
            PrtLauncher.onAppCreate();
            registerMemoryCallback();
            Tracer.methodOut();
        }

    }

    /**
     * 注册内存回调
     */
    private void registerMemoryCallback() {
        String currentProcessName = SystemInfoUtils.getCurrentProcessName(this);
        String packageName = getPackageName();
        // The observer is registered only when the process name equals the package name; an empty
        // value on either side skips registration.
        if (!TextUtils.isEmpty(currentProcessName) && !TextUtils.isEmpty(packageName) && packageName.equals(currentProcessName)) {
            registerComponentCallbacks(new PrtMemoryObserver());
        }
    }
}
