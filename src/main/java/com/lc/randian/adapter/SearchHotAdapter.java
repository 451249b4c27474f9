/*
 * Shows popular search terms as a list of strings, one TextView per row.
 */
package com.lc.randian.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.randian.R;
import com.fenrilio.helper.adapter.AppHolderAdapter;
import com.fenrilio.helper.bound.BoundView;

public class SearchHotAdapter extends AppHolderAdapter<String,SearchHotAdapter.ViewHolder> {
    public SearchHotAdapter(Context context) {
        super(context);
    }

    public static class ViewHolder extends AppHolderAdapter.ViewHolder<String> {

        @BoundView(R.id.search_hot_name)
        private TextView name;



        protected ViewHolder(AppHolderAdapter appHolderAdapter) {
            super(appHolderAdapter);
        }

        @Override
        protected int resourceId() {
            return R.layout.item_search_hot;
        }

        @Override
        protected void load(Context context, int i, View view, String s) {

            // Leading and trailing whitespace is trimmed before display, so " shoes " shows as
            // "shoes". A null term would throw on trim, so the list must hold non-null strings.
            name.setText(s.trim());

        }

    }
}
