/*
 * Hosts a payment web page below a title bar. initView stacks a 35dp bar, holding a back button
 * and a title text, above a full-size WebView with JavaScript enabled. Navigation stays inside the
 * WebView, and each finished page replaces the title text with that page's title, so the waiting
 * placeholder lasts only until a page finishes. The view itself loads only about:blank; getWebView
 * exposes the WebView so content can be loaded from outside. The back button reports through
 * PaymentView's OnBackButtonClickListener.
 */
package mobi.zendanix.sdk.game.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.zendanix.sdk.resource.DrawableLoader;
import mobi.zendanix.sdk.components.button.BackButton;
import mobi.zendanix.sdk.util.DensityUtil;

/**
 * 支付界面
 */
public class PaymentWebView extends LinearLayout {

    private WebView webView;
    private TextView titleText;
    private PaymentView.OnBackButtonClickListener backButtonListener;

    public PaymentWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PaymentWebView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.WHITE);
        setOrientation(VERTICAL);

        LinearLayout titleLayout = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 35));
        titleLayout.setLayoutParams(params);
        titleLayout.setOrientation(HORIZONTAL);
        titleLayout.setBackgroundDrawable(DrawableLoader.getNinePatchDrawable("vertical_title_bg.9.png"));
        addView(titleLayout);

        Button backButton = new BackButton(context);
        backButton.setLayoutParams(new LayoutParams(DensityUtil.dip2px(context, 46), DensityUtil.dip2px(context, 35)));
        // The listener is read when the tap happens, so it may be set after construction; if none
        // is set, the tap is ignored.
        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (backButtonListener != null) {
                    backButtonListener.onBackButtonClick();
                }
            }
        });
        titleLayout.addView(backButton);

        titleText = new TextView(context);
        RelativeLayout.LayoutParams titleTextLayout = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        titleTextLayout.addRule(RelativeLayout.LEFT_OF, backButton.getId());
        titleText.setLayoutParams(titleTextLayout);
        titleText.setText("支付中，请稍候...");
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextColor(Color.WHITE);
        titleLayout.addView(titleText);
        
        webView = new WebView(context);
        webView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
           @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
               webView.loadUrl(url);
             //告诉WebView去打开这个网页,而不是用自带的浏览器
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // This runs after each finished load, including about:blank and each page the
                // WebView navigates to, so the bar shows the title of the page that finished last.
                titleText.setText(view.getTitle());
            }

        });
        // Gives the WebView an empty starting page before any payment URL is loaded into it.
        webView.loadUrl("about:blank");
        addView(webView);
    }

    /**
     * 获取WebView
     *
     * @return 返回WebView
     */
    public WebView getWebView() {
        return webView;
    }

    /**
     * 设置返回键监听器
     *
     * @param onBackButtonClickListener 返回键监听器
     */
    public void setOnBackButtonClickListener(PaymentView.OnBackButtonClickListener onBackButtonClickListener) {
        this.backButtonListener = onBackButtonClickListener;
    }
}
