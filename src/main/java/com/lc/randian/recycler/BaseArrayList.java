package com.lc.randian.recycler;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.lc.randian.recycler.item.GoodItem;
import com.lc.randian.recycler.item.GoodsItem;

import java.util.ArrayList;

/**
 * Item list in which goods added with add(goodItem, last) are put into GoodsItem rows: two goods
 * a row, or one a row in list form. last closes a row that is not full.
 */
public class BaseArrayList extends ArrayList<AppRecyclerAdapter.Item> {

    private boolean form;
    private GoodsItem goodsItem;

    public void form(boolean form) {
        this.form = form;
    }

    public void add(GoodItem goodItem, boolean last) {
        if (goodsItem == null) {
            add(goodsItem = new GoodsItem());
        }
        goodsItem.list.add(goodItem);
        if (last || goodsItem.list.size() == (form ? 1 : 2)) {
            goodsItem = null;
        }
    }

}
