package com.lc.randian.activity;

/**
 * 我的分销商: the same list as DistributorActivity.
 */
public class MyDistuborActivity extends DistributorActivity {
}
