/*
 * Builds one flat list of mixed recycler items for the right-hand category pane. It holds an
 * optional ad item, then, for each group in data, a TitleItem followed by that group's
 * ClassilyItem children. Nesting is expressed only by this order, so code reading the list relies
 * on each title preceding its children. A code other than 200 returns null, with the message
 * already stored in TOAST.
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
 * 商品分类
 */
@HttpCache(name = "max-stale")
@HttpInlet("goods_type/right_list")
public class GoodsTypeRightListGet extends BaseAsyGet<List<AppRecyclerAdapter.Item>> {
    /**
     * Defaults to "1" and is set by the caller; parser does not read it.
     */
    public String id = "1";

    public GoodsTypeRightListGet(AsyCallBack<List<AppRecyclerAdapter.Item>> back) {
        super(back);
    }

    @Override
    protected List<AppRecyclerAdapter.Item> parser(JSONObject object) throws Exception {
        TOAST = object.optString("message");


        if (object.optInt("code") == 200) {
            List<AppRecyclerAdapter.Item> list = new ArrayList<>();

            // The ad item is created unconditionally but added only when ad_find exists, so
            // without it the list starts with the first group title.
            ClassilyRightAdapter.AdverItem adverItem = new ClassilyRightAdapter.AdverItem();
            adverItem.span = 3;
            //最上层广告数据
            JSONObject a_objc = object.optJSONObject("ad_find");
            if (a_objc != null) {
                adverItem.skip_type = a_objc.optString("skip_type");
                adverItem.ad_img = "http://www.mall.example/" + a_objc.optString("ad_img");
                adverItem.linkUrl = a_objc.optString("linkUrl");
                list.add(adverItem);
            }

            JSONArray array = object.optJSONArray("data");
            if (array != null) {

                JSONObject temp;
                JSONArray tempArray;
                ClassilyRightAdapter.TitleItem titleItem;
                ClassilyRightAdapter.ClassilyItem classilyItem;

                JSONObject modelObj;
                for (int i = 0; i < array.length(); i++) {
                    temp = array.optJSONObject(i);

                    // Each group emits its title first and then its children. For example, group A
                    // with two classify entries and group B with none give title A, two items,
                    // then title B: four entries after any ad item.
                    titleItem = new ClassilyRightAdapter.TitleItem();
                    titleItem.span = 3;
                    titleItem.id = temp.optString("id");
                    titleItem.title = temp.optString("title");
                    // Group titles also get the host prefix on picUrl, unlike the title item in
                    // GoodsTypeRecommendListGet, whose picUrl is empty.
                    titleItem.picUrl = "http://www.mall.example/" + temp.optString("picUrl");
                    titleItem.parenTid = temp.optString("parenTid");
                    list.add(titleItem);

                    // A group without a classify array contributes its title item alone.
                    tempArray = temp.optJSONArray("classify");
                    if (tempArray != null) {
                        for (int j = 0; j < tempArray.length(); j++) {
                            modelObj = tempArray.optJSONObject(j);
                            classilyItem = new ClassilyRightAdapter.ClassilyItem();
                            // Child ids go into id here, not classfi_id as in
                            // GoodsTypeRecommendListGet.
                            classilyItem.id = modelObj.optString("id");
                            classilyItem.title = modelObj.optString("title");
                            classilyItem.picUrl = "http://www.mall.example/" + modelObj.optString("picUrl");
                            classilyItem.parenTid = modelObj.optString("parenTid");
                            list.add(classilyItem);
                        }
                    }
                }
            }

            return list;
        }

        return null;
    }

}
