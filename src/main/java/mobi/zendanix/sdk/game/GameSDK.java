/*
 * Process-wide singleton that takes a game client through device setup, account login or
 * registration, and the start of payment. initialize starts a chain: requestInit gets a device id
 * from Storage or from an init request, onInitSuccess records it and calls requestActivate, and
 * onActivateSuccess stores the server's URLs and payment settings and sets initialized. login and
 * register need that flag and post the same JSON to different URLs. Their listeners keep the user
 * only on result 1, which startPay then requires. Saved credentials are encrypted with the device
 * id as key.
 */
package mobi.zendanix.sdk.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import mobi.zendanix.sdk.http.HttpRequest;
import mobi.zendanix.sdk.http.RequestCallback;
import mobi.zendanix.sdk.crypto.AesCrypto;
import mobi.zendanix.sdk.crypto.Crypto;
import mobi.zendanix.sdk.game.activity.LoginActivity;
import mobi.zendanix.sdk.game.activity.PaymentActivity;
import mobi.zendanix.sdk.game.activity.view.InitializeProgressView;
import mobi.zendanix.sdk.game.activity.view.LoginProgressView;
import mobi.zendanix.sdk.game.activity.view.LoginView;
import mobi.zendanix.sdk.game.activity.view.RegisterProgressView;
import mobi.zendanix.sdk.game.activity.view.RegisterView;
import mobi.zendanix.sdk.game.callback.ActivateCallback;
import mobi.zendanix.sdk.game.callback.InitializeCallback;
import mobi.zendanix.sdk.game.callback.LoginCallback;
import mobi.zendanix.sdk.game.callback.RegisterCallback;
import mobi.zendanix.sdk.game.object.ActivateResult;
import mobi.zendanix.sdk.game.object.InitializeResult;
import mobi.zendanix.sdk.game.object.UserInfo;
import mobi.zendanix.sdk.game.object.parser.ActivateParser;
import mobi.zendanix.sdk.game.object.parser.InitializeParser;
import mobi.zendanix.sdk.game.object.parser.LoginParser;
import mobi.zendanix.sdk.util.DeviceInfo;
import mobi.zendanix.sdk.util.DeviceInfoFactory;
import mobi.zendanix.sdk.util.SettingsUtil;
import mobi.zendanix.sdk.util.Storage;
import mobi.zendanix.sdk.util.StringUtil;

import org.json.JSONObject;

public class GameSDK implements ActivateCallback, InitializeCallback {

    /**
     * Created lazily under sLock by getInstance(Context). The static methods initSDK and startPay
     * read it directly.
     */
    private static GameSDK sInstance;

    private static final Lock sLock = new ReentrantLock();
    /**
     * Holds the application context, never the Activity passed in, so the singleton doesn't keep
     * an Activity alive.
     */
    private Context context;
    /**
     * Unset until onInitSuccess or InitializeListener.onResult. It is sent in the activate, login
     * and register requests and is the key for stored credential encryption.
     */
    private String deviceId;
    /**
     * Parsed from the string given to initSDK. It goes into login and register JSON as a number
     * but into the activate body as a quoted string.
     */
    private int packetId;
    private int gameId;

    /**
     * This and the next three fields, plus minAmount, come from the activation response in
     * onActivateSuccess. login and register use the two URLs, and startPay passes the rest to
     * PaymentActivity.
     */
    private String registerUrl;
    private String loginUrl;
    private String alipayWapUrl;
    private String payways;
    private int minAmount;

    /**
     * Set true only in onActivateSuccess and never reset in this class. login, register and
     * startPay refuse to proceed while it is false.
     */
    private boolean initialized;

    private GameSDKLoginListener loginListener;

    private GameSDKPaymentListener paymentListener;

    /**
     * Replaced only by a result-1 response in LoginListener or RegisterListener; startPay requires
     * it.
     */
    private UserInfo userInfo;

    private GameSDK(Context context) {
        this.context = context;
    }

