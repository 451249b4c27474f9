/*
 * Lists the promotion goods for one PromotionItem. The constructor sets up the recycler view and
 * adapter, then requests the list for that item's goods_id, and the request's callback puts the
 * result into the adapter.
 */
package com.lc.randian.dialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.lc.randian.R;
import com.lc.randian.adapter.PromotionAdapter;
import com.lc.randian.adapter.PromotionDialogAdapter;
import com.lc.randian.conn.PromotionPopwinListGet;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

/**
 * 促销商品列表弹窗
 */
public class PromotionDialog extends BaseDialog {

    @BoundView(R.id.promotion_dialog_recycler_view)
    private RecyclerView recyclerView;

    private PromotionDialogAdapter promotionDialogAdapter;

    /**
     * Built with the dialog; its callback replaces the adapter's list on success.
     */
    private PromotionPopwinListGet promotionPopwinListGet = new PromotionPopwinListGet(new AsyCallBack<PromotionPopwinListGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, PromotionPopwinListGet.Info info) throws Exception {
            promotionDialogAdapter.setList(info.list);
        }
    });

    public PromotionDialog(Context context, PromotionAdapter.PromotionItem promotionItem) {
        super(context);
        setContentView(R.layout.dialog_promotion);
        // The adapter is assigned before execute, so it exists when the success callback uses it.
        recyclerView.setAdapter(promotionDialogAdapter = new PromotionDialogAdapter(context));
        recyclerView.setLayoutManager(promotionDialogAdapter.verticalLayoutManager(context));
        promotionPopwinListGet.goods_id = promotionItem.goods_id;
        promotionPopwinListGet.execute(context, false);
    }
}
