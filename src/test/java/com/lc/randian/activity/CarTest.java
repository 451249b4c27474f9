/*
 * Exercises the cart tab of NavigationActivity against the stub server. Cart lines are seeded in
 * the store, the tab is opened with car(), and the tests click by visible text through ShopTest
 * helpers and read totals off the screen. Each change is checked both in the rendered totals and
 * in the seeded cart records, which reflect the server's updates. Checkout hands over to the order
 * confirmation that GoodDetailsTest.confirmed exposes.
 */
package com.lc.randian.activity;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import com.lc.randian.BaseApplication;
import com.lc.randian.R;
import com.lc.randian.Stub;
import com.lc.randian.fragment.CarFragment;
import com.lc.randian.recycler.item.OrderGoodItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.lc.randian.activity.GoodDetailsTest.confirmed;
import static com.lc.randian.activity.GoodDetailsTest.price;
import static com.lc.randian.activity.GoodDetailsTest.tap;
import static com.lc.randian.activity.ShopTest.click;
import static com.lc.randian.Stub.next;
import static com.lc.randian.activity.ShopTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The Car tab of NavigationActivity (CarFragment).
 */
@RunWith(RobolectricTestRunner.class)
public class CarTest {

    static JSONObject line(String uid, String goods, String attr, int number, String price) throws Exception {
        // Returns the stored record; its number and attr later show the edits the server made.
        return Stub.server().store.add("carts", new JSONObject().put("user_id", uid).put("goods_id", goods).put("attr", attr)
                .put("number", number).put("price", price).put("limited_status", "0"));
    }

    static NavigationActivity car() throws Exception {
        // The returned server is discarded; the call is made only before the activity is built.
        Stub.server();
        NavigationActivity n = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        n.findViewById(R.id.navigation_car).performClick();
        return n;
    }

    @Test
    public void loggedOutTheTabAsksForLoginAndALoginLoadsTheCart() throws Exception {
        BaseApplication.BasePreferences.saveUid("");
        NavigationActivity n = car();
        Stub.settle();
        assertTrue(screen(n).contains("登录后查看购物车"));
        click(n, "去登录");
        next(n, LoginRegisterActivity.class);
        String uid = ShopTest.login();
        line(uid, "9", "", 1, "8.50");
        ((CarFragment.CarCallBack) BaseApplication.INSTANCE.getAppCallBack(CarFragment.class)).onRefresh(uid);
        Stub.until(() -> screen(n).contains("水果软糖"));
        assertTrue(!screen(n).contains("登录后查看购物车"));
    }

    @Test
    public void cartSelectsChangesAndChecksOut() throws Exception {
        String uid = ConfirmOrderActivityTest.user("0.00", false, true).optString("id");
        JSONObject nuts = line(uid, "1", "250g", 2, "29.90");
        line(uid, "9", "", 1, "8.50");
        NavigationActivity n = car();
        Stub.until(() -> screen(n).contains("水果软糖"));
        RecyclerView list = n.findViewById(R.id.car_recycler_view);
        // The first row's shop checkbox selects only the two 250g bags: 2 × 29.90 = 59.80.
        list.getChildAt(0).findViewById(R.id.car_shop_check).performClick();
        assertTrue(screen(n).contains("合计：￥59.80"));
        click(n, "全选");
        // Selecting all adds the 8.50 line, for 68.30.
        assertTrue(screen(n).contains("合计：￥68.30"));
        // The first plus button raises the bags to 3, giving 3 × 29.90 + 8.50 = 98.20, and the
        // stored line follows.
        click(n, "＋");
        Stub.until(() -> screen(n).contains("合计：￥98.20"));
        assertEquals(3, nuts.optInt("number"));

        click(n, "已选 250g");
        Dialog d = ShadowDialog.getLatestDialog();
        tap(d, "500g");
        // The 500g option costs 55.90, so once it is confirmed the total is 3 × 55.90 + 8.50 =
        // 176.20.
        Stub.until(() -> price(d).equals("￥55.90"));
        tap(d, "确定");
        Stub.until(() -> screen(n).contains("合计：￥176.20"));
        assertEquals("500g", nuts.optString("attr"));

        click(n, "结算");
        // Item 2 of the confirmation list is the bag line, carrying the new attr and number.
        OrderGoodItem good = (OrderGoodItem) confirmed().list.get(2);
        assertEquals("500g 3", good.attr + " " + good.number);
    }

    @Test
    public void aQuantityBeyondStockIsRefusedByTheServer() throws Exception {
        JSONObject cookies = line(ShopTest.login(), "5", "单盒", 48, "18.80");
        NavigationActivity n = car();
        Stub.until(() -> screen(n).contains("手工桃酥"));
        click(n, "＋");
        // A 49th box is refused with the server's stock message, and both the stored and the shown
        // quantity stay at 48.
        Stub.until(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(48, cookies.optInt("number"));
        assertTrue(screen(n).contains("|48|"));
    }
}
