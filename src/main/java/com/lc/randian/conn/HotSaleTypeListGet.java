/*
 * Builds a two-level category tree from a JSON array. Each top-level entry becomes a ClassilyItem,
 * and the entries in its nested "classify" array become child ClassilyItems in its list. All
 * top-level items go into one ClassilyTabItem, in server order, and only the first top-level item
 * is marked selected.
 */
package com.lc.randian.conn;

import com.lc.randian.recycler.item.ClassilyItem;
import com.lc.randian.recycler.item.ClassilyTabItem;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 热卖模块 分类列表
 */
@HttpFinish(true)
@HttpInlet("hot_sale/type_list")
public class HotSaleTypeListGet extends BaseAsyGet<ClassilyTabItem> {

    public HotSaleTypeListGet(AsyCallBack<ClassilyTabItem> back) {
        super(back);
    }

    @Override
    protected ClassilyTabItem parserData(JSONArray array) {
        ClassilyTabItem classilyTabItem = new ClassilyTabItem();

        // A null array returns an empty ClassilyTabItem rather than null.
        if (array != null){
            for (int i = 0; i < array.length(); i++) {
                JSONObject one = array.optJSONObject(i);
                ClassilyItem classilyOne = new ClassilyItem();
                classilyOne.id = one.optString("id");
                classilyOne.parenTid = one.optString("parenTid");
                classilyOne.title = one.optString("title");
                // With three categories the flags come out true, false, false. An empty array
                // selects nothing.
                classilyOne.isSelect = i == 0;
                JSONArray twos = one.optJSONArray("classify");
                // A category without "classify" is still added, with no children.
                if (twos != null){
                    for (int k = 0; k < twos.length(); k++) {
                        JSONObject two = twos.optJSONObject(k);
                        // Child items never set isSelect here, so they keep the default.
                        ClassilyItem classilyTwo = new ClassilyItem();
                        classilyTwo.id = two.optString("id");
                        classilyTwo.parenTid = two.optString("parenTid");
                        classilyTwo.title = two.optString("title");
                        classilyOne.list.add(classilyTwo);
                    }
                }
                classilyTabItem.list.add(classilyOne);
            }
        }
        return classilyTabItem;
    }
}
