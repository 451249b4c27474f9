/*
 * Shows search results as shop rows, pairing each FindShopNewItem with a FindShopNewView for
 * binding; it adds no logic of its own.
 */
package com.lc.randian.adapter;

import android.content.Context;

import com.lc.randian.recycler.item.FindShopNewItem;
import com.lc.randian.recycler.view.FindShopNewView;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;

public class SearchShopAdapter extends AppRecyclerAdapter {
    public SearchShopAdapter(Context context) {
        super(context);
        addItemHolder(FindShopNewItem.class, FindShopNewView.class);
    }
}
