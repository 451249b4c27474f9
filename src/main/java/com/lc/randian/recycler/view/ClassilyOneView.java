/*
 * Binds a first-level category to a tab label. Each load sets the title, picks the color resource
 * from isSelect, and attaches a new click listener that passes the item to the owning adapter. The
 * listener casts that adapter to ClassilyOneAdapter, so this holder works only under that adapter.
 */
package com.lc.randian.recycler.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.randian.R;
import com.lc.randian.adapter.ClassilyOneAdapter;
import com.lc.randian.recycler.item.ClassilyItem;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

/**
 * 一级分类标签，选中为红字，点击交给 ClassilyOneAdapter.onItemCallBack
 */
public class ClassilyOneView extends AppRecyclerAdapter.ViewHolder<ClassilyItem> {

    @BoundView(R.id.classily_tab_name)
    private TextView name;

    public ClassilyOneView(AppRecyclerAdapter adapter, Context context, View itemView) {
        super(adapter, context, itemView);
    }

    @Override
    public int resourceId() {
        return R.layout.item_classily_tab;
    }

    @Override
    public void load(int position, final ClassilyItem item) {
        name.setText(item.title);
        // Unselected labels use s46, while the second-level view uses s66.
        name.setTextColor(context.getResources().getColor(item.isSelect ? R.color.e7 : R.color.s46));
        // The listener is replaced on every load because holders are reused for other items.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ClassilyOneAdapter) adapter).onItemCallBack(item);
            }
        });
    }
}
