/*
 * Lists addresses through MemberAddressIndexGet with pull-to-refresh and paging by total, and
 * every change ends in refresh(), which asks page 1 again. Row actions go to the adapter's
 * callbacks: default and delete run their requests, while edit and add open AddAddressActivity
 * with saveCallBack, whose onSave reloads the list. onSelect, onSaved and onDeleted are protected
 * hooks, so a subclass can reuse the whole screen and change only what a tap, a save or a delete
 * does.
 */
package com.lc.randian.activity;

import android.os.Bundle;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.randian.R;
import com.lc.randian.adapter.ManageAddressAdapter;
import com.lc.randian.conn.MemberAddressDestroyGet;
import com.lc.randian.conn.MemberAddressIndexGet;
import com.lc.randian.conn.MemberAddressSetDefaultGet;
import com.lc.randian.dialog.AffirmDialog;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

/**
 * The user's addresses, page by page: add, edit, delete and set the default one.
 */
public class ManageAddressActivity extends BaseActivity {

    @BoundView(R.id.manage_address_recycler_view)
    private XRecyclerView recyclerView;

    @BoundView(R.id.manage_address_empty)
    private View emptyView;

    private ManageAddressAdapter manageAddressAdapter;
    /**
     * Last page answer; its total, current_page and per_page decide whether load-more asks another
     * page.
     */
    private MemberAddressIndexGet.Info currentInfo;

    private MemberAddressIndexGet memberAddressIndexGet = new MemberAddressIndexGet(new AsyCallBack<MemberAddressIndexGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, MemberAddressIndexGet.Info info) throws Exception {
            currentInfo = info;
            // Type 0 replaces the list, later pages are appended.
            if (type == 0) {
                manageAddressAdapter.setList(info.list);
            } else {
                manageAddressAdapter.addList(info.list);
            }
            // Driven by total, not by the rows shown, so an appended empty page never shows the
            // empty view while total is above 0.
            emptyView.setVisibility(info.total == 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            recyclerView.loadMoreComplete();
            recyclerView.refreshComplete();
        }
    });

    private MemberAddressSetDefaultGet memberAddressSetDefaultGet = new MemberAddressSetDefaultGet(new AsyCallBack<MemberAddressSetDefaultGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, MemberAddressSetDefaultGet.Info info) throws Exception {
            UtilToast.show(toast);
            // Only code 200 reloads the list; the toast shows in every case.
            if (info.code == 200) {
                refresh();
            }
        }
    });

    private MemberAddressDestroyGet memberAddressDestroyGet = new MemberAddressDestroyGet(new AsyCallBack<MemberAddressDestroyGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, Object o, MemberAddressDestroyGet.Info info) throws Exception {
            UtilToast.show(info.message);
            if (info.code == 200) {
                // o is the row passed to execute at the delete, so the hook gets the deleted
                // address before the reload.
                onDeleted((ManageAddressAdapter.AreaItem) o);
                refresh();
            }
        }
    });

    private AddAddressActivity.SaveCallBack saveCallBack = new AddAddressActivity.SaveCallBack() {
        @Override
        public void onSave(ManageAddressAdapter.AreaItem item) {
            // The hook runs before the reload, with the saved address as AddAddressActivity passed
            // it.
            onSaved(item);
            refresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_manage_address);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("收货地址");
        setRightName("添加");
        recyclerView.setAdapter(manageAddressAdapter = new ManageAddressAdapter(context) {
            @Override
            public void onItemCallBack(ManageAddressAdapter.AreaItem item) {
                onSelect(item);
            }

            @Override
            public void onDefault(ManageAddressAdapter.AreaItem item) {
                memberAddressSetDefaultGet.id = item.id;
                memberAddressSetDefaultGet.execute(context);
            }

            @Override
            public void onEdit(ManageAddressAdapter.AreaItem item) {
                AddAddressActivity.StartActivity(context, item, saveCallBack);
            }

            @Override
            public void onDelete(final ManageAddressAdapter.AreaItem item) {
                new AffirmDialog(context, "确定删除该地址？") {
                    @Override
                    public void onAffirm() {
                        memberAddressDestroyGet.id = item.id;
                        // The row rides along as the request's extra object and comes back as o in
                        // onSuccess.
                        memberAddressDestroyGet.execute(context, true, item);
                    }
                }.show();
            }
        });
        recyclerView.setLayoutManager(manageAddressAdapter.verticalLayoutManager(context));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                // The next page only while total exceeds current_page times per_page.
                if (currentInfo != null && currentInfo.total > currentInfo.current_page * currentInfo.per_page) {
                    // Example: total 12, current_page 1, per_page 10 asks pager 2 as type 1, which
                    // appends.
                    memberAddressIndexGet.pager = currentInfo.current_page + 1;
                    memberAddressIndexGet.execute(context, false, 1);
                } else {
                    recyclerView.loadMoreComplete();
                    recyclerView.refreshComplete();
                }
            }
        });
        // The first load uses the pager's initial value; later reloads go through refresh().
        memberAddressIndexGet.execute(context);
    }

    @Override
    public void onRightClick(View view) {
        // A null item opens the form for a new address.
        AddAddressActivity.StartActivity(context, null, saveCallBack);
    }

    private void refresh() {
        // The pager is reset because load-more may have left it on a later page.
        memberAddressIndexGet.pager = 1;
        memberAddressIndexGet.execute(context, false);
    }

    /**
     * A tap on a row edits it here; AddressSelectionActivity picks it instead.
     */
    protected void onSelect(ManageAddressAdapter.AreaItem item) {
        AddAddressActivity.StartActivity(context, item, saveCallBack);
    }

    /**
     * Empty here; a subclass may act on a saved address.
     */
    protected void onSaved(ManageAddressAdapter.AreaItem item) {
    }

    protected void onDeleted(ManageAddressAdapter.AreaItem item) {
    }
}
