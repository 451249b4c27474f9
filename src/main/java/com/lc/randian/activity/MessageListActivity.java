package com.lc.randian.activity;

import android.os.Bundle;

import com.lc.randian.R;

/**
 * 消息: the server sends no messages, so the list stays empty.
 */
public class MessageListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_empty);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("消息");
    }
}
