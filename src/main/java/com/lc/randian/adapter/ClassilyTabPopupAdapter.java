/*
 * Shows each com.lc.randian.recycler.item.ClassilyItem as an item_classily_tab_popup row
 * displaying its title. The holder sets no listeners, so selection handling for the popup lies
 * outside this adapter.
 */
package com.lc.randian.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.randian.R;
import com.lc.randian.recycler.item.ClassilyItem;
import com.fenrilio.helper.adapter.AppHolderAdapter;
import com.fenrilio.helper.bound.BoundView;

public class ClassilyTabPopupAdapter extends AppHolderAdapter<ClassilyItem, ClassilyTabPopupAdapter.ViewHolder> {

    public ClassilyTabPopupAdapter(Context context) {
        super(context);
    }

    public static class ViewHolder extends AppHolderAdapter.ViewHolder<ClassilyItem> {

        @BoundView(R.id.classily_tab_popup_title)
        private TextView title;

        protected ViewHolder(AppHolderAdapter appHolderAdapter) {
            super(appHolderAdapter);
        }

        @Override
        protected int resourceId() {
            return R.layout.item_classily_tab_popup;
        }

        @Override
        protected void load(Context context, int i, View view, ClassilyItem classilyItem) {
            // A null title shows as empty text, since TextView.setText treats null that way.
            title.setText(classilyItem.title);
        }
    }

}
