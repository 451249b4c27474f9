/*
 * Registers ClassilyTwoView as the holder for ClassilyItem rows; subclasses must implement
 * onItemCallBack, which receives a ClassilyItem.
 */
package com.lc.randian.adapter;

import android.content.Context;

import com.lc.randian.recycler.item.ClassilyItem;
import com.lc.randian.recycler.view.ClassilyTwoView;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;

public abstract class ClassilyTwoAdapter extends AppRecyclerAdapter {

    public ClassilyTwoAdapter(Context context) {
        super(context);
        addItemHolder(ClassilyItem.class, ClassilyTwoView.class);
    }

    public abstract void onItemCallBack(ClassilyItem item);

}
