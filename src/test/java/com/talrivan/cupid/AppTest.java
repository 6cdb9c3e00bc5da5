/*
 * Base class for the Robolectric tests. Before each test it clears the process-wide state that a
 * new process would start without: the main-show count, the shared engine, the cached
 * PlatformPlugin and the clipboard permission. It also gives helpers for calling channels as Dart
 * would, reading logcat messages by tag, and a content provider that plays the Huawei launcher and
 * AppGallery.
 */
package com.talrivan.cupid;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import com.talrivan.cupid.flutter.PrtFlutterEngineManager;
import com.talrivan.cupid.flutter.PrtPlatformPluginCache;
import com.talrivan.cupid.utils.HookFlutterClipBordUtil;
import com.talrivan.cupid.utils.Tracer;

import io.flutter.embedding.engine.dart.DartExecutor;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** Each test is a new process of the app, whose Dart side the test plays. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() {
        // Set through reflection because the count is private and only has an increment; back at
        // 0, the first MainActivity showing counts as 1, which is not a hot start.
        ReflectionHelpers.setStaticField(Tracer.TracerStatus.class, "sMainShowCount", 0);
        // With the field null, the next getFlutterEngine builds a fresh engine, so no plugins
        // registered by an earlier test remain.
        ReflectionHelpers.setField(PrtFlutterEngineManager.getInstance(), "mFlutterEngine", null);
        PrtPlatformPluginCache.getInstance().put(null);
        // Clipboard reads start disallowed, the same as the static default.
        HookFlutterClipBordUtil.setClipBordReadable(false);
    }

    protected Intent launchIntent() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    protected static DartExecutor dart() {
        return PrtFlutterEngineManager.getInstance().getFlutterEngine().getDartExecutor();
    }

    /**
     * Arguments come as key and value pairs, e.g. call(ch, "m", "openState", "0") sends
     * {openState=0}; the count must be even, or keysAndValues[i + 1] throws.
     */
    protected static DartExecutor.Reply call(String channel, String method, Object... keysAndValues) {
        Map<String, Object> arguments = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            arguments.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return dart().invokeMethod(channel, method, arguments);
    }

    protected static List<String> logs(String tag) {
        // Only the message text is kept, in log order, so tests compare exact strings.
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /** Stands in for Huawei's launcher badge provider and AppGallery's data provider. */
    public static class HuaweiProvider extends ContentProvider {
        /**
         * Filled in by call, so a test can read back the method and extras the badge code sent.
         */
        String method;
        Bundle extras;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            this.method = method;
            this.extras = extras;
            return null;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Five columns, so index 4 is "track_id", the column HuaweiPlatformUtil reads once
            // there are more than 4 columns.
            MatrixCursor cursor = new MatrixCursor(new String[]{"referrer", "enter_time", "install_time", "ext", "track_id"});
            // Only this app's package, passed as the first selection argument, gets a row; for any
            // other package the cursor is empty and the track id read returns null.
            if (getContext().getPackageName().equals(args[0])) {
                // The expected track id is therefore "track-" followed by the package name.
                cursor.addRow(new Object[]{"ref", 1, 2, null, "track-" + args[0]});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Reports a successful start so the provider can be used.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
