/*
 * Draws a month's sign-in calendar, one SignItem per cell, each showing its day text and styled by
 * its status.
 */
package com.lc.randian.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.randian.R;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

/**
 * 本月签到日历，已签到的日子标红
 */
public class SignInAdapter extends AppRecyclerAdapter {

    public SignInAdapter(Context context) {
        super(context);
        addItemHolder(SignItem.class, SignView.class);
    }

    public static class SignItem extends Item {
        public String day;
        public int status;
    }

    public static class SignView extends ViewHolder<SignItem> {
        @BoundView(R.id.sign_in_day)
        private TextView day;

        public SignView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_sign_in;
        }

        @Override
        public void load(int position, SignItem item) {
            day.setText(item.day);
            // Status 1 marks a signed day as white text on the red rounded shape. Any other value,
            // for example 0, gives s66 text and background 0, which clears a shape left by an
            // earlier bind of a recycled cell.
            day.setTextColor(context.getResources().getColor(item.status == 1 ? R.color.white : R.color.s66));
            day.setBackgroundResource(item.status == 1 ? R.drawable.shape_red_solid_corners : 0);
        }
    }
}
