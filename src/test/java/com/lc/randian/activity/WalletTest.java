/*
 * Tests the wallet, recharge, withdrawal, commission and distributor screens against the Stub
 * server. Each test creates a user through ConfirmOrderActivityTest.user, seeds records with add,
 * opens a screen, acts on its views and waits with Stub.until for the answer. next takes the next
 * activity queued on the application, checks its class and builds it, so flows can cross screens
 * the way the app starts them. rows and row assume each list's adapter has two items that are not
 * records, one of them before the first record.
 */
package com.lc.randian.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lc.randian.R;
import com.lc.randian.Stub;
import com.lc.randian.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayResp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.lc.randian.BaseApplication.BasePreferences;
import static com.lc.randian.Stub.type;
import static com.lc.randian.activity.ConfirmOrderActivityTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class WalletTest {

    /**
     * The current user's record, read again after requests to check its balance and open_id.
     */
    private JSONObject u;

    static <T extends Activity> T next(Class<T> cls) throws Exception {
        // Robolectric's application shadow holds intents started from any context, so this catches
        // activities started by other activities too. It waits for one and then removes it from
        // the queue.
        Stub.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int rows(Activity a, int id) {
        // The adapter holds two items besides the records, so a list of 10 records counts 12
        // items.
        return ((RecyclerView) a.findViewById(id)).getAdapter().getItemCount() - 2;
    }

    static String row(Activity a, int id, int position, int view) {
        // Record 0 is at adapter position 1, after the leading item. The row must already be
        // bound, or the view holder is null.
        return ((TextView) ((RecyclerView) a.findViewById(id)).findViewHolderForAdapterPosition(position + 1).itemView.findViewById(view)).getText().toString();
    }

    private void add(String table, String type, String price, String... more) throws Exception {
        // type and type_id get the same value, and every record shares one fixed create_time.
        JSONObject r = new JSONObject().put("user_id", u.optString("id")).put("type", type).put("type_id", type)
                .put("price", price).put("create_time", 1700000000);
        // more is read as key and value pairs, so "kind", "self", "state", "0" puts kind=self and
        // state=0. An odd count throws.
        for (int i = 0; i < more.length; i += 2) {
            r.put(more[i], more[i + 1]);
        }
        Stub.server().store.add(table, r);
    }

    private NewMyWalletActivity wallet() throws Exception {
        NewMyWalletActivity w = Robolectric.buildActivity(NewMyWalletActivity.class).setup().get();
        // Waiting for the balance text means the wallet's first answer has arrived before the test
        // goes on.
        Stub.until(() -> text(w, R.id.wallet_balance).equals(u.optString("balance")));
        return w;
    }

    @Test
    public void walletShowsTheBalanceAndTheRecordsPageByPage() throws Exception {
        u = user("88.00", false, false);
        // Adds eleven type-2 records of -1.00 and one type-1 record of 20.00.
        for (int i = 0; i < 11; i++) {
            add("wallet_logs", "2", "-1.00");
        }
        add("wallet_logs", "1", "20.00");
        NewMyWalletActivity w = wallet();
        // The first page shows 10 of the 11 type-2 records.
        Stub.until(() -> rows(w, R.id.wallet_rec) == 10);
        ((RecyclerView) w.findViewById(R.id.wallet_rec)).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // Reporting an idle scroll loads the 11th record. The type-1 record appears alone only
        // after the right button switches the list and relabels it 收入.
        Stub.until(() -> rows(w, R.id.wallet_rec) == 11);
        w.onRightClick(null);
        Stub.until(() -> rows(w, R.id.wallet_rec) == 1);
        assertEquals("收入", text(w, R.id.base_right_name));
    }

    @Test
    public void rechargeCreatesAnOrderWhichThePaymentStandInsLeaveUnpaid() throws Exception {
        u = user("10.00", false, false);
        wallet().findViewById(R.id.wallet_recharge).performClick();
        RechargeActivity r = next(RechargeActivity.class);
        // This list's size is polled below, so it is expected to grow as the recharges table
        // grows.
        List<JSONObject> orders = Stub.server().store.list("recharges");
        int before = orders.size();
        ((EditText) r.findViewById(R.id.recharge_money)).setText("12.5");
        // Recharging 12.5 with the default method creates one recharge but starts no payment
        // screen.
        r.findViewById(R.id.recharge_recharge).performClick();
        Stub.until(() -> orders.size() == before + 1);
        // Lets pending work finish, so the check that no screen was started isn't made too early.
        Stub.settle();
        assertNull(shadowOf(r).getNextStartedActivity());
        r.findViewById(R.id.recharge_ll_wx).performClick();
        r.findViewById(R.id.recharge_recharge).performClick();
        // With WeChat chosen, a second recharge is created and the entry activity reports a
        // cancellation as soon as it is built.
        WXPayEntryActivity wx = next(WXPayEntryActivity.class);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 2, orders.size());
        // Cleared so the next check sees a new toast. An entry built from an intent carrying code
        // 0 still reports 支付取消.
        ShadowToast.reset();
        Robolectric.buildActivity(WXPayEntryActivity.class, new Intent().putExtra("_wxapi_baseresp_errcode", 0)).setup();
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        PayResp failed = new PayResp();
        failed.errCode = -1;
        // Answers given straight to onResp: -1 shows 支付失败, and 0 opens the success screen. Its
        // balance stays at 10.00 because nothing was credited.
        wx.onResp(failed);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        PayResp paid = new PayResp();
        paid.errCode = 0;
        wx.onResp(paid);
        RechargeSuccessActivity s = next(RechargeSuccessActivity.class);
        Stub.until(() -> text(s, R.id.recharge_success_mymoney).equals("钱包余额: 10.00元"));
    }

    @Test
    public void anInvalidRechargeAmountIsRefused() throws Exception {
        u = user("10.00", false, false);
        RechargeActivity r = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        int before = Stub.server().store.list("recharges").size();
        // An empty amount, a trailing point and zero are each refused with their own toast, and no
        // recharge row is added.
        String[][] cases = {{"", "请输入金额"}, {"5.", "充值金额有误"}, {"0.00", "充值金额不能为0"}};
        for (String[] c : cases) {
            ((EditText) r.findViewById(R.id.recharge_money)).setText(c[0]);
            r.findViewById(R.id.recharge_recharge).performClick();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        Stub.settle();
        assertEquals(before, Stub.server().store.list("recharges").size());
    }

    @Test
    public void withdrawalToAlipayFromTheHomeWalletLowersTheBalanceAndReturnsToThatWallet() throws Exception {
        u = user("100.00", true, false);
        RecyclerView home = Robolectric.buildActivity(NavigationActivity.class).setup().get().findViewById(R.id.home_recycler_view);
        // More than two items means the home data has arrived. Laying the list out at 320 by 3000
        // binds the banner that holds the wallet button.
        Stub.until(() -> home.getAdapter().getItemCount() > 2);
        home.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        home.layout(0, 0, 320, 3000);
        home.findViewById(R.id.home_banner_wallet).performClick();
        NewMyWalletActivity w = next(NewMyWalletActivity.class);
        Stub.until(() -> text(w, R.id.wallet_balance).equals("100.00"));
        w.findViewById(R.id.wallet_deposit).performClick();
        DepositActivity d = next(DepositActivity.class);
        Stub.until(() -> text(d, R.id.deposit_canuse_number).equals("可用余额 100.00元"));
        EditText money = (EditText) d.findViewById(R.id.deposit_money);
        // An amount above the balance is replaced by the balance, so 150 becomes 100.00.
        money.setText("150");
        assertEquals("100.00", money.getText().toString());
        money.setText("30");
        d.findViewById(R.id.deposit_deposit).performClick();
        // Without an Alipay account the withdrawal is refused before any password is asked for.
        assertEquals("请输入支付宝", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.deposit_zh)).setText("a@b.cn");
        ((EditText) d.findViewById(R.id.deposit_truename)).setText("张三");
        d.findViewById(R.id.deposit_deposit).performClick();
        type("123456");
        DepositSuccessActivity s = next(DepositSuccessActivity.class);
        assertEquals("提现金额: 30元", text(s, R.id.deposit_success_money));
        // 100.00 - 30 = 70.00, and the withdrawal row keeps the real name entered.
        assertEquals("70.00", u.optString("balance"));
        assertEquals("张三", Stub.server().store.first("withdrawals", "user_id", u.optString("id")).optString("real_name"));
        s.findViewById(R.id.deposit_success_mywallet).performClick();
        // The success screen's wallet button starts no new screen. The wallet that is already open
        // refreshes to 70.00 with one record.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        Stub.until(() -> text(w, R.id.wallet_balance).equals("70.00") && rows(w, R.id.wallet_rec) == 1);
    }

    @Test
    public void weChatWithdrawalNeedsABindingWhichTheSignInStandInRefuses() throws Exception {
        u = user("100.00", true, false);
        // A minimal package record that makes the package manager report WeChat as installed.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        DepositActivity d = Robolectric.buildActivity(DepositActivity.class, new Intent().putExtra("type", "0")).setup().get();
        // Lets the screen's first requests finish before WeChat is chosen.
        Stub.settle();
        d.findViewById(R.id.deposit_ll_wx).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.affirm_affirm).performClick();
        Stub.until(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast()));
        // The failed authorisation leaves open_id empty, and the account field still asks for
        // Alipay.
        assertEquals("", u.optString("open_id"));
        assertEquals("请输入支付宝", ((EditText) d.findViewById(R.id.deposit_zh)).getHint().toString());
    }

    @Test
    public void commissionSummaryDetailsAndMovingItToTheBalance() throws Exception {
        u = user("0.00", false, false);
        // Adds a settled 50.00 distribution commission (state 1) and a pending 8.00 own commission
        // (state 0).
        add("commissions", "1", "50.00", "kind", "distribution", "state", "1");
        add("commissions", "1", "8.00", "kind", "self", "state", "0");
        CommisionActivity c = Robolectric.buildActivity(CommisionActivity.class).setup().get();
        Stub.until(() -> text(c, R.id.commision_balance).equals("50.00"));
        // The balance of 50.00 counts only the settled commission. The total is 50.00 + 8.00 =
        // 58.00, the pending amount is 8.00 and the distribution order count is 1.
        assertEquals("58.00 8.00 1", text(c, R.id.commision_all) + " " + text(c, R.id.commision_dsy) + " " + text(c, R.id.commision_fxdd));
        c.findViewById(R.id.commision_details).performClick();
        CommisionDetailsActivity details = next(CommisionDetailsActivity.class);
        Stub.until(() -> rows(details, R.id.commisiondetail_rec) == 2);
        c.findViewById(R.id.commision_depositbalance).performClick();
        DepositBalanceActivity b = next(DepositBalanceActivity.class);
        EditText money = (EditText) b.findViewById(R.id.deposit_balance_money);
        money.setText("60");
        b.findViewById(R.id.deposit_balance_deposit).performClick();
        // 60 exceeds the 50.00 available, so the move is refused.
        assertEquals("可用余额不足", ShadowToast.getTextOfLatestToast());
        money.setText("20");
        b.findViewById(R.id.deposit_balance_deposit).performClick();
        Stub.until(b::isFinishing);
        // Moving 20 raises the balance from 0.00 to 20.00 and leaves 30.00 of commission.
        assertEquals("20.00", u.optString("balance"));
        Stub.until(() -> text(c, R.id.commision_balance).equals("30.00"));
        // The right button filters the details down to one of the two records.
        details.onRightClick(null);
        Stub.until(() -> rows(details, R.id.commisiondetail_rec) == 1);
    }

    @Test
    public void distributorsAreTheUsersBroughtInAndAUserWithoutSeesTheEmptyView() throws Exception {
        u = user("0.00", false, false);
        // A second user whose parent_id is the current user, so it counts as one of that user's
        // distributors.
        JSONObject d = Stub.server().store.add("users", new JSONObject().put("username", "13700000003").put("nickname", "小张")
                .put("parent_id", u.optString("id")));
        CommisionActivity c = Robolectric.buildActivity(CommisionActivity.class).setup().get();
        Stub.until(() -> text(c, R.id.commision_balance).equals("0.00"));
        // The first child of the distributor cell shows the count.
        assertEquals("1", ((TextView) ((ViewGroup) c.findViewById(R.id.commision_fxs)).getChildAt(0)).getText().toString());
        c.findViewById(R.id.commision_fxs).performClick();
        DistributorActivity list = next(DistributorActivity.class);
        Stub.until(() -> rows(list, R.id.commisiondetail_rec) == 1);
        assertEquals("小张", row(list, R.id.commisiondetail_rec, 0, R.id.distributor_nickname));
        // Logging in as that distributor, who brought in nobody, must show the empty view.
        BasePreferences.saveUid(d.optString("id"));
        MyDistuborActivity none = Robolectric.buildActivity(MyDistuborActivity.class).setup().get();
        Stub.until(() -> none.findViewById(R.id.commisiondetail_empty_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void distributionOrdersAreTheDistributionCommissionsTheCountCounts() throws Exception {
        u = user("0.00", false, false);
        add("commissions", "1", "6.00", "kind", "distribution", "state", "0", "title", "分销订单 DD1");
        add("commissions", "1", "2.00", "kind", "self", "state", "1");
        CommisionActivity c = Robolectric.buildActivity(CommisionActivity.class).setup().get();
        // Only the distribution commission is counted, even though its state is pending.
        Stub.until(() -> text(c, R.id.commision_fxdd).equals("1"));
        c.findViewById(R.id.commision_ll_fxdd).performClick();
        DistributionOrderActivity list = next(DistributionOrderActivity.class);
        Stub.until(() -> rows(list, R.id.commisiondetail_rec) == 1);
        // Shows the title, the price and 待收益 for a state-0 commission.
        assertEquals("分销订单 DD1 6.00 待收益", row(list, R.id.commisiondetail_rec, 0, R.id.money_detail_title) + " "
                + row(list, R.id.commisiondetail_rec, 0, R.id.money_detail_price) + " " + row(list, R.id.commisiondetail_rec, 0, R.id.money_detail_balance));
    }

}
