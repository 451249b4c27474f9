/*
 * Fills a grid of hot market categories from a list of HomeAdapter.HotTypeItem.Type entries given
 * at construction. Each cell loads the category picture, shows its title and, when tapped, opens
 * HotTypeActivity with that title and id.
 */
package com.lc.randian.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrilio.helper.adapter.AppHolderAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;
import com.lc.randian.R;
import com.lc.randian.activity.HotTypeActivity;

import java.util.List;

/**
 * 首页热门市场的分类格
 */
public class HotTypeAdapter extends AppHolderAdapter<HomeAdapter.HotTypeItem.Type, HotTypeAdapter.ViewHolder> {

    public HotTypeAdapter(Context context, List<HomeAdapter.HotTypeItem.Type> list) {
        super(context, list);
    }

    public static class ViewHolder extends AppHolderAdapter.ViewHolder<HomeAdapter.HotTypeItem.Type> {

        @BoundView(R.id.hot_type_image)
        private ImageView image;
        @BoundView(R.id.hot_type_title)
        private TextView title;

        protected ViewHolder(AppHolderAdapter appHolderAdapter) {
            super(appHolderAdapter);
        }

        @Override
        protected int resourceId() {
            return R.layout.item_hot_type;
        }

        @Override
        protected void load(final Context context, int position, View view, final HomeAdapter.HotTypeItem.Type type) {
            // The picture comes from picUrl through the shared Glide loader, using the context
            // passed into load.
            GlideLoader.getInstance().get(context, type.picUrl, image);
            title.setText(type.title);
            // The listener is set again on every bind, so a recycled cell opens the category it is
            // showing now rather than the one it showed before.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HotTypeActivity.StartActivity(context, type.title, type.id);
                }
            });
        }
    }
}
