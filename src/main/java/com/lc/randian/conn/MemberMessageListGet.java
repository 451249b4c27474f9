/*
 * Loads one page of messages; item() maps each record's title, content and create_time onto a
 * message row, and BasePageGet fills the page counters.
 */
package com.lc.randian.conn;

import com.lc.randian.BaseApplication;
import com.lc.randian.adapter.MessageListAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 消息，一页，新的在前
 */
@HttpInlet("member_message/message_list")
public class MemberMessageListGet extends BasePageGet {

    /**
     * Read at construction.
     */
    public String user_id = BaseApplication.BasePreferences.readUid();
    /**
     * Page numbers start at 1; raise it for older pages.
     */
    public int page = 1;

    public MemberMessageListGet(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected AppRecyclerAdapter.Item item(JSONObject o) {
        MessageListAdapter.MessageItem item = new MessageListAdapter.MessageItem();
        item.title = o.optString("title");
        item.content = o.optString("content");
        item.create_time = o.optString("create_time");
        return item;
    }
}
