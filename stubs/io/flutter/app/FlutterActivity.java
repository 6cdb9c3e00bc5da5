// Stand-in for the Flutter v1 embedding's FlutterActivity (not served): an activity with a FlutterView.
package io.flutter.app;

import android.app.Activity;

import io.flutter.view.FlutterView;

public class FlutterActivity extends Activity {
    private final FlutterView flutterView = new FlutterView();

    public FlutterView getFlutterView() {
        return flutterView;
    }

    /** A plugin is there when its key, the channel it answers on, has a handler on the view. */
    public boolean hasPlugin(String key) {
        return flutterView.hasMessageHandler(key);
    }
}
