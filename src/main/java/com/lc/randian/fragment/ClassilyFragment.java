/*
 * Shows a two-pane category screen. The left list holds first-level categories, and picking one
 * fills the right grid. A left item with an empty id loads the recommended categories; any other
 * id loads that category's children. Both right-side requests report to one shared callback that
 * replaces the right adapter's rows. When the left list arrives, its first item is passed to
 * selectItem.
 */
package com.lc.randian.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.lc.randian.R;
import com.lc.randian.adapter.ClassilyLeftAdapter;
import com.lc.randian.adapter.ClassilyRightAdapter;
import com.lc.randian.conn.GoodsTypeLeftListGet;
import com.lc.randian.conn.GoodsTypeRecommendListGet;
import com.lc.randian.conn.GoodsTypeRightListGet;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.AppV4Fragment;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.List;

/**
 * 分类：左边一级分类（首项为推荐分类），右边推荐分类或所选分类的子分类
 */
public class ClassilyFragment extends AppV4Fragment {

    @BoundView(R.id.classily_left_list_view)
    private ListView listView;
    @BoundView(R.id.classily_right_recycler_view)
    private RecyclerView recyclerView;

    private ClassilyLeftAdapter leftAdapter;
    private ClassilyRightAdapter rightAdapter;

    @Override
    protected int layoutId() {
        return R.layout.fragment_classily;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView.setAdapter(leftAdapter = new ClassilyLeftAdapter(getActivity(), new ClassilyLeftAdapter.OnItemSeletcCallBack() {
            @Override
            public void onItemClick(GoodsTypeLeftListGet.Info info, boolean ifABC) {
                // An empty id marks the recommended entry, which has no category id to send.
                if (info.id.equals("")) {
                    goodsTypeRecommendListGet.execute(getActivity(), ifABC);
                } else {
                    // The id is set on the shared request object before execute, so each pick
                    // overwrites the previous one.
                    goodsTypeRightListGet.id = info.id;
                    goodsTypeRightListGet.execute(getActivity(), ifABC);
                }
            }
        }));
        recyclerView.setAdapter(rightAdapter = new ClassilyRightAdapter(getActivity()));
        // The right grid uses three columns.
        recyclerView.setLayoutManager(rightAdapter.gridLayoutManager(getActivity(), 3));
        // The left list is requested only after both adapters exist, because its reply writes into
        // leftAdapter.
        goodsTypeLeftListGet.execute(getActivity(), false);
    }

    private GoodsTypeLeftListGet goodsTypeLeftListGet = new GoodsTypeLeftListGet(new AsyCallBack<List<GoodsTypeLeftListGet.Info>>() {
        @Override
        public void onSuccess(String toast, int type, List<GoodsTypeLeftListGet.Info> list) throws Exception {
            leftAdapter.setList(list);
            // Selects the first category, with false as the second argument.
            leftAdapter.selectItem(list.get(0), false);
        }
    });

    /**
     * Shared by both right-side requests, so whichever reply arrives last decides what the grid
     * shows.
     */
    private AsyCallBack<List<AppRecyclerAdapter.Item>> rightCallBack = new AsyCallBack<List<AppRecyclerAdapter.Item>>() {
        @Override
        public void onSuccess(String toast, int type, List<AppRecyclerAdapter.Item> list) throws Exception {
            rightAdapter.setList(list);
        }
    };

    /**
     * Field initializers run in the order they are declared, so rightCallBack is already set when
     * these two requests are created.
     */
    private GoodsTypeRecommendListGet goodsTypeRecommendListGet = new GoodsTypeRecommendListGet(rightCallBack);

    private GoodsTypeRightListGet goodsTypeRightListGet = new GoodsTypeRightListGet(rightCallBack);
}
