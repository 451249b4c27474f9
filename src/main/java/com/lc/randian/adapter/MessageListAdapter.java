/*
 * Displays a plain list of messages. Each row shows the title, content and creation time of a
 * MessageItem exactly as received, with no click handling.
 */
package com.lc.randian.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.randian.R;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

/**
 * 消息
 */
public class MessageListAdapter extends AppRecyclerAdapter {

    public MessageListAdapter(Context context) {
        super(context);
        addItemHolder(MessageItem.class, MessageView.class);
    }

    public static class MessageItem extends AppRecyclerAdapter.Item {
        /**
         * Displayed unchanged in three text views; a null or empty value leaves its view blank.
         */
        public String title, content, create_time;
    }

    public static class MessageView extends AppRecyclerAdapter.ViewHolder<MessageItem> {
        @BoundView(R.id.message_title)
        private TextView title;
        @BoundView(R.id.message_content)
        private TextView content;
        @BoundView(R.id.message_time)
        private TextView time;

        public MessageView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_message;
        }

        @Override
        public void load(int position, MessageItem item) {
            title.setText(item.title);
            content.setText(item.content);
            time.setText(item.create_time);
        }
    }
}
