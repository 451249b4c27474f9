/*
 * Hosts a time-slot tab strip over a pager of five flash-sale fragments and fetches the first page
 * of limited-time goods. The fetched page is not handed to a fragment directly: it goes through a
 * callback that the application holds under RushGoodRecFragment's class. The pager adapter pairs
 * the titles in stringList with fragmentList. A scroll listener on the strip snaps its position to
 * whole tab widths and moves the pager to match.
 */
package com.lc.randian.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.lc.randian.BaseApplication;
import com.lc.randian.R;
import com.lc.randian.adapter.MyFragmentPagerAdapter;
import com.lc.randian.conn.LimitedLimitedListGet;
import com.lc.randian.fragment.RushGoodRecFragment;
import com.lc.randian.view.TabStrip;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

/*
限时抢购
 */
public class SalesActivity extends BaseActivity {
    /**
     * Remainder and quotient of the last strip scroll over one tab width; only the scroll listener
     * writes them.
     */
    int x = 0;
    int y = 0;
    @BoundView(R.id.pager_indicator)
    private TabStrip indicatorView;
    @BoundView(R.id.sale_viewPager)
    private ViewPager viewPager;
    private List<Fragment> fragmentList = new ArrayList();
    private List<String> stringList = new ArrayList<>();

    private MyFragmentPagerAdapter adapter;

    private LimitedLimitedListGet limitedLimitedListGet = new LimitedLimitedListGet(new AsyCallBack<LimitedLimitedListGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, LimitedLimitedListGet.Info info) throws Exception {
            // Only the first-page response (type 0) is forwarded. Any exception from the lookup,
            // the cast or the call is printed and otherwise ignored.
            if (type == 0) {
                try {
                    ((RushGoodRecFragment.CallBack) BaseApplication.INSTANCE.getAppCallBack(RushGoodRecFragment.class)).onRefresh(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_sales);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("限时抢购");
        fragmentList.add(new RushGoodRecFragment());
        fragmentList.add(new RushGoodRecFragment());
        fragmentList.add(new RushGoodRecFragment());
        fragmentList.add(new RushGoodRecFragment());
        fragmentList.add(new RushGoodRecFragment());
        stringList.add("16:00\n拍卖结束");
        stringList.add("17:00\n疯狂抢购中");
        stringList.add("18:00\n即将开始");
        stringList.add("19:00\n即将开始");
        stringList.add("16:00\n拍卖结束");
        stringList.add("");
        stringList.add("");
        for (int i = 0; i < stringList.size(); i++) {

        }
        adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, stringList);
        viewPager.setAdapter(adapter);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        indicatorView.setViewPager(viewPager);

        indicatorView.setScrollViewListener(new TabStrip.ScrollViewListener() {
            @Override
            public void onScrollChanged(TabStrip scrollView, int scx) {
                // 按标签宽度对齐：过半则切到下一页，否则回退到当前页
                if (scx != -1) {
                    // scx splits into whole tabs y and leftover x, using getWidthHeight(180) as
                    // the tab width. Where that maps to 180 px, scx 400 gives y 2 and x 40, which
                    // is under the 90-px half, so the strip scrolls back 40 and page 2 is shown.
                    // scx 470 gives x 110, so page 3 is shown.
                    x = scx % ScaleScreenHelperFactory.getInstance().getWidthHeight(180);
                    y = scx / ScaleScreenHelperFactory.getInstance().getWidthHeight(180);
                    Log.e("onScrollChanged: ", "scx:" + scx + "x:" + x + "y；" + y);
                    if (x >= ScaleScreenHelperFactory.getInstance().getWidthHeight(90)) {
                        viewPager.setCurrentItem(y + 1);
                        Log.e("onScrollChanged: ", "过了");
                    } else {
                        // Near the end the strip is not scrolled back; instead the pager is set to
                        // index stringList.size() - 2, which is 5 with seven titles.
                        if (y < (stringList.size() - 2)) {
                            indicatorView.scrollBy(-x, 0);
                            viewPager.setCurrentItem(y);
                            Log.e("onScrollChanged: ", "没过");
                        } else {
                            //滑到最后了
                            viewPager.setCurrentItem(stringList.size() - 2);
                        }
                    }
                }
            }
        });
        // Page 1 is set explicitly before the fetch whose result goes to the registered fragment
        // callback.
        limitedLimitedListGet.page = 1;
        limitedLimitedListGet.execute(this);
    }
}
