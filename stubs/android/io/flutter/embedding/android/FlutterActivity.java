// Stand-in for the Flutter engine's Android embedding (io.flutter.embedding.android), not the
// library itself: only what this app uses. It runs no Dart code: it shows as text which page was
// asked for, that is the initial route, or the extras it was started with when it has none.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class FlutterActivity extends Activity {

    private static final String EXTRA_INITIAL_ROUTE = "route";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String page = askedPage(getIntent());
        setTitle(page);
        TextView pageView = new TextView(this);
        pageView.setText("Flutter page: " + page);
        setContentView(pageView);
    }

    private static String askedPage(Intent intent) {
        String route = intent.getStringExtra(EXTRA_INITIAL_ROUTE);
        if (route != null) {
            return route;
        }
        Bundle extras = intent.getExtras();
        if (extras == null || extras.isEmpty()) {
            return "/";
        }
        StringBuilder text = new StringBuilder();
        for (String key : extras.keySet()) {
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(key).append('=').append(extras.get(key));
        }
        return text.toString();
    }

    public static NewEngineIntentBuilder withNewEngine() {
        return new NewEngineIntentBuilder();
    }

    public static class NewEngineIntentBuilder {

        private String initialRoute = "/";

        protected NewEngineIntentBuilder() {
        }

        public NewEngineIntentBuilder initialRoute(String initialRoute) {
            this.initialRoute = initialRoute;
            return this;
        }

        public Intent build(Context context) {
            // Only the route is put; the library's intent also carries the background mode and
            // whether to destroy the engine with the activity.
            return new Intent(context, FlutterActivity.class).putExtra(EXTRA_INITIAL_ROUTE, initialRoute);
        }
    }
}
