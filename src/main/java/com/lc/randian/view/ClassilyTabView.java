/*
 * Row of first-level category tabs backed by ClassilyOneAdapter with a horizontal layout manager.
 * load keeps the ClassilyTabItem, optionally selects the tab whose id matches, and hands the item
 * list to the adapter. A tap selects only the tapped tab, refreshes the row and forwards the tab
 * to the item's callback.
 */
package com.lc.randian.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.lc.randian.adapter.ClassilyOneAdapter;
import com.lc.randian.recycler.item.ClassilyItem;
import com.lc.randian.recycler.item.ClassilyTabItem;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;

import java.util.ArrayList;

/**
 * 分类标签栏：横向滚动到选中的标签，点击标签选中并回调 item.onItemClickCallBack
 */
public class ClassilyTabView extends RecyclerView {

    public interface OnItemClickCallBack {
        void onItemClick(ClassilyItem classilyItem);
    }

    private ClassilyTabItem item;
    private ClassilyOneAdapter adapter;

    public ClassilyTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter = new ClassilyOneAdapter(context) {
            @Override
            public void onItemCallBack(ClassilyItem classilyItem) {
                // Identity comparison: only the tapped object stays selected and every other tab
                // is cleared.
                for (ClassilyItem other : item.list) {
                    other.isSelect = other == classilyItem;
                }
                notifyChanged();
                // A tap needs load to have run with an item whose onItemClickCallBack is set;
                // unlike load, this path does not check it for null.
                item.onItemClickCallBack.onItemClick(classilyItem);
            }
        });
        setLayoutManager(adapter.horizontalLayoutManager(context));
    }

    public void load(ClassilyTabItem item) {
        load(item, null);
    }

    /**
     * 选中 id 对应的标签并回调；id 为空时按 isSelect 显示，不回调
     */
    public void load(ClassilyTabItem item, String id) {
        this.item = item;
        for (ClassilyItem classilyItem : item.list) {
            // With an id such as "7", only the tab whose id equals "7" is selected and all others
            // are cleared; with null the flags already on the items are kept.
            classilyItem.isSelect = id == null ? classilyItem.isSelect : id.equals(classilyItem.id);
        }
        // The adapter gets a new list, but the tab objects are shared, so flags changed later in
        // onItemCallBack show up in the adapter.
        adapter.setList(new ArrayList<AppRecyclerAdapter.Item>(item.list));
        adapter.notifyChanged();
        for (ClassilyItem classilyItem : item.list) {
            // Fires for each selected tab, normally one, and only when an id was passed.
            if (id != null && classilyItem.isSelect && item.onItemClickCallBack != null) {
                item.onItemClickCallBack.onItemClick(classilyItem);
            }
        }
    }
}
