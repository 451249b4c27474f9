/*
 * Plain goods record whose values, including price and sales count, are all strings; BaseArrayList
 * packs these into GoodsItem rows.
 */
package com.lc.randian.recycler.item;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;

/**
 * 商品
 */
public class GoodItem extends AppRecyclerAdapter.Item {
    public String id;
    public String title;
    public String sale_number;
    public String price;
    public String thumb_img;
    public String rebate_percentage;
    public String recommend;
}
