/*
 * One grid row of goods; its list starts empty and is filled one item at a time.
 */
package com.lc.randian.recycler.item;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行商品，由 BaseArrayList.add(goodItem, last) 填充
 */
public class GoodsItem extends AppRecyclerAdapter.Item {
    public List<GoodItem> list = new ArrayList<>();
}
