package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.elrobex.ane.smane.SMExtension;

import java.io.File;
import java.io.FileOutputStream;

import mobi.zendanix.sdk.game.GameSDK;
import mobi.zendanix.sdk.game.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/**
 * Does the AIR host's part, which the AIR runtime plays on a device: loads the extension, gives its
 * context the game's Activity, calls "login" and shows the screen that opens, written to
 * target/login-screen.png. The game servers are the stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AirHostExample {

    @Test
    public void run() throws Exception {
        StandInServer server = StandInServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        // The Bundle belongs to the package info Robolectric keeps, so the keys put here are what
        // the app later reads as meta-data, such as UNIONPAY_FRONT_SERVER for
        // ServerRequest.prepare.
        Bundle settings = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        settings.putString("ZENDANIX_SDK_SERVER", server.url("/api/v1/"));
        settings.putString("ZENDANIX_PAY_SERVER", server.url("/payment/"));
        settings.putString("UNIONPAY_FRONT_SERVER", server.url("/unionpay/"));

        SMExtension extension = new SMExtension();
        extension.initialize();
        FREContext context = extension.createContext("SMANE");
        // setup() runs create, start and resume, so the Activity handed to the context is in the
        // resumed state.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        context.setActivity(game);
        // "login" takes one FREObject argument, here the string "1", and is expected to start an
        // Activity from the game Activity.
        context.getFunctions().get("login").call(context, new FREObject[] { FREObject.newObject("1") });

        // Robolectric records started Intents instead of launching them, so the login screen has
        // to be built by hand from this Intent.
        Intent opened = shadowOf(game).getNextStartedActivity();
        Activity login = Robolectric.buildActivity(LoginActivity.class, opened).setup().get();
        // Initialisation can finish on other threads and post back to the main looper. Each round
        // therefore runs the queued main tasks and then sleeps 10 ms, for at most 500 rounds, so
        // the run ends even if the SDK never initialises.
        for (int i = 0; i < 500 && !GameSDK.getInstance().isInitalized(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The result is printed, not asserted, so the run goes on to draw the screen either way.
        System.out.println("SDK initialised: " + GameSDK.getInstance().isInitalized());

        View screen = login.getWindow().getDecorView();
        // Uses the size the window got from setup(); Bitmap.createBitmap throws if either side is
        // 0.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist or the FileOutputStream constructor throws.
        File png = new File("target/login-screen.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Login screen written to " + png.getAbsolutePath());
        // Each event is an array with the code at index 0 and the level at index 1.
        for (String[] event : context.getStatusEvents()) {
            System.out.println("status event: level=" + event[1] + " code=" + event[0]);
        }
        extension.dispose();
        server.stop();
    }
}
