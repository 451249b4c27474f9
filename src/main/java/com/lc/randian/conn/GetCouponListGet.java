/*
 * Maps the category array into a ClassilyTabItem with one ClassilyItem per element, copying id and
 * title and setting parenTid to empty. Unlike DiscoverShopTypeListGet, it adds no head entry and
 * marks no item selected.
 */
package com.lc.randian.conn;

import com.lc.randian.recycler.item.ClassilyItem;
import com.lc.randian.recycler.item.ClassilyTabItem;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpFinish(true)
@HttpInlet("goods_type/left_list")
public class GetCouponListGet extends BaseAsyGet<ClassilyTabItem> {
    public GetCouponListGet(AsyCallBack<ClassilyTabItem> back) {
        super(back);
    }

    @Override
    protected ClassilyTabItem parserData(JSONArray array) {
        ClassilyTabItem classilyTabItem=new ClassilyTabItem();
        // A null array gives a tab item with an empty list rather than null.
        if(array!=null){
            JSONObject temp;
            ClassilyItem item;
            for(int i=0;i<array.length();i++){
                temp=array.optJSONObject(i);
                item=new ClassilyItem();
                item.id=temp.optString("id");
                item.parenTid="";
                item.title=temp.optString("title");
                classilyTabItem.list.add(item);
            }
        }
        return classilyTabItem;
    }
}
