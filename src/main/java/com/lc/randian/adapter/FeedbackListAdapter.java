/*
 * Lists feedback types with single selection kept on the items themselves: each item's isSelect
 * flag sets its text color. A tap clears every flag except the tapped item's and redraws the list.
 * getSelect scans the list to return the chosen title.
 */
package com.lc.randian.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.randian.R;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

/**
 * Feedback types; a tap selects that one only.
 */
public class FeedbackListAdapter extends AppRecyclerAdapter {

    public FeedbackListAdapter(Context context) {
        super(context);
        addItemHolder(FeedbackBeanItem.class, FeedbackBeanView.class);
    }

    /**
     * The selected type's title, "" when none is.
     */
    public String getSelect() {
        // Scans in list order and returns the title of the first item whose flag is set.
        for (Item item : getList()) {
            if (((FeedbackBeanItem) item).isSelect) {
                return ((FeedbackBeanItem) item).title;
            }
        }
        return "";
    }

    public static class FeedbackBeanItem extends AppRecyclerAdapter.Item {
        public String title;
        public boolean isSelect;
    }

    public static class FeedbackBeanView extends AppRecyclerAdapter.ViewHolder<FeedbackBeanItem> {

        @BoundView(R.id.item_feedback_title)
        private TextView title;

        public FeedbackBeanView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_feedback;
        }

        @Override
        public void load(int position, final FeedbackBeanItem item) {
            title.setText(item.title);
            // The color reflects the flag as of the last redraw.
            title.setTextColor(context.getResources().getColor(item.isSelect ? R.color.e7 : R.color.s46));
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // One pass sets the tapped item's flag and clears all the others by identity,
                    // leaving exactly one selected after the tap.
                    for (Item other : adapter.getList()) {
                        ((FeedbackBeanItem) other).isSelect = other == item;
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }
}
