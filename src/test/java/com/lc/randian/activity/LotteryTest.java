package com.lc.randian.activity;

import android.content.Intent;
import android.view.View;

import com.lc.randian.R;
import com.lc.randian.Stub;
import com.lc.randian.adapter.MyLotteryAdapter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.lc.randian.activity.AuctionTest.next;
import static com.lc.randian.activity.AuctionTest.pickAddress;
import static com.lc.randian.activity.AuctionTest.row;
import static com.lc.randian.activity.AuctionTest.text;
import static com.lc.randian.activity.ConfirmOrderActivityTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LotteryTest {

    private static JSONObject prize(JSONObject u, String status) throws Exception {
        return Stub.server().store.add("draw_orders", new JSONObject().put("user_id", u.optString("id")).put("goods_id", "6").put("title", "黄油曲奇")
                .put("picUrl", "img/goods_6.png").put("level", "二等奖").put("status", status).put("create_time", 1700100000));
    }

    @Test
    public void redeemsAPrizeToAnAddressAndTheListRefreshes() throws Exception {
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
        assertEquals("1", prize.optString("status"));
        assertEquals("张三", prize.optString("name"));
        Stub.until(() -> text(row(a, R.id.recycler_list, 1, 0), R.id.my_lottery_state).equals("已兑换"));
    }

    @Test
    public void aRedeemedPrizeIsRefusedWithTheServersMessage() throws Exception {
        JSONObject prize = prize(user("0.00", false, false), "1").put("name", "李四");
        MyLotteryAdapter.MyLotteryItem item = new MyLotteryAdapter.MyLotteryItem();
        item.id = prize.optString("id");
        item.name = "张三";
        item.phone = "13900000000";
        ConfirmLotteryOrderActivity confirm = Robolectric.buildActivity(ConfirmLotteryOrderActivity.class, new Intent().putExtra("info", item)).setup().get();
        confirm.findViewById(R.id.confirm_lottery_order_submit).performClick();
        Stub.until(() -> "该奖品已兑换".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(confirm.isFinishing());
        assertEquals("李四", prize.optString("name"));
        assertTrue(prize.optString("status").equals("1"));
    }
}
