/*
 * Tests CityChooseActivity2 as a picker. A caller starts it with a callback, and the screen lists
 * cities under their initials. The quick index bar scrolls to a letter, the search box filters,
 * and picking a result hands the city name back and closes the screen. names flattens an adapter's
 * items into text for comparison.
 */
package com.lc.randian.activity;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.lc.randian.R;
import com.lc.randian.Stub;
import com.lc.randian.adapter.CityChooseAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CityChooseTest {

    private static String names(RecyclerView list) {
        StringBuilder s = new StringBuilder();
        for (AppRecyclerAdapter.Item item : ((AppRecyclerAdapter) list.getAdapter()).getList()) {
            // Letter and city items print their names, and any other item prints "#", the marker
            // the full list starts with.
            s.append(item instanceof CityChooseAdapter.LetterItem ? ((CityChooseAdapter.LetterItem) item).name
                    : item instanceof CityChooseAdapter.CityItem ? ((CityChooseAdapter.CityItem) item).name : "#").append(' ');
        }
        return s.toString().trim();
    }

    private static void layout(View view) {
        // A fixed 750 by 400 layout gives the views real sizes, so touch positions and visible
        // rows can be computed.
        view.measure(View.MeasureSpec.makeMeasureSpec(750, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 750, 400);
    }

    @Test
    public void citiesAreGroupedByInitialJumpedToFilteredAndReported() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> got = new ArrayList<>();
        CityChooseActivity2.StartActivity(caller, new CityChooseActivity2.BankCallBack() {
            @Override
            public void onBank(String BankName) {
                got.add(BankName);
            }
        });
        // The picker is built from the intent that StartActivity asked the caller to start.
        final CityChooseActivity2 a = Robolectric.buildActivity(CityChooseActivity2.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        Stub.until(() -> a.findViewById(R.id.city_rl).getVisibility() == View.VISIBLE);
        final RecyclerView list = a.findViewById(R.id.choose_rec);
        String all = names(list);
        assertTrue(all, all.startsWith("# A B 北京市 C D E F G 广州市 H 杭州市 I J 济南市 K L M N 宁波市 南京市 O P Q 青岛市 R S 上海市 深圳市 苏州市 T"));

        View bar = a.findViewById(R.id.quickIndexBar);
        layout(a.findViewById(R.id.city_rl));
        // The bar holds 27 slots, # plus A to Z. "#ABCDEFGHIJKLMNOPQRS" has 20 characters, so y
        // lands in the middle of the 20th slot, which is S.
        float y = bar.getHeight() * ("#ABCDEFGHIJKLMNOPQRS".length() - 0.5f) / 27;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, y, 0));
        // Counting the labels before " S " gives the adapter position of the S header, which the
        // touch should scroll to the top.
        final int s = all.substring(0, all.indexOf(" S ")).split(" ").length;
        Stub.until(() -> {
            // Laying out again on each poll lets the scroll take effect before the first visible
            // position is read.
            layout(a.findViewById(R.id.city_rl));
            return ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() == s;
        });

        EditText search = a.findViewById(R.id.citysearch_ed_search);
        RecyclerView found = a.findViewById(R.id.MyLetterListView01);
        search.setText("s");
        // A Latin letter also filters: "s" leaves the three cities listed under S, in list order.
        assertEquals("上海市 深圳市 苏州市", names(found));
        search.setText("没有");
        // A query with no match shows the no-result view.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_noresult).getVisibility());
        search.setText("杭");
        assertEquals(View.VISIBLE, found.getVisibility());
        layout(found);
        found.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Clicking the only match passes its name to the caller's callback and closes the picker.
        assertEquals("[杭州市]", got.toString());
        assertTrue(a.isFinishing());
    }
}
