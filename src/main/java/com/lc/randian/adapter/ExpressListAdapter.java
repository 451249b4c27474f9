/*
 * Lists courier companies for a single choice. The chosen bean lives in the adapter's public
 * select field, and each row colors its name by comparing itself with it. A tap stores the tapped
 * bean there and redraws the list, so the old choice loses its highlight.
 */
package com.lc.randian.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.randian.R;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

/**
 * 快递公司，点选一家
 */
public class ExpressListAdapter extends AppRecyclerAdapter {

    /**
     * The chosen courier, or null before any tap. It is compared by reference, so only a bean that
     * is in the list gets highlighted.
     */
    public ExpressBean select;

    public ExpressListAdapter(Context context) {
        super(context);
        addItemHolder(ExpressBean.class, ExpressView.class);
    }

    public static class ExpressBean extends AppRecyclerAdapter.Item {
        public String name;
        public String code;
        public String id;
    }

    public static class ExpressView extends AppRecyclerAdapter.ViewHolder<ExpressBean> {
        @BoundView(R.id.item_express_name)
        private TextView name;

        public ExpressView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_express;
        }

        @Override
        public void load(int position, final ExpressBean item) {
            final ExpressListAdapter expressListAdapter = (ExpressListAdapter) adapter;
            name.setText(item.name);
            // The comparison is by identity, so an equal but distinct bean object is not
            // highlighted.
            name.setTextColor(context.getResources().getColor(item == expressListAdapter.select ? R.color.e7 : R.color.s21));
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The choice is written to the adapter rather than the holder, so it survives
                    // view recycling.
                    expressListAdapter.select = item;
                    expressListAdapter.notifyDataSetChanged();
                }
            });
        }
    }
}
