/*
 * Shows the user's browsing history and lets the user delete chosen entries. onAsyLayoutInit
 * builds the list and starts the list request. The title bar's right button toggles edit mode,
 * which the adapter, the button text and the delete button all follow. A tap on delete joins the
 * ids of the marked GoodItems and posts them; a successful delete reloads the list and calls
 * MyFragment's onMyCollectionGoods.
 */
package com.lc.randian.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lc.randian.R;
import com.lc.randian.adapter.BrowsingHistoryAdapter;
import com.lc.randian.conn.MemberBrowseBrowseDelGet;
import com.lc.randian.conn.MemberBrowseBrowseList;
import com.lc.randian.fragment.MyFragment;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.helper.view.asy.AsyViewLayout;

/**
 * 浏览足迹：按日期分组的商品；编辑后勾选删除
 */
public class BrowsingHistoryActivity extends BaseActivity {

    @BoundView(R.id.collect_recycler_view)
    private RecyclerView recyclerView;
    /**
     * This is the only view bound with isClick here, which is why onClick does not check the view
     * id.
     */
    @BoundView(value = R.id.collect_delete, isClick = true)
    private View delete;

    private BrowsingHistoryAdapter adapter;
    /**
     * Edit mode starts off. onRightClick flips it and copies it to the adapter, the right button
     * text and the delete button's visibility.
     */
    private boolean edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.fragment_collect);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("浏览足迹");
        setRightName("编辑");
        recyclerView.setAdapter(adapter = new BrowsingHistoryAdapter(this));
        recyclerView.setLayoutManager(adapter.verticalLayoutManager(this));
        // The adapter has to exist before this request runs, because the success callback writes
        // into it.
        memberBrowseBrowseList.execute(context);
    }

    @Override
    public void onRightClick(View view) {
        edit = !edit;
        setRightName(edit ? "完成" : "编辑");
        adapter.setEdit(edit);
        delete.setVisibility(edit ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Builds a comma-separated id string. For example, marked ids 7 and 9 give "7,9": a comma
        // is added only once ids is already non-empty, so there is never a leading comma.
        String ids = "";
        // The instanceof check skips every list entry that is not a GoodItem, since only GoodItems
        // carry an id and a delete mark.
        for (AppRecyclerAdapter.Item item : adapter.getList()) {
            if (item instanceof BrowsingHistoryAdapter.GoodItem && ((BrowsingHistoryAdapter.GoodItem) item).isDelete) {
                ids += (ids.isEmpty() ? "" : ",") + ((BrowsingHistoryAdapter.GoodItem) item).id;
            }
        }
        // If nothing is marked, no request is sent and the user is only prompted to choose
        // records.
        if (ids.isEmpty()) {
            UtilToast.show("请选择要删除的记录");
        } else {
            memberBrowseBrowseDelGet.id = ids;
            memberBrowseBrowseDelGet.execute(context);
        }
    }

    private MemberBrowseBrowseList memberBrowseBrowseList = new MemberBrowseBrowseList(new AsyCallBack<MemberBrowseBrowseList.Info>() {
        @Override
        public void onSuccess(String toast, int type, MemberBrowseBrowseList.Info info) throws Exception {
            adapter.setList(info.list);
            // An empty result switches the async layout to its nothing state for this request
            // class.
            if (info.list.isEmpty()) {
                AsyViewLayout.nothing(context, MemberBrowseBrowseList.class);
            }
        }
    });

    private MemberBrowseBrowseDelGet memberBrowseBrowseDelGet = new MemberBrowseBrowseDelGet(new AsyCallBack<MemberBrowseBrowseDelGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, MemberBrowseBrowseDelGet.Info info) throws Exception {
            UtilToast.show(toast);
            // The toast shows for every reply, but only code 200 reloads the list and notifies
            // MyFragment.
            if (info.code == 200) {
                // Edit mode stays on after the reload.
                memberBrowseBrowseList.execute(context, false);
                // MyFragment may have no registered callback. Any exception from the lookup or the
                // cast is swallowed, so the delete still completes.
                try {
                    ((MyFragment.CallBakc) getAppCallBack(MyFragment.class)).onMyCollectionGoods();
                } catch (Exception e) {
                }
            }
        }
    });
}
