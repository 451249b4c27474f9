/*
 * Lists help-center articles by title. Tapping one opens HelpCenterWebActivity with the article's
 * id and title as extras. There is one item type and one holder, and the click is bound to the
 * title text rather than the whole row.
 */
package com.lc.randian.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lc.randian.R;
import com.lc.randian.activity.HelpCenterWebActivity;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

/**
 * Help articles; a tap opens the article in HelpCenterWebActivity.
 */
public class HelpCenterListAdapter extends AppRecyclerAdapter {

    public HelpCenterListAdapter(Context context) {
        super(context);
        addItemHolder(HelperCenterItem.class, HelperCenterView.class);
    }

    public static class HelperCenterItem extends AppRecyclerAdapter.Item {
        public String title;
        public String id;
    }

    public static class HelperCenterView extends AppRecyclerAdapter.ViewHolder<HelperCenterItem> {

        @BoundView(R.id.item_help_center_title)
        private TextView title;

        public HelperCenterView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_help_center;
        }

        @Override
        public void load(int position, final HelperCenterItem item) {
            title.setText(item.title);
            // Only the title view responds to taps, not the rest of the row.
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The "id" and "title" extra keys match those that FindShopAdapter's and
                    // HotAdapter's web links send to the same activity.
                    context.startActivity(new Intent(context, HelpCenterWebActivity.class).putExtra("id", item.id).putExtra("title", item.title));
                }
            });
        }
    }
}
