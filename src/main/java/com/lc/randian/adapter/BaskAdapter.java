/*
 * Shows review photos; tapping one opens GalleryActivity with all photo urls in list order and the
 * tapped position.
 */
package com.lc.randian.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;
import com.lc.randian.R;
import com.lc.randian.activity.GalleryActivity;

import java.util.ArrayList;

/**
 * 评价的晒图，点开看大图
 */
public class BaskAdapter extends AppRecyclerAdapter {

    public BaskAdapter(Object object) {
        super(object);
        // BaskItem is the only row type registered, which the cast in the click handler depends
        // on.
        addItemHolder(BaskItem.class, BaskView.class);
    }

    public static class BaskItem extends AppRecyclerAdapter.Item {
        public String image;
    }

    public static class BaskView extends AppRecyclerAdapter.ViewHolder<BaskItem> {
        @BoundView(R.id.bask_image)
        private ImageView image;

        public BaskView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_bask;
        }

        @Override
        public void load(final int position, BaskItem item) {
            GlideLoader.getInstance().get(object, item.image, image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The url list is built at tap time from the adapter's current items, so
                    // position matches the same index in images; tapping the third photo, for
                    // example, passes position 2.
                    ArrayList<String> images = new ArrayList<>();
                    for (Item bask : adapter.getList()) {
                        images.add(((BaskItem) bask).image);
                    }
                    context.startActivity(new Intent(context, GalleryActivity.class).putExtra("images", images).putExtra("position", position));
                }
            });
        }
    }
}
