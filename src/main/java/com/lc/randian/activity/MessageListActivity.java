/*
 * Fills PageListActivity with the user's messages: init gives the title, empty text and adapter,
 * and each load sets the page and runs MemberMessageListGet, whose answers go to the inherited
 * pageCallBack.
 */
package com.lc.randian.activity;

import android.os.Bundle;

import com.lc.randian.adapter.MessageListAdapter;
import com.lc.randian.conn.MemberMessageListGet;

/**
 * 消息: the user's messages, newest first.
 */
public class MessageListActivity extends PageListActivity {

    private MemberMessageListGet memberMessageListGet = new MemberMessageListGet(pageCallBack);

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        init("消息", "暂无消息", new MessageListAdapter(this));
    }

    @Override
    protected void load(int page, int type) {
        memberMessageListGet.page = page;
        memberMessageListGet.execute(context, false, type);
    }
}
