/*
 * Provides user and cart fixtures that other screen tests share, and tests ConfirmOrderActivity.
 * user registers and logs in a fresh user through the stub server's own HTTP endpoints. confirm
 * seeds a two-shop cart and loads its confirmation data with MemberOrderOrderAffirmGet before
 * opening the screen. submit presses the submit button and returns the intent the screen starts.
 * The tests check totals, red packet choice, per-shop charges and the extras handed to the
 * cashier.
 */
package com.lc.randian.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrilio.helper.http.AsyCallBack;
import com.lc.randian.BaseApplication;
import com.lc.randian.R;
import com.lc.randian.Stub;
import com.lc.randian.conn.MemberOrderOrderAffirmGet;
import com.lc.randian.recycler.item.OrderShopItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Random;
import java.util.Scanner;

import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ConfirmOrderActivityTest {

    static String call(String path, String params) throws Exception {
        // Posts to the stub server on the loopback address, at its port and base path.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StubServer.PORT + StubServer.BASE + path).openConnection();
        c.setDoOutput(true);
        // params must already be form-encoded; callers encode Chinese values with URLEncoder.
        c.getOutputStream().write(params.getBytes("UTF-8"));
        // The \A delimiter reads the whole response as one token. Only its data field is returned,
        // as a string, and a missing field gives an empty string.
        return new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next()).optString("data");
    }

    /** A registered, logged-in user with that balance, pay password 123456 (or none) and a default address (or none). */
    static JSONObject user(String balance, boolean payPass, boolean address) throws Exception {
        Store st = Stub.server().store;
        // 10000000 + nextInt(89999999) spans 10000000 to 99999998, always eight digits, so phones
        // run from 13910000000 to 13999999998.
        String phone = "139" + (10000000 + new Random().nextInt(89999999));
        // Registration needs the code the server issued for this phone.
        String code = call("member/get_code", "type=reg&phone=" + phone);
        String uid = new JSONObject(call("member/register", "username=" + phone + "&password=abc123&code=" + code)).optString("user_id");
        if (payPass) {
            call("member/create_payment_code", "user_id=" + uid + "&pay_pass=123456");
        }
        if (address) {
            call("member_address/create", "user_id=" + uid + "&name=" + URLEncoder.encode("张三", "UTF-8") + "&phone=" + phone
                    + "&area_id=110104&area_info=" + URLEncoder.encode("北京 海淀区", "UTF-8") + "&address=1&status=1");
        }
        // Saving the uid makes the app treat this user as logged in.
        BaseApplication.BasePreferences.saveUid(uid);
        // The store's own user record is returned with its balance set, so payments made through
        // the app show up in it.
        return st.find("users", uid).put("balance", balance);
    }

    /** The confirmation page of the user's cart: goods 1 (250g) x2 with freight 8 each, and goods 9 of another shop. */
    static RecyclerView confirm(JSONObject u) throws Exception {
        Store st = Stub.server().store;
        String a = st.add("carts", new JSONObject().put("user_id", u.optString("id")).put("goods_id", "1").put("attr", "250g")
                .put("number", 2).put("price", "29.90").put("limited_status", "0")).optString("id");
        String b = st.add("carts", new JSONObject().put("user_id", u.optString("id")).put("goods_id", "9").put("attr", "")
                .put("number", 1).put("price", "8.50").put("limited_status", "0")).optString("id");
        // A one-slot array lets the callback store its result where the waiting lambda can read
        // it, since both can only capture effectively final variables.
        final MemberOrderOrderAffirmGet.Info[] info = new MemberOrderOrderAffirmGet.Info[1];
        MemberOrderOrderAffirmGet get = new MemberOrderOrderAffirmGet(new AsyCallBack<MemberOrderOrderAffirmGet.Info>() {
            @Override
            public void onSuccess(String toast, int type, MemberOrderOrderAffirmGet.Info i) {
                info[0] = i;
            }
        });
        get.cart_id = a + "," + b;
        // The request runs asynchronously, and the poll below waits for onSuccess to fill the
        // slot.
        get.execute(RuntimeEnvironment.getApplication(), false);
        Stub.until(() -> info[0] != null);
        ConfirmOrderActivity activity = Robolectric.buildActivity(ConfirmOrderActivity.class,
                new Intent().putExtra("MemberOrderOrderAffirmGet.Info", info[0])).setup().get();
        return (RecyclerView) activity.findViewById(R.id.confirm_order_recycler_view);
    }

    static Intent submit(RecyclerView list) throws Exception {
        ConfirmOrderActivity activity = (ConfirmOrderActivity) list.getContext();
        ((ViewGroup) activity.findViewById(R.id.confirm_order_bottom_bar)).getChildAt(2).performClick();
        Stub.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void confirmsGroupedOrderWithRedPacketAndOpensTheCashier() throws Exception {
        JSONObject u = user("100.00", true, true);
        Store st = Stub.server().store;
        st.add("red_packets", new JSONObject().put("user_id", u.optString("id")).put("title", "新人红包").put("actual_price", "5").put("virtual_price", "30").put("status", "0"));
        st.add("red_packets", new JSONObject().put("user_id", u.optString("id")).put("title", "大额红包").put("actual_price", "50").put("virtual_price", "500").put("status", "0"));
        // A charge of 1.50 on goods 1 becomes 3.00 for its shop, because two units are ordered.
        // Goods 9 carries an empty charge.
        st.find("goods", "1").put("charges", "1.50");
        st.find("goods", "9").put("charges", "");
        RecyclerView list = confirm(u);
        ConfirmOrderActivity activity = (ConfirmOrderActivity) list.getContext();
        TextView total = (TextView) activity.findViewById(R.id.confirm_order_total);
        assertEquals("￥84.30", total.getText().toString());
        assertEquals("张三 " + u.optString("username"), ((TextView) list.findViewById(R.id.confirm_order_consignee_name)).getText().toString());
        int shops = 0;
        for (Object item : ((com.lc.randian.adapter.ConfirmOrderAdapter) list.getAdapter()).getList()) {
            shops += item instanceof OrderShopItem ? 1 : 0;
        }
        // Goods 1 and 9 belong to different shops, so the list holds two shop items.
        assertEquals(2, shops);

        list.findViewById(R.id.order_bottom_packet_layout).performClick();
        UsePacketActivity packets = Robolectric.buildActivity(UsePacketActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView packetList = (RecyclerView) packets.findViewById(R.id.user_packet_recycler_view);
        Stub.until(() -> packetList.findViewById(R.id.use_packet_title) != null);
        assertEquals("新人红包", ((TextView) packetList.findViewById(R.id.use_packet_title)).getText().toString());
        int rows = 0;
        for (int i = 0; i < packetList.getChildCount(); i++) {
            rows += packetList.getChildAt(i).findViewById(R.id.use_packet_title) != null ? 1 : 0;
        }
        // Only one of the two seeded packets is offered for this order.
        assertEquals(1, rows);
        ((View) packetList.findViewById(R.id.use_packet_price).getParent()).performClick();
        // Choosing the packet worth 5 takes the total from 84.30 to 79.30.
        assertEquals("￥79.30", total.getText().toString());

        Intent cashier = submit(list);
        // The charges are removed again, so later reads of these goods see none.
        st.find("goods", "1").remove("charges");
        st.find("goods", "9").remove("charges");
        assertEquals(ShouYinActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals("79.30", cashier.getStringExtra("price"));
        assertEquals("100.00", cashier.getStringExtra("balance"));
        assertEquals("1", cashier.getStringExtra("passType"));
        JSONArray shop = new JSONObject(cashier.getStringExtra("Keys")).getJSONArray("shop");
        // The first shop's charge is 2 × 1.50 = 3.0, and the second shop's empty charge arrives as
        // 0.
        assertEquals(3.0, shop.getJSONObject(0).getDouble("charges"), 0.001);
        assertEquals(0.0, shop.getJSONObject(1).getDouble("charges"), 0.001);
        assertEquals(1, shop.getJSONObject(1).getJSONArray("list").length());
    }

    @Test
    public void withoutAnAddressNothingIsSubmitted() throws Exception {
        ConfirmOrderActivity activity = (ConfirmOrderActivity) confirm(user("100.00", true, false)).getContext();
        ((ViewGroup) activity.findViewById(R.id.confirm_order_bottom_bar)).getChildAt(2).performClick();
        // settle lets pending work finish, so the absence of a started activity is meaningful.
        Stub.settle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
    }
}
