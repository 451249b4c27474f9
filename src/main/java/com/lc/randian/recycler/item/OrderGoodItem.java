/*
 * Goods line inside an order. It is Serializable, stores price and per-item freight as floats, and
 * keeps the chosen attributes in list.
 */
package com.lc.randian.recycler.item;

import com.lc.randian.entity.GoodAttributeEntity;
import com.fenrilio.helper.adapter.AppCarAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单中的商品，创建时加入所属店铺的 goods
 */
public class OrderGoodItem extends AppCarAdapter.GoodItem implements Serializable {
    public boolean isSelect;
    public String goods_id;
    public String member_id;
    public String title;
    public int number;
    public float price;
    public float freight;
    public String charges;
    public String thumb_img;
    /**
     * 图片相对路径
     */
    public String order_thumb_img;
    public String rebate_percentage;
    public String attr;
    /**
     * 1 为限时抢购商品
     */
    public int limited_status;
    public List<GoodAttributeEntity> list = new ArrayList<>();

    /**
     * Must be given its owning shop; the shop is handed to the AppCarAdapter.GoodItem base
     * constructor.
     */
    public OrderGoodItem(OrderShopItem shopItem) {
        super(shopItem);
    }
}
