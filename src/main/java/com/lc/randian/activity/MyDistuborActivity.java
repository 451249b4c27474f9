package com.lc.randian.activity;

import android.os.Bundle;

import com.lc.randian.R;

/**
 * 我的分销: the user's distribution (no request names it).
 */
public class MyDistuborActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_empty);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("我的分销");
    }
}
