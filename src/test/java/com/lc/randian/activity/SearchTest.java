/*
 * Robolectric tests for searching, the goods list and the category tab. The search test clears
 * saved history, checks that an empty keyword is refused, searches a padded keyword and expects it
 * trimmed in both results and history. It then switches the sort type to shops, reuses the history
 * entry to open a shop search and clears the history. The other tests sort and price-filter a
 * goods list and check the order of category sections and the id a sub category opens.
 */
package com.lc.randian.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lc.randian.BaseApplication;
import com.lc.randian.R;
import com.lc.randian.Stub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.lc.randian.activity.ShopTest.click;
import static com.lc.randian.Stub.next;
import static com.lc.randian.activity.ShopTest.ordered;
import static com.lc.randian.activity.ShopTest.screen;
import static com.lc.randian.activity.ShopTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void search() throws Exception {
        // Starts from empty history, so the list checked later holds only this test's keyword.
        BaseApplication.BasePreferences.clearHistory();
        SearchActivity s = start(SearchActivity.class, new Intent());
        Stub.until(() -> screen(s).contains("巧克力|"));
        s.findViewById(R.id.base_right_name).performClick();
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        // An empty keyword only shows a toast and starts nothing.
        assertNull(shadowOf(s).getNextStartedActivity());

        ((EditText) s.findViewById(R.id.search_sort_keyword)).setText(" 坚果 ");
        s.findViewById(R.id.base_right_name).performClick();
        GoodListActivity goods = next(s, GoodListActivity.class);
        Stub.until(() -> screen(goods).contains("每日坚果混合装"));
        assertFalse(screen(goods).contains("五香瓜子"));
        assertEquals(Arrays.asList("坚果"), BaseApplication.BasePreferences.getHistory());

        s.findViewById(R.id.search_sort).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.search_sort_shop).performClick();
        // Choosing shop in the sort dialog changes the sort label to "店铺".
        assertEquals("店铺", ((TextView) s.findViewById(R.id.search_sort_name)).getText().toString());
        screen(s);
        ListView history = s.findViewById(R.id.search_list_view);
        // With shop sort chosen, the first history entry opens a shop search instead of a goods
        // search.
        history.performItemClick(history.getChildAt(0), 0, 0);
        SearchShopActivity shops = next(s, SearchShopActivity.class);
        Stub.until(() -> screen(shops).contains("老街坚果铺"));

        click(s, "清除");
        // The clear button empties the history list's adapter.
        assertEquals(0, history.getAdapter().getCount());
    }

    @Test
    public void goodListSortsAndFilters() throws Exception {
        GoodListActivity g = start(GoodListActivity.class, new Intent().putExtra("classfi_id", "51"));
        Stub.until(() -> screen(g).contains("阳光玫瑰葡萄"));
        click(g, "价格");
        // The arrow marks ascending price sort; ordered then checks the fruits appear cheapest
        // first.
        Stub.until(() -> screen(g).contains("价格↑"));
        ordered(g, "海南香蕉", "红富士苹果", "赣南脐橙", "阳光玫瑰葡萄");

        ((EditText) g.findViewById(R.id.good_list_low_price)).setText("30");
        ((EditText) g.findViewById(R.id.good_list_high_price)).setText("50");
        // A 30 to 50 price range drops both the cheapest and the dearest of the four fruits.
        click(g, "筛选");
        Stub.until(() -> !screen(g).contains("海南香蕉"));
        assertFalse(screen(g).contains("阳光玫瑰葡萄"));

        click(g, "列表");
        // Clicking "列表" switches the layout; the toggle then offers "网格".
        Stub.until(() -> screen(g).contains("网格"));
    }

    @Test
    public void categoryTab() throws Exception {
        NavigationActivity a = start(NavigationActivity.class, new Intent());
        a.findViewById(R.id.navigation_classily).performClick();
        Stub.until(() -> screen(a).contains("为您推荐"));
        // Recommended categories come before the first category, then recommendations, then the
        // fruit section.
        ordered(a, "推荐分类", "休闲零食", "为您推荐", "|水果|");
        click(a, "休闲零食");
        Stub.until(() -> screen(a).contains("|休闲零食|坚果炒货|饼干糕点|糖果巧克力|"));
        click(a, "饼干糕点");
        // The biscuit and cake sub category opens an activity with id "12".
        assertEquals("12", shadowOf(a).getNextStartedActivity().getStringExtra("id"));
    }
}
