/*
 * Builds the account login form: a logo, an account field, a masked password field and a row with
 * register and login buttons. Both fields are prefilled with whatever the GameSDK singleton
 * reports as the saved account and password. onClick sends a register click straight to its
 * listener; for login it checks that the account and then the password are non-empty and hands
 * both strings to the login listener. A failed check shows a toast and stops there.
 * getLoginAccount and getPassword read the EditText fields that buildLayout creates, so they
 * return whatever is currently typed.
 */
package mobi.zendanix.sdk.game.activity.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import mobi.zendanix.sdk.components.BasicView;
import mobi.zendanix.sdk.components.button.BlueButton;
import mobi.zendanix.sdk.components.button.GreenButton;
import mobi.zendanix.sdk.game.GameSDK;
import mobi.zendanix.sdk.resource.DrawableLoader;
import mobi.zendanix.sdk.util.DensityUtil;
import mobi.zendanix.sdk.util.StringUtil;

public class LoginView extends BasicView implements OnClickListener {

    /**
     * 账号输入框
     */
    private EditText accountInput;
    /**
     * 密码输入框
     */
    private EditText passwordInput;

    /**
     * 注册按钮
     */
    private Button registerButton;
    /**
     * 登录按钮
     */
    private Button loginButton;

    /**
     * 登录事件监听器
     */
    private OnLoginListener loginListener;
    /**
     * 注册事件监听器
     */
    private OnRegisterListener registerListener;
    /**
     * 忘记密码事件监听器
     */
    private OnForgetPasswordListener forgetPasswordListener;

    public LoginView(Activity context) {
        super(context);
    }

