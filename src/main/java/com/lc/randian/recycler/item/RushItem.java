/*
 * Serializable flash-sale or daily-special goods. Times are longs, number and purchase_number are
 * ints, and prices stay strings.
 */
package com.lc.randian.recycler.item;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;

import java.io.Serializable;

/**
 * 限时抢购 / 天天特价商品。state 由列表在打开详情前设置："0" 抢购，"1" 特价
 */
public class RushItem extends AppRecyclerAdapter.Item implements Serializable {
    public String id;
    public String goods_id;
    public String parenTid;
    public String title;
    public String describe;
    public String price;
    public String oldprice;
    public String status;
    public String state;
    public String thumb_img;
    public String rebate_percentage;
    public String sale_number;
    public long create_time;
    public long end_time;
    public long current_time;
    public int number;
    public int purchase_number;
}
