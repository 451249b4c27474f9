/*
 * Shows a horizontal strip of time labels. The red background goes on the row whose position
 * equals the first visible position reported by the layout manager that
 * adapter.horizontalLayoutManager returns.
 */
package com.lc.randian.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.randian.R;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

public class RushHorAdapter extends AppRecyclerAdapter {
    public RushHorAdapter(Context mContext) {
        super(mContext);
        addItemHolder(RushHorItem.class, RushHorView.class);
    }

    public static class RushHorView extends AppRecyclerAdapter.ViewHolder<RushHorItem>{

        @BoundView(R.id.rush_time_list_time)
        private TextView time;
        @BoundView(R.id.rush_time_list_text)
        private TextView text;
        @BoundView(R.id.rush_time_bg)
        private LinearLayout redBg;

        public RushHorView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_rush_time_list;
        }

        @Override
        public void load(final int position, final RushHorItem rushItem) {
            time.setText(rushItem.time);

            Log.e("load: ",position+" : "+((LinearLayoutManager)adapter.horizontalLayoutManager(context)).findFirstVisibleItemPosition());

            // The returned manager must be a LinearLayoutManager or the cast throws. The check
            // runs only when a row is bound.
            if (position==((LinearLayoutManager)adapter.horizontalLayoutManager(context)).findFirstVisibleItemPosition()){
                redBg.setBackgroundResource(R.mipmap.new_rush_bg);
            } else {
                // Resource 0 removes the background, clearing a highlight left on a reused view.
                redBg.setBackgroundResource(0);
            }
        }
    }

    /**
     * Holds only the label text shown in the row.
     */
    public static class RushHorItem extends AppRecyclerAdapter.Item {
        public String time;

        public RushHorItem(String time) {
            this.time = time;
        }
    }
}
