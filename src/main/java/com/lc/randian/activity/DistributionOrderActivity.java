package com.lc.randian.activity;

import android.os.Bundle;

import com.lc.randian.R;

/**
 * 分销订单: the distribution orders (no request names them).
 */
public class DistributionOrderActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_empty);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("分销订单");
    }
}
