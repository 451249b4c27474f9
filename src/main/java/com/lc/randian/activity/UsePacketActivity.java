/*
 * Lists the red packets that can be used on an order; the order total comes from the
 * OrderBottomItem extra and is sent as the request's price. Refresh and load-more work like the
 * other paged lists: type 0 replaces the list and shows an empty view when it is empty, while type
 * 1 appends. The caller's selection callback is held in a static field from StartActivity until
 * onDestroy clears it.
 */
package com.lc.randian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.randian.R;
import com.lc.randian.adapter.UsePacketAdapter;
import com.lc.randian.conn.MemberOrderRedPacketListGet;
import com.lc.randian.recycler.item.CouponItem;
import com.lc.randian.recycler.item.OrderBottomItem;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

public class UsePacketActivity extends BaseActivity {

    @BoundView(R.id.user_packet_recycler_view)
    private XRecyclerView recyclerView;

    @BoundView(R.id.user_packet_empty_view)
    private View emptyView;

    @BoundView(R.id.empty_iv)
    private ImageView emptyIv;

    @BoundView(R.id.empty_tv)
    private TextView emptyTv;

    private UsePacketAdapter usePacketAdapter;
    /**
     * The last response; load-more reads its paging fields to decide whether to request
     * current_page + 1.
     */
    private MemberOrderRedPacketListGet.Info currentInfo;

    private MemberOrderRedPacketListGet memberOrderRedPacketListGet = new MemberOrderRedPacketListGet(new AsyCallBack<MemberOrderRedPacketListGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, MemberOrderRedPacketListGet.Info info) throws Exception {
            currentInfo = info;
            if (type == 0) {
                usePacketAdapter.setList(info.list);
                if (info.list.size()==0){
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    emptyIv.setImageResource(R.mipmap.empty_iv_5);
                    emptyTv.setText("暂无可用红包");
                }else{
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            } else {
                usePacketAdapter.addList(info.list);
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            recyclerView.loadMoreComplete();
            recyclerView.refreshComplete();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_use_packet);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {

        setTitleName("使用红包");
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setAdapter(usePacketAdapter = new UsePacketAdapter(context));
        recyclerView.setLayoutManager(usePacketAdapter.verticalLayoutManager(context));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                memberOrderRedPacketListGet.page = 1;
                memberOrderRedPacketListGet.execute(context, false);
            }

            @Override
            public void onLoadMore() {
                // For example, total 12 with page 1 of 10 gives 12 > 10, so page 2 is requested
                // with type 1 and appended.
                if (currentInfo != null && currentInfo.total > currentInfo.current_page * currentInfo.per_page) {
                    memberOrderRedPacketListGet.page = currentInfo.current_page + 1;
                    memberOrderRedPacketListGet.execute(context, false, 1);
                } else {
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                }
            }
        });
        // The extra must be present, which StartActivity always ensures; the list request is
        // filtered by the order's total.
        OrderBottomItem orderBottomItem = (OrderBottomItem) getIntent().getSerializableExtra("OrderBottomItem");
        memberOrderRedPacketListGet.price = orderBottomItem.total;
        memberOrderRedPacketListGet.execute(context);
    }

    @Override
    protected void onDestroy() {
        // Clearing the static field stops it from holding the caller's callback after this screen
        // is gone.
        OnUsePacketCallBack = null;
        super.onDestroy();
    }

    public static void StartActivity(Context context, OrderBottomItem orderBottomItem, OnUsePacketCallBack onUsePacketCallBack) {
        // Set before the activity starts, so it is in place when this screen is created; a later
        // call replaces an earlier caller's callback.
        OnUsePacketCallBack = onUsePacketCallBack;
        context.startActivity(new Intent(context, UsePacketActivity.class).putExtra("OrderBottomItem", orderBottomItem));
    }

    public static OnUsePacketCallBack OnUsePacketCallBack;

    public interface OnUsePacketCallBack {

        /**
         * Receives the red packet the user picked.
         */
        void onUsePacket(CouponItem couponItem);
    }
}
