/*
 * Tests the ShouYinActivity cashier's balance, WeChat and Alipay payments against the Stub server.
 * Each test builds a user and a confirmed cart through ConfirmOrderActivityTest's helpers and
 * opens the cashier on the submitted order. It then uses the payment choices and the bottom pay
 * button and checks the screens started, the toasts and the records in the stub store. The h2000dp
 * qualifier gives a screen 2000dp tall, and the pay password is entered through Stub.type.
 */
package com.lc.randian.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lc.randian.BaseApplication;
import com.lc.randian.R;
import com.lc.randian.Stub;
import com.lc.randian.action.PayAction;
import com.lc.randian.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.List;

import static com.lc.randian.Stub.type;
import static com.lc.randian.activity.ConfirmOrderActivityTest.call;
import static com.lc.randian.activity.ConfirmOrderActivityTest.confirm;
import static com.lc.randian.activity.ConfirmOrderActivityTest.submit;
import static com.lc.randian.activity.ConfirmOrderActivityTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ShouYinActivityTest {

    /**
     * The current test's user. Its balance is read again after paying, to see what the server
     * left.
     */
    private JSONObject u;

    /** The cashier for a new order of 84.30 from the user's confirmed cart. */
    private ShouYinActivity cashier(String balance, boolean payPass) throws Exception {
        u = user(balance, payPass, true);
        // Paying 84.30 from a balance of 100.00 leaves 15.70.
        return Robolectric.buildActivity(ShouYinActivity.class, submit(confirm(u))).setup().get();
    }

    private List<JSONObject> orders() throws Exception {
        // All orders of the current user; the list is empty until an order is created.
        return Stub.server().store.where("orders", "user_id", u.optString("id"));
    }

    private static Intent next(ShouYinActivity a) throws Exception {
        // Waits until some activity has been started and then takes it off the queue, so a second
        // call returns the next one started.
        Stub.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void balancePaymentCreatesAndPaysTheOrderAndLowersTheStock() throws Exception {
        // small and nuts are read again after paying, so they are expected to be the store's own
        // objects.
        JSONObject nuts = Stub.server().store.find("goods", "1"), small = nuts.getJSONArray("specs").getJSONObject(0);
        int stock = small.optInt("inventory"), sold = nuts.optInt("sale_number");
        ShouYinActivity a = cashier("100.00", true);
        click(a);
        type("123456");
        Intent mine = next(a);
        assertEquals(MyOrderActivity.class.getName(), mine.getComponent().getClassName());
        assertEquals("1", mine.getStringExtra("type"));
        assertEquals("15.70", u.optString("balance"));
        // The cart becomes two orders, and each is paid (state "1").
        assertEquals(2, orders().size());
        for (JSONObject o : orders()) {
            assertEquals("1", o.optString("state"));
        }
        assertTrue(Stub.server().store.where("carts", "user_id", u.optString("id")).isEmpty());
        // Two units of the first spec were bought, so stock falls by 2 and sales rise by 2.
        assertEquals(stock - 2, small.optInt("inventory"));
        assertEquals(sold + 2, nuts.optInt("sale_number"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        ShouYinActivity a = cashier("100.00", true);
        click(a);
        // Taken before typing, so the test can check that this same keyboard stays open after the
        // refusal.
        Dialog keyboard = ShadowDialog.getLatestDialog();
        type("654321");
        Stub.until(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(keyboard.isShowing());
        // A wrong password creates no order and leaves the balance unchanged.
        assertTrue(orders().isEmpty());
        assertEquals("100.00", u.optString("balance"));
    }

    @Test
    public void balanceBelowTheAmountIsRefused() throws Exception {
        ShouYinActivity a = cashier("80.00", true);
        a.findViewById(R.id.syt_ll_ye).performClick();
        // 80.00 is below 84.30, so choosing the balance is refused and the bottom bar still names
        // WeChat.
        assertEquals("您的余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals("微信支付84.30元", ((TextView) a.findViewById(R.id.syt_bottom_price)).getText().toString());
    }

    @Test
    public void withoutPayPasswordTheUserIsSentToSetOne() throws Exception {
        ShouYinActivity a = cashier("100.00", false);
        click(a);
        Intent set = shadowOf(a).getNextStartedActivity();
        assertEquals(ForgetPswActivity.class.getName(), set.getComponent().getClassName());
        // The cashier opens the set-password screen with type 0 and creates no order.
        assertEquals(0, set.getIntExtra("type", -1));
        assertTrue(orders().isEmpty());
    }

    @Test
    public void weChatAnswersUnpaidAndTheOrderStaysUnpaid() throws Exception {
        u = user("100.00", true, true);
        // The price extra sets the amount to 2.10.
        ShouYinActivity a = Robolectric.buildActivity(ShouYinActivity.class, submit(confirm(u)).putExtra("price", "2.10")).setup().get();
        // A one-slot array is used because the anonymous class can only capture effectively final
        // locals but may change an element.
        String[] cents = new String[1];
        // Replaces the shared WeChat pay action with one that records the fee and then pays as
        // usual.
        BaseApplication.WXPayAction = new PayAction(a) {
            @Override
            public void pay(String body, String attach, String outTradeNo, String totalFee) {
                cents[0] = totalFee;
                super.pay(body, attach, outTradeNo, totalFee);
            }
        };
        a.findViewById(R.id.syt_bottom_price).performClick();
        Intent wx = next(a);
        // The fee is sent in cents, so 2.10 becomes 210.
        assertEquals("210", cents[0]);
        assertEquals(WXPayEntryActivity.class.getName(), wx.getComponent().getClassName());
        // The entry activity built from this intent reports a cancellation. The cashier then opens
        // MyOrderActivity with type "0" and finishes, leaving the order unpaid and the balance
        // untouched.
        Robolectric.buildActivity(WXPayEntryActivity.class, wx).setup();
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertEquals("0", next(a).getStringExtra("type"));
        assertTrue(a.isFinishing());
        assertEquals("0", orders().get(0).optString("state"));
        assertEquals("100.00", u.optString("balance"));
    }

    @Test
    public void alipayAnswersUnpaidAndTheOrderStaysUnpaid() throws Exception {
        ShouYinActivity a = cashier("100.00", true);
        a.findViewById(R.id.syt_ll_zfb).performClick();
        a.findViewById(R.id.syt_bottom_price).performClick();
        Intent mine = next(a);
        assertEquals(MyOrderActivity.class.getName(), mine.getComponent().getClassName());
        assertEquals("0", mine.getStringExtra("type"));
        Stub.until(a::isFinishing);
        assertEquals("0", orders().get(0).optString("state"));
    }

    @Test
    public void anExistingUnpaidOrderIsPaidByBalanceAtTheStoresPrices() throws Exception {
        u = user("100.00", true, true);
        RecyclerView list = confirm(u);
        // Changes the submitted prices to 0.10 and 0.20 and posts the order directly. The later
        // checks expect the server to charge its own price of 75.80 instead.
        String keys = submit(list).getStringExtra("Keys").replace("29.90", "0.10").replace("75.80", "0.20");
        String number = call("member_order/generating_order", "Keys=" + URLEncoder.encode(keys, "UTF-8"));
        JSONObject order = orders().get(0);
        // Reopens the cashier for the first existing order through its static starter, which
        // starts it from the cart screen's activity.
        ShouYinActivity.StartActivity(list.getContext(), order.optString("order_number"), order.optString("goods_id"), order.optString("total"), "100.00", "1");
        ShouYinActivity a = Robolectric.buildActivity(ShouYinActivity.class, shadowOf((Activity) list.getContext()).getNextStartedActivity()).setup().get();
        assertEquals("余额支付75.80元", click(a));
        type("123456");
        Stub.until(() -> "1".equals(order.optString("state")));
        // 100.00 - 75.80 = 24.20. The second order stays unpaid, and the generated order number
        // begins with ZF.
        assertEquals("24.20", u.optString("balance"));
        assertEquals("0", orders().get(1).optString("state"));
        assertTrue(number.startsWith("ZF"));
    }

    /** Chooses the balance and submits; the bottom bar's text. */
    private static String click(ShouYinActivity a) {
        // Selects the balance before pressing the bottom button, and the text is read after the
        // press.
        a.findViewById(R.id.syt_ll_ye).performClick();
        a.findViewById(R.id.syt_bottom_price).performClick();
        return ((TextView) a.findViewById(R.id.syt_bottom_price)).getText().toString();
    }
}
