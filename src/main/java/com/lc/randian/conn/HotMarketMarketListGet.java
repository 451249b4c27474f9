/*
 * Parses one page of the hot-market screen into a single BaseArrayList that mixes header items
 * with goods. On the first page with isShow false, the list first gets an optional banner item,
 * then a category tab item followed by a ClassilyTabTwoItem. Goods from goods_list are appended on
 * every call. The paging counts come from goods_list. A code other than 200 returns null, with the
 * message already stored in TOAST.
 */
package com.lc.randian.conn;

import com.lc.randian.adapter.HotTypeListAdapter;
import com.lc.randian.recycler.BaseArrayList;
import com.lc.randian.recycler.item.ClassilyItem;
import com.lc.randian.recycler.item.ClassilyTabItem;
import com.lc.randian.recycler.item.GoodItem;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 热门分类列表
 */
@HttpInlet("hot_market/market_list")
public class HotMarketMarketListGet extends BaseAsyGet<HotMarketMarketListGet.Info> {
    /**
     * Set by the caller before the request; page and isShow together decide whether the header
     * items are built.
     */
    public int page = 1;
    public boolean isShow = false;
    /**
     * Set by the caller; parser does not read it.
     */
    public String id;

    public HotMarketMarketListGet(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject object) throws Exception {
        TOAST = object.optString("message");

        if (object.optInt("code") == 200) {
            Info info = new Info();

            JSONArray array;
            // Headers are built only when both hold: page=1 with isShow=false builds them, while
            // page=2, or isShow=true on any page, yields goods only.
            if (page < 2 && !isShow) {

                array = object.optJSONArray("banner_list");
                if (array != null) {
                    // All banners go into one HotBannerItem, so the list gains a single item
                    // whatever the banner count. An empty banner_list still adds that item, with
                    // an empty inner list.
                    HotTypeListAdapter.HotBannerItem bannerItem = new HotTypeListAdapter.HotBannerItem();

                    JSONObject temp;
                    HotTypeListAdapter.HotBannerItem.Banner item;
                    for (int i = 0; i < array.length(); i++) {
                        temp = array.optJSONObject(i);
                        item = new HotTypeListAdapter.HotBannerItem.Banner();
                        item.linkUrl = temp.optString("linkUrl");
                        item.picUrl = "http://www.mall.example/" + temp.optString("picUrl");
                        item.skip_type = temp.optString("skip_type");
                        bannerItem.list.add(item);
                    }
                    info.list.add(bannerItem);
                }
                array = object.optJSONArray("data");
                if (array != null) {
                    ClassilyTabItem classilyTabItem=new ClassilyTabItem();

                    JSONObject temp;
                    ClassilyItem item;
                    JSONArray modelArray;

                    JSONObject modelObjc;
                    ClassilyItem modelItem;

                    // Each top-level entry becomes a ClassilyItem whose own list holds its
                    // classify children. The whole two-level tree therefore sits inside the one
                    // ClassilyTabItem.
                    for (int i = 0; i < array.length(); i++) {
                        item = new ClassilyItem();
                        temp = array.optJSONObject(i);
                        item.id = temp.optString("id");
                        item.title = temp.optString("title");
                        item.parenTid = temp.optString("parenTid");

                        modelArray = temp.optJSONArray("classify");
                        if (modelArray != null) {

                            for (int j = 0; j < modelArray.length(); j++) {

                                modelObjc = modelArray.optJSONObject(j);
                                modelItem = new ClassilyItem();
                                modelItem.id = modelObjc.optString("id");
                                modelItem.title = modelObjc.optString("title");
                                modelItem.parenTid = modelObjc.optString("parenTid");
                                item.list.add(modelItem);
                            }
                        }

                        classilyTabItem.list.add(item);
                    }

                    // The tab item and the ClassilyTabTwoItem right after it are both added only
                    // when data exists, so the two always appear together.
                    info.list.add(classilyTabItem);
                    info.list.add(new HotTypeListAdapter.ClassilyTabTwoItem());
                }

            }

            // The paging counts are read from goods_list, not from the top level of the response.
            JSONObject goodObjc = object.optJSONObject("goods_list");
            info.current_page = goodObjc.optInt("current_page");
            info.per_page = goodObjc.optInt("per_page");
            info.total = goodObjc.optInt("total");

            array = goodObjc.optJSONArray("data");
            if (array != null) {

                JSONObject temp;
                GoodItem item;
                for (int i = 0; i < array.length(); i++) {
                    temp = array.optJSONObject(i);
                    item = new GoodItem();
                    item.id = temp.optString("id");
                    item.title = temp.optString("title");
                    item.sale_number = temp.optString("sale_number");
                    item.price = temp.optString("price");
                    item.thumb_img = "http://www.mall.example/" + temp.optString("thumb_img");
                    item.rebate_percentage = temp.optString("rebate_percentage");

                    // The second argument is true only for the last goods item; with five goods,
                    // only the call at i = 4 passes true.
                    info.list.add(item, i == array.length() - 1);
                }
            }
            return info;
        }

        return null;
    }

    public class Info {
        public BaseArrayList list = new BaseArrayList();
        public int current_page;
        public int per_page;
        public int total;
    }
}
