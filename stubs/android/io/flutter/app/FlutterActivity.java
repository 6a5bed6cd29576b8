// Stand-in for the Flutter engine's first Android embedding (io.flutter.app), not the library
// itself: only what this app uses. It runs no Dart code: like the stand-in of the newer embedding
// it extends, it shows as text which page was asked for, that is the "route" extra, or the extras
// it was started with when it has none.
package io.flutter.app;

public class FlutterActivity extends io.flutter.embedding.android.FlutterActivity {
}
