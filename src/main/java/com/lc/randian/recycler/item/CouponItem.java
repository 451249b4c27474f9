/*
 * A chosen coupon or red packet, Serializable like the OrderBottomItem that holds two of them.
 */
package com.lc.randian.recycler.item;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;

import java.io.Serializable;

/**
 * 优惠券 / 红包；未选时 id 为空，金额为 0
 */
public class CouponItem extends AppRecyclerAdapter.Item implements Serializable {
    public String id;
    public float actual_price;
}
