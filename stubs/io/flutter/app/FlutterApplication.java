// Stand-in for the Flutter v1 embedding's FlutterApplication (not served): no Flutter loader to start.
package io.flutter.app;

import android.app.Application;

public class FlutterApplication extends Application {
}
