/*
 * Produces the left-hand category rows as a list of Info. A fixed head row with an empty id comes
 * first, followed by one row per array element. Every row, the head included, starts unselected.
 */
package com.lc.randian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品分类
 */
@HttpInlet("goods_type/left_list")
public class GoodsTypeLeftListGet extends BaseAsyGet<List<GoodsTypeLeftListGet.Info>> {

    public GoodsTypeLeftListGet(AsyCallBack<List<GoodsTypeLeftListGet.Info>> back) {
        super(back);
    }

    @Override
    protected List<GoodsTypeLeftListGet.Info> parserData(JSONArray array) {

        List<Info> list = new ArrayList<>();
        Info headInfo=new Info();
        headInfo.id="";
        headInfo.title="推荐分类";
        headInfo.isSelect=false;
        // The head row is added before the null check, so a null array still gives a list of one,
        // and three elements give four rows.
        list.add(headInfo);

        if (array != null) {

            JSONObject temp;
            Info item;
            for (int i = 0; i < array.length(); i++) {
                temp = array.optJSONObject(i);
                item = new Info();
                item.id = temp.optString("id");
                item.title = temp.optString("title");
                item.isSelect = false;
                list.add(item);
            }
        }

        return list;
    }


    /**
     * One category row: id and title come from the response, empty for the head row, and isSelect
     * is left for the caller to toggle.
     */
    public class Info {
        public String id;
        public String title;
        public boolean isSelect;
    }

}
