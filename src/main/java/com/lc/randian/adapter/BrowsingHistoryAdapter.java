/*
 * Lists browsing history as date headings, each followed by the goods viewed that day, with the
 * date taking the shop's place in AppCarAdapter's grouping. In edit mode each good shows a check
 * mark, and a tap toggles isDelete and then calls accounting. Outside edit mode a tap opens the
 * good's details.
 */
package com.lc.randian.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.randian.R;
import com.lc.randian.activity.NormalGoodDetailsActivity;
import com.lc.randian.view.CheckView;
import com.fenrilio.helper.adapter.AppCarAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;

/**
 * 浏览足迹：日期行和当天看过的商品。编辑时点商品标记 isDelete。
 */
public class BrowsingHistoryAdapter extends AppCarAdapter {

    public BrowsingHistoryAdapter(Context context) {
        super(context);
        addItemHolder(DateItem.class, DateView.class);
        addItemHolder(GoodItem.class, GoodView.class);
    }

    /**
     * A date heading sits where a shop row would in a cart; goods attach to it through the
     * GoodItem constructor.
     */
    public static class DateItem extends AppCarAdapter.ShopItem {
        public String date;
    }

    public static class GoodItem extends AppCarAdapter.GoodItem {
        public String thumb_img;
        public String rebate_percentage;
        public String title;
        public String goods_id;
        public String member_id;
        public String id;

        /**
         * The DateItem is handed to the base class as the group this good belongs to.
         */
        public GoodItem(DateItem dateItem) {
            super(dateItem);
        }
    }

    public static class DateView extends ViewHolder<DateItem> {

        @BoundView(R.id.browsing_history_date)
        private TextView date;

        public DateView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_browsing_history_date;
        }

        @Override
        public void load(int position, DateItem item) {
            date.setText(item.date);
        }
    }

    public static class GoodView extends GoodViewHolder<GoodItem> {

        @BoundView(R.id.collect_good_check_layout)
        private View checkLayout;
        @BoundView(R.id.collect_good_check)
        private CheckView check;
        @BoundView(R.id.collect_good_image)
        private ImageView image;
        @BoundView(R.id.collect_good_title)
        private TextView title;
        @BoundView(R.id.collect_good_price)
        private TextView price;

        public GoodView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_collect_good_view;
        }

        /**
         * The layout is the collected-goods item, so the ids carry the collect_ prefix; edit is
         * the adapter's current mode.
         */
        @Override
        public void load(final Context context, final AppCarAdapter appCarAdapter, final GoodItem item, final boolean edit) {
            // The check area exists only in edit mode, and its state mirrors isDelete.
            checkLayout.setVisibility(edit ? View.VISIBLE : View.GONE);
            check.setCheck(item.isDelete, false);
            GlideLoader.getInstance().get(object, item.thumb_img, image);
            title.setText(item.title);
            // price is inherited from the base good item.
            price.setText("￥" + item.price);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (edit) {
                        item.isDelete = !item.isDelete;
                        // Recounts through the base adapter after the mark changes; the item is
                        // not removed here.
                        appCarAdapter.accounting();
                    } else {
                        // Opens details with an empty first argument, the goods id and the
                        // thumbnail.
                        NormalGoodDetailsActivity.StartActivity(context, "", item.goods_id, item.thumb_img);
                    }
                }
            });
        }
    }
}
