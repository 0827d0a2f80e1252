package mobi.zendanix.sdk.game.activity;

import static mobi.zendanix.sdk.TestSupport.all;
import static mobi.zendanix.sdk.TestSupport.await;
import static mobi.zendanix.sdk.TestSupport.click;
import static mobi.zendanix.sdk.TestSupport.findText;
import static mobi.zendanix.sdk.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.ralsadex.hyt.unionpay.plugin.activity.LoadingActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.sdk.TestSupport;
import mobi.zendanix.sdk.components.button.BackButton;
import mobi.zendanix.sdk.game.GameSDK;
import mobi.zendanix.sdk.game.GameSDKLoginListener;
import mobi.zendanix.sdk.game.GameSDKPaymentListener;
import mobi.zendanix.sdk.game.activity.view.AmountChooseView;
import mobi.zendanix.sdk.game.object.UserInfo;
import mobi.zendanix.sdk.thirdparty.alipay.AlipayClient;
import mobi.zendanix.sdk.thirdparty.zxing.camera.CameraManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

    /**
     * The expected tile labels in screen order; they must match the buttons from the second one
     * on, since the first button is skipped.
     */
    static final String[] TILES = { "信用卡支付", "银联支付", "快捷支付", "银行卡支付", "移动充值卡",
            "电信充值卡", "联通充值卡", "骏网一卡通", "互联网支付" };

    private StandInServer server;
    private Activity game;
    /**
     * JUnit makes a new instance per test, so each test starts with an empty list and sees only
     * its own listener calls.
     */
    final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.setUp();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        GameSDK.initSDK(game, "1", new GameSDKLoginListener() {
            @Override
            public void onLoginSucess(UserInfo userInfo) {
            }

            @Override
            public void onLoginCancelled() {
            }
        });
        // Pops any activity started during init so the queue holds only what the test itself
        // launches.
        shadowOf(game).getNextStartedActivity();
        // Init finishes asynchronously; registering before it completes would race it.
        await(() -> GameSDK.getInstance().isInitalized());
        TestSupport.register("payer", "secret");
    }

    PaymentActivity openPayment(int amount) {
        // An amount of 0 leaves the sum open so the amount chooser appears, while a positive
        // amount goes straight to the request; the rate 10 and unit 元宝 give the "每充值1元可以兑换10元宝"
        // line.
        GameSDK.startPay(game, 3, "order-1", amount, 10, "元宝", new GameSDKPaymentListener() {
            @Override
            public void onPayFinished() {
                events.add("finished");
            }

            @Override
            public void onPayCancelled() {
                events.add("cancelled");
            }
        });
        return TestSupport.next(game, PaymentActivity.class);
    }

    /**
     * Matches the exact label and fails the test with the missing text when no button has it.
     */
    private static Button button(View root, String text) {
        for (Button button : all(root, Button.class)) {
            if (button.getText().toString().equals(text)) {
                return button;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /**
     * Entries read as a path, a space, then the body (see the startsWith checks); this throws if
     * nothing was received.
     */
    private String lastRequest() {
        return server.received.get(server.received.size() - 1);
    }

    @Test
    public void showsEveryPaywayInOrderAndBackCancels() {
        PaymentActivity payment = openPayment(0);
        View screen = payment.getWindow().getDecorView();
        List<String> shown = new ArrayList<String>();
        for (Button button : all(screen, Button.class)) {
            shown.add(button.getText().toString());
        }
        assertEquals(java.util.Arrays.asList(TILES), shown.subList(1, shown.size()));
        assertNotNull(findText(screen, "每充值1元可以兑换10元宝"));
        // Back must report the cancel exactly once and close the screen.
        payment.onBackPressed();
        assertEquals("[cancelled]", events.toString());
        assertTrue(payment.isFinishing());
    }

    @Test
    public void amountChooserRefusesBelowMinimumAndStartsUnionPay() throws Exception {
        PaymentActivity payment = openPayment(0);
        click(payment, "银联支付");
        AmountChooseView chooser = all(payment.getWindow().getDecorView(), AmountChooseView.class).get(0);
        click(payment, "取 消");
        assertFalse(chooser.isShowing());
        click(payment, "银联支付");
        assertTrue(chooser.isShowing());
        type(payment, "5");
        click(payment, "确 定");
        // 5 is below the server's minimum, so the chooser refuses it with a toast and sends
        // nothing.
        assertEquals("最低充值金额为" + StandInServer.MIN_AMOUNT + "元！", ShadowToast.getTextOfLatestToast());
        click(payment, "30元"); // the chosen amount replaces the typed 5
        click(payment, "确 定");
        // The sign request runs off the main thread, so the test waits for the plugin launch
        // before reading the last request.
        await(() -> shadowOf(payment).peekNextStartedActivity() != null);
        assertTrue(lastRequest().startsWith("/payment/union_pay/sign "));
        assertTrue(lastRequest().contains("\"total_fee\":30"));
        Intent plugin = shadowOf(payment).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), plugin.getComponent().getClassName());
        // "0" marks UnionPay, and the credit-card tile sends "1" for the same extra.
        assertEquals("0", plugin.getStringExtra("isCreditCard"));
        // Names the activity that unionPayAnswerTellsTheGameOnlyWhenPaid builds with the plugin's
        // reply.
        assertEquals(PaymentUnionPayActivity.class.getName(), plugin.getStringExtra("ActivityName"));
        assertTrue(plugin.getStringExtra("xml").contains("<merchantOrderId>order-1</merchantOrderId>"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void buttonLabelsShowWholeOnOneLine() {
        PaymentActivity payment = openPayment(0);
        click(payment, "银联支付");
        // Runs pending layout so heights and line counts are set.
        shadowOf(Looper.getMainLooper()).idle();
        for (Button button : all(payment.getWindow().getDecorView(), Button.class)) {
            int room = button.getHeight() - button.getTotalPaddingTop() - button.getTotalPaddingBottom();
            assertTrue(button.getText() + " cut", room >= button.getLineHeight() && button.getLineCount() == 1);
        }
    }

    @Test
    public void givenAmountSkipsTheChooserForCreditCard() throws Exception {
        PaymentActivity payment = openPayment(50);
        click(payment, "信用卡支付");
        assertTrue(all(payment.getWindow().getDecorView(), AmountChooseView.class).isEmpty());
        await(() -> shadowOf(payment).peekNextStartedActivity() != null);
        assertTrue(lastRequest().contains("\"total_fee\":50"));
        assertEquals("1", shadowOf(payment).getNextStartedActivity().getStringExtra("isCreditCard"));
    }

    @Test
    public void unionPayAnswerTellsTheGameOnlyWhenPaid() {
        // Opens payment only to register the listener; the reply activity is then built directly
        // with an xml extra, where respCode 1001 fails with a toast and no event and 0000 reports
        // finished.
        openPayment(50);
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><upomp><application>LanchPay.Rsp</application>"
                + "<respCode>%s</respCode></upomp>";
        Intent answer = new Intent().putExtra("xml", String.format(xml, "1001"));
        assertTrue(Robolectric.buildActivity(PaymentUnionPayActivity.class, answer).setup().get().isFinishing());
        assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());
        assertTrue(events.isEmpty());
        answer.putExtra("xml", String.format(xml, "0000"));
        Robolectric.buildActivity(PaymentUnionPayActivity.class, answer).setup();
        assertEquals("[finished]", events.toString());
    }

    @Test
    public void cardFormRefusesMissingFieldsAndOtherAmountsThenPays() throws Exception {
        PaymentActivity payment = openPayment(0);
        click(payment, "电信充值卡");
        View screen = payment.getWindow().getDecorView();
        List<EditText> inputs = all(screen, EditText.class);
        // The first input is the card number, 19 digits long.
        assertEquals("卡号19位", inputs.get(0).getHint().toString());
        click(payment, "确 定");
        assertEquals("请选择卡面额", ShadowToast.getTextOfLatestToast());

        // The drop-down lists denominations; 10元 is disabled for this card, and clicking it anyway
        // only toasts and keeps the popup, while 50元 selects and closes it.
        all(screen, mobi.zendanix.sdk.components.button.DropDownButton.class).get(0).performClick();
        PopupWindow dropDown = shadowOf(payment.getApplication()).getLatestPopupWindow();
        assertFalse(button(dropDown.getContentView(), "10元").isEnabled());
        assertTrue(button(dropDown.getContentView(), "50元").isEnabled());
        button(dropDown.getContentView(), "10元").performClick();
        assertEquals("不支持此面额", ShadowToast.getTextOfLatestToast());
        button(dropDown.getContentView(), "50元").performClick();
        assertFalse(dropDown.isShowing());
        click(payment, "确 定");
        assertEquals("请输入卡号", ShadowToast.getTextOfLatestToast());
        // With one value only the card number is filled, so the password check fires next.
        type(payment, "1234567890123456789");
        click(payment, "确 定");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        type(payment, "1234567890123456789", "123456789012345678");
        click(payment, "确 定");
        // By default the server refuses card payment, so the toast starts with 支付失败 and the game
        // hears nothing.
        await(() -> ShadowToast.getTextOfLatestToast().startsWith("支付失败！"));
        assertTrue(lastRequest().contains("\"total_fee\":50"));
        assertTrue(events.isEmpty());

        // The server now accepts cards, so the same form with 100元 reports finished and closes the
        // screen.
        server.setCardPaid(true);
        click(payment, "电信充值卡");
        all(screen, mobi.zendanix.sdk.components.button.DropDownButton.class).get(0).performClick();
        button(shadowOf(payment.getApplication()).getLatestPopupWindow().getContentView(), "100元").performClick();
        type(payment, "1234567890123456789", "123456789012345678");
        click(payment, "确 定");
        await(() -> !events.isEmpty());
        assertEquals("[finished]", events.toString());
        assertTrue(payment.isFinishing());
    }

    @Test
    public void alipayNeedsTheAppAndShowsItsAnswer() throws Exception {
        PaymentActivity payment = openPayment(50);
        click(payment, "快捷支付");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("未安装支付宝"));
        // With the app missing, no further request goes to the server, so the count stays at 3.
        assertEquals(3, server.received.size());

        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.alipay.android.app";
        // Once the package is present, MobileSpHelper.isInstalled succeeds and the sign request
        // goes out.
        shadowOf(payment.getPackageManager()).installPackage(alipay);
        click(payment, "快捷支付");
        await(() -> "支付失败".equals(alertMessage()));
        assertTrue(lastRequest().startsWith("/payment/alipay_sign "));

        // The flag is static, so finally restores the unpaid default for later tests even when the
        // wait fails.
        AlipayClient.setPaid(true);
        try {
            click(payment, "快捷支付");
            await(() -> "支付成功".equals(alertMessage()));
        } finally {
            AlipayClient.setPaid(false);
        }
        // The game is told only after OK on the success dialog; idling runs the posted work.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[finished]", events.toString());

        // Reflection reaches the private handler to inject a reply with what 1 whose result_sign
        // "forged" does not match its content, so verification must fail.
        Field handler = PaymentActivity.class.getDeclaredField("handler");
        handler.setAccessible(true);
        ((Handler) handler.get(payment)).obtainMessage(1,
                "resultStatus={9000};memo={};result={partner=\"1\"&success=\"true\"&result_sign=\"forged\"}")
                .sendToTarget();
        await(() -> "校验失败".equals(alertMessage()));
    }

    /**
     * Returns null until a dialog exists, so await can keep polling.
     */
    private static String alertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    @Test
    public void qrPaySubmitsTheScannedAddressAndRefusesOtherCodes() throws Exception {
        PaymentActivity payment = openPayment(40);
        click(payment, "互联网支付");
        // The started intent is the QR screen's, reused for both scans.
        Intent intent = shadowOf(payment).getNextStartedActivity();

        scan(intent, "http://elsewhere.example/payment/qrpay/submit"); // not the pay server
        assertEquals("二维码解码错误，请退出再试！", ShadowToast.getTextOfLatestToast());

        scan(intent, server.url("/payment/qrpay/submit"));
        await(() -> !events.isEmpty());
        assertEquals("支付信息提交成功，请在电脑上完成支付流程！", ShadowToast.getTextOfLatestToast());
        assertEquals("[finished]", events.toString());
        assertTrue(lastRequest().startsWith("/payment/qrpay/submit "));
        assertTrue(lastRequest().contains("\"total_fee\":40"));
    }

    /** Opens the QR pay screen and shows its camera a 640x480 frame holding a QR code of the text. */
    private static void scan(Intent intent, String text) throws Exception {
        // A fresh activity per scan, so each scan gets a new CameraManager; surfaceCreated is
        // called by hand to open the camera.
        PaymentQRPayActivity activity = Robolectric.buildActivity(PaymentQRPayActivity.class, intent)
                .setup().get();
        activity.surfaceCreated(all(activity.getWindow().getDecorView(), SurfaceView.class).get(0).getHolder());
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        // An NV21 frame holds 640*480 = 307200 luma bytes plus half that for chroma (460800 in
        // all); the luma plane is set to 255, white.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        java.util.Arrays.fill(frame, 0, 640 * 480, (byte) 255);
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                if (code.get(x, y)) {
                    // Offsets 170 and 90 centre the 300x300 code, since (640-300)/2 = 170 and
                    // (480-300)/2 = 90; dark modules become 0.
                    frame[(y + 90) * 640 + x + 170] = 0;
                }
            }
        }
        // Feeds the frame to the one-shot callback CaptureHandler asked for, then idles so the
        // decode message runs.
        shadowOf((Camera) field.get(CameraManager.getInstance())).invokePreviewCallback(frame);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wapPaymentPostsTheOrderAndBackLeaves() {
        PaymentActivity payment = openPayment(20);
        click(payment, "银行卡支付");
        // The bank-card tile opens the web screen with the wap URL and the fee.
        PaymentWebActivity web = TestSupport.next(payment, PaymentWebActivity.class);
        assertEquals(server.url("/payment/alipay_wap"), web.getIntent().getStringExtra("alipay_wap_url"));
        assertEquals(20, web.getIntent().getIntExtra("total_fee", 0));
        // Its back button must finish the web screen.
        all(web.getWindow().getDecorView(), BackButton.class).get(0).performClick();
        assertTrue(web.isFinishing());
    }
}
