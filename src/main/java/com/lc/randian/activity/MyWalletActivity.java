package com.lc.randian.activity;

/**
 * The wallet under the name the home shortcut and the pay-password screen use.
 */
public class MyWalletActivity extends NewMyWalletActivity {
}
