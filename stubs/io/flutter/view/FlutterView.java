// Stand-in for the Flutter v1 embedding's FlutterView (not served): not drawn, only its messenger.
package io.flutter.view;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterView extends DartExecutor {
}
