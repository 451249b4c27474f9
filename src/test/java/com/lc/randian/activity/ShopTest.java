/*
 * Drives the shop screens in Robolectric against the Stub server and checks what they show. The
 * static helpers work together and other tests use them too. start touches the stub server and
 * then builds an activity. screen and shown lay the window out at 750 by 30000 pixels and flatten
 * its visible TextViews in tree order. click finds a text and clicks its nearest listening
 * ancestor, and ordered compares first positions in the flattened text. Each helper call lays the
 * window out again, so rows bound since the previous call are included.
 */
package com.lc.randian.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lc.randian.BaseApplication;
import com.lc.randian.R;
import com.lc.randian.Stub;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.lc.randian.Stub.next;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    static String login() throws Exception {
        // The username is "1390000" plus nanoTime modulo 10000, without zero padding, so a
        // remainder of 42 gives "139000042". Separate calls usually, not always, get different
        // usernames, and the store's generated id becomes the logged-in uid.
        String uid = Stub.server().store.add("users", new JSONObject().put("username", "1390000" + System.nanoTime() % 10000)).optString("id");
        BaseApplication.BasePreferences.saveUid(uid);
        return uid;
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) throws Exception {
        // Called only for its effect before setup() runs the activity's create, start and resume,
        // so whatever Stub.server() prepares exists when the screen first runs.
        Stub.server();
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The screen's shown texts in layout order, laid out tall enough for every row. */
    static String screen(Activity a) {
        // Each text is followed by '|', so a check such as "老街坚果铺|" matches only a text that ends
        // with that name.
        StringBuilder s = new StringBuilder();
        for (TextView t : shown(a)) {
            s.append(t.getText()).append('|');
        }
        return s.toString();
    }

    static View layout(View v, int height) {
        // Exact specs fix the size at 750 wide by the given height. A RecyclerView binds rows only
        // for the area it is laid out in, so the height decides how many rows exist.
        v.measure(makeMeasureSpec(750, EXACTLY), makeMeasureSpec(height, EXACTLY));
        v.layout(0, 0, 750, height);
        return v;
    }

    private static List<TextView> shown(Activity a) {
        List<TextView> out = new ArrayList<>();
        // At 30000 pixels tall, the rows these screens hold are bound before their texts are
        // collected.
        add(layout(a.getWindow().getDecorView(), 30000), out);
        return out;
    }

    private static void add(View v, List<TextView> out) {
        // A hidden or gone view drops its whole subtree, even children marked visible. A parent is
        // added before its children, and children are visited in index order. EditText and Button
        // are TextViews, so they are collected as well.
        if (v.getVisibility() == View.VISIBLE) {
            if (v instanceof TextView) {
                out.add((TextView) v);
            }
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                add(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    static void click(Activity a, String text) {
        for (TextView t : shown(a)) {
            // Only an exact whole-text match counts, and the first match in tree order wins.
            if (t.getText().toString().equals(text)) {
                View v = t;
                // Climbs from the text to the nearest view with a click listener, so a label
                // inside a row clicks the row. The matched view or one of its ancestors must have
                // a listener.
                while (!v.hasOnClickListeners()) {
                    v = (View) v.getParent();
                }
                v.performClick();
                return;
            }
        }
        // No shown text matched; the error message is the text that was looked for.
        throw new AssertionError(text);
    }

    static void ordered(Activity a, String... texts) {
        String s = screen(a);
        for (int i = 1; i < texts.length; i++) {
            // In each neighbouring pair, the first occurrence of the earlier text must come before
            // the first occurrence of the later one. A missing later text gives -1 and fails, and
            // with fewer than two texts nothing is checked.
            assertTrue(texts[i], s.indexOf(texts[i - 1]) >= 0 && s.indexOf(texts[i - 1]) < s.indexOf(texts[i]));
        }
    }

    @Test
    public void shopPage() throws Exception {
        ShopDetailsActivity a = start(ShopDetailsActivity.class, new Intent().putExtra("shop_id", "2"));
        Stub.until(() -> {
            String s = screen(a);
            return s.contains("·店铺推荐·") && s.contains("老街坚果铺|") && s.contains("人收藏") && s.contains("￥10\n满50可用") && s.contains("五香瓜子");
        });

        a.findViewById(R.id.shop_details_tab_all).performClick();
        // The all-goods tab replaces the recommendation block with a sort bar that shows 综合.
        Stub.until(() -> !screen(a).contains("店铺推荐") && screen(a).contains("综合"));
        // One click on 价格 sorts ascending and relabels it 价格↑. Clicking 价格↑ sorts descending as
        // 价格↓, so the two ordered checks are mirror images.
        click(a, "价格");
        Stub.until(() -> screen(a).contains("价格↑"));
        ordered(a, "五香瓜子", "香酥碧根果", "原味夏威夷果");
        click(a, "价格↑");
        Stub.until(() -> screen(a).contains("价格↓"));
        ordered(a, "原味夏威夷果", "香酥碧根果", "五香瓜子");
        RecyclerView list = a.findViewById(R.id.shop_details_recycler_view);
        // Switching to the list layout is expected to change the adapter's count by exactly one.
        int rows = list.getAdapter().getItemCount();
        click(a, "列表");
        Stub.until(() -> list.getAdapter().getItemCount() == rows + 1);

        a.findViewById(R.id.shop_details_tab_sales).performClick();
        Stub.until(() -> screen(a).contains("·以下商品促销·"));
        a.findViewById(R.id.shop_details_tab_news).performClick();
        Stub.until(() -> screen(a).contains("本店上新"));
        // The new-arrivals tab lists the same three goods in a third order.
        ordered(a, "五香瓜子", "原味夏威夷果", "香酥碧根果");
    }

    @Test
    public void introCollectsTheShop() throws Exception {
        String uid = login();
        // The collect list is opened before the shop, so it is already running when the collection
        // changes and can be checked for the update.
        MyCollectActivity mine = start(MyCollectActivity.class, new Intent());
        ShopDetailsActivity shop = start(ShopDetailsActivity.class, new Intent().putExtra("shop_id", "6"));
        Stub.until(() -> screen(shop).contains("甜心烘焙坊|"));
        // The count is parsed from text such as "12人收藏", which gives 12.
        int before = Integer.parseInt(((TextView) shop.findViewById(R.id.shop_details_collect)).getText().toString().replace("人收藏", ""));
        shop.findViewById(R.id.shop_details_head).performClick();
        ShopIntroActivity intro = next(shop, ShopIntroActivity.class);
        assertTrue(screen(intro).contains("孙甜"));
        TextView number = intro.findViewById(R.id.shop_intro_collect_number);

        intro.findViewById(R.id.shop_intro_collect_image).performClick();
        // before + 1 is added as numbers before the string is joined, so 12 gives "13人收藏".
        Stub.until(() -> number.getText().toString().equals(before + 1 + "人收藏"));
        JSONObject collect = Stub.server().store.first("collects", "user_id", uid);
        assertEquals("6", collect.optString("target_id"));
        Stub.until(() -> screen(shop).contains(before + 1 + "人收藏") && screen(mine).contains("甜心烘焙坊"));

        intro.findViewById(R.id.shop_intro_collect_image).performClick();
        Stub.until(() -> number.getText().toString().equals(before + "人收藏"));
        assertNull(Stub.server().store.first("collects", "user_id", uid));

        // Puts the removed row back straight into the store, so the server holds the collection
        // while the intro shows it as uncollected. The click must then toast 已收藏 and leave the
        // count unchanged.
        Stub.server().store.add("collects", collect);
        intro.findViewById(R.id.shop_intro_collect_image).performClick();
        Stub.until(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + "人收藏", number.getText().toString());
    }

    @Test
    public void shopCategories() throws Exception {
        ShopClassilyActivity c = start(ShopClassilyActivity.class, new Intent().putExtra("shop_id", "8"));
        Stub.until(() -> screen(c).contains("糖果巧克力"));
        // The category names must appear in this order.
        ordered(c, "全部分类", "休闲零食", "坚果炒货", "酒水饮料", "白酒");
        click(c, "糖果巧克力");
        ShopClassilyGoodActivity goods = next(c, ShopClassilyGoodActivity.class);
        Stub.until(() -> screen(goods).contains("水果软糖"));
        // Goods from other categories must not appear.
        assertFalse(screen(goods).contains("每日坚果混合装") || screen(goods).contains("牛奶巧克力"));
    }

    @Test
    public void findShops() throws Exception {
        FindShopActivity f = start(FindShopActivity.class, new Intent());
        Stub.until(() -> screen(f).contains("清风日用品店"));
        assertFalse(screen(f).contains("福满多超市"));
        // The first page lacks 福满多超市. Laying the list out 1000 tall and scrolling far past its end
        // makes it fetch the next page.
        layout(f.findViewById(R.id.find_shop_recycyler_view), 1000).scrollBy(0, 100000);
        Stub.until(() -> screen(f).contains("福满多超市"));

        click(f, "休闲食品");
        // The 休闲食品 filter hides 鲜果园生鲜店 and keeps the three food shops.
        Stub.until(() -> !screen(f).contains("鲜果园生鲜店"));
        String s = screen(f);
        assertTrue(s.contains("老街坚果铺") && s.contains("甜心烘焙坊") && s.contains("山泉饮品批发"));
    }
}
