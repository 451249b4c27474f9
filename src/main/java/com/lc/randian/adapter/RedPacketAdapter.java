/*
 * Shows CouponItem rows with CouponView; setUnused only stores its argument in the public type
 * field.
 */
package com.lc.randian.adapter;

import android.content.Context;

import com.lc.randian.recycler.item.CouponItem;
import com.lc.randian.recycler.view.CouponView;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;

public class RedPacketAdapter extends AppRecyclerAdapter {
    public int type;

    public RedPacketAdapter(Context context) {
        super(context);
        addItemHolder(CouponItem.class, CouponView.class);
    }

    public void setUnused(int type){
        this.type=type;
    }
}
