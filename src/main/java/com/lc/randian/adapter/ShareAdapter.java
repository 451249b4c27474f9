/*
 * Shows the share targets in a holder-based list whose contents are set at construction from
 * ShareItem.GetList().
 */
package com.lc.randian.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.randian.R;
import com.lc.randian.entity.ShareItem;
import com.fenrilio.helper.adapter.AppHolderAdapter;
import com.fenrilio.helper.bound.BoundView;

public class ShareAdapter extends AppHolderAdapter<ShareItem,ShareAdapter.Hodler> {
    public ShareAdapter(Context context) {
        super(context);
        // Filled once here, so the adapter has rows as soon as it is created.
        setList(ShareItem.GetList());
    }

    public static class Hodler extends AppHolderAdapter.ViewHolder<ShareItem> {
        @BoundView(R.id.share_image)
        private ImageView image;
        @BoundView(R.id.share_name)
        private TextView name;
        protected Hodler(AppHolderAdapter appHolderAdapter) {
            super(appHolderAdapter);
        }

        @Override
        protected int resourceId() {
            return R.layout.item_share;
        }

        @Override
        protected void load(Context context, int i, View view, ShareItem shareItem) {
            // imageId is passed as a drawable resource id and name as the label text.
            image.setImageResource(shareItem.imageId);
            name.setText(shareItem.name);
        }
    }
}
