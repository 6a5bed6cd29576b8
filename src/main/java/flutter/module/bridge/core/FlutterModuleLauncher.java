/*
 * Builds and starts the intent that opens a Flutter page in a new engine. The request model's page
 * name becomes the initial route, and the model itself, as JSON, travels in an extra named by the
 * caller. warmUp and attach keep an application context, which stands in whenever a caller passes
 * no context, so one of them must have run before such a launch. Each launch overload adds its own
 * extra (the token or the options flag) on top of what buildIntent puts in.
 */
package flutter.module.bridge.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.bratetra.ess.models.methodChannelReqModel.MethodChannelReqModel;

import io.flutter.embedding.android.FlutterActivity;


/**
 * Opens a page of the Flutter module. The page name is the initial route of FlutterActivity; the
 * parameters (the request model as JSON, under the parameter name the caller gives) travel with it
 * as intent extras.
 */
public class FlutterModuleLauncher {

    /**
     * Extra holding the session token the page calls the server with.
     */
    public static final String EXTRA_TOKEN = "token";
    /**
     * Extra telling whether the token is the HRMS token (true) or the trust one (false).
     */
    public static final String EXTRA_IS_BRATETRA = "isBrateTra";
    /**
     * Extra holding the name of the extra that carries the request model JSON.
     */
    public static final String EXTRA_PARAM_NAME = "paramName";
    /**
     * Extra set by the launch that passes launch options.
     */
    public static final String EXTRA_WITH_OPTIONS = "withOptions";

    /**
     * Made on the first getInstance call and kept for the life of the process.
     */
    private static FlutterModuleLauncher instance;
    /**
     * Holds the application context rather than the activity, so keeping it does not hold a
     * finished screen; it stays null until warmUp is given a non-null context.
     */
    private static Context appContext;

    public static FlutterModuleLauncher getInstance() {
        if (instance == null) {
            instance = new FlutterModuleLauncher();
        }
        return instance;
    }

    /**
     * Prepares the module for the given screen: keeps its application context.
     */
    public void initialize(Activity activity) {
        // Both calls end in warmUp, so afterwards a launch without a context can fall back to this
        // screen's application context.
        warmUp(activity);
        attach(activity);
    }

    /**
     * Keeps the application context, so a later launch from a context that is not an activity can
     * still start the page.
     */
    public static void warmUp(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    /**
     * Called by the screens that open pages; the module needs only their application context.
     */
    public static void attach(Activity activity) {
        warmUp(activity);
    }

    /**
     * Opens the page named in the model, signed in with the given token.
     */
    public static void launch(Context context, String token, boolean isBrateTra, String paramName,
                              MethodChannelReqModel methodChannelReqModel) {
        Intent intent = buildIntent(context, isBrateTra, paramName, methodChannelReqModel);
        // A null token is sent as an empty string, so the page always finds this extra.
        intent.putExtra(EXTRA_TOKEN, token == null ? "" : token);
        start(context, intent);
    }

    /**
     * Opens the page named in the model from a screen, which is attached for the replies.
     */
    public static void launch(Activity activity, boolean isBrateTra, String paramName,
                              MethodChannelReqModel methodChannelReqModel, boolean withOptions) {
        // Keeps the activity's application context before launching, for later launches that pass
        // no context.
        attach(activity);
        Intent intent = buildIntent(activity, isBrateTra, paramName, methodChannelReqModel);
        intent.putExtra(EXTRA_WITH_OPTIONS, withOptions);
        start(activity, intent);
    }

    private static Intent buildIntent(Context context, boolean isBrateTra, String paramName,
                                      MethodChannelReqModel methodChannelReqModel) {
        // Falls back to the context kept by warmUp when the caller passes none.
        Context launchContext = context != null ? context : appContext;
        // Without a model or a page name, the page opens at the root route "/".
        String pageName = methodChannelReqModel != null ? methodChannelReqModel.getPageName() : null;
        Intent intent = FlutterActivity.withNewEngine()
                .initialRoute(pageName == null ? "/" : pageName)
                .build(launchContext);
        intent.putExtra(EXTRA_IS_BRATETRA, isBrateTra);
        // The parameter name is stored even when it is null; the JSON is added only under a
        // non-null name. For example, paramName "req" gives the extras paramName=req and
        // req={model JSON}.
        intent.putExtra(EXTRA_PARAM_NAME, paramName);
        if (paramName != null) {
            intent.putExtra(paramName, new Gson().toJson(methodChannelReqModel));
        }
        return intent;
    }

    private static void start(Context context, Intent intent) {
        // Uses the same fallback as buildIntent, so the intent is started from the context it was
        // built with.
        Context launchContext = context != null ? context : appContext;
        // Outside an activity the page needs a task of its own
        if (!(launchContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        launchContext.startActivity(intent);
    }
}
