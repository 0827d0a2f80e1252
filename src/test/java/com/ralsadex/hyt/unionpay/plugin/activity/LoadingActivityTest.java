/*
 * Runs the UnionPay plugin's LoadingActivity under Robolectric with UnionPayFrontStub as the front
 * server. Each test may first write a Base64 config that sets the no-trade window. It then starts
 * the activity with the order XML and return target that PaymentActivity passes, and reads either
 * the LanchPay.Rsp XML sent on to PaymentUnionPayActivity or the alert shown instead. The stub's
 * request log and answers are static, so setUp resets them along with the SDK test support. The
 * cases cover the order, pay and query sequence, back press, the trade window, a lost network, an
 * unreadable config and the cap on pending-status retries.
 */
package com.ralsadex.hyt.unionpay.plugin.activity;

import static mobi.zendanix.sdk.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.ralsadex.hyt.unionpay.plugin.R;
import com.ralsadex.hyt.unionpay.plugin.data.service.EnvironmentChecker;
import com.ralsadex.hyt.unionpay.plugin.data.service.SessionManager;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import mobi.zendanix.sdk.TestSupport;
import mobi.zendanix.sdk.game.activity.PaymentUnionPayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.UnionPayFrontStub;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    /** A no-trade window that holds no time of day, and one that holds every time. */
    static final String NEVER = "0000-0000";
    static final String ALWAYS = "0000-2400";
    /**
     * File name in app-private storage where the plugin keeps its config; the tests write it
     * before start to choose the window.
     */
    static final String CONFIG = "tcl.unionpay.config.cig";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        // Static stub state is reset so each test starts with an empty log and an unpaid,
        // not-pending answer.
        UnionPayFrontStub.received.clear();
        UnionPayFrontStub.setPaid(false);
        UnionPayFrontStub.setPending(false);
    }

    /**
     * Writes a config with the given no-trade window (null: the plugin writes its default), then
     * starts the plugin with the extras PaymentActivity gives it.
     */
    LoadingActivity start(String noTradeTime) throws Exception {
        if (noTradeTime != null) {
            // The window is written as an HHMM-HHMM range next to a server timeout of 10000.
            String config = "<config><serverTimeout>10000</serverTimeout><noTradeTime>" + noTradeTime
                    + "</noTradeTime></config>";
            try (OutputStream out = app.openFileOutput(CONFIG, Context.MODE_PRIVATE)) {
                // Stored as Base64 of the UTF-8 XML, the form the plugin is expected to decode on
                // load.
                out.write(Base64.getEncoder().encode(config.getBytes(StandardCharsets.UTF_8)));
            }
        }
        // ActivityName names the activity that result() expects to receive the answer.
        Intent intent = new Intent(app, LoadingActivity.class)
                .putExtra("xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><upomp><application>"
                        + "LanchPay.Req</application><merchantId>898000000000001</merchantId>"
                        + "<merchantOrderId>order-1</merchantOrderId><merchantOrderTime>20240101120000"
                        + "</merchantOrderTime><sign>S</sign></upomp>")
                .putExtra("isCreditCard", "0")
                .putExtra("ActivityName", PaymentUnionPayActivity.class.getName());
        // setup runs create, start and resume, so the plugin's checks and first request begin
        // before this returns.
        return Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();
    }

    /** The LanchPay.Rsp the plugin sent to ActivityName. */
    String result(LoadingActivity activity) throws Exception {
        // The answer arrives after background work, so the looper is pumped until an activity
        // start is queued; that start is then consumed.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentUnionPayActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        return intent.getStringExtra("xml");
    }

    static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void loadingShowsTheYearAndWritesAndLoadsTheConfig() throws Exception {
        LoadingActivity activity = start(null);
        String year = ((TextView) activity.findViewById(R.id.tcl_banquan_year)).getText().toString();
        assertTrue(year, year.startsWith("© 2002-"));
        assertTrue(app.getFileStreamPath(CONFIG).exists());
        // With no config written, the default window runs from 23:50 to 00:50 and crosses
        // midnight.
        assertEquals("2350-0050", EnvironmentChecker.getNoTradeTime());
        activity.onBackPressed(); // drops the order request that started outside the window
    }

    @Test
    public void payingOrdersPaysQueriesAndSendsTheUnpaidAnswer() throws Exception {
        // NEVER lets trading go ahead at any time, so the full exchange runs. The stub answers
        // unpaid, giving respCode 1001 with the original order id.
        String xml = result(start(NEVER));
        assertTrue(xml, xml.contains("<application>LanchPay.Rsp</application>")
                && xml.contains("<merchantOrderId>order-1</merchantOrderId>")
                && xml.contains("<respCode>1001</respCode>"));
        // Three requests in order: Order.Req, Pay.Req, then a query with type 1.
        assertEquals(3, UnionPayFrontStub.received.size());
        assertTrue(UnionPayFrontStub.received.get(0).contains("<application>Order.Req</application>"));
        assertTrue(UnionPayFrontStub.received.get(1).contains("<application>Pay.Req</application>"));
        assertTrue(UnionPayFrontStub.received.get(2).contains("<type>1</type>"));
    }

    @Test
    public void paidAnswerReachesTheCaller() throws Exception {
        UnionPayFrontStub.setPaid(true);
        // With the stub reporting paid, the response carries 0000 instead of 1001.
        assertTrue(result(start(NEVER)).indexOf("<respCode>0000</respCode>") > 0);
    }

    @Test
    public void backSendsUnfinishedAndClearsTheSession() throws Exception {
        LoadingActivity activity = start(NEVER);
        // Back before the exchange finishes still sends an answer: -9999 with the unfinished text.
        // The session's order is also cleared.
        activity.onBackPressed();
        String xml = result(activity);
        assertTrue(xml, xml.contains("<respCode>-9999</respCode><respDesc>支付未完成</respDesc>"));
        assertNull(SessionManager.getInstance().getOrder());
    }

    @Test
    public void noTradeWindowSendsNothing() throws Exception {
        start(ALWAYS);
        // ALWAYS covers every time of day, so the alert quotes the window and no request reaches
        // the stub.
        assertEquals("当前时间不可交易(0000-2400)", dialogMessage());
        assertTrue(UnionPayFrontStub.received.isEmpty());
    }

    @Test
    public void noNetworkSendsNothing() throws Exception {
        // Removing the active network before start makes the plugin's network check fail.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        start(NEVER);
        assertEquals("无可用网络", dialogMessage());
        assertTrue(UnionPayFrontStub.received.isEmpty());
    }

    @Test
    public void unopenableConfigShowsTheMessageAndSendsNothing() throws Exception {
        assertTrue(app.getFileStreamPath(CONFIG).mkdirs()); // neither written nor read
        start(null);
        // A directory where the config file should be can be neither written nor read, so the
        // read-failure alert shows.
        assertEquals("配置文件读取失败，请重试。", dialogMessage());
        assertTrue(UnionPayFrontStub.received.isEmpty());
    }

    @Test
    public void pendingStatusIsRetriedAtMostFiveTimes() throws Exception {
        // Every status query is now answered as pending.
        UnionPayFrontStub.setPending(true);
        LoadingActivity activity = start(NEVER);
        // 8 = order + pay + first query + five retries.
        await(() -> UnionPayFrontStub.received.size() == 8);
        // Pumps the looper for about 200 ms more to show that no ninth request follows.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(8, UnionPayFrontStub.received.size());
        // The retry counter stops at 5, and with status still pending no answer is sent to the
        // caller.
        assertEquals(5, activity.statusRetryCount);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
