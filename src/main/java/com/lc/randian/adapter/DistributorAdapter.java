/*
 * Lists distributors as single rows, each with an avatar loaded through GlideLoader, a nickname
 * and a phone number. One item type is registered, and on every load the holder copies its three
 * fields straight into the views.
 */
package com.lc.randian.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.randian.R;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;

/**
 * 我的分销商
 */
public class DistributorAdapter extends AppRecyclerAdapter {

    public DistributorAdapter(Context context) {
        super(context);
        addItemHolder(DistributorItem.class, DistributorView.class);
    }

    /**
     * A plain data row. avatar holds an image address that is handed as-is to the image loader.
     */
    public static class DistributorItem extends AppRecyclerAdapter.Item {
        public String avatar, nickname, phone;
    }

    public static class DistributorView extends AppRecyclerAdapter.ViewHolder<DistributorItem> {
        @BoundView(R.id.distributor_avatar)
        private ImageView avatar;
        @BoundView(R.id.distributor_nickname)
        private TextView nickname;
        @BoundView(R.id.distributor_phone)
        private TextView phone;

        public DistributorView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_distributor;
        }

        @Override
        public void load(int position, DistributorItem item) {
            // The loader gets the holder's object together with the address and the target view.
            GlideLoader.getInstance().get(object, item.avatar, avatar);
            nickname.setText(item.nickname);
            phone.setText(item.phone);
        }
    }
}
