/*
 * Lists the cities of the province passed under the extra "AreaProvinceListGet.Info", titled with
 * its area_name, and opens AreaListActivity for the tapped city.
 */
package com.lc.randian.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lc.randian.R;
import com.lc.randian.adapter.CityListAdapter;
import com.lc.randian.conn.AreaCityListGet;
import com.lc.randian.conn.AreaProvinceListGet;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.List;

public class CityListActivity extends BaseActivity {

    @BoundView(R.id.city_list_list_view)
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_city_list);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        // The extra must be present, since info is used on the next line without a null check.
        AreaProvinceListGet.Info info = (AreaProvinceListGet.Info) getIntent().getSerializableExtra("AreaProvinceListGet.Info");
        setTitleName(info.area_name);
        areaCityListGet.area_id = info.area_id;
        // area_id is assigned first because the request reads it when it runs.
        areaCityListGet.execute(this);
    }

    private AreaCityListGet areaCityListGet = new AreaCityListGet(new AsyCallBack<List<AreaCityListGet.Info>>() {
        @Override
        public void onSuccess(String toast, int type, final List<AreaCityListGet.Info> cities) throws Exception {
            listView.setAdapter(new CityListAdapter(context, cities));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // setClass reuses this activity's own intent, so the province extra travels on
                    // together with the chosen city under "AreaCityListGet.Info"; cities is the
                    // same list the adapter shows, so position indexes it directly.
                    startActivity(getIntent().setClass(context, AreaListActivity.class).putExtra("AreaCityListGet.Info", cities.get(position)));
                }
            });
        }
    });
}
