package com.lc.randian.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;

import com.lc.randian.recycler.item.ClassilyItem;
import com.lc.randian.recycler.view.ClassilyOneView;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.util.UtilAsyHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are ClassilyItem objects drawn by ClassilyOneView. Subclasses handle taps in
 * onItemCallBack.
 */
public abstract class ClassilyOneAdapter extends AppRecyclerAdapter {

    public ClassilyOneAdapter(Context context) {
        super(context);
        addItemHolder(ClassilyItem.class, ClassilyOneView.class);
    }

    /**
     * Redraws the list, then waits 100 ms and scrolls to the first item whose isSelect is set. The
     * lookup reads a copy of the list taken here and returns -1 when no item is selected or the
     * sleep is interrupted.
     */
    public void notifyChanged() {
        this.notifyDataSetChanged();
        final List<Item> list = new ArrayList<>(getList());
        new UtilAsyHandler<Integer>() {

            @Override
            protected Integer doHandler() {
                try {
                    Thread.sleep(100l);
                    for (int i = 0; i < list.size(); i++) {
                        if (((ClassilyItem) list.get(i)).isSelect) {
                            return i;
                        }
                    }
                } catch (InterruptedException e) {
                }

                return -1;
            }

            @Override
            protected void doComplete(Integer integer) {
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(integer, 0);
                Log.e("ClassilyOneAdapter: ", "integer:" + integer);
            }
        };
    }


    public abstract void onItemCallBack(ClassilyItem item);

}
