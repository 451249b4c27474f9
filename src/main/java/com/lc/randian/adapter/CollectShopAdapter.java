/*
 * Lists favourited shops in the same cart-style adapter as CollectGoodAdapter. The edit flag
 * passed to load decides whether a row shows its check box and toggles isDelete on tap, or opens
 * the shop screen instead. Each row shows the logo, title and collect count, plus a type label
 * only when type is "1". Every toggle is followed by a call to the adapter's accounting().
 */
package com.lc.randian.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.randian.R;
import com.lc.randian.activity.ShopDetailsActivity;
import com.lc.randian.view.CheckView;
import com.fenrilio.helper.adapter.AppCarAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;

import java.io.Serializable;

public class CollectShopAdapter extends AppCarAdapter {

    public CollectShopAdapter(Context context) {
        super(context);
        addItemHolder(CollectShopItem.class, CollectShopView.class);
    }

    /**
     * Built from a ShopItem like the goods items; isDelete comes from AppCarAdapter.GoodItem.
     */
    public static class CollectShopItem extends AppCarAdapter.GoodItem implements Serializable {

        public String id;
        public String list_id;
        public String title;
        public String logo;
        public String member_id;
        public String collect_number;
        public String type;
        public String collect_id;
        public String type_id;

        public CollectShopItem(AppCarAdapter.ShopItem shopItem) {
            super(shopItem);
        }
    }

    public static class CollectShopView extends AppCarAdapter.GoodViewHolder<CollectShopItem> {

        @BoundView(R.id.collect_shop_check_layout)
        private View checkLayout;
        @BoundView(R.id.collect_shop_check)
        private CheckView check;
        @BoundView(R.id.collect_shop_image)
        private ImageView image;
        @BoundView(R.id.collect_shop_title)
        private TextView title;
        @BoundView(R.id.collect_shop_collect)
        private TextView collect;
        @BoundView(R.id.collect_shop_type)
        private TextView type;

        public CollectShopView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_collect_shop_view;
        }

        @Override
        public void load(Context context, final AppCarAdapter appCarAdapter, final CollectShopItem collectShopItem, boolean edit) {
            checkLayout.setVisibility(edit ? View.VISIBLE : View.GONE);
            // type must be non-null because equals is called on it; "1" shows the label and any
            // other value hides it.
            type.setVisibility(collectShopItem.type.equals("1") ? View.VISIBLE : View.GONE);
            GlideLoader.getInstance().get(object, collectShopItem.logo, image);
            title.setText(collectShopItem.title);
            // For example, a collect_number of "25" gives "25人收藏"; string concatenation turns a
            // null count into the text "null".
            collect.setText(collectShopItem.collect_number + "人收藏");
            if (edit) {
                checkLayout.setVisibility(View.VISIBLE);
                check.setCheck(collectShopItem.isDelete, false);
                // Each bind replaces the listener, so the handler always matches the current edit
                // mode and item.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        collectShopItem.isDelete = !collectShopItem.isDelete;
                        appCarAdapter.accounting();
                    }
                });
            } else {
                checkLayout.setVisibility(View.GONE);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the shop by collect_id rather than id.
                        ShopDetailsActivity.StartActivity(context, collectShopItem.collect_id);
                    }
                });
            }
        }
    }

}
