/*
 * Lets the user pick a province. The list is fetched once after layout init, and tapping a row
 * opens CityListActivity with that province's Info in the "AreaProvinceListGet.Info" extra.
 */
package com.lc.randian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lc.randian.R;
import com.lc.randian.adapter.ProvineceListAdapter;
import com.lc.randian.conn.AreaProvinceListGet;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.List;

public class ProvinceListActivity extends BaseActivity {

    @BoundView(R.id.province_list_list_view)
    private ListView listView;

    private AreaProvinceListGet areaProvinceListGet = new AreaProvinceListGet(new AsyCallBack<List<AreaProvinceListGet.Info>>() {
        @Override
        public void onSuccess(String toast, int type, final List<AreaProvinceListGet.Info> infos) throws Exception {
            // The adapter and the click listener are attached only when data arrives, so before
            // that the list is empty and there is nothing to tap.
            listView.setAdapter(new ProvineceListAdapter(context, infos));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes infos directly, which works because the adapter is built
                    // from the same list. CityListActivity must read the same extra key.
                    startActivity(new Intent(context, CityListActivity.class).putExtra("AreaProvinceListGet.Info", infos.get(position)));
                }
            });
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_province_list);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("选择省");
        areaProvinceListGet.execute(this);
    }
}