    public LoginView(Activity context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginView(Activity context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void buildLayout(Context context) {
        // 登录界面
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        // Wrap-content sizing lets the fixed 320 x 200 dp panel below decide this view's size, and
        // center gravity places the panel within it.
        setGravity(Gravity.CENTER);

        // 外框
        LinearLayout mainLayout = new LinearLayout(context);
        // The vertical stack inside this 320 x 200 dp box is the logo (25 dp), two 35 dp input
        // rows with 7 dp top margins, and a 35 dp button row with a 10 dp top margin, all
        // centered.
        mainLayout.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil
                .dip2px(context, 320), DensityUtil.dip2px(context, 200)));
        mainLayout.setBackgroundDrawable(DrawableLoader
                .getNinePatchDrawable("login_bg.9.png"));
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setGravity(Gravity.CENTER);
        addView(mainLayout);

        // logo
        ImageView imageView = new ImageView(context);
        imageView
                .setImageDrawable(DrawableLoader
                        .getDrawable("login_logo.png"));
        // Full width and 25 dp high, so the logo image is scaled into a short strip at the top of
        // the panel.
        LinearLayout.LayoutParams imageLayout = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 25));
        imageView.setLayoutParams(imageLayout);
        mainLayout.addView(imageView);

        // 账号 输入
        {
            FrameLayout loginAccountLayout = new FrameLayout(context);
            loginAccountLayout.setBackgroundDrawable(DrawableLoader
                    .getNinePatchDrawable("edit_text.9.png"));
            // Rows are 280 dp wide inside the 320 dp panel; the panel's center gravity leaves 20
            // dp on each side.
            LinearLayout.LayoutParams loginAccountLayoutParams = new LinearLayout.LayoutParams(
                    DensityUtil.dip2px(context, 280), DensityUtil.dip2px(context, 35));
            loginAccountLayoutParams.setMargins(0, DensityUtil.dip2px(context, 7), 0,
                    0);
            loginAccountLayout.setLayoutParams(loginAccountLayoutParams);
            mainLayout.addView(loginAccountLayout);

            TextView loginAccountLabel = new TextView(context);
            loginAccountLabel.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            loginAccountLabel.setPadding(DensityUtil.dip2px(context, 10), 0, 0, 0);
            loginAccountLabel.setText("用户名:");
            loginAccountLabel.setGravity(Gravity.CENTER_VERTICAL);
            loginAccountLabel.setTextColor(Color.BLACK);
            loginAccountLayout.addView(loginAccountLabel);

            accountInput = new EditText(context);
            accountInput.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // The 65 dp left padding starts the typed text after the label that shares this
            // FrameLayout.
            accountInput.setPadding(DensityUtil.dip2px(context, 65), 0, 0, 0);
            accountInput.setBackgroundColor(Color.TRANSPARENT);
            accountInput.setInputType(InputType.TYPE_CLASS_TEXT);
            accountInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            accountInput.setHint("手机号/QQ号/邮箱");

            // 获取到之前保存的登录账号
            String savedLoginAccount = GameSDK.getInstance()
                    .getSavedLoginAccount();
            // Only a non-empty saved account is copied in; otherwise the field stays blank and its
            // hint shows.
            if (StringUtil.isEmpty(savedLoginAccount) == false) {
                accountInput.setText(savedLoginAccount);
            }

            loginAccountLayout.addView(accountInput);
        }

        // 密码
        {
            FrameLayout passwordLayout = new FrameLayout(context);
            passwordLayout.setBackgroundDrawable(DrawableLoader
                    .getNinePatchDrawable("edit_text.9.png"));
            LinearLayout.LayoutParams passwordLayoutParams = new LinearLayout.LayoutParams(
                    DensityUtil.dip2px(context, 280), DensityUtil.dip2px(context, 35));
            passwordLayoutParams.setMargins(0, DensityUtil.dip2px(context, 7), 0, 0);
            passwordLayout.setLayoutParams(passwordLayoutParams);
            mainLayout.addView(passwordLayout);

            TextView passwordLabel = new TextView(context);
            passwordLabel.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            passwordLabel.setPadding(DensityUtil.dip2px(context, 10), 0, 0, 0);
            passwordLabel.setText("密　码:");
            passwordLabel.setGravity(Gravity.CENTER_VERTICAL);
            passwordLabel.setTextColor(Color.BLACK);
            passwordLayout.addView(passwordLabel);

            passwordInput = new EditText(context);
            passwordInput.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            passwordInput.setPadding(DensityUtil.dip2px(context, 65), 0, 0, 0);
            passwordInput.setBackgroundColor(Color.TRANSPARENT);
            // The password variation combined with the text class makes the field mask what is
            // typed.
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            passwordInput.setHint("请输入密码");

            // 获取到之前保存的密码
            String savedPassword = GameSDK.getInstance().getSavedPassword();
            // Only a non-empty saved password is copied in; otherwise the field stays blank and
            // its hint shows.
            if (StringUtil.isEmpty(savedPassword) == false) {
                passwordInput.setText(savedPassword);
            }

            passwordLayout.addView(passwordInput);
        }

        LinearLayout buttonLayout = new LinearLayout(context);
        LinearLayout.LayoutParams buttonLayoutParam = new LinearLayout.LayoutParams(
                DensityUtil.dip2px(context, 280), DensityUtil.dip2px(context, 35));
        buttonLayoutParam.setMargins(0, DensityUtil.dip2px(context, 10), 0, 0);
        // The row is centered horizontally within the vertical panel.
        buttonLayoutParam.gravity = Gravity.CENTER_HORIZONTAL;
        buttonLayout.setLayoutParams(buttonLayoutParam);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        mainLayout.addView(buttonLayout);

        // 注册按钮
        {
            registerButton = new BlueButton(context);
            LinearLayout.LayoutParams registerLayoutParams = new LinearLayout.LayoutParams(
                    DensityUtil.dip2px(context, 135), LayoutParams.MATCH_PARENT);
            registerLayoutParams.setMargins(0, 0, DensityUtil.dip2px(context, 5), 0);
            registerButton.setLayoutParams(registerLayoutParams);
            registerButton.setText("注 册");
            registerButton.setTextColor(Color.WHITE);
            registerButton.setOnClickListener(this);
            buttonLayout.addView(registerButton);
        }

        // 登录按钮
        {
            loginButton = new GreenButton(context);
            LinearLayout.LayoutParams loginLayoutParams = new LinearLayout.LayoutParams(
                    DensityUtil.dip2px(context, 135), LayoutParams.MATCH_PARENT);
            loginLayoutParams.setMargins(DensityUtil.dip2px(context, 5), 0, 0, 0);
            loginButton.setLayoutParams(loginLayoutParams);
            loginButton.setText("登 录");
            loginButton.setTextColor(Color.WHITE);
            loginButton.setOnClickListener(this);
            buttonLayout.addView(loginButton);
        }
    }

    /**
     * 获得登录账号
     *
     * @return 登录账号
     */
    public String getLoginAccount() {
        // Returns the field text as typed, with no trimming here; emptiness is judged only in
        // onClick.
        return accountInput.getText().toString();
    }

    /**
     * 获得密码
     *
     * @return 密码
     */
    public String getPassword() {
        // Returns the field text as typed, which includes any saved password that buildLayout
        // copied in.
        return passwordInput.getText().toString();
    }

    /**
     * 设置登录监听
     *
     * @param listener
     *            登录监听器
     */
    public void setOnLoginListener(OnLoginListener listener) {
        this.loginListener = listener;
    }

    /**
     * 设置注册监听
     *
     * @param listener
     *            注册监听器
     */
    public void setOnRegisterListener(OnRegisterListener listener) {
        this.registerListener = listener;
    }

    /**
     * 设置忘记密码的监听器
     *
     * @param listener
     *            忘记密码监听器
     */
    public void setOnForgetPasswordListener(OnForgetPasswordListener listener) {
        this.forgetPasswordListener = listener;
    }

    /**
     * 登录事件监听器
     */
    public interface OnLoginListener {
        /**
         * 登录按钮点击事件
         *
         * @param loginAccount
         *            登录账号
         * @param password
         *            密码
         */
        public void onLogin(String loginAccount, String password);
    }

    /**
     * 注册按钮监听器
     */
    public interface OnRegisterListener {
        /**
         * 注册按钮点击事件
         */
        public void onRegister();
    }

    /**
     * 忘记密码事件监听器
     */
    public interface OnForgetPasswordListener {
        /**
         * 忘记密码点击事件
         */
        public void onForgetPassword();
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, so the clicked view is compared by reference with the
        // stored button fields.
        if (v == registerButton) {
            // With no register listener set, the click does nothing.
            if (registerListener != null) {
                registerListener.onRegister();
            }

        } else if (v == loginButton) {

            // The account is checked before the password, so an empty account is reported first
            // and the password is not read at all.
            String loginAccount = getLoginAccount();
            if (StringUtil.isEmpty(loginAccount)) {
                Toast.makeText(getContext(), "请输入帐号", Toast.LENGTH_LONG)
                        .show();
                return;
            }

            String password = getPassword();
            if (StringUtil.isEmpty(password)) {
                Toast.makeText(getContext(), "请输入密码", Toast.LENGTH_LONG).show();
                return;
            }

            // The listener receives the same strings that passed the checks; with no listener set,
            // a valid login click does nothing.
            if (loginListener != null) {
                loginListener.onLogin(loginAccount, password);
            }

        }
    }
}
