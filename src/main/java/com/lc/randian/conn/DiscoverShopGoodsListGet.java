/*
 * Parses one page of the shop discovery listing into an Info holding the paging counts, one
 * FindShopNewItem per shop with its goods, and a banner item. The caller sets type_id and page
 * before the request. The parser reads page back to decide whether to fill the banner, so page
 * must match the page being requested. When code is not 200 the result is null, but the response
 * message is stored in TOAST first in every case.
 */
package com.lc.randian.conn;

import com.lc.randian.adapter.FindShopAdapter;
import com.lc.randian.recycler.item.FindShopNewItem;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 进货发现
 */
@HttpInlet("discover_shop/goods_list")
public class DiscoverShopGoodsListGet extends BaseAsyGet<DiscoverShopGoodsListGet.Info> {

    /**
     * Both fields are set by the caller; type_id starts empty and page starts at 1, and page is
     * read again in parser to gate the banner.
     */
    public String type_id = "";
    public int page=1;
    public DiscoverShopGoodsListGet(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject object) throws Exception {
        // Stored before the code check so the message is available even when parsing returns null.
        TOAST = object.optString("message");

        if (object.optInt("code") == 200) {
            JSONObject data = object.optJSONObject("data");
            Info info = new Info();
            info.total = data.optInt("total");
            info.current_page = data.optInt("current_page");
            info.per_page = data.optInt("per_page");
            JSONArray array = data.optJSONArray("data");
            if (array != null) {

                JSONObject temp;
                FindShopNewItem shopItemItem;

                for (int i = 0; i < array.length(); i++) {
                    temp = array.optJSONObject(i);
                    shopItemItem = new FindShopNewItem();
                    shopItemItem.description = temp.optString("description");
                    shopItemItem.member_id = temp.optString("member_id");
                    shopItemItem.type = temp.optString("type");
                    shopItemItem.title = temp.optString("title");
                    // The banner path is relative and gets a fixed host prefix; if the key is
                    // absent, optString gives an empty string and logo becomes the bare prefix.
                    shopItemItem.logo="http://www.mall.example/"+temp.optString("banner");
                    JSONArray modelArray = temp.optJSONArray("goods");
                    if (modelArray != null) {

                        JSONObject good;
                        FindShopNewItem.HomeFindShopBean item;
                        for (int j = 0; j < modelArray.length(); j++) {
                            good = modelArray.optJSONObject(j);
                            item = new FindShopNewItem.HomeFindShopBean();
                            item.id = good.optString("id");
                            item.thumb_img = "http://www.mall.example/"+good.optString("thumb_img");
                            item.member_id = good.optString("member_id");
                            item.price = good.optString("price");
                            shopItemItem.list.add(item);
                        }
                        // After the real goods, a trailing entry with id "-1" and only the shop's
                        // member_id is appended. This happens only when a goods array exists, so
                        // two goods give a list of three, and an empty goods array gives that
                        // entry alone.
                        FindShopNewItem.HomeFindShopBean homeBean = new FindShopNewItem.HomeFindShopBean();
                        homeBean.id = "-1";
                        homeBean.member_id = shopItemItem.member_id;
                        shopItemItem.list.add(homeBean);
                    }

                    info.list.add(shopItemItem);
                }
            }

            JSONObject adObj = object.optJSONObject("ad_find");

            // bannerItem is always created, so it is never null in a returned Info. Its fields are
            // filled only on page 1 with ad_find present, and keep their defaults otherwise.
            info.bannerItem=new FindShopAdapter.BannerItem();
            if(page==1){
                if(adObj!=null){

                    info.bannerItem.picUrl="http://www.mall.example/"+adObj.optString("picUrl");
                    info.bannerItem.linkUrl=adObj.optString("linkUrl");
                    info.bannerItem.skip_type=adObj.optString("skip_type");
                }
            }
            return info;
        }
        return null;
    }

    public class Info {
        public int total;
        public int current_page;
        public int per_page;

        public FindShopAdapter.BannerItem bannerItem;
        public List<AppRecyclerAdapter.Item> list = new ArrayList<>();
    }

}
