/*
 * Loads one page of the user's orders and flattens them into one row list: for each order an order
 * row, then one row per good, then a bottom row. The page counters come from data as in
 * BasePageGet, but list holds several rows per order, so its size is not per_page: 2 orders with 3
 * goods each give 2 × (1 + 3 + 1) = 10 rows. Goods and bottom rows point back to their order row,
 * which sums quantities and joins goods ids while its goods are read.
 */
package com.lc.randian.conn;

import com.lc.randian.BaseApplication;
import com.lc.randian.adapter.MyOrderAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单：status 为 all、0 待付款、1 待收货、3 待评价、6 售后，title 为搜索关键字
 */
@HttpInlet("member_order/my_order")
public class MemberOrderMyOrderGet extends BaseAsyGet<MemberOrderMyOrderGet.Info> {

    /**
     * Read once at construction.
     */
    public String user_id = BaseApplication.BasePreferences.readUid();

    public String status;

    public String title;

    /**
     * Starts at page 1; raise it to load more.
     */
    public int page = 1;

    public MemberOrderMyOrderGet(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parserData(JSONObject data) {
        Info info = new Info();
        info.total = data.optInt("total");
        info.current_page = data.optInt("current_page");
        info.per_page = data.optInt("per_page");
        JSONArray array = data.optJSONArray("data");
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            MyOrderAdapter.OrderItem order = new MyOrderAdapter.OrderItem();
            order.id = object.optString("id");
            order.order_number = object.optString("order_number");
            order.shop_id = object.optString("shop_id");
            order.shop_title = object.optString("shop_title");
            order.state = object.optString("state");
            order.total = object.optString("total");
            order.freight = object.optString("freight");
            order.refund_tracking_number = object.optString("refund_tracking_number");
            // The order row is added before its goods are read; the list keeps a reference, so the
            // number and goods_id filled in below are still seen through it.
            info.list.add(order);
            JSONArray goods = object.optJSONArray("goods");
            for (int j = 0; j < goods.length(); j++) {
                JSONObject good = goods.optJSONObject(j);
                MyOrderAdapter.OrderGoodItem item = new MyOrderAdapter.OrderGoodItem();
                // Each good row keeps its order row so it can read order fields later.
                item.order = order;
                item.goods_id = good.optString("goods_id");
                item.title = good.optString("title");
                item.thumb_img = good.optString("thumb_img");
                item.attr = good.optString("attr");
                item.price = good.optString("price");
                item.number = good.optInt("number");
                // True only when evaluate is exactly 1; a missing key reads as 0 and gives false.
                item.evaluate = good.optInt("evaluate") == 1;
                // Adds each good's quantity: goods with numbers 2 and 1 add 3.
                order.number += item.number;
                // The first good replaces any earlier value, later ones are appended after a
                // comma: goods 7 then 9 give "7,9".
                order.goods_id = j == 0 ? item.goods_id : order.goods_id + "," + item.goods_id;
                info.list.add(item);
            }
            // Closes the order's rows; it shares the same order object as the header and goods
            // rows.
            MyOrderAdapter.OrderBottomItem bottom = new MyOrderAdapter.OrderBottomItem();
            bottom.order = order;
            info.list.add(bottom);
        }
        return info;
    }

    public static class Info {
        public int total;
        public int current_page;
        public int per_page;
        public List<AppRecyclerAdapter.Item> list = new ArrayList<>();
    }
}
