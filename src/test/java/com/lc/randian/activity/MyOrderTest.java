/*
 * Robolectric tests of the order list, order search, paying from a row, confirming receipt,
 * evaluating goods and sending a return. login stores a user with 100.00 balance and saves its id;
 * order adds an order for that user in a given state, with one goods line of 2 × 29.90 = 59.80.
 * rows waits until the list holds a given count of order rows and lays it out so each row has a
 * view holder, and view addresses those rows past the adapter's leading item. Across the tests
 * state "0" shows as 待付款, "1" 待发货, "2" 待收货, "3" 待评价 and "6" 售后中.
 */
package com.lc.randian.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lc.randian.BaseApplication;
import com.lc.randian.R;
import com.lc.randian.Stub;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;

import static com.lc.randian.Stub.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyOrderTest {

    /**
     * Set by login; every order helper call and store lookup uses it.
     */
    private String uid;

    private void login() throws Exception {
        // store.add assigns the id; saving it as the uid makes the app treat this user as logged
        // in.
        uid = Stub.server().store.add("users", new JSONObject().put("username", "13800000009").put("balance", "100.00")).optString("id");
        BaseApplication.BasePreferences.saveUid(uid);
    }

    private JSONObject order(String state, String title) throws Exception {
        JSONObject goods = new JSONObject().put("goods_id", "1").put("title", title).put("thumb_img", "img/goods_1.png")
                .put("attr", "250g").put("number", 2).put("price", "29.90");
        // The order number joins uid and title, so orders with different titles get different
        // numbers within a test.
        return Stub.server().store.add("orders", new JSONObject().put("user_id", uid).put("order_number", "T" + uid + title)
                .put("shop_id", "2").put("shop_title", "老街坚果铺").put("state", state).put("goods", new JSONArray().put(goods))
                .put("goods_id", "1").put("freight", "0.00").put("total", "59.80"));
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits until the list holds count rows (an order: a shop row, a row per goods and a bottom row), then lays it out. */
    private RecyclerView rows(Activity a, int id, final int count) throws Exception {
        final RecyclerView list = a.findViewById(id);
        // The adapter reports two more items than order rows; one order with one goods gives a
        // shop row, a goods row and a bottom row, so count 3 means 5 adapter items.
        Stub.until(() -> list.getAdapter().getItemCount() - 2 == count);
        // A 20000-pixel height lets every row be laid out, since findViewHolderForAdapterPosition
        // finds no holder for a row that has not been laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(750, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 750, 20000);
        return list;
    }

    private TextView view(RecyclerView list, int row, int id) {
        // Order row r sits at adapter position r + 1 because of the leading item.
        return list.findViewHolderForAdapterPosition(row + 1).itemView.findViewById(id);
    }

    private MyOrderActivity myOrder(String type) {
        return start(MyOrderActivity.class, new Intent().putExtra("type", type));
    }

    @Test
    public void eachTabListsItsStatePageByPage() throws Exception {
        login();
        // Eleven unpaid orders make 33 rows; the first page holds 10 orders, 30 rows, and the
        // newest, 碧根果10, comes first.
        for (int i = 0; i < 11; i++) {
            order("0", "碧根果" + i);
        }
        order("1", "夏威夷果");
        order("2", "瓜子");
        order("3", "桃酥");
        MyOrderActivity activity = myOrder("0");
        RecyclerView list = rows(activity, R.id.my_order_recycler_view, 30);
        assertEquals("碧根果10", view(list, 1, R.id.my_order_good_title).getText());
        assertEquals("待付款", view(list, 0, R.id.my_order_shop_state).getText());
        // An idle scroll loads the eleventh order, bringing the rows to 33.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        rows(activity, R.id.my_order_recycler_view, 33);

        // Tab "1" lists the 待收货 order first and the 待发货 one second; that second order's bottom
        // row, row 5, hides the take button.
        activity.findViewById(R.id.my_order_tab).findViewWithTag("1").performClick();
        list = rows(activity, R.id.my_order_recycler_view, 6);
        assertEquals("待收货", view(list, 0, R.id.my_order_shop_state).getText());
        assertEquals("待发货", view(list, 3, R.id.my_order_shop_state).getText());
        assertEquals(View.GONE, view(list, 5, R.id.my_order_bottom_take).getVisibility());
    }

    @Test
    public void aMyTabEntryOpensItsStateTab() throws Exception {
        login();
        order("0", "碧根果");
        order("3", "桃酥");
        NavigationActivity nav = start(NavigationActivity.class, new Intent());
        nav.findViewById(R.id.navigation_my).performClick();
        Stub.until(() -> nav.findViewById(R.id.my_order_evaluate) != null);
        nav.findViewById(R.id.my_order_evaluate).performClick();
        MyOrderActivity activity = next(nav, MyOrderActivity.class);
        TextView tab = activity.findViewById(R.id.my_order_tab).findViewWithTag("3");
        // Opening from the My tab's evaluate entry marks tab "3" with colour e7 and lists only the
        // received order.
        assertEquals(activity.getResources().getColor(R.color.e7), tab.getCurrentTextColor());
        assertEquals("桃酥", view(rows(activity, R.id.my_order_recycler_view, 3), 1, R.id.my_order_good_title).getText());
    }

    @Test
    public void searchFindsOrdersByKeyword() throws Exception {
        login();
        order("0", "香酥碧根果");
        order("3", "手工桃酥");
        SearchOrderActivity search = start(SearchOrderActivity.class, new Intent());
        // A keyword with no match must show the empty view rather than old results.
        search.setKeyword("桃酥");
        search.onRightClick(null);
        assertEquals("待评价", view(rows(search, R.id.search_order_recycler_view, 3), 0, R.id.my_order_shop_state).getText());
        search.setKeyword("没有的");
        search.onRightClick(null);
        Stub.until(() -> search.findViewById(R.id.search_order_empty_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void payAnUnpaidOrderFromItsRowByBalance() throws Exception {
        login();
        // The pay password is set on the user so the balance payment below can check it.
        Stub.server().store.find("users", uid).put("pay_pass", "123456");
        JSONObject unpaid = order("0", "碧根果");
        MyOrderActivity activity = myOrder("0");
        view(rows(activity, R.id.my_order_recycler_view, 3), 2, R.id.my_order_bottom_pay).performClick();
        Stub.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        ShouYinActivity cashier = next(activity, ShouYinActivity.class);
        cashier.findViewById(R.id.syt_ll_ye).performClick();
        cashier.findViewById(R.id.syt_bottom_price).performClick();
        ((EditText) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.keyboard_password)).getChildAt(0)).setText("123456");
        Stub.until(() -> "1".equals(unpaid.optString("state")));
        assertEquals("40.20", Stub.server().store.find("users", uid).optString("balance"));
        // The paid order leaves the unpaid tab, so the list must reach zero rows.
        rows(activity, R.id.my_order_recycler_view, 0);
    }

    @Test
    public void confirmReceiptMovesAShippedOrderToReceived() throws Exception {
        login();
        JSONObject shipped = order("2", "瓜子");
        MyOrderActivity activity = myOrder("1");
        view(rows(activity, R.id.my_order_recycler_view, 3), 2, R.id.my_order_bottom_take).performClick();
        // Confirming receipt moves the order from "2" to "3" and off the tab.
        Stub.until(() -> shipped.optString("state").equals("3"));
        rows(activity, R.id.my_order_recycler_view, 0);
    }

    @Test
    public void evaluateAReceivedOrdersGoods() throws Exception {
        login();
        JSONObject received = order("3", "桃酥");
        MyOrderActivity activity = myOrder("3");
        view(rows(activity, R.id.my_order_recycler_view, 3), 1, R.id.my_order_good_evaluate).performClick();
        EvaluateActivity evaluate = next(activity, EvaluateActivity.class);
        // The count before submitting is the index where the new evaluation must appear.
        int before = Stub.server().store.list("evaluations").size();
        evaluate.findViewById(R.id.evaluate_submit).performClick();
        // Submitting with no rating toasts "请选择评分" and stores nothing.
        Stub.until(() -> "请选择评分".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        ((RatingBar) evaluate.findViewById(R.id.evaluate_grade)).setRating(4);
        ((EditText) evaluate.findViewById(R.id.evaluate_content)).setText("很好吃");
        evaluate.findViewById(R.id.evaluate_picture).performClick();
        File picture = new File(evaluate.getCacheDir(), "picked.png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // Answers the picture picker with a three-byte file as the result data, so one image is
        // uploaded with the evaluation.
        shadowOf(evaluate).receiveResult(shadowOf(evaluate).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        evaluate.findViewById(R.id.evaluate_submit).performClick();
        Stub.until(evaluate::isFinishing);
        JSONObject e = Stub.server().store.list("evaluations").get(before);
        assertEquals("很好吃", e.optString("content"));
        assertEquals(4, e.optInt("grade"));
        assertEquals(1, e.optJSONArray("thumb_img").length());
        // With its only goods evaluated, the order moves to state "4" and leaves tab "3".
        assertEquals("4", received.optString("state"));
        // Reads the comment list straight from the stub server over HTTP; the "\\A" delimiter
        // makes Scanner return the whole body at once.
        String comments = new Scanner(new URL("http://127.0.0.1:" + StubServer.PORT + StubServer.BASE
                + "shop_goods_evaluate/combo_list?goods_id=1").openStream(), "UTF-8").useDelimiter("\\A").next();
        assertEquals("很好吃", new JSONObject(comments).getJSONObject("data").getJSONArray("data").getJSONObject(0).optString("content"));
        rows(activity, R.id.my_order_recycler_view, 0);
    }

    @Test
    public void anOrderIsReviewedOnceAllItsGoodsAre() throws Exception {
        login();
        JSONObject received = order("3", "桃酥");
        // Adds a second goods line as a copy, through toString, so changing its attr leaves the
        // first line alone; the list then shows four rows.
        received.getJSONArray("goods").put(new JSONObject(received.getJSONArray("goods").getJSONObject(0).toString()).put("attr", "500g"));
        MyOrderActivity activity = myOrder("3");
        RecyclerView list = rows(activity, R.id.my_order_recycler_view, 4);
        view(list, 2, R.id.my_order_good_evaluate).performClick();
        EvaluateActivity evaluate = next(activity, EvaluateActivity.class);
        ((RatingBar) evaluate.findViewById(R.id.evaluate_grade)).setRating(5);
        ((EditText) evaluate.findViewById(R.id.evaluate_content)).setText("不错");
        evaluate.findViewById(R.id.evaluate_submit).performClick();
        Stub.until(evaluate::isFinishing);
        // With one of two goods evaluated the order stays in state "3"; only the evaluated line's
        // button is hidden.
        assertEquals("3", received.optString("state"));
        Stub.until(() -> view(rows(activity, R.id.my_order_recycler_view, 4), 2, R.id.my_order_good_evaluate).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, view(list, 1, R.id.my_order_good_evaluate).getVisibility());
    }

    @Test
    public void returnShipmentForAnAfterSaleOrder() throws Exception {
        login();
        JSONObject afterSale = order("6", "龙井");
        MyOrderActivity activity = myOrder("6");
        RecyclerView list = rows(activity, R.id.my_order_recycler_view, 3);
        assertEquals("售后中", view(list, 0, R.id.my_order_shop_state).getText());
        view(list, 2, R.id.my_order_bottom_refund).performClick();
        RefundLogisticsActivity refund = next(activity, RefundLogisticsActivity.class);
        RecyclerView couriers = refund.findViewById(R.id.refund_express_list);
        // Six couriers are listed; submitting with a tracking number but no courier toasts
        // "请选择快递公司".
        Stub.until(() -> couriers.getAdapter().getItemCount() == 6);
        ((EditText) refund.findViewById(R.id.refund_tracking_number)).setText("SF1234567");
        refund.findViewById(R.id.refund_submit).performClick();
        Stub.until(() -> "请选择快递公司".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // Lays the courier list out so the first row has a holder to click.
        couriers.measure(View.MeasureSpec.makeMeasureSpec(750, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        couriers.layout(0, 0, 750, 2000);
        couriers.findViewHolderForAdapterPosition(0).itemView.performClick();
        refund.findViewById(R.id.refund_submit).performClick();
        Stub.until(refund::isFinishing);
        // The first courier is stored by code "SF" with the typed tracking number, and the order
        // then shows "退货已寄出".
        assertEquals("SF", afterSale.optString("refund_tracking"));
        assertEquals("SF1234567", afterSale.optString("refund_tracking_number"));
        Stub.until(() -> "退货已寄出".equals(view(rows(activity, R.id.my_order_recycler_view, 3), 0, R.id.my_order_shop_state).getText()));
    }
}
