/*
 * Lists the areas of one city, fetched by the city's id. A tap sends the area's id and a "province
 * city area" label to AddAddressActivity's registered AreaCallBack. It then closes the province
 * and city list screens and this one, so the user lands back on the address form.
 */
package com.lc.randian.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lc.randian.BaseApplication;
import com.lc.randian.R;
import com.lc.randian.adapter.CityListAdapter;
import com.lc.randian.conn.AreaCityListGet;
import com.lc.randian.conn.AreaProvinceListGet;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.List;

/**
 * Lists the areas of the chosen city. A tap hands the area to AddAddressActivity and closes the
 * province, city and area lists.
 */
public class AreaListActivity extends BaseActivity {

    @BoundView(R.id.city_list_list_view)
    private ListView listView;

    /**
     * Both the province and the city come as extras and are used only to build the title and the
     * label.
     */
    private AreaProvinceListGet.Info province;
    private AreaCityListGet.Info city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_city_list);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        province = (AreaProvinceListGet.Info) getIntent().getSerializableExtra("AreaProvinceListGet.Info");
        city = (AreaCityListGet.Info) getIntent().getSerializableExtra("AreaCityListGet.Info");
        // The "AreaCityListGet.Info" extra must be present; the title is the city's name.
        setTitleName(city.area_name);
        // areaCityListGet is a field initialiser, so it exists before onCreate calls this method.
        areaCityListGet.area_id = city.area_id;
        areaCityListGet.execute(this);
    }

    private AreaCityListGet areaCityListGet = new AreaCityListGet(new AsyCallBack<List<AreaCityListGet.Info>>() {
        @Override
        public void onSuccess(String toast, int type, final List<AreaCityListGet.Info> areas) throws Exception {
            // areas is final so the click listener below can index it by position.
            listView.setAdapter(new CityListAdapter(context, areas));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // This is the entry AddAddressActivity registered in onAsyLayoutInit.
                    AddAddressActivity.AreaCallBack areaCallBack = getAppCallBack(AddAddressActivity.class);
                    // Names are joined with single spaces. For example, province A, city B and
                    // area C give the label "A B C".
                    areaCallBack.onArea(areas.get(position).area_id, province.area_name + " " + city.area_name + " " + areas.get(position).area_name);
                    // Closing the two earlier list screens keeps back navigation from returning to
                    // them.
                    BaseApplication.INSTANCE.finishActivity(ProvinceListActivity.class);
                    BaseApplication.INSTANCE.finishActivity(CityListActivity.class);
                    finish();
                }
            });
        }
    });
}
