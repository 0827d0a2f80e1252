/*
 * Drives the AIR extension's init, login and pay functions under Robolectric against
 * StandInServer. The tests then check which packet id reached the activate request, which status
 * events the context queued and what PaymentActivity was given. Each test gets a fresh server, a
 * cleared SDK singleton and a context bound to a plain Activity that acts as the game. Functions
 * are invoked through the context's function map, and the call helper waits for SDK initialisation
 * so the server requests exist before any assertion.
 */
package com.elrobex.ane.smane;

import static mobi.zendanix.sdk.TestSupport.await;
import static mobi.zendanix.sdk.TestSupport.click;
import static mobi.zendanix.sdk.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import mobi.zendanix.sdk.TestSupport;
import mobi.zendanix.sdk.game.GameSDK;
import mobi.zendanix.sdk.game.activity.LoginActivity;
import mobi.zendanix.sdk.game.activity.PaymentActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SMExtensionTest {

    private StandInServer server;
    private Activity game;
    private FREContext context;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.setUp();
        // The field is static, so it is nulled to keep an earlier test's context out of this one.
        SMExtension.context = null;
        SMExtension extension = new SMExtension();
        extension.initialize();
        context = extension.createContext("SMANE");
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Screens are launched from this activity, which is why call() and pay look for started
        // intents on game.
        context.setActivity(game);
    }

    /**
     * Invokes the named function, starts the LoginActivity that game launched and waits until the
     * SDK reports initialised, so activate has already been sent.
     */
    private LoginActivity call(String function, FREObject... args) throws Exception {
        context.getFunctions().get(function).call(context, args);
        LoginActivity login = TestSupport.next(game, LoginActivity.class);
        await(() -> GameSDK.getInstance().isInitalized());
        return login;
    }

    /**
     * Returns the packet_id string from the body of the first activate request StandInServer
     * recorded, or null if no activate came.
     */
    private String activatedPacketId() {
        for (String request : server.received) {
            if (request.startsWith("/api/v1/activate ")) {
                // For a line like /api/v1/activate {"packet_id":"7",...} the whole string is
                // replaced by the captured group, leaving 7.
                return request.replaceAll(".*\"packet_id\":\"([^\"]*)\".*", "$1");
            }
        }
        return null;
    }

    @Test
    public void initOpensLoginWithPacketOne() throws Exception {
        // init takes no packet argument, yet activate is expected to carry packet 1, and no status
        // event is queued.
        call("init");
        assertEquals("1", activatedPacketId());
        assertTrue(context.getStatusEvents().isEmpty());
    }

    @Test
    public void loginReportsTheUserAndBackReportsCancel() throws Exception {
        LoginActivity login = call("login", FREObject.newObject("7"));
        assertEquals("7", activatedPacketId());
        TestSupport.register("airplayer", "secret");
        type(login, "airplayer", "secret");
        click(login, "登 录");
        await(() -> !context.getStatusEvents().isEmpty());
        assertEquals("LoginInfo", context.getStatusEvents().get(0)[1]);
        JSONObject user = new JSONObject(context.getStatusEvents().get(0)[0]);
        assertEquals("airplayer", user.getString("uid"));
        // The login event's JSON carries exactly four fields, with uid equal to the account.
        assertEquals(4, user.length());

        // A second login opens a new screen, and pressing back there queues a cancel message with
        // level info as the second event.
        call("login", FREObject.newObject("7")).onBackPressed();
        assertEquals("取消登录", context.getStatusEvents().get(1)[0]);
        assertEquals("info", context.getStatusEvents().get(1)[1]);
    }

    @Test
    public void loginWithPacketZeroReadsTheSetting() throws Exception {
        // A packet argument of 0 makes the SDK use the manifest setting, here 9.
        TestSupport.setting("ZENDANIX_PACKET_ID", "9");
        call("login", FREObject.newObject("0"));
        assertEquals("9", activatedPacketId());
    }

    @Test
    public void payOpensPaymentAfterLoginOnly() throws Exception {
        call("login", FREObject.newObject("1"));
        // Amount 50 and server id 3.
        FREObject[] args = { FREObject.newObject(50), FREObject.newObject(3) };
        context.getFunctions().get("pay").call(context, args);
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());

        // After registering through the SDK, the same pay call now reaches PaymentActivity instead
        // of the not-logged-in toast.
        TestSupport.register("payer", "secret");
        context.getFunctions().get("pay").call(context, args);
        Intent intent = TestSupport.next(game, PaymentActivity.class).getIntent();
        assertEquals(50, intent.getIntExtra("request_amount", 0));
        assertEquals(3, intent.getIntExtra("server_id", 0));
        // Ratio 10 and the coin name are not among the pay arguments; the SDK supplies them.
        assertEquals(10, intent.getIntExtra("ratio", 0));
        assertEquals("元宝", intent.getStringExtra("coin_name"));
    }
}
