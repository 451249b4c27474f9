/*
 * Lists the user's collected shops and, in edit mode, deletes the ticked ones. The delete button
 * joins the collect ids of ticked rows, sends them in one ShopCollectDelGet request, and on code
 * 200 reloads the list and calls onMyCollectionGoods on MyFragment's registered callback. refresh
 * always uses the user id stored at call time. CollectShopCallBack exposes refresh to other
 * screens.
 */
package com.lc.randian.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lc.randian.BaseApplication;
import com.lc.randian.R;
import com.lc.randian.adapter.CollectShopAdapter;
import com.lc.randian.conn.MemberCollectShopListGet;
import com.lc.randian.conn.ShopCollectDelGet;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.AppV4Fragment;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.List;

/**
 * 收藏的店铺；编辑时勾选后删除
 */
public class CollectShopFragment extends AppV4Fragment {

    @BoundView(R.id.collect_recycler_view)
    private RecyclerView recyclerView;
    @BoundView(R.id.collect_delete)
    private View delete;

    private CollectShopAdapter adapter;

    @Override
    protected int layoutId() {
        return R.layout.fragment_collect;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView.setAdapter(adapter = new CollectShopAdapter(getActivity()));
        recyclerView.setLayoutManager(adapter.verticalLayoutManager(getActivity()));
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Produces a list such as "4,9,11", with a comma before every id except the first.
                String ids = "";
                for (AppRecyclerAdapter.Item item : adapter.getList()) {
                    // Every row is cast to CollectShopItem, so the adapter must hold nothing else.
                    if (((CollectShopAdapter.CollectShopItem) item).isDelete) {
                        ids += (ids.isEmpty() ? "" : ",") + ((CollectShopAdapter.CollectShopItem) item).collect_id;
                    }
                }
                // When nothing is ticked, a toast is shown and no request is sent.
                if (ids.isEmpty()) {
                    UtilToast.show("请选择要删除的店铺");
                    return;
                }
                new ShopCollectDelGet(ids, new AsyCallBack<ShopCollectDelGet.Info>() {
                    @Override
                    public void onSuccess(String toast, int type, ShopCollectDelGet.Info info) throws Exception {
                        UtilToast.show(toast);
                        // Other codes only show the server message and keep the list unchanged.
                        if (info.code == 200) {
                            refresh();
                            // Exceptions from the callback lookup or the cast are ignored, so a
                            // missing MyFragment callback does not interrupt the reload.
                            try {
                                ((MyFragment.CallBakc) getAppCallBack(MyFragment.class)).onMyCollectionGoods();
                            } catch (Exception e) {
                            }
                        }
                    }
                }).execute(getActivity());
            }
        });
        // Registered before the first load so that a reload can be requested from elsewhere.
        setAppCallBack(new CollectShopCallBack());
        refresh();
    }

    /**
     * Keeps the adapter's edit mode and the delete button's visibility in step; valid only after
     * onActivityCreated has created the adapter.
     */
    public void setEdit(boolean edit) {
        adapter.setEdit(edit);
        delete.setVisibility(edit ? View.VISIBLE : View.GONE);
    }

    private void refresh() {
        // Reads the current stored user id every time the list is loaded.
        memberCollectShopListGet.user_id = BaseApplication.BasePreferences.readUid();
        memberCollectShopListGet.execute(getActivity(), false);
    }

    private MemberCollectShopListGet memberCollectShopListGet = new MemberCollectShopListGet(new AsyCallBack<List<AppRecyclerAdapter.Item>>() {
        @Override
        public void onSuccess(String toast, int type, List<AppRecyclerAdapter.Item> list) throws Exception {
            adapter.setList(list);
        }
    });

    public class CollectShopCallBack implements AppCallBack {
        /**
         * Reloads the shop list on request from another screen.
         */
        public void refresh() {
            CollectShopFragment.this.refresh();
        }
    }
}
