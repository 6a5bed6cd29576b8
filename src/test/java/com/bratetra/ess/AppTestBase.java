package com.bratetra.ess;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;



import com.bratetra.ess.retrofit.ApiServiceCache;
import com.bratetra.ess.retrofit.RetrofitClientFactory;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/**
 * Runs the app's own screens under Robolectric against the stub server (stubs/server), which is
 * started once on a free loopback port; the one setting "ess.server" points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StubServer server;

    static {
        // Retrofit and OkHttp tell Android from a desktop JVM by this property: on Android they hand
        // replies to the main looper, which is where the app's callbacks expect them.
        System.setProperty("java.vm.name", "Dalvik");
    }

    @Before
    public void pointAppAtStubServer() throws IOException {
        if (server == null) {
            server = new StubServer(Paths.get(System.getProperty("stub.data", "stubs/server/data.json")));
            System.setProperty("ess.server", "http://127.0.0.1:" + server.start(0) + "/");
        }
        ApiServiceCache.reset();
        RetrofitClientFactory.resetClients();
        forgetSnackbars();
    }

    /**
     * Material's snackbar queue is one per process and the screens of earlier tests are never
     * destroyed, so a snackbar they left showing would hold back every later one.
     */
    private static void forgetSnackbars() {
        try {
            Class<?> manager = Class.forName("com.google.android.material.snackbar.SnackbarManager");
            Method getInstance = manager.getDeclaredMethod("getInstance");
            getInstance.setAccessible(true);
            Object instance = getInstance.invoke(null);
            for (String name : new String[]{"currentSnackbar", "nextSnackbar"}) {
                Field field = manager.getDeclaredField(name);
                field.setAccessible(true);
                field.set(instance, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static SharedPreferences prefs(String name) {
        return context().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The launch flags a returning user has: intro seen, company code stored. */
    protected static void returningUser(String companyCode) {
        prefs("newIntroPreference").edit().putBoolean("IS_FIRST_TIME", true).commit();
        prefs("FactoHRSharedPrefs").edit().putString("CompanyCode", companyCode).commit();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(context(), type));
    }

    /** Runs the main looper until the condition holds, letting the stub server answer. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        // counted in the app's time (15 s), not the host's, so a busy host doesn't cut it short
        for (int frames = 0; !condition.getAsBoolean(); frames++) {
            // a frame's worth of time, so layout passes (e.g. a list redrawn on new data) run too
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (frames > 15000 / 16) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next screen the activity starts, waiting for it. */
    protected static Intent nextStarted(Activity activity) {
        waitUntil("a screen started by " + activity.getClass().getSimpleName(),
                () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Every text the window of the activity shows, joined by " | ". */
    protected static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) out.append(out.length() > 0 ? " | " : "").append(text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
