/*
 * Binds the rows of a shop page: a coupon strip, a four-picture block, text title rows and rows of
 * goods. The constructor maps each row kind to its holder. The goods holder reads the adapter's
 * form flag at bind time to choose list or grid cells. Coupon and goods rows rebuild their
 * LinearLayout children on every bind through the shared inflate helper. Each picture and each
 * good cell opens NormalGoodDetailsActivity for its own id.
 */
package com.lc.randian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.randian.R;
import com.lc.randian.activity.NormalGoodDetailsActivity;
import com.lc.randian.recycler.item.GoodItem;
import com.lc.randian.recycler.item.GoodsItem;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 店铺页和商品列表的行：优惠券、图片区、标题行和商品行。商品行按 form 一行一个（列表）或两个（网格）。
 */
public class ShopDetailsAdapter extends AppRecyclerAdapter {

    /**
     * true uses the list cell layout and false the grid cell layout. It is read on each GoodsView
     * bind, so after changing it the rows must be rebound, for example with notifyDataSetChanged,
     * before the new layout shows.
     */
    public boolean form;

    public ShopDetailsAdapter(Context context) {
        super(context);
        addItemHolder(CouponItem.class, CouponView.class);
        addItemHolder(ImagesItem.class, ImagesView.class);
        // OverflowItem is a LineItem with fixed text, so both kinds share LineView and its
        // one-line layout.
        addItemHolder(OverflowItem.class, LineView.class);
        addItemHolder(LineItem.class, LineView.class);
        addItemHolder(GoodsItem.class, GoodsView.class);
    }

    /**
     * 店铺头部；collect_state 为 "" 表示未收藏
     */
    public static class TitleItem implements Serializable {
        public String create_time;
        public String type;
        public String logo;
        public String phone;
        /**
         * The only numeric field; every other field keeps the string value as received.
         */
        public int collect_number;
        public String title;
        public String name;
        public String description;
        public String banner;
        public String collect_state;
    }

    public static class CouponItem extends Item {
        public List<Coupon> list = new ArrayList<>();

        /**
         * virtual_price 为面额，actual_price 为使用门槛
         */
        public static class Coupon {
            public String id;
            public String receive_status;
            public String number;
            public String virtual_price;
            public String actual_price;
        }
    }

    public static class CouponView extends ViewHolder<CouponItem> {

        @BoundView(R.id.shop_coupon_layout)
        private LinearLayout layout;

        public CouponView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_shop_coupon;
        }

        @Override
        public void load(int position, CouponItem couponItem) {
            // Cells are cleared first because rows are recycled; otherwise a rebound row would
            // append coupons after the old ones.
            layout.removeAllViews();
            for (CouponItem.Coupon coupon : couponItem.list) {
                // Inflated against the layout without attaching, so the cell gets LinearLayout
                // parameters from its XML before addView.
                TextView textView = (TextView) inflate(context, R.layout.item_shop_coupon_cell, layout);
                // Each coupon shows three lines. For example, virtual_price 10, actual_price 99,
                // receive_status "0" and number 5 give ￥10, 满99可用 and 剩余5张. A receive_status of
                // "1" replaces the last line with 已领取. receive_status must not be null.
                textView.setText("￥" + coupon.virtual_price + "\n满" + coupon.actual_price + "可用\n"
                        + (coupon.receive_status.equals("1") ? "已领取" : "剩余" + coupon.number + "张"));
                layout.addView(textView);
            }
        }
    }

    public static class ImagesItem extends Item {
        public String left_img;
        public String left_id;
        public String right_img_one;
        public String right_one_id;
        public String right_img_two;
        public String right_two_id;
        public String right_img_three;
        public String right_three_id;
    }

    public static class ImagesView extends ViewHolder<ImagesItem> {

        @BoundView(R.id.shop_images_left)
        private ImageView left;
        @BoundView(R.id.shop_images_one)
        private ImageView one;
        @BoundView(R.id.shop_images_two)
        private ImageView two;
        @BoundView(R.id.shop_images_three)
        private ImageView three;

        public ImagesView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_shop_images;
        }

        @Override
        public void load(int position, ImagesItem item) {
            image(left, item.left_img, item.left_id);
            image(one, item.right_img_one, item.right_one_id);
            image(two, item.right_img_two, item.right_two_id);
            image(three, item.right_img_three, item.right_three_id);
        }

        /**
         * Each picture gets its own listener with its own id and URL, so the left picture and each
         * of the three right pictures open their own good.
         */
        private void image(ImageView imageView, final String url, final String id) {
            GlideLoader.getInstance().get(object, url, imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NormalGoodDetailsActivity.StartActivity(context, "", id, url);
                }
            });
        }
    }

    public static class LineItem extends Item {
        public String text;

        public LineItem(String text) {
            this.text = text;
        }
    }

    /**
     * 图片区之后、商品之前的标题行
     */
    public static class OverflowItem extends LineItem {
        public OverflowItem() {
            super("·店铺推荐·");
        }
    }

    /**
     * Registered for both LineItem and OverflowItem. Binding casts itemView to TextView, so the
     * root of item_shop_line must be a TextView.
     */
    public static class LineView extends ViewHolder<LineItem> {

        public LineView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_shop_line;
        }

        @Override
        public void load(int position, LineItem item) {
            ((TextView) itemView).setText(item.text);
        }
    }

    public static class GoodsView extends ViewHolder<GoodsItem> {

        @BoundView(R.id.shop_goods_layout)
        private LinearLayout layout;

        public GoodsView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_shop_goods;
        }

        @Override
        public void load(int position, GoodsItem goodsItem) {
            // Read from the owning adapter on each bind, so this holder works only inside a
            // ShopDetailsAdapter.
            boolean form = ((ShopDetailsAdapter) adapter).form;
            layout.removeAllViews();
            // Each good becomes one cell with its image, title, price and sales count, and tapping
            // the cell opens that good's detail page.
            for (final GoodItem good : goodsItem.list) {
                View view = inflate(context, form ? R.layout.item_shop_good_list : R.layout.item_shop_good_grid, layout);
                GlideLoader.getInstance().get(object, good.thumb_img, (ImageView) view.findViewById(R.id.shop_good_image));
                ((TextView) view.findViewById(R.id.shop_good_title)).setText(good.title);
                ((TextView) view.findViewById(R.id.shop_good_price)).setText("￥" + good.price);
                ((TextView) view.findViewById(R.id.shop_good_sales)).setText("销量" + good.sale_number);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NormalGoodDetailsActivity.StartActivity(context, "", good.id, good.thumb_img);
                    }
                });
                layout.addView(view);
            }
            // In grid form, a row holding a single good gets an empty, zero-width, weight-1 view
            // in the place of the second cell. The row then holds that cell plus the empty view.
            if (!form && goodsItem.list.size() == 1) {
                layout.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
            }
        }
    }

    /**
     * Uses the parent only to get layout parameters, then passes the view through
     * ScaleScreenHelperFactory.loadView and returns the result. Callers still add the view to the
     * parent themselves.
     */
    private static View inflate(Context context, int layout, LinearLayout parent) {
        return ScaleScreenHelperFactory.getInstance().loadView(LayoutInflater.from(context).inflate(layout, parent, false));
    }
}
