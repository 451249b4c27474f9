/*
 * Lists provinces by name from an AreaProvinceListGet.Info list, one item_city_list row each.
 */
package com.lc.randian.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.randian.R;
import com.lc.randian.conn.AreaProvinceListGet;
import com.fenrilio.helper.adapter.AppHolderAdapter;
import com.fenrilio.helper.bound.BoundView;

import java.util.List;

/**
 * Uses the same row layout as the city list, so provinces and cities look alike. Row taps are not
 * handled in this adapter.
 */
public class ProvineceListAdapter extends AppHolderAdapter<AreaProvinceListGet.Info, ProvineceListAdapter.ViewHolder> {

    public ProvineceListAdapter(Context context, List<AreaProvinceListGet.Info> list) {
        super(context, list);
    }

    public static class ViewHolder extends AppHolderAdapter.ViewHolder<AreaProvinceListGet.Info> {

        @BoundView(R.id.item_city_list_name)
        private TextView name;

        protected ViewHolder(AppHolderAdapter appHolderAdapter) {
            super(appHolderAdapter);
        }

        @Override
        protected int resourceId() {
            return R.layout.item_city_list;
        }

        @Override
        protected void load(Context context, int i, View view, AreaProvinceListGet.Info info) {
            // Only area_name is shown. area_id stays on the Info and is not used here.
            name.setText(info.area_name);
        }
    }

}
