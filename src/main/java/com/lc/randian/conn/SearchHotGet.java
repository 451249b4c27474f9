/*
 * Fetches the hot search words as a plain list of strings.
 */
package com.lc.randian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门搜索词
 */
@HttpInlet("search/hot_list")
public class SearchHotGet extends BaseAsyGet<List<String>> {

    public SearchHotGet(AsyCallBack<List<String>> back) {
        super(back);
    }

    @Override
    protected List<String> parserData(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }
}
