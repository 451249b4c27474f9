package com.lc.randian.activity;

/**
 * 商家入驻：网页，"title" 和 "url" 同 WebActivity
 */
public class ShopInfoUpDateActivity extends WebActivity {
}
