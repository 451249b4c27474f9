/*
 * Per-shop footer of an order. It is Serializable, and its coupon and packet items start empty, so
 * an unchosen discount has no id and a zero amount.
 */
package com.lc.randian.recycler.item;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;

import java.io.Serializable;

/**
 * 店铺小计：商品总价、优惠券、红包、运费和留言。创建时成为所属店铺的 bottomItem
 */
public class OrderBottomItem extends AppRecyclerAdapter.Item implements Serializable {
    public float total;
    /**
     * false 时 total 为预设值（套餐价），不由商品累加
     */
    public boolean isTotal = true;
    /**
     * 是否可用优惠券和红包
     */
    public boolean isPrivilege;
    public CouponItem couponItem = new CouponItem();
    public CouponItem packetItem = new CouponItem();
    public float freight;
    public String message;

    /**
     * Links itself to the shop as soon as it is constructed, so each shop keeps the last footer
     * created for it.
     */
    public OrderBottomItem(OrderShopItem shopItem) {
        shopItem.bottomItem = this;
    }
}
