/*
 * Lists the user's collected goods and, in edit mode, deletes the ticked ones. The delete button
 * joins the collect ids of ticked rows and sends them in a single request. On code 200 it reloads
 * the list and calls onMyCollectionGoods on MyFragment's registered callback. refresh reads the
 * stored user id each time it runs, and CollectGoodCallBack lets other screens trigger it.
 */
package com.lc.randian.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lc.randian.BaseApplication;
import com.lc.randian.R;
import com.lc.randian.adapter.CollectGoodAdapter;
import com.lc.randian.conn.MemberCollectGoodsListGet;
import com.lc.randian.conn.MemberCollectShopsGet;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.AppV4Fragment;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.List;

/**
 * 收藏的商品；编辑时勾选后删除
 */
public class CollectGoodFragment extends AppV4Fragment {

    @BoundView(R.id.collect_recycler_view)
    private RecyclerView recyclerView;
    @BoundView(R.id.collect_delete)
    private View delete;

    private CollectGoodAdapter adapter;

    @Override
    protected int layoutId() {
        return R.layout.fragment_collect;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView.setAdapter(adapter = new CollectGoodAdapter(getActivity()));
        recyclerView.setLayoutManager(adapter.verticalLayoutManager(getActivity()));
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a list such as "3,8": a comma goes before every id except the first.
                String ids = "";
                for (AppRecyclerAdapter.Item item : adapter.getList()) {
                    // Every row is cast to CollectGoodItem, so the list must hold only that type.
                    if (((CollectGoodAdapter.CollectGoodItem) item).isDelete) {
                        ids += (ids.isEmpty() ? "" : ",") + ((CollectGoodAdapter.CollectGoodItem) item).collect_id;
                    }
                }
                if (ids.isEmpty()) {
                    UtilToast.show("请选择要删除的商品");
                    return;
                }
                // Each click creates a new request that carries the joined ids.
                new MemberCollectShopsGet(ids, new AsyCallBack<MemberCollectShopsGet.Info>() {
                    @Override
                    public void onSuccess(String toast, int type, MemberCollectShopsGet.Info info) throws Exception {
                        UtilToast.show(toast);
                        // Only code 200 reloads the list; any other code just shows the message.
                        if (info.code == 200) {
                            refresh();
                            // Any exception from the lookup or the cast is ignored, so the
                            // deletion still finishes when MyFragment has no matching callback
                            // registered.
                            try {
                                ((MyFragment.CallBakc) getAppCallBack(MyFragment.class)).onMyCollectionGoods();
                            } catch (Exception e) {
                            }
                        }
                    }
                }).execute(getActivity());
            }
        });
        // Registered before the first load so that other screens can ask for a reload.
        setAppCallBack(new CollectGoodCallBack());
        refresh();
    }

    /**
     * Switches the adapter's edit mode and the delete button's visibility together. Call it only
     * after onActivityCreated, because the adapter is created there.
     */
    public void setEdit(boolean edit) {
        adapter.setEdit(edit);
        delete.setVisibility(edit ? View.VISIBLE : View.GONE);
    }

    private void refresh() {
        // The user id is read on every call, so a later login or logout is picked up.
        memberCollectGoodsListGet.user_id = BaseApplication.BasePreferences.readUid();
        memberCollectGoodsListGet.execute(getActivity(), false);
    }

    private MemberCollectGoodsListGet memberCollectGoodsListGet = new MemberCollectGoodsListGet(new AsyCallBack<List<AppRecyclerAdapter.Item>>() {
        @Override
        public void onSuccess(String toast, int type, List<AppRecyclerAdapter.Item> list) throws Exception {
            adapter.setList(list);
        }
    });

    public class CollectGoodCallBack implements AppCallBack {
        /**
         * Lets other screens reload this list after they change collections.
         */
        public void refresh() {
            CollectGoodFragment.this.refresh();
        }
    }
}
