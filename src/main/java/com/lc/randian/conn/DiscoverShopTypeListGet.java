/*
 * Turns the category array into a ClassilyTabItem. Its list starts with a selected head entry that
 * has an empty id and a fixed title, followed by one unselected ClassilyItem per array element, in
 * array order.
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
 * 进货发现
 */
@HttpFinish(true)
@HttpInlet("discover_shop/type_list")
public class DiscoverShopTypeListGet extends BaseAsyGet<ClassilyTabItem> {
    public DiscoverShopTypeListGet(AsyCallBack<ClassilyTabItem> back) {
        super(back);
    }

    @Override
    protected ClassilyTabItem parserData(JSONArray array) {
        ClassilyTabItem classilyTabItem=new ClassilyTabItem();
        // A null array returns a tab item with an empty list, without even the head entry. An
        // empty array gives the head entry alone, and three elements give four entries.
        if(array!=null){
            ClassilyItem item=new ClassilyItem();
            item.id="";
            item.title="全部分类";
            item.isSelect=true;
            classilyTabItem.list.add(item);
            JSONObject temp;
            for(int i=0;i<array.length();i++){
                temp=array.optJSONObject(i);
                item=new ClassilyItem();
                item.id=temp.optString("id");
                item.title=temp.optString("title");
                item.isSelect=false;
                classilyTabItem.list.add(item);
            }
        }
        return classilyTabItem;
    }
}
