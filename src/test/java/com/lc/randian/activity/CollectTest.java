/*
 * Covers the collection and browsing history screens. Records are seeded straight into the stub
 * server's store and the screen is started. An edit mode, entered through the title bar's right
 * button, lets rows be selected and deleted, after which both the screen and the store are
 * checked.
 */
package com.lc.randian.activity;

import android.content.Intent;

import com.lc.randian.R;
import com.lc.randian.Stub;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

import static com.lc.randian.activity.ShopTest.click;
import static com.lc.randian.activity.ShopTest.login;
import static com.lc.randian.activity.ShopTest.ordered;
import static com.lc.randian.activity.ShopTest.screen;
import static com.lc.randian.activity.ShopTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class CollectTest {

    @Test
    public void collections() throws Exception {
        String uid = login();
        Store store = Stub.server().store;
        // Rows with type_id "1" are goods and the row with "2" is a shop, so the goods view shows
        // two rows and the shop tab one.
        store.add("collects", new JSONObject().put("user_id", uid).put("type_id", "1").put("target_id", "5"));
        store.add("collects", new JSONObject().put("user_id", uid).put("type_id", "1").put("target_id", "7"));
        store.add("collects", new JSONObject().put("user_id", uid).put("type_id", "2").put("target_id", "4"));
        MyCollectActivity m = start(MyCollectActivity.class, new Intent().putExtra("type", true));
        Stub.until(() -> screen(m).contains("手工桃酥"));
        // Goods 7 was collected after goods 5 and is listed first.
        ordered(m, "全麦苏打饼干", "手工桃酥");
        assertFalse(screen(m).contains("金谷粮油行"));

        m.findViewById(R.id.base_right_name).performClick();
        click(m, "手工桃酥");
        click(m, "删除");
        Stub.until(() -> !screen(m).contains("手工桃酥"));
        // Deleting removes only that collect record, leaving the other goods row and the shop.
        assertEquals(2, store.where("collects", "user_id", uid).size());

        click(m, "店铺");
        click(m, "金谷粮油行");
        click(m, "删除");
        Stub.until(() -> !screen(m).contains("金谷粮油行"));
        // After both deletions only the goods 7 record is left.
        assertEquals("7", store.first("collects", "user_id", uid).optString("target_id"));
    }

    @Test
    public void browsingHistory() throws Exception {
        String uid = login();
        Store store = Stub.server().store;
        // Dated three days back, so this visit is grouped under a different day than today's.
        store.add("browse", new JSONObject().put("user_id", uid).put("goods_id", "5").put("create_time", Store.now() - 3 * 86400));
        store.add("browse", new JSONObject().put("user_id", uid).put("goods_id", "7").put("create_time", Store.now()));
        BrowsingHistoryActivity b = start(BrowsingHistoryActivity.class, new Intent());
        Stub.until(() -> screen(b).contains("手工桃酥"));
        String today = java.time.LocalDate.now().toString(), before = java.time.LocalDate.now().minusDays(3).toString();
        // The newest date comes first, and each date header is followed by that day's goods.
        ordered(b, today, "全麦苏打饼干", before, "手工桃酥");

        b.findViewById(R.id.base_right_name).performClick();
        click(b, "手工桃酥");
        click(b, "删除");
        Stub.until(() -> !screen(b).contains("手工桃酥"));
        // Deleting the only goods row of a day also removes that day's header.
        assertFalse(screen(b).contains(before));
        assertEquals("7", store.first("browse", "user_id", uid).optString("goods_id"));
    }
}
