package com.lc.randian.activity;

/**
 * The wallet under another name; the app opens and looks it up as NewMyWalletActivity.
 */
public class MyWalletActivity extends NewMyWalletActivity {
}
