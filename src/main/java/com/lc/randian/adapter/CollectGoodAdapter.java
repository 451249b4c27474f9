/*
 * Lists favourited goods in a cart-style adapter whose rows switch between browse and edit mode
 * through the edit flag passed to load. In edit mode a tap flips the item's isDelete flag and
 * calls the adapter's accounting(); otherwise a tap opens the goods detail screen for the item's
 * collect_id. Items extend AppCarAdapter.GoodItem, which supplies price and isDelete and is built
 * from a ShopItem.
 */
package com.lc.randian.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.randian.R;
import com.lc.randian.activity.NormalGoodDetailsActivity;
import com.lc.randian.view.CheckView;
import com.lc.randian.view.MoneyUtils;
import com.fenrilio.helper.adapter.AppCarAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.util.UtilFormat;

import java.io.Serializable;

public class CollectGoodAdapter extends AppCarAdapter {

    public CollectGoodAdapter(Context context) {
        super(context);
        addItemHolder(CollectGoodItem.class, CollectGoodView.class);
    }

    /**
     * The view reads thumb_img, title, sale_number and collect_id from these fields, plus the
     * inherited price and isDelete.
     */
    public static class CollectGoodItem extends AppCarAdapter.GoodItem implements Serializable {

        public String id;
        public String list_id;
        public String title;

        public String rebate_percentage;
        public String thumb_img;
        public String type_id;
        public String collect_id;
        public String member_id;
        public String sale_number;

        public CollectGoodItem(AppCarAdapter.ShopItem shopItem) {
            super(shopItem);
        }
    }

    public static class CollectGoodView extends AppCarAdapter.GoodViewHolder<CollectGoodItem> {

        @BoundView(R.id.collect_good_check_layout)
        private View checkLayout;
        @BoundView(R.id.collect_good_check)
        private CheckView check;
        @BoundView(R.id.collect_good_image)
        private ImageView image;
        @BoundView(R.id.collect_good_title)
        private TextView title;
        @BoundView(R.id.collect_good_sales)
        private TextView sales;
        @BoundView(R.id.collect_good_price)
        private TextView price;

        public CollectGoodView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_collect_good_view;
        }

        /**
         * Runs on each bind with the current edit flag. Both branches replace the click listener,
         * so a row leaving edit mode stops toggling isDelete.
         */
        @Override
        public void load(Context context, final AppCarAdapter appCarAdapter, final CollectGoodItem collectGoodItem, boolean edit) {
            checkLayout.setVisibility(edit ? View.VISIBLE : View.GONE);

            GlideLoader.getInstance().get(object, collectGoodItem.thumb_img, image);
            title.setText(collectGoodItem.title);
            // price must parse as a float: Float.valueOf throws NumberFormatException on text such
            // as "" and NullPointerException on null. For example, "12.5" is formatted by
            // UtilFormat, prefixed with ￥ and then styled by MoneyUtils.
            price.setText(MoneyUtils.setMoneyAndSymbol("￥" + UtilFormat.getInstance().formatPrice(Float.valueOf(collectGoodItem.price))));
            sales.setText("销量" + collectGoodItem.sale_number);
            if (edit) {
                checkLayout.setVisibility(View.VISIBLE);
                // The check mark is drawn from isDelete only here; the tap handler changes only
                // the flag and then calls accounting().
                check.setCheck(collectGoodItem.isDelete, false);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        collectGoodItem.isDelete = !collectGoodItem.isDelete;
                        appCarAdapter.accounting();
                    }
                });
            } else {
                checkLayout.setVisibility(View.GONE);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the details with an empty first argument and with collect_id, not
                        // id, as the goods key.
                        NormalGoodDetailsActivity.StartActivity(context,"",collectGoodItem.collect_id,collectGoodItem.thumb_img);
                    }
                });
            }
        }
    }

}
