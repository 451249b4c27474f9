/*
 * Shows the brand street screen: it sets the brands list layout and titles it 品牌街, and loads no
 * data of its own.
 */
package com.lc.randian.activity;

import android.os.Bundle;

import com.lc.randian.R;

/**
 * 品牌街
 */
public class BrandsListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brands_list);
        setTitleName("品牌街");
    }
}
