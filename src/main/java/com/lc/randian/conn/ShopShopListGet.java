/*
 * Parses a paged shop list into FindShopNewItem entries. Each entry carries its goods plus a
 * trailing placeholder. The base class passes parserData the data object, and the paging counts
 * are copied straight from it. Only shops that have a goods array are added; a shop whose goods
 * key is missing is left out of the list.
 */
package com.lc.randian.conn;

import com.lc.randian.recycler.item.FindShopNewItem;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpFinish(true)
@HttpInlet("shop/shop_list")
public class ShopShopListGet extends BaseAsyGet<ShopShopListGet.Info> {
    public String title;
    public int page;
    public ShopShopListGet(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parserData(JSONObject data) {

        Info info = new Info();

        info.total = data.optInt("total");
        info.current_page = data.optInt("current_page");
        info.per_page = data.optInt("per_page");

        JSONArray array = data.optJSONArray("data");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                FindShopNewItem findShopItem = new FindShopNewItem();
                findShopItem.description = object.optString("description");
                findShopItem.member_id = object.optString("member_id");
                findShopItem.type = object.optString("type");
                findShopItem.title = object.optString("title");
                // logo is taken from the banner field and prefixed with the server address.
                findShopItem.logo = "http://www.mall.example/" + object.optString("banner");

                JSONArray array1 = object.optJSONArray("goods");
                if (array1 != null) {

                    for (int i1 = 0; i1 < array1.length(); i1++) {
                        JSONObject object2 = array1.optJSONObject(i1);
                        FindShopNewItem.HomeFindShopBean homeFindShopBean = new FindShopNewItem.HomeFindShopBean();
                        homeFindShopBean.id = object2.optString("id");
                        homeFindShopBean.thumb_img = "http://www.mall.example/" + object2.optString("thumb_img");
                        homeFindShopBean.price = object2.optString("price");


                        findShopItem.list.add(homeFindShopBean);
                    }
                    // trailing placeholder entry for the shop
                    FindShopNewItem.HomeFindShopBean o = new FindShopNewItem.HomeFindShopBean();
                    // The id "-1" and the copied member_id are the only fields set on the
                    // placeholder, which sets it apart from real goods with server ids.
                    o.id = "-1";
                    o.member_id = findShopItem.member_id;
                    findShopItem.list.add(o);
                    // This add comes after the placeholder, so even an empty goods array gives a
                    // shop with one placeholder entry.
                    info.list.add(findShopItem);
                }
            }
        }
        return info;
    }


    /**
     * A non-static inner class, so each Info is tied to a ShopShopListGet instance.
     */
    public class Info {
        public int total;
        public int current_page;
        public int per_page;
        public List<AppRecyclerAdapter.Item> list = new ArrayList<>();

    }
}
