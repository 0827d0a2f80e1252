/*
 * Tests the game SDK's start-up, login and registration screens end to end under Robolectric
 * against StandInServer. A listener records login and cancel callbacks as text in events. Most
 * tests begin with openLogin, which calls initSDK and waits for both the first screen and the end
 * of initialisation. Assertions check the server's request log, toasts, the progress overlay
 * window, stored preferences and the inputs prefilled on later screens. The in-memory keystore
 * lets stored credentials be encrypted and then made unreadable.
 */
package mobi.zendanix.sdk.game;

import static mobi.zendanix.sdk.TestSupport.all;
import static mobi.zendanix.sdk.TestSupport.await;
import static mobi.zendanix.sdk.TestSupport.click;
import static mobi.zendanix.sdk.TestSupport.findText;
import static mobi.zendanix.sdk.TestSupport.register;
import static mobi.zendanix.sdk.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.sdk.TestKeyStore;
import mobi.zendanix.sdk.TestSupport;
import mobi.zendanix.sdk.game.activity.LoginActivity;
import mobi.zendanix.sdk.game.activity.RegisterActivity;
import mobi.zendanix.sdk.game.activity.view.InitializeProgressView;
import mobi.zendanix.sdk.game.object.UserInfo;
import mobi.zendanix.sdk.util.Storage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GameSdkTest {

    private StandInServer server;
    private Activity game;
    /**
     * Filled by the listener in call order, so toString gives a trace like [login player].
     */
    private final List<String> events = new ArrayList<String>();

    private final GameSDKLoginListener listener = new GameSDKLoginListener() {
        @Override
        public void onLoginSucess(UserInfo userInfo) {
            events.add("login " + userInfo.getLoginAccount());
        }

        @Override
        public void onLoginCancelled() {
            events.add("cancelled");
        }
    };

    @Before
    public void setUp() throws Exception {
        server = TestSupport.setUp();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private LoginActivity openLogin() throws Exception {
        // initSDK with packet 3 starts LoginActivity from game before returning; initialisation
        // continues in the background.
        GameSDK.initSDK(game, "3", listener);
        LoginActivity login = TestSupport.next(game, LoginActivity.class);
        await(() -> GameSDK.getInstance().isInitalized());
        return login;
    }

    private boolean overlayShown() {
        for (View window : TestSupport.windows()) {
            // Checks both the view type and its initialising text, since other windows may also be
            // present.
            if (window instanceof InitializeProgressView && findText(window, "正在初始化") != null) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void initialiseStoresDeviceIdAndActivates() throws Exception {
        GameSDK.initSDK(game, "3", listener);
        // The overlay is up right after initSDK and gone once initialisation ends.
        assertTrue(overlayShown());
        await(() -> GameSDK.getInstance().isInitalized());
        assertFalse(overlayShown());
        String deviceId = Storage.getInstance(game).getString("device_id");
        // First launch finds no stored device id, so init runs, then activate carries the id that
        // was just stored.
        assertEquals(2, server.received.size());
        assertTrue(server.received.get(0).startsWith("/api/v1/init "));
        assertTrue(server.received.get(1).contains("\"device_id\":\"" + deviceId + "\""));

        // A later launch finds the stored id and only activates.
        TestSupport.resetGameSdk();
        server.received.clear();
        openLogin();
        assertEquals(1, server.received.size());
        assertTrue(server.received.get(0).startsWith("/api/v1/activate "));
    }

    @Test
    public void failedInitShowsSystemErrorAndLoginIsRefused() throws Exception {
        // Nothing is expected to listen on port 1 of localhost, so init fails and a system error
        // toast appears.
        TestSupport.setting("ZENDANIX_SDK_SERVER", "http://127.0.0.1:1/api/v1/");
        GameSDK.initSDK(game, "3", listener);
        LoginActivity login = TestSupport.next(game, LoginActivity.class);
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("系统错误："));
        type(login, "player", "secret");
        click(login, "登 录");
        // After a failed init, login is refused on the device with a restart message, and no
        // request reaches the server.
        assertEquals("初始化失败，请退出程序后再试！", ShadowToast.getTextOfLatestToast());
        assertTrue(server.received.isEmpty());
    }

    @Test
    public void loginSavesAccountEncryptedAndTellsTheGame() throws Exception {
        LoginActivity login = openLogin();
        register("player", "secret");
        type(login, "player", "secret");
        click(login, "登 录");
        await(() -> !events.isEmpty());
        assertEquals("[login player]", events.toString());
        assertTrue(login.isFinishing());
        // The stored value differs from the plain account, showing it is kept encrypted.
        assertNotEquals("player", Storage.getInstance(game).getString("login_account"));

        // A fresh LoginActivity with no intent fills both inputs from the saved account and
        // password, decrypted.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        List<EditText> inputs = all(again.getWindow().getDecorView(), EditText.class);
        assertEquals("player", inputs.get(0).getText().toString());
        assertEquals("secret", inputs.get(1).getText().toString());

        // Without the keystore's key, the stored password can't be read back.
        TestKeyStore.forgetKeys();
        // With the key gone, the saved password comes back as an empty string instead of an
        // exception.
        assertEquals("", GameSDK.getInstance().getSavedPassword());
    }

    @Test
    public void loginRefusesWrongPasswordAndEmptyAccountAndBackCancels() throws Exception {
        LoginActivity login = openLogin();
        register("player", "secret");
        type(login, "player", "wrong");
        click(login, "登 录");
        // The wrong-password toast only appears after the server answers, so it has to be awaited.
        await(() -> "帐号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Only the first input is cleared; the empty account is refused with a toast at once.
        type(login, "");
        click(login, "登 录");
        assertEquals("请输入帐号", ShadowToast.getTextOfLatestToast());
        assertTrue(events.isEmpty());
        // Back on the login screen is what makes the listener report a cancel.
        login.onBackPressed();
        assertEquals("[cancelled]", events.toString());
    }

    @Test
    public void registerSendsTheGeneratedAccount() throws Exception {
        LoginActivity login = openLogin();
        click(login, "注 册");
        // The register screen opens prefilled with a generated account and password, and the
        // password is repeated in the confirm field.
        RegisterActivity register = TestSupport.next(login, RegisterActivity.class);
        List<EditText> inputs = all(register.getWindow().getDecorView(), EditText.class);
        String account = inputs.get(0).getText().toString();
        String password = inputs.get(1).getText().toString();
        // sm followed by eight lowercase letters or digits.
        assertTrue(account.matches("sm[a-z0-9]{8}"));
        assertNotEquals(account, password);
        assertEquals(password, inputs.get(2).getText().toString());
        click(register, "注 册");
        await(() -> !events.isEmpty());
        // Registering signs the new account in and finishes the screen.
        assertEquals("[login " + account + "]", events.toString());
        assertTrue(register.isFinishing());
        // Both values are saved and read back through the keystore key.
        assertEquals(account, GameSDK.getInstance().getSavedLoginAccount());
        assertEquals(password, GameSDK.getInstance().getSavedPassword());
    }

    @Test
    public void registerRefusesTakenAccountAndMismatchedPasswordsAndBackReturns() throws Exception {
        openLogin();
        register("taken", "secret");
        // Built directly with no intent; the account taken was registered through the SDK just
        // before.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, "taken", "secret", "secret");
        click(register, "注 册");
        await(() -> "帐号已经存在".equals(ShadowToast.getTextOfLatestToast()));
        // Cleared so the next check shows the mismatch is caught before any request.
        server.received.clear();
        type(register, "other", "secret", "secret2");
        click(register, "注 册");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertTrue(server.received.isEmpty());
        register.onBackPressed();
        // Back from register starts LoginActivity again and reports no cancel to the game.
        TestSupport.next(register, LoginActivity.class);
        assertTrue(events.isEmpty());
    }
}
