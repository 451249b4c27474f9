/*
 * Shop header inside an order. It is Serializable and adds its own selection flag, shop id and
 * title to AppCarAdapter.ShopItem.
 */
package com.lc.randian.recycler.item;

import com.fenrilio.helper.adapter.AppCarAdapter;

import java.io.Serializable;

/**
 * 订单中的店铺；goods 和 bottomItem 由 OrderGoodItem、OrderBottomItem 创建时填入
 */
public class OrderShopItem extends AppCarAdapter.ShopItem implements Serializable {
    public boolean isSelect;
    public String shop_id;
    public String title;
}
