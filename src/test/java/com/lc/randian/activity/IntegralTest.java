/*
 * Robolectric tests of the integral mall: listing the goods page by page, exchanging one, refusing
 * a poor balance, and the exchange records. mall creates a user with a given integral balance and
 * optional address, keeps it in u for later store lookups, then opens the mall; exchange clicks
 * the first goods' exchange button and confirms the dialog that follows. Each test must call mall
 * before reading u.
 */
package com.lc.randian.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lc.randian.R;
import com.lc.randian.Stub;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.lc.randian.Stub.next;
import static com.lc.randian.activity.AuctionLotteryTest.row;
import static com.lc.randian.activity.AuctionLotteryTest.text;
import static com.lc.randian.activity.ConfirmOrderActivityTest.user;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class IntegralTest {

    /**
     * The user record from mall; its id finds this user's exchange orders in the store.
     */
    private JSONObject u;

    private IntegraActivity mall(int integral, boolean address) throws Exception {
        // The integral is set before the activity is built so the first load shows it; the refusal
        // test reads it back from u to check that a failed exchange leaves it unchanged.
        u = user("0.00", false, address).put("integral", integral);
        return Robolectric.buildActivity(IntegraActivity.class).setup().get();
    }

    private static String integral(IntegraActivity a) {
        return ((TextView) a.findViewById(R.id.integra_integral)).getText().toString();
    }

    /** Exchanges the first goods (保温杯, 800 integral) and confirms. */
    private static void exchange(IntegraActivity a) throws Exception {
        row(a, R.id.integra_recycler_view, 6, 0).findViewById(R.id.integral_goods_exchange).performClick();
        // The exchange only goes through after the confirmation dialog's affirm button is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.affirm_affirm).performClick();
    }

    @Test
    public void showsMyIntegralAndTheGoodsPageByPage() throws Exception {
        IntegraActivity a = mall(1000, true);
        assertEquals("保温杯", text(row(a, R.id.integra_recycler_view, 6, 0), R.id.integral_goods_title));
        assertEquals("我的积分：1000", integral(a));
        ((RecyclerView) a.findViewById(R.id.integra_recycler_view)).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals("洗洁精一瓶", text(row(a, R.id.integra_recycler_view, 8, 7), R.id.integral_goods_title));
    }

    @Test
    public void anExchangeTakesItsIntegralAndTheDetailsShowIt() throws Exception {
        IntegraActivity a = mall(1000, true);
        exchange(a);
        // 1000 minus the 800 the cup costs leaves 200, shown once the server answers.
        Stub.until(() -> integral(a).equals("我的积分：200"));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        JSONObject order = Stub.server().store.first("integral_orders", "user_id", u.optString("id"));
        // The stored order has state "1", the 800 spent and the consignee name 张三 from the
        // address.
        assertEquals("1 800 张三", order.optString("state") + " " + order.optInt("integral") + " " + order.optString("name"));
        ((android.view.ViewGroup) a.findViewById(R.id.integra_tab)).getChildAt(1).performClick();
        View row = row(a, R.id.integra_recycler_view, 1, 0);
        assertEquals("兑换保温杯 -800", text(row, R.id.integral_details_title) + " " + text(row, R.id.integral_details_integral));
    }

    @Test
    public void tooLittleIntegralIsRefusedWithTheServersMessage() throws Exception {
        // 100 is below the cup's 800, so the server's own message is toasted, the balance stays
        // 100 and no order is stored.
        IntegraActivity a = mall(100, true);
        exchange(a);
        Stub.until(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(100, u.optInt("integral"));
        assertEquals(null, Stub.server().store.first("integral_orders", "user_id", u.optString("id")));
    }

    @Test
    public void recordsConfirmReceiptOfAShippedExchangeAndShowItsLogistics() throws Exception {
        IntegraActivity a = mall(0, false);
        // The shipped order ("2") is added before the unshipped one ("1"); the records list shows
        // them the other way round, unshipped at row 0 and shipped at row 1.
        for (String state : new String[]{"2", "1"}) {
            Stub.server().store.add("integral_orders", new JSONObject().put("user_id", u.optString("id")).put("title", "帆布购物袋").put("picUrl", "img/integral_2.png")
                    .put("number", 1).put("integral", 200).put("state", state).put("express_value", "YTO").put("tracking_number", "YT1700000001"));
        }
        a.onRightClick(null);
        RecordHistoryActivity records = next(a, RecordHistoryActivity.class);
        assertEquals("未发货", text(row(records, R.id.recycler_list, 2, 0), R.id.order_my_record_view_state));
        View shipped = row(records, R.id.recycler_list, 2, 1);
        assertEquals("已发货", text(shipped, R.id.order_my_record_view_state));
        // Logistics for the shipped row uses its express code and tracking number, and the
        // tracking list fills with two entries.
        shipped.findViewById(R.id.record_function_bar_logistics).performClick();
        LogisticsInfoActivity logistics = next(records, LogisticsInfoActivity.class);
        RecyclerView track = logistics.findViewById(R.id.logistics_info_list);
        Stub.until(() -> track.getAdapter().getItemCount() == 2);
        // Confirming receipt turns the shipped row's state into "已收货" and toasts success.
        shipped.findViewById(R.id.record_function_bar_take).performClick();
        Stub.until(() -> text(row(records, R.id.recycler_list, 2, 1), R.id.order_my_record_view_state).equals("已收货"));
        assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast());
    }
}
