/*
 * Reuses RedPacketActivity's whole screen and loading, and only replaces the title after the
 * parent's setup.
 */
package com.lc.randian.activity;

import android.os.Bundle;

/**
 * 我的优惠券：领到的券即红包，同一列表
 */
public class CouponActivity extends RedPacketActivity {

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        super.onAsyLayoutInit(savedInstanceState);
        setTitleName("我的优惠券");
    }
}
