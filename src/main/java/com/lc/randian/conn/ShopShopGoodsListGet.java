/*
 * Builds a shop's category menu as a flat list of mixed items in display order. It always starts
 * with an "all categories" TitleOneItem with an empty id. Each entry with a non-empty classify
 * array becomes a TitleTwoItem, followed by ChildsItem rows of up to two children and then a
 * DivisionItem. Entries without children become plain TitleOneItem rows.
 */
package com.lc.randian.conn;

import com.lc.randian.adapter.ShopClassilyAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("shop/shop_goods_list")
public class ShopShopGoodsListGet extends BaseAsyGet<List<AppRecyclerAdapter.Item>> {
    public String user_id = "";

    public ShopShopGoodsListGet(AsyCallBack<List<AppRecyclerAdapter.Item>> back) {
        super(back);
    }

    @Override
    protected List<AppRecyclerAdapter.Item> parserData(JSONArray array) {
        List<AppRecyclerAdapter.Item> list = new ArrayList<>();

        ShopClassilyAdapter.TitleOneItem item = new ShopClassilyAdapter.TitleOneItem();
        item.title = "全部分类";
        item.id = "";
        // This first row is added even when the array is null, so the list is never empty.
        list.add(item);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);

                JSONArray array1 = object.optJSONArray("classify");
                if (array1 != null && array1.length() > 0) {
                    // 2级目录
                    ShopClassilyAdapter.TitleTwoItem titleTwoItem = new ShopClassilyAdapter.TitleTwoItem();
                    titleTwoItem.id = object.optString("id");
                    titleTwoItem.parenTid = object.optString("parenTid");
                    titleTwoItem.title = object.optString("title");
                    list.add(titleTwoItem);
                    //2级目录的子目录
                    ShopClassilyAdapter.ChildsItem childsItem = new ShopClassilyAdapter.ChildsItem();

                    for (int j = 0; j < array1.length(); j++) {
                        JSONObject object1 = array1.optJSONObject(j);
                        ShopClassilyAdapter.ChildsItem.Child child = new ShopClassilyAdapter.ChildsItem.Child();
                        // Each child keeps a reference to its second-level heading.
                        child.titleTwoItem = titleTwoItem;
                        child.id = object1.optString("id");
                        child.parenTid = object1.optString("parenTid");
                        child.title = object1.optString("title");

                        // A row is flushed once it already holds two children, and the new child
                        // starts the next row. For 5 children this gives the rows [c0,c1], [c2,c3]
                        // and [c4].
                        if (childsItem.list.size() == 2) {
                            list.add(childsItem);
                            childsItem = new ShopClassilyAdapter.ChildsItem();
                            childsItem.list.add(child);
                        } else {
                            childsItem.list.add(child);
                        }
                        // After the last child the unfinished row is added, so a row may hold a
                        // single child. A DivisionItem then closes the group.
                        if (j == array1.length() - 1) {
                            list.add(childsItem);
                            ShopClassilyAdapter.DivisionItem divisionItem = new ShopClassilyAdapter.DivisionItem();
                            list.add(divisionItem);
                        }

                    }
                }else{

                    // Entries whose classify array is missing or empty become TitleOneItem rows at
                    // the same level as the first row.
                    ShopClassilyAdapter.TitleOneItem item1 = new ShopClassilyAdapter.TitleOneItem();
                    item1.id = object.optString("id");
                    item1.parenTid = object.optString("parenTid");
                    item1.title = object.optString("title");
                    list.add(item1);
                }
            }
        }
        return list;
    }
}
