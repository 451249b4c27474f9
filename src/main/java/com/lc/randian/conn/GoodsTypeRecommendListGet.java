/*
 * Builds one flat list of mixed recycler items for the recommended categories. The list holds an
 * optional ad item, then a fixed title item, then one ClassilyItem per element of data, in that
 * order. A code other than 200 returns null. The response message is stored in TOAST before that
 * check, so it is kept either way.
 */
package com.lc.randian.conn;

import com.lc.randian.adapter.ClassilyRightAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpCache;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推荐列表
 */
@HttpCache(name = "max-stale")
@HttpInlet("goods_type/recommend_list")
public class GoodsTypeRecommendListGet extends BaseAsyGet<List<AppRecyclerAdapter.Item>> {

    public GoodsTypeRecommendListGet(AsyCallBack<List<AppRecyclerAdapter.Item>> back) {
        super(back);
    }

    @Override
    protected List<AppRecyclerAdapter.Item> parser(JSONObject object) throws Exception {
        TOAST = object.optString("message");


        if (object.optInt("code") == 200) {
            List<AppRecyclerAdapter.Item> list = new ArrayList<>();

            //最上层广告数据
            JSONObject a_objc = object.optJSONObject("ad_find");

            // The ad item is added only when ad_find is present, so without it the list begins
            // with the title item.
            if(a_objc!=null){
                ClassilyRightAdapter.AdverItem adverItem = new ClassilyRightAdapter.AdverItem();
                adverItem.span = 3;
                adverItem.skip_type = a_objc.optString("skip_type");
                adverItem.ad_img ="http://www.mall.example/"+ a_objc.optString("ad_img");
                adverItem.linkUrl = a_objc.optString("linkUrl");

                list.add(adverItem);
            }



            // The title item is added on every code-200 response, even when data is missing, so
            // such a response gives a list of one or two items.
            ClassilyRightAdapter.TitleItem titleItem = new ClassilyRightAdapter.TitleItem();
            titleItem.span = 3;
            titleItem.id = "";
            titleItem.title = "为您推荐";
            titleItem.picUrl = "";
            titleItem.parenTid = "";
            list.add(titleItem);


            JSONArray array = object.optJSONArray("data");
            if (array != null) {

                JSONObject temp;
                ClassilyRightAdapter.ClassilyItem classilyItem;
                for (int i = 0; i < array.length(); i++) {
                    temp = array.optJSONObject(i);
                    classilyItem = new ClassilyRightAdapter.ClassilyItem();
                    // The category id is stored in classfi_id here, whereas GoodsTypeRightListGet
                    // puts child ids in id.
                    classilyItem.classfi_id = temp.optString("id");
                    classilyItem.title = temp.optString("title");
                    // Relative image paths get the fixed host prefix; an absent picUrl leaves only
                    // the prefix.
                    classilyItem.picUrl = "http://www.mall.example/"+temp.optString("picUrl");
                    classilyItem.parenTid = temp.optString("parenTid");
                    list.add(classilyItem);
                }
            }

            return list;
        }

        return null;
    }

}
