/*
 * Shows the SDK's default login form over a background image and relays its events. A login
 * request goes to GameSDK.login with this activity as the callback. Success stores the account and
 * password and notifies the SDK, and failure shows the message as a toast. Register and back both
 * leave the screen, and the analytics session pauses and resumes with the activity.
 */
package mobi.zendanix.sdk.game.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

import mobi.zendanix.sdk.game.GameSDK;
import mobi.zendanix.sdk.game.activity.view.BackgroundView;
import mobi.zendanix.sdk.game.activity.view.LoginView;
import mobi.zendanix.sdk.game.callback.LoginCallback;
import mobi.zendanix.sdk.game.object.UserInfo;

/**
 * 登陆Activity
 */
public class LoginActivity extends Activity implements LoginView.OnLoginListener,
		LoginView.OnRegisterListener, LoginCallback {
	private GameSDK gameSdk;

	private LoginView loginView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new BackgroundView(this, "game_bg.jpg"));
		gameSdk = GameSDK.getInstance();

		loginView = gameSdk.createDefaultLoginView(this);
		loginView.setOnLoginListener(this);
		loginView.setOnRegisterListener(this);
	}

	@Override
	public void onLoginSuccess(UserInfo userInfo) {
		// Both credentials are read back from the form when the login succeeds, not taken from
		// userInfo, and they are saved before the SDK hears of the success.
		gameSdk.saveLoginAccount(loginView.getLoginAccount());
		gameSdk.savePassword(loginView.getPassword());
		gameSdk.notifyLoginSuccess(userInfo);
		finish();
	}

	@Override
	public void onFailure(int errorCode, String errorMessage) {
		gameSdk.makeToast(errorMessage);
	}

	@Override
	public void onLogin(String loginAccount, String password) {
		gameSdk.login(loginAccount, password, this);
	}

	@Override
	public void onRegister() {
		Intent intent = new Intent(this, RegisterActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		gameSdk.notifyLoginCanceled();
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
