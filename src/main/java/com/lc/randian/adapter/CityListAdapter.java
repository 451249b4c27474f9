/*
 * Fills a list with the AreaCityListGet.Info entries handed in at construction, one item_city_list
 * row per entry, each showing that entry's area_name.
 */
package com.lc.randian.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.randian.R;
import com.lc.randian.conn.AreaCityListGet;
import com.fenrilio.helper.adapter.AppHolderAdapter;
import com.fenrilio.helper.bound.BoundView;

import java.util.List;

public class CityListAdapter extends AppHolderAdapter<AreaCityListGet.Info, CityListAdapter.ViewHolder> {

    public CityListAdapter(Context context, List<AreaCityListGet.Info> list){
        super(context,list);
    }

    /**
     * Binds only the name text and sets no listeners, so any row click handling has to come from
     * outside this adapter.
     */
    public static class ViewHolder extends AppHolderAdapter.ViewHolder<AreaCityListGet.Info>{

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
        protected void load(Context context, int i, View view, AreaCityListGet.Info info) {
            // A null area_name leaves the row blank, because TextView.setText shows null as empty
            // text.
            name.setText(info.area_name);
        }
    }

}
