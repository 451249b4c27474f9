/*
 * Base for attribute pickers. Each row shows one attribute group's title and a line of value chips
 * built by hand, one TextView per value. Tapping a chip makes it the only selection in its group,
 * requests a redraw and then calls the subclass's onSelected hook. Subclasses supply the item and
 * holder types, and the nested ViewHolder draws GoodAttributeEntity rows.
 */
package com.lc.randian.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrilio.helper.adapter.AppHolderAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.lc.randian.R;
import com.lc.randian.entity.GoodAttributeEntity;

/**
 * 属性组列表：每组一个属性值可选，点选后回调 onSelected
 */
public abstract class GoodAttributeAdapter<T, VH extends AppHolderAdapter.ViewHolder<T>> extends AppHolderAdapter<T, VH> {

    public GoodAttributeAdapter(Context context) {
        super(context);
    }

    /**
     * Called after a chip tap, once the group's flags are updated and a redraw has been requested,
     * so the subclass can read the new choices.
     */
    public abstract void onSelected();

    public static class ViewHolder extends AppHolderAdapter.ViewHolder<GoodAttributeEntity> {
        @BoundView(R.id.good_attribute_item_title)
        private TextView title;
        @BoundView(R.id.good_attribute_item_values)
        private LinearLayout values;
        private GoodAttributeAdapter adapter;

        protected ViewHolder(AppHolderAdapter appHolderAdapter) {
            super(appHolderAdapter);
            // The cast is done once so click handlers can reach onSelected without casting each
            // time.
            adapter = (GoodAttributeAdapter) appHolderAdapter;
        }

        @Override
        protected int resourceId() {
            return R.layout.item_good_attribute;
        }

        @Override
        protected void load(Context context, int position, View view, final GoodAttributeEntity entity) {
            title.setText(entity.title);
            // Chips are rebuilt from scratch on every load. Without clearing first, a recycled row
            // would keep the previous group's chips.
            values.removeAllViews();
            for (final GoodAttributeEntity.Attribute attribute : entity.list) {
                TextView value = new TextView(context);
                value.setText(attribute.attribute);
                // Padding, text size and the right margin are all raw pixel values.
                value.setPadding(24, 10, 24, 10);
                value.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
                value.setTextColor(context.getResources().getColor(attribute.isSelect ? R.color.white : R.color.s21));
                value.setBackgroundResource(attribute.isSelect ? R.drawable.shape_red_solid_corners : R.drawable.shape_dd_solid_corners);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.rightMargin = 20;
                values.addView(value, params);
                // Each chip goes through the screen scaler's loadView only after it has been added
                // with its layout params.
                ScaleScreenHelperFactory.getInstance().loadView(value);
                value.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selection is per group: only chips in this entity's list are touched, so
                        // choices in other groups stay as they are.
                        for (GoodAttributeEntity.Attribute other : entity.list) {
                            other.isSelect = other == attribute;
                        }
                        adapter.notifyDataSetChanged();
                        // The hook runs after the redraw has been requested.
                        adapter.onSelected();
                    }
                });
            }
        }
    }
}
