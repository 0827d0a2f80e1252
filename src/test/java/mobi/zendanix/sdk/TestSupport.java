/*
 * Test helpers used by the SDK tests. setUp must run first in each test; it also installs the
 * in-memory keystore. await pumps the main looper until a condition holds, next launches the
 * activity another one started, and type, click, all and findText walk the view tree to fill
 * inputs and press labelled views. register performs an SDK registration and returns only once it
 * has succeeded, and windows lists the overlay views added to the window manager.
 */
package mobi.zendanix.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import mobi.zendanix.sdk.game.GameSDK;
import mobi.zendanix.sdk.game.callback.RegisterCallback;
import mobi.zendanix.sdk.game.object.UserInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.StandInServer;

/**
 * Starts the stand-in server, points the settings at it and resets the SDK's singletons.
 */
public final class TestSupport {

    /**
     * Kept between tests so the previous server can be stopped before a new one replaces it.
     */
    private static StandInServer server;

    private TestSupport() {
    }

    public static StandInServer setUp() throws Exception {
        if (server != null) {
            server.stop();
        }
        server = StandInServer.start(0);
        // The URLs come from the running server, so they match whatever port it is on.
        setting("ZENDANIX_SDK_SERVER", server.url("/api/v1/"));
        setting("ZENDANIX_PAY_SERVER", server.url("/payment/"));
        setting("UNIONPAY_FRONT_SERVER", server.url("/unionpay/"));
        resetGameSdk();
        // Last step, so each test begins with an empty key map.
        TestKeyStore.install();
        return server;
    }

    public static void setting(String key, String value) {
        Application app = RuntimeEnvironment.getApplication();
        // Writes straight into the package's internal meta-data bundle, which SettingsUtil reads
        // on every call, so the change takes effect at once. Values go in as strings, so
        // SettingsUtil.getInt on such a key returns its default.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(key, value);
    }

    public static void resetGameSdk() throws Exception {
        // The field is private, so it is made accessible first; null is passed as the target
        // because the field is static.
        Field field = GameSDK.class.getDeclaredField("sInstance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // 1000 rounds with a 10 ms sleep give the ten-second limit. The looper is idled before
        // each check so posted callbacks can run.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** Starts the activity that the given one started last. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails when nothing was started or the last start went to another class.
        // getNextStartedActivity also consumes the intent, so a second call sees the start after
        // it.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("did not start " + type.getSimpleName() + ": " + intent);
        }
        // Built from the same intent, so the new activity gets the extras the caller sent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void register(String account, String password) throws Exception {
        // A list gives the anonymous callback a holder it can fill.
        final List<UserInfo> done = new ArrayList<UserInfo>();
        GameSDK.getInstance().register(account, password, new RegisterCallback() {
            @Override
            public void onRegisterSuccess(UserInfo result) {
                done.add(result);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                throw new AssertionError(message);
            }
        });
        // A failure never fills the list, so only success ends this wait.
        await(() -> !done.isEmpty());
    }

    public static void type(Activity activity, String... texts) {
        // Texts fill the EditTexts in layout order; fewer texts leave later inputs as they are,
        // and more texts than inputs throw.
        List<EditText> inputs = all(activity.getWindow().getDecorView(), EditText.class);
        for (int i = 0; i < texts.length; i++) {
            inputs.get(i).setText(texts[i]);
        }
    }

    public static void click(Activity activity, String label) {
        findText(activity.getWindow().getDecorView(), label).performClick();
    }

    /** The windows the SDK's overlays added. */
    public static List<View> windows() {
        // The cast relies on Robolectric's window manager shadow, which records the views added to
        // it.
        return ((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication()
                .getSystemService(Application.WINDOW_SERVICE))).getViews();
    }

    /** Every view of the type under the root, in layout order. */
    public static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        // Depth-first with the parent before its children, which gives layout order.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The first TextView under the view whose text contains the given text, or null. */
    public static TextView findText(View view, String text) {
        // Matches a substring, so a label also matches longer text that contains it; the first hit
        // in depth-first order wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

}
