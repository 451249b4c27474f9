package com.lc.randian.activity;

import android.os.Bundle;

import com.lc.randian.R;

/**
 * 分销商: the user's distributors (no request names them).
 */
public class DistributorActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_empty);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("分销商");
    }
}