    /**
     * Throws before touching the singleton when the listener is null. The game id comes from the
     * ZENDANIX_GAME_ID setting, defaulting to 1. LoginActivity opens right after initialize(),
     * whether or not activation has finished.
     */
    public static void initSDK(Activity activity, String packetId, GameSDKLoginListener loginListener) {

        if (loginListener == null) {
            throw new IllegalArgumentException("GameSDKLoginListener can not be null!");
        }

        // Creates the singleton on the first call. Later calls reuse it and overwrite the ids and
        // the listener below.
        getInstance(activity);
        sInstance.packetId = StringUtil.parseInt(packetId);
        sInstance.gameId = SettingsUtil.getInt(activity, "ZENDANIX_GAME_ID", 1);

        sInstance.loginListener = loginListener;

        // The ids must be set before this line, because requestInit and the activate body read
        // packetId and gameId from the instance.
        sInstance.initialize();

        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    public static GameSDK getInstance(Context context) {
        try {
            sLock.lock();
            // Checked while holding the lock, so concurrent first calls create only one instance.
            if (sInstance == null) {
                sInstance = new GameSDK(context.getApplicationContext());
            }
        } finally {
            sLock.unlock();
        }

        return sInstance;
    }

    public static GameSDK getInstance() {
        // Throws instead of returning null when no Context-taking call has created the instance
        // yet.
        if (sInstance == null) {
            throw new IllegalArgumentException("You should use getInstance(Context context) to initialize sdk.");
        }
        return sInstance;
    }

    public boolean isInitalized() {
        return initialized;
    }

    /**
     * Can be called again after a failure. The chain restarts from requestInit and reuses any
     * stored device id.
     */
    public void initialize() {
        requestInit(this);
    }

    public int getGameId() {
        return gameId;
    }

    private void requestInit(InitializeCallback callback) {

        Storage storage = Storage.getInstance(context);
        // This local shadows the field, so the field stays unset until onInitSuccess copies the id
        // from the result.
        String deviceId = storage.getString("device_id");

        // On a first run, or whenever the stored id is empty, the device registers with the
        // server. Later runs skip the network and go straight to activation.
        if (StringUtil.isEmpty(deviceId)) {
            DeviceInfo deviceInfo = DeviceInfoFactory.create(context);
            deviceInfo.setGameId(gameId);
            deviceInfo.setPacketId(packetId);
            // The path segment is appended directly, so a configured ZENDANIX_SDK_SERVER value
            // must end with a slash, as the default does.
            String requestUrl = SettingsUtil.getString(context, "ZENDANIX_SDK_SERVER", "https://www.gamesdk.example/api/v1/") + "init";
            HttpRequest<InitializeResult> request;

            request = new HttpRequest<InitializeResult>(context, new InitializeProgressView(context),
                    new InitializeParser(), new InitializeListener(callback));

            request.execute(requestUrl, deviceInfo.toJson());
        } else {
            // Called synchronously on this path, so activation begins before requestInit returns.
            InitializeResult result = new InitializeResult(deviceId);
            callback.onInitSuccess(result);
        }
    }

    private void requestActivate(ActivateCallback callback) {

        String requestUrl = SettingsUtil.getString(context, "ZENDANIX_SDK_SERVER", "https://www.gamesdk.example/api/v1/") + "activate";
        HttpRequest<ActivateResult> request;
        request = new HttpRequest<ActivateResult>(context, new InitializeProgressView(context), new ActivateParser(),
                new ActivateListener(callback));

        // Hand-built body. With deviceId abc, gameId 1 and packetId 7 it reads
        // {"device_id":"abc","game_id":1,"packet_id":"7"}: game_id is a number, packet_id a quoted
        // string, and deviceId is inserted as is.
        StringBuilder builder = new StringBuilder();
        builder.append("{\"device_id\":\"").append(deviceId).append("\",");
        builder.append("\"game_id\":").append(gameId).append(",");
        builder.append("\"packet_id\":\"").append(packetId).append("\"");
        builder.append("}");

        request.execute(requestUrl, builder.toString());

    }

    public void login(String loginAccount, String password, LoginCallback callback) {
        // Before activation finishes, only a toast is shown and the callback is never invoked, so
        // the caller gets no result.
        if (!initialized) {
            makeToast("初始化失败，请退出程序后再试！");
        } else {
            try {
                JSONObject user = new JSONObject();
                user.put("device_id", deviceId);
                user.put("packet_id", packetId);
                user.put("game_id", gameId);
                user.put("login_account", loginAccount);
                user.put("password", password);

                HttpRequest<UserInfo> request;
                request = new HttpRequest<UserInfo>(context, new LoginProgressView(context), new LoginParser(),
                        new LoginListener(callback));
                // loginUrl was assigned in onActivateSuccess before initialized became true.
                request.execute(loginUrl, user.toString());

            } catch (Exception e) {
                // A failure while building the JSON or the request ends in a toast only; the
                // callback is not called.
                makeToast("登录失败，请稍后再试！");
            }
        }
    }

    /**
     * The value is decrypted with the keystore key named by deviceId. Any exception yields an empty
     * string.
     */
    public String getSavedLoginAccount() {
        Storage storage = Storage.getInstance(context);
        String loginAccount = "";
        try {
            Crypto crypto = new AesCrypto();
            // Decrypts with the current deviceId, so that id must match the one in effect when
            // saveLoginAccount ran.
            loginAccount = crypto.decrypt(deviceId, storage.getString("login_account", ""));
        } catch (Exception ignored) {
            // ignored
        }
        return loginAccount;
    }

    public void saveLoginAccount(String loginAccount) {
        Storage storage = Storage.getInstance(context);
        try {
            Crypto crypto = new AesCrypto();
            // If encryption throws, putString is skipped and the previously stored value stays.
            storage.putString("login_account", crypto.encrypt(deviceId, loginAccount));
        } catch (Exception ignored) {
            // ignored
        }
    }

    /**
     * Mirrors getSavedLoginAccount for the password key: any failure returns an empty string.
     */
    public String getSavedPassword() {
        Storage storage = Storage.getInstance(context);
        String password = "";
        try {
            Crypto crypto = new AesCrypto();
            password = crypto.decrypt(deviceId, storage.getString("password", ""));
        } catch (Exception ignored) {
            // ignored
        }
        return password;
    }

    public void savePassword(String password) {
        Storage storage = Storage.getInstance(context);
        try {
            Crypto crypto = new AesCrypto();
            // As in saveLoginAccount, an encryption failure leaves the earlier stored password in
            // place.
            storage.putString("password", crypto.encrypt(deviceId, password));
        } catch (Exception ignored) {
            // ignored
        }
    }

    /**
     * Same checks and body as login. It differs only in registerUrl, the progress view and
     * RegisterListener, and the response is still parsed by LoginParser into UserInfo.
     */
    public void register(String loginAccount, String password, RegisterCallback callback) {
        if (!initialized) {
            makeToast("初始化失败，请退出程序后再试！");
        } else {

            try {
                JSONObject user = new JSONObject();
                user.put("device_id", deviceId);
                user.put("packet_id", packetId);
                user.put("game_id", gameId);
                user.put("login_account", loginAccount);
                user.put("password", password);

                HttpRequest<UserInfo> request;
                request = new HttpRequest<UserInfo>(context, new RegisterProgressView(context), new LoginParser(),
                        new RegisterListener(callback));
                request.execute(registerUrl, user.toString());

            } catch (Exception e) {
                makeToast("注册失败，请稍后再试！");
            }
        }
    }

    /**
     * Reads sInstance without a null check, so initSDK or getInstance(Context) must have run
     * first. Either failed check below shows a toast and returns without touching the listener.
     */
    public static void startPay(Activity activity, int serverId, String cpOrderId,
                                int requestAmount, int ratio, String coinName,
                                GameSDKPaymentListener listener) {

        if (!sInstance.initialized) {
            sInstance.makeToast("初始化失败，请退出程序后再试！");
            return;
        }

        // A failed login leaves any earlier user in place, so this check passes after any earlier
        // success in the process.
        if (sInstance.userInfo == null || sInstance.userInfo.getResult() != 1) {
            sInstance.makeToast("用户未登录");
            return;
        }

        // Each call replaces the listener, so only the latest payment receives the notify
        // callbacks.
        sInstance.paymentListener = listener;
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra("device_id", sInstance.deviceId);
        intent.putExtra("packet_id", sInstance.packetId);
        intent.putExtra("alipay_wap_url", sInstance.alipayWapUrl);
        intent.putExtra("payways", sInstance.payways);
        intent.putExtra("min_amount", sInstance.minAmount);
        intent.putExtra("game_id", sInstance.gameId);
        intent.putExtra("server_id", serverId);
        intent.putExtra("cp_order_id", cpOrderId);
        intent.putExtra("request_amount", requestAmount);
        intent.putExtra("ratio", ratio);
        intent.putExtra("coin_name", coinName);
        // Passing UserInfo as an extra requires it to be Serializable or Parcelable for this
        // putExtra call to compile.
        intent.putExtra("user_info", sInstance.userInfo);
        activity.startActivity(intent);
    }

    /**
     * Uses the application context, so it works without an Activity.
     */
    public void makeToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public LoginView createDefaultLoginView(Activity activity) {
        LoginView view = new LoginView(activity);
        // The view covers the whole window on top of the existing content.
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * Like createDefaultLoginView, adds the register view over the Activity's existing content at
     * full window size.
     */
    public RegisterView createDefaultRegisterView(Activity activity) {
        RegisterView view = new RegisterView(activity);
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void onInitSuccess(InitializeResult result) {
        // On the InitializeListener path this field was already set there; on the stored-id path
        // this is its first assignment.
        this.deviceId = result.deviceId;
        // Activation always follows, whether the device id came from Storage or from the server.
        requestActivate(this);
    }

    @Override
    public void onActivateSuccess(ActivateResult result) {
        registerUrl = result.getRegisterUrl();
        loginUrl = result.getLoginUrl();
        alipayWapUrl = result.getAlipayWapUrl();
        payways = result.getPayways();
        minAmount = result.getMinAount();
        // Set last, after every URL and payment setting above has been stored.
        initialized = true;
    }

    @Override
    public void onFailure(int errorCode, String message) {
        makeToast("系统错误：" + message);
    }

    /**
     * initSDK rejects a null listener, but an instance made only through getInstance has none,
     * hence the check.
     */
    public void notifyLoginSuccess(UserInfo userInfo) {
        if (loginListener != null) {
            loginListener.onLoginSucess(userInfo);
        }
    }

    public void notifyLoginCanceled() {
        if (loginListener != null) {
            loginListener.onLoginCancelled();
        }
    }

    /**
     * paymentListener stays null until startPay passes its checks.
     */
    public void notifyPaymentFinish() {
        if (paymentListener != null) {
            paymentListener.onPayFinished();
        }
    }

    public void notifyPaymentCancelled() {
        if (paymentListener != null) {
            paymentListener.onPayCancelled();
        }
    }

    /**
     * Adapts the HTTP result of the init request to an InitializeCallback.
     */
    private class InitializeListener implements RequestCallback<InitializeResult> {

        private InitializeCallback callback;

        private InitializeListener(InitializeCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResult(InitializeResult object) {
            // Saving the id to Storage means the next requestInit skips this request.
            deviceId = object.getDeviceId();
            Storage storage = Storage.getInstance(context);
            storage.putString("device_id", object.getDeviceId());
            callback.onInitSuccess(object);
        }

        @Override
        public void onFailure(int errorCode, String message) {
            callback.onFailure(errorCode, message);
        }
    }

    /**
     * Forwards activate outcomes unchanged. requestActivate is only called with the GameSDK
     * instance itself as the callback.
     */
    private class ActivateListener implements RequestCallback<ActivateResult> {

        private ActivateCallback callback;

        private ActivateListener(ActivateCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResult(ActivateResult object) {
            callback.onActivateSuccess(object);
        }

        @Override
        public void onFailure(int errorCode, String message) {
            callback.onFailure(errorCode, message);
        }
    }

    private class LoginListener implements RequestCallback<UserInfo> {

        private LoginCallback callback;

        private LoginListener(LoginCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResult(UserInfo obj) {
            // Result 1 marks success. Any other code goes to onFailure with the server's message,
            // and userInfo keeps its earlier value.
            if (obj.getResult() == 1) {
                userInfo = obj;
                callback.onLoginSuccess(obj);
            } else {
                callback.onFailure(obj.getResult(), obj.getMessage());
            }

        }

        @Override
        public void onFailure(int errorCode, String message) {
            callback.onFailure(errorCode, message);
        }
    }

    private class RegisterListener implements RequestCallback<UserInfo> {

        private RegisterCallback callback;

        private RegisterListener(RegisterCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResult(UserInfo obj) {
            // Same rule as login: only result 1 stores the user, so a successful registration also
            // satisfies startPay's logged-in check.
            if (obj.getResult() == 1) {
                userInfo = obj;
                callback.onRegisterSuccess(obj);
            } else {
                callback.onFailure(obj.getResult(), obj.getMessage());
            }
        }

        @Override
        public void onFailure(int errorCode, String message) {
            callback.onFailure(errorCode, message);
        }
    }
}
