/*
 * Serializable delivery address for an order: the recipient's name, phone, area text, street
 * address and id.
 */
package com.lc.randian.recycler.item;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;

import java.io.Serializable;

/**
 * 订单收货地址
 */
public class OrderConsigneeItem extends AppRecyclerAdapter.Item implements Serializable {
    public String id;
    public String name;
    public String phone;
    public String area_info;
    public String address;
}
