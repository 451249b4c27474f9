/*
 * Requests the area/city_list endpoint and turns the returned data array into Info entries, each
 * holding an id and a name. The result is typed for the AsyCallBack passed in at construction.
 */
package com.lc.randian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The regions under area_id: the cities of a province, or the areas of a city.
 */
@HttpInlet("area/city_list")
public class AreaCityListGet extends BaseAsyGet<List<AreaCityListGet.Info>> {

    public String area_id;

    public AreaCityListGet(AsyCallBack<List<Info>> back) {
        super(back);
    }

    public static class Info implements Serializable {
        public String area_id, area_name;
    }

    @Override
    protected List<Info> parserData(JSONArray t_data) {
        List<Info> list = new ArrayList<>();
        // A null array ends the loop at once and yields an empty list. Each element must be a JSON
        // object, and missing keys become empty strings through optString.
        for (int i = 0; t_data != null && i < t_data.length(); i++) {
            JSONObject obj = t_data.optJSONObject(i);
            Info info = new Info();
            info.area_id = obj.optString("area_id");
            info.area_name = obj.optString("area_name");
            list.add(info);
        }
        return list;
    }
}
