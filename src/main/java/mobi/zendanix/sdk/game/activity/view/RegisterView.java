/*
 * Builds a fixed-size registration card with a logo, three labelled text fields and a row of two
 * buttons, and checks the fields when the register button is clicked. buildLayout creates the
 * input and button fields, so the setters and getters work only after it has run. Both buttons
 * send their clicks to onClick. That method either forwards to the cancel listener, or validates
 * the fields and passes account and password to the register listener. With no listener set, a
 * click does nothing beyond showing any toast.
 */
package mobi.zendanix.sdk.game.activity.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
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
import mobi.zendanix.sdk.resource.DrawableLoader;
import mobi.zendanix.sdk.util.DensityUtil;
import mobi.zendanix.sdk.util.StringUtil;

/**
 * 注册界面: account, password and the password again, with back and register buttons.
 */
public class RegisterView extends BasicView implements OnClickListener {

    private EditText accountInput;
    private EditText passwordInput;
    /**
     * Holds the confirmation text and has no getter; onClick reads it directly to compare it
     * against passwordInput.
     */
    private EditText password1Input;

    /**
     * Kept so onClick can tell the two buttons apart by identity, since both share this view as
     * their click listener.
     */
    private Button backButton;
    private Button registerButton;

    /**
     * Either listener may stay null; onClick checks for null before each call.
     */
    private OnRegisterOKListener registerOKListener;
    private OnRegisterCancelListener registerCancelListener;

    public RegisterView(Activity context) {
        super(context);
    }

    @Override
    protected void buildLayout(Context context) {
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);

        // The card is 320 by 240 dp. Its children total 196 dp in height: logo 25, three inputs at
        // 35 plus a 7 margin each (126), and the button row at 35 plus a 10 margin (45).
        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil
                .dip2px(context, 320), DensityUtil.dip2px(context, 240)));
        mainLayout.setBackgroundDrawable(DrawableLoader.getNinePatchDrawable("login_bg.9.png"));
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setGravity(Gravity.CENTER);
        addView(mainLayout);

        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(DrawableLoader.getDrawable("login_logo.png"));
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(context, 25)));
        mainLayout.addView(imageView);

        accountInput = addInput(context, mainLayout, "用户名:", InputType.TYPE_CLASS_TEXT);
        // Both password fields share this type, so their text is masked.
        int password = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        passwordInput = addInput(context, mainLayout, "密　码:", password);
        password1Input = addInput(context, mainLayout, "确　认:", password);

        LinearLayout buttonLayout = new LinearLayout(context);
        LinearLayout.LayoutParams buttonLayoutParam = new LinearLayout.LayoutParams(
                DensityUtil.dip2px(context, 280), DensityUtil.dip2px(context, 35));
        buttonLayoutParam.setMargins(0, DensityUtil.dip2px(context, 10), 0, 0);
        buttonLayout.setLayoutParams(buttonLayoutParam);
        mainLayout.addView(buttonLayout);

        // The order of adding sets the position: back on the left, register on the right.
        backButton = addButton(context, buttonLayout, new BlueButton(context), "返 回");
        registerButton = addButton(context, buttonLayout, new GreenButton(context), "注 册");
    }

    private EditText addInput(Context context, LinearLayout parent, String label, int inputType) {
        // A FrameLayout stacks the label and the EditText in the same 280 by 35 dp box, with the
        // label at the left edge padded by 10 dp.
        FrameLayout layout = new FrameLayout(context);
        layout.setBackgroundDrawable(DrawableLoader.getNinePatchDrawable("edit_text.9.png"));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                DensityUtil.dip2px(context, 280), DensityUtil.dip2px(context, 35));
        layoutParams.setMargins(0, DensityUtil.dip2px(context, 7), 0, 0);
        layout.setLayoutParams(layoutParams);
        parent.addView(layout);

        TextView labelView = new TextView(context);
        labelView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));
        labelView.setPadding(DensityUtil.dip2px(context, 10), 0, 0, 0);
        labelView.setText(label);
        labelView.setGravity(Gravity.CENTER_VERTICAL);
        labelView.setTextColor(Color.BLACK);
        layout.addView(labelView);

        EditText input = new EditText(context);
        input.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        // The 65 dp left padding starts the typed text to the right of the label beneath it, and
        // the transparent background lets the framed edit_text image show through.
        input.setPadding(DensityUtil.dip2px(context, 65), 0, 0, 0);
        input.setBackgroundColor(Color.TRANSPARENT);
        input.setInputType(inputType);
        layout.addView(input);
        return input;
    }

    private Button addButton(Context context, LinearLayout parent, Button button, String text) {
        // Each button is 135 dp wide plus a 2.5 dp margin on each side, 140 dp in all, so the two
        // buttons fill the 280 dp row exactly.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                DensityUtil.dip2px(context, 135), LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(DensityUtil.dip2px(context, 2.5f), 0,
                DensityUtil.dip2px(context, 2.5f), 0);
        button.setLayoutParams(layoutParams);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setOnClickListener(this);
        parent.addView(button);
        return button;
    }

    public void setLoginAccount(String loginAccount) {
        accountInput.setText(loginAccount);
    }

    public void setPassword(String password) {
        passwordInput.setText(password);
    }

    public void setPassword1(String password) {
        password1Input.setText(password);
    }

    public String getLoginAccount() {
        return accountInput.getText().toString();
    }

    public String getPassword() {
        return passwordInput.getText().toString();
    }

    public void setOnRegisterOKListener(OnRegisterOKListener listener) {
        this.registerOKListener = listener;
    }

    public void setOnRegisterCancelListener(OnRegisterCancelListener listener) {
        this.registerCancelListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            if (registerCancelListener != null) {
                registerCancelListener.onRegisterCancel();
            }
        } else if (v == registerButton) {
            // The checks run in order and only the first failure is shown. For account "abc",
            // password "123" and confirmation "124", the first two checks pass, the mismatch
            // message is toasted and register is not called.
            String message = null;
            if (StringUtil.isEmpty(getLoginAccount())) {
                message = "请输入帐号";
            } else if (StringUtil.isEmpty(getPassword())) {
                message = "请输入密码";
            } else if (!getPassword().equals(password1Input.getText().toString())) {
                message = "两次输入的密码不一致";
            }
            if (message != null) {
                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
            } else if (registerOKListener != null) {
                // Reached only when all three checks pass; the confirmation text is not passed on.
                registerOKListener.register(getLoginAccount(), getPassword());
            }
        }
    }

    /**
     * 注册按钮监听器
     */
    public interface OnRegisterOKListener {
        public void register(String loginAccount, String password);
    }

    /**
     * 返回按钮监听器
     */
    public interface OnRegisterCancelListener {
        public void onRegisterCancel();
    }
}
