/*
 * Row of second-level category tabs, created only from code, with ClassilyTwoAdapter in a
 * horizontal layout manager. load replaces the tabs and hides the row when there are none. A tap
 * selects the tapped tab alone, refreshes the list and passes it to the callback from
 * setOnItemClickCallBack, which must be set before any tap.
 */
package com.lc.randian.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.lc.randian.adapter.ClassilyTwoAdapter;
import com.lc.randian.recycler.item.ClassilyItem;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级分类标签行，点击选中并回调；没有二级分类时隐藏
 */
public class ClassilyTwoTabView extends RecyclerView {

    public interface OnItemClickCallBack {
        void onItemClick(ClassilyItem classilyItem);
    }

    private OnItemClickCallBack onItemClickCallBack;
    private ClassilyTwoAdapter adapter;

    public ClassilyTwoTabView(Context context) {
        super(context);
        setAdapter(adapter = new ClassilyTwoAdapter(context) {
            @Override
            public void onItemCallBack(ClassilyItem item) {
                // Identity comparison over the adapter's current list: only the tapped object
                // stays selected.
                for (AppRecyclerAdapter.Item other : getList()) {
                    ((ClassilyItem) other).isSelect = other == item;
                }
                notifyDataSetChanged();
                onItemClickCallBack.onItemClick(item);
            }
        });
        setLayoutManager(adapter.horizontalLayoutManager(context));
    }

    public void setOnItemClickCallBack(OnItemClickCallBack onItemClickCallBack) {
        this.onItemClickCallBack = onItemClickCallBack;
    }

    public void load(List<ClassilyItem> list) {
        adapter.setList(new ArrayList<AppRecyclerAdapter.Item>(list));
        // GONE rather than INVISIBLE, so an empty row takes no space.
        setVisibility(list.isEmpty() ? GONE : VISIBLE);
    }
}
