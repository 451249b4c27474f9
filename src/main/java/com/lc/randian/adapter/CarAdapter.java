/*
 * Builds the shopping cart as shop rows followed by their good rows. A shop checkbox sets every
 * good under it, and a good checkbox recomputes its shop's check. The attribute dialog edits a
 * good's options, and the quantity stepper asks the server before changing anything locally. Each
 * GoodItem keeps a typed link to its ShopItem, so selection can flow both ways.
 */
package com.lc.randian.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrilio.helper.adapter.AppCarAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilFormat;
import com.fenrilio.helper.util.UtilToast;
import com.lc.randian.R;
import com.lc.randian.conn.MemberShoppingCartCartUpdateGet;
import com.lc.randian.dialog.GoodAttributeDialog;
import com.lc.randian.entity.GoodAttributeEntity;
import com.lc.randian.view.CalculateView;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车：店铺行和其下的商品行。勾选、改数量、改属性后都 accounting() 重算合计
 */
public class CarAdapter extends AppCarAdapter {

    public CarAdapter(Object object) {
        super(object);
        addItemHolder(ShopItem.class, ShopView.class);
        addItemHolder(GoodItem.class, GoodView.class);
    }

    public static class ShopItem extends AppCarAdapter.ShopItem {
        public boolean isSelect;
        public String shop_id;
        public String title;
    }

    /**
     * id and cart_id both go to the quantity update. attr is the chosen-options text, and list
     * feeds the attribute dialog.
     */
    public static class GoodItem extends AppCarAdapter.GoodItem {
        public boolean isSelect;
        public String id;
        public String cart_id;
        public String thumb_img;
        public String title;
        public float price;
        public String attr;
        public int number;
        public List<GoodAttributeEntity> list = new ArrayList<>();
        /**
         * A typed reference to the parent shop row, so a good's check can update the shop's
         * isSelect.
         */
        public ShopItem shopItem;

        public GoodItem(ShopItem shopItem) {
            super(shopItem);
            this.shopItem = shopItem;
        }
    }

    public static class ShopView extends AppRecyclerAdapter.ViewHolder<ShopItem> {
        @BoundView(R.id.car_shop_check)
        private CheckBox check;
        @BoundView(R.id.car_shop_title)
        private TextView title;

        public ShopView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_car_shop;
        }

        @Override
        public void load(int position, final ShopItem item) {
            title.setText(item.title);
            check.setChecked(item.isSelect);
            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the checkbox state after the tap and pushes it onto every good under
                    // this shop; checking a shop with three goods marks all three.
                    item.isSelect = check.isChecked();
                    for (AppCarAdapter.GoodItem good : item.goods) {
                        ((GoodItem) good).isSelect = item.isSelect;
                    }
                    ((AppCarAdapter) adapter).accounting();
                }
            });
        }
    }

    public static class GoodView extends AppCarAdapter.GoodViewHolder<GoodItem> {
        @BoundView(R.id.car_good_check)
        private CheckBox check;
        @BoundView(R.id.car_good_image)
        private ImageView image;
        @BoundView(R.id.car_good_title)
        private TextView title;
        @BoundView(R.id.car_good_attr)
        private TextView attr;
        @BoundView(R.id.car_good_price)
        private TextView price;
        @BoundView(R.id.car_good_calculate)
        private CalculateView calculate;

        public GoodView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_car_good;
        }

        @Override
        public void load(final Context context, final AppCarAdapter appCarAdapter, final GoodItem item, boolean edit) {
            GlideLoader.getInstance().get(object, item.thumb_img, image);
            title.setText(item.title);
            // An empty attr shows nothing; otherwise the text is prefixed with 已选.
            attr.setText(item.attr.equals("") ? "" : "已选 " + item.attr);
            // price is a float, formatted by UtilFormat before the ￥ sign is added.
            price.setText("￥" + UtilFormat.getInstance().formatPrice(item.price));
            calculate.setNumber(item.number + "");
            check.setChecked(item.isSelect);
            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shop's check becomes the AND of its goods: with three goods and two
                    // checked it stays false, and checking the third turns it true.
                    item.isSelect = check.isChecked();
                    boolean all = true;
                    for (AppCarAdapter.GoodItem good : item.shopItem.goods) {
                        all &= ((GoodItem) good).isSelect;
                    }
                    item.shopItem.isSelect = all;
                    appCarAdapter.accounting();
                }
            });
            attr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoodAttributeDialog dialog = new GoodAttributeDialog(context);
                    // The dialog receives the item itself plus its option list, and onEdit
                    // recounts the totals after an edit.
                    dialog.addData(item, item.list);
                    dialog.show(new GoodAttributeDialog.OnEditCallBack() {
                        @Override
                        public void onEdit() {
                            appCarAdapter.accounting();
                        }
                    });
                }
            });
            calculate.setOnCalculateCallBack(new CalculateView.OnCalculateCallBack() {
                @Override
                public void addNum(int value) {
                    // The stepper reports the current value; the requested quantity is value + 1
                    // here and value - 1 below.
                    update(appCarAdapter, item, value + 1);
                }

                @Override
                public void delNum(int value) {
                    // At value 1 a decrease sends nothing, so this stepper cannot take a quantity
                    // below 1.
                    if (value > 1) {
                        update(appCarAdapter, item, value - 1);
                    }
                }
            });
        }

        /**
         * 数量先存到服务器，成功后才改本地并重算
         */
        private void update(final AppCarAdapter appCarAdapter, final GoodItem item, final int number) {
            // A new request object is made per change, so changes on different goods do not share
            // fields.
            MemberShoppingCartCartUpdateGet update = new MemberShoppingCartCartUpdateGet(new AsyCallBack<MemberShoppingCartCartUpdateGet.Info>() {
                @Override
                public void onSuccess(String toast, int type, MemberShoppingCartCartUpdateGet.Info info) throws Exception {
                    // Only code 200 commits the new number locally. Any other code leaves
                    // item.number as it was and shows the server's message.
                    if (info.code == 200) {
                        item.number = number;
                        appCarAdapter.accounting();
                    } else {
                        UtilToast.show(toast);
                    }
                }
            });
            update.id = item.id;
            update.cart_id = item.cart_id;
            update.attr = item.attr;
            update.number = number + "";
            update.execute(context);
        }
    }
}
