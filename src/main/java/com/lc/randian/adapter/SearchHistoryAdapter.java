/*
 * Shows past search terms as a plain list of strings. Each row's text is the term exactly as
 * stored, with no trimming, unlike SearchHotAdapter.
 */
package com.lc.randian.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.randian.R;
import com.fenrilio.helper.adapter.AppHolderAdapter;
import com.fenrilio.helper.bound.BoundView;

public class SearchHistoryAdapter extends AppHolderAdapter<String,SearchHistoryAdapter.ViewHolder> {

    public SearchHistoryAdapter(Context context) {
        super(context);
    }

    public static class ViewHolder extends AppHolderAdapter.ViewHolder<String> {

        @BoundView(R.id.search_history_name)
        private TextView name;

        protected ViewHolder(AppHolderAdapter appHolderAdapter) {
            super(appHolderAdapter);
        }

        @Override
        protected int resourceId() {
            return R.layout.item_search_history;
        }

        @Override
        protected void load(Context context, int i, View view, String s) {

            // The holder keeps no per-row state, so setting the text is the whole bind.
            name.setText(s);

        }

    }
}
