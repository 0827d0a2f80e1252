/*
 * Shows the registration screen over a full-screen background and pre-fills it with a generated
 * account and a separately generated password. It passes the submitted pair to GameSDK.register
 * with itself as the callback. On success it stores the account and password currently in the
 * form, reports login success and closes; on failure it toasts the message and stays open for
 * another try. Cancel and the back key both return to LoginActivity.
 */
package mobi.zendanix.sdk.game.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import mobi.zendanix.sdk.game.Constants;
import mobi.zendanix.sdk.game.GameSDK;
import mobi.zendanix.sdk.game.activity.view.BackgroundView;
import mobi.zendanix.sdk.game.activity.view.RegisterView;
import mobi.zendanix.sdk.game.callback.RegisterCallback;
import mobi.zendanix.sdk.game.object.UserInfo;
import mobi.zendanix.sdk.util.RandomUtil;

/**
 * 注册页面
 */
public class RegisterActivity extends Activity implements RegisterView.OnRegisterOKListener,
		RegisterView.OnRegisterCancelListener, RegisterCallback {

	private RegisterView registerView;

	private GameSDK gameSDK;

	/**
	 * 初始化 按游戏生成随机注册帐号
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(new BackgroundView(this, "game_bg.jpg"));

		gameSDK = GameSDK.getInstance(this);
		registerView = gameSDK.createDefaultRegisterView(this);
		registerView.setOnRegisterOKListener(this);
		registerView.setOnRegisterCancelListener(this);

		// 每个游戏使用各自的帐号前缀
		int gameId = gameSDK.getGameId();
		// A game id of 0 is treated as game 1 so that it still gets a prefix. An id at or beyond
		// the prefix table length gets no prefix, only the random part.
		if (gameId == 0) {
			gameId = 1;
		}

		String loginAccount = "";

		if (gameId < Constants.REGISTER_PREFIX.length) {
			loginAccount = Constants.REGISTER_PREFIX[gameId];
		}

		loginAccount += RandomUtil.randomString(8);
		// 密码另外随机生成，不与帐号相同
		String password = RandomUtil.randomString(8);

		registerView.setLoginAccount(loginAccount);
		registerView.setPassword(password);
		registerView.setPassword1(password);

		gameSDK.makeToast("已经为您自动生成帐号和密码：" + loginAccount + " / " + password + "\r\n如果觉得不喜欢请修改...");
	}

	/**
	 * 注册处理
	 */
	@Override
	public void register(String loginAccount, String password) {
		gameSDK.register(loginAccount, password, this);
	}

	/**
	 * 按下返回键处理
	 */
	@Override
	public void onBackPressed() {
		onRegisterCancel();
	}

	/**
	 * 返回登录界面
	 */
	@Override
	public void onRegisterCancel() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 注册成功,本地存储帐号和密码
	 */
	@Override
	public void onRegisterSuccess(UserInfo userInfo) {
		// The values are read back from the form rather than the generated ones, because the user
		// may have edited them before submitting.
		gameSDK.saveLoginAccount(registerView.getLoginAccount());
		gameSDK.savePassword(registerView.getPassword());
		gameSDK.notifyLoginSuccess(userInfo);
		finish();
	}

	@Override
	public void onFailure(int errorCode, String message) {
		gameSDK.makeToast(message);
	}
}
