/*
 * Drives the auction and lottery screens end to end under Robolectric against the stub server.
 * Each test seeds records through Stub.server().store, opens a screen, clicks through it, and then
 * checks both the UI and the stored JSON records. The records returned by order and prize are read
 * again after the screens act, so changes the server makes, such as a new status, address name or
 * balance, show up in them. The static helpers row, text and pickAddress are shared, and next
 * follows the activity that the previous screen started.
 */
package com.lc.randian.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lc.randian.R;
import com.lc.randian.Stub;
import com.lc.randian.adapter.MyLotteryAdapter;
import com.lc.randian.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.lc.randian.Stub.type;
import static com.lc.randian.Stub.next;
import static com.lc.randian.activity.ConfirmOrderActivityTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AuctionLotteryTest {

    /** Waits for count rows (after the refresh header); the row's view. */
    static View row(Activity a, int list, int count, int row) throws Exception {
        RecyclerView view = a.findViewById(list);
        // The adapter holds two items beyond the data rows, so with count 2 this waits for 4
        // adapter items. Waiting here keeps the lookup below from running before the list has
        // loaded.
        Stub.until(() -> view.getAdapter().getItemCount() - 2 == count);
        // A fixed 750 by 5000 measure and layout makes the RecyclerView bind view holders; without
        // it findViewHolderForAdapterPosition finds nothing.
        view.measure(View.MeasureSpec.makeMeasureSpec(750, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 750, 5000);
        // Data rows sit one position past the leading item, so row 0 is adapter position 1. With
        // count 0 there is no row and null comes back, which lets callers simply wait for an empty
        // list.
        return count == 0 ? null : view.findViewHolderForAdapterPosition(row + 1).itemView;
    }

    static String text(View row, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Picks the user's address in the address list the screen opens. */
    static void pickAddress(Activity from) throws Exception {
        // This waits for exactly one address row, so it expects a user with a single saved
        // address.
        row(next(from, AddressSelectionActivity.class), R.id.manage_address_recycler_view, 1, 0).performClick();
    }

    private static JSONObject order(JSONObject u) throws Exception {
        // The status starts at "0" and payment later turns it to "1". The order number is built
        // from the user id, so each user gets a distinct one.
        return Stub.server().store.add("auction_orders", new JSONObject().put("user_id", u.optString("id")).put("goods_id", "17")
                .put("title", "压榨花生油5L").put("picUrl", "img/goods_17.png").put("price", "66.00").put("order_number", "PM" + u.optString("id")).put("status", "0"));
    }

    @Test
    public void homeShortcutsOpenPrizesAndAuctions() throws Exception {
        user("0.00", false, false);
        Context app = RuntimeEnvironment.getApplication();
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        RecyclerView home = nav.findViewById(R.id.home_recycler_view);
        // The home list fills asynchronously, so it is laid out again on every poll until the
        // lottery banner view has been bound.
        Stub.until(() -> {
            home.measure(View.MeasureSpec.makeMeasureSpec(750, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
            home.layout(0, 0, 750, 5000);
            return nav.findViewById(R.id.home_banner_lottery) != null;
        });
        nav.findViewById(R.id.home_banner_lottery).performClick();
        // Each shortcut is checked only by the activity its click starts.
        next(nav, MyLotteryActivity.class);
        nav.findViewById(R.id.home_banner_auction).performClick();
        next(nav, MyAuctionOrderActivity.class);
    }

    @Test
    public void paysTheBondOfAnAuctionInProgressAndOpensItsBiddingPage() throws Exception {
        // With no pay password yet, paying the bond first goes through setting one.
        JSONObject u = user("500.00", false, false);
        MyAuctionOrderActivity a = Robolectric.buildActivity(MyAuctionOrderActivity.class).setup().get();
        View auction = row(a, R.id.my_auction_recycler_view, 2, 0);
        assertTrue(text(auction, R.id.auction_order_price).startsWith("当前价：¥168.00  我的出价：¥0.00"));
        auction.performClick();
        SecurityDepositActivity bond = next(a, SecurityDepositActivity.class);
        TextView pay = bond.findViewById(R.id.bzj_bottom_price);
        // The bond amount comes from the server, so the pay button is polled until its label shows
        // 50.00.
        Stub.until(() -> pay.getText().toString().equals("余额支付50.00元"));
        pay.performClick();
        // With no pay password set, the keyboard dialog's forget link leads to ForgetPswActivity,
        // where one is created.
        ShadowDialog.getLatestDialog().findViewById(R.id.keyboard_forget).performClick();
        ForgetPswActivity set = next(bond, ForgetPswActivity.class);
        EditText input = (EditText) ((ViewGroup) set.findViewById(R.id.reset_pswedittext)).getChildAt(0);
        // The same six digits are entered twice before the screen is expected to finish.
        input.setText("123456");
        input.setText("123456");
        Stub.until(set::isFinishing);
        pay.performClick();
        assertEquals("忘记密码？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.keyboard_forget)).getText().toString());
        // type enters the password on the dialog keyboard, which pays the bond from the balance
        // and opens the bidding page.
        type("123456");
        Stub.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The bidding page is a WebActivity whose url carries auction id 10 and the user id.
        assertTrue(page.getStringExtra("url").endsWith("auction/spot.html?id=10&user_id=" + u.optString("id")));
        // 500.00 minus the 50.00 bond leaves 450.00 in the live user record.
        assertEquals("450.00", u.optString("balance"));
        assertTrue(bond.isFinishing());
    }

    @Test
    public void confirmsAWonAuctionWithAnAddressAndPaysItByBalance() throws Exception {
        JSONObject u = user("500.00", true, true);
        JSONObject order = order(u);
        MyAuctionOrderActivity a = Robolectric.buildActivity(MyAuctionOrderActivity.class).setup().get();
        // The tab tagged "0" lists the seeded order, whose status is "0", as its only row.
        a.findViewById(R.id.my_auction_tab).findViewWithTag("0").performClick();
        row(a, R.id.my_auction_recycler_view, 1, 0).performClick();
        ConfirmAuctionOrderActivity confirm = next(a, ConfirmAuctionOrderActivity.class);
        confirm.findViewById(R.id.confirm_auction_order_submit).performClick();
        // Submitting before an address is chosen only shows a toast and opens nothing.
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        confirm.findViewById(R.id.comfirm_order_consignee_bg).performClick();
        pickAddress(confirm);
        confirm.findViewById(R.id.confirm_auction_order_submit).performClick();
        ShouYinActivity2 cashier = next(confirm, ShouYinActivity2.class);
        // The server writes the chosen consignee onto the order when it is submitted.
        assertEquals("张三", order.optString("address_name"));
        cashier.findViewById(R.id.syt_ll_ye).performClick();
        cashier.findViewById(R.id.syt_bottom_price).performClick();
        type("123456");
        Stub.until(() -> order.optString("status").equals("1"));
        // 500.00 minus the 66.00 price gives 434.00.
        assertEquals("434.00", u.optString("balance"));
        // Once paid, the order has status "1" and drops out of the tab, leaving zero rows.
        row(a, R.id.my_auction_recycler_view, 0, 0);
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void weChatAnswersUnpaidAndTheOrderStaysUnpaid() throws Exception {
        JSONObject u = user("500.00", true, true);
        JSONObject order = order(u).put("address_name", "张三");
        // The cashier is built directly with the extras a confirmation screen would pass, skipping
        // that screen.
        ShouYinActivity2 cashier = Robolectric.buildActivity(ShouYinActivity2.class, new Intent().putExtra("order_number", order.optString("order_number"))
                .putExtra("price", "66.00").putExtra("balance", "500.00").putExtra("passType", "1")).setup().get();
        // With no payment option clicked, the bottom button goes to WXPayEntryActivity.
        cashier.findViewById(R.id.syt_bottom_price).performClick();
        next(cashier, WXPayEntryActivity.class);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertEquals("0", order.optString("status"));
        assertEquals("500.00", u.optString("balance"));
    }

    private static JSONObject prize(JSONObject u, String status) throws Exception {
        // The caller picks the status: "0" for an unredeemed prize, "1" for one already redeemed.
        return Stub.server().store.add("draw_orders", new JSONObject().put("user_id", u.optString("id")).put("goods_id", "6").put("title", "黄油曲奇")
                .put("picUrl", "img/goods_6.png").put("level", "二等奖").put("status", status).put("create_time", 1700100000));
    }

    @Test
    public void redeemsAPrizeToAnAddressAndTheListRefreshes() throws Exception {
        // Redeeming needs an address but no pay password or balance.
        JSONObject prize = prize(user("0.00", false, true), "0");
        MyLotteryActivity a = Robolectric.buildActivity(MyLotteryActivity.class).setup().get();
        View row = row(a, R.id.recycler_list, 1, 0);
        assertEquals("去兑换", text(row, R.id.my_lottery_state));
        row.performClick();
        ConfirmLotteryOrderActivity confirm = next(a, ConfirmLotteryOrderActivity.class);
        confirm.findViewById(R.id.confirm_lottery_order_submit).performClick();
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        confirm.findViewById(R.id.comfirm_order_consignee_bg).performClick();
        pickAddress(confirm);
        confirm.findViewById(R.id.confirm_lottery_order_submit).performClick();
        Stub.until(confirm::isFinishing);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        // The server marks the prize redeemed and copies the consignee name onto it.
        assertEquals("1", prize.optString("status"));
        assertEquals("张三", prize.optString("name"));
        // The list reloads, and the same row now shows the redeemed label.
        Stub.until(() -> text(row(a, R.id.recycler_list, 1, 0), R.id.my_lottery_state).equals("已兑换"));
    }

    @Test
    public void aRedeemedPrizeIsRefusedWithTheServersMessage() throws Exception {
        JSONObject prize = prize(user("0.00", false, false), "1").put("name", "李四");
        // The item is built by hand from the prize's id plus a name and phone, so the confirm
        // screen opens without the list.
        MyLotteryAdapter.MyLotteryItem item = new MyLotteryAdapter.MyLotteryItem();
        item.id = prize.optString("id");
        item.name = "张三";
        item.phone = "13900000000";
        ConfirmLotteryOrderActivity confirm = Robolectric.buildActivity(ConfirmLotteryOrderActivity.class, new Intent().putExtra("info", item)).setup().get();
        confirm.findViewById(R.id.confirm_lottery_order_submit).performClick();
        // The toast carries the server's refusal text and is polled because the request is
        // asynchronous.
        Stub.until(() -> "该奖品已兑换".equals(ShadowToast.getTextOfLatestToast()));
        // A refused redemption leaves the screen open and the stored name unchanged.
        assertFalse(confirm.isFinishing());
        assertEquals("李四", prize.optString("name"));
    }
}
