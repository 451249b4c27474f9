/*
 * Shows the about-us layout under the shared title bar, then sets the title in onAsyLayoutInit,
 * once the bound views exist.
 */
package com.lc.randian.activity;

import android.os.Bundle;

import com.lc.randian.R;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_about_us);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("关于我们");
    }
}
