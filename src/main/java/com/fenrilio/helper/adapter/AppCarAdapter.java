/*
 * Adapts shop rows holding their goods for a RecyclerView, with an edit flag that the goods
 * holders read when they bind. Replacing the list and every accounting() call redraw all rows and
 * then notify the registered ShopCarCallBack. GoodItems link themselves into a ShopItem's goods
 * list as they are built.
 */
package com.fenrilio.helper.adapter;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shop rows with their goods. A good joins its shop's goods when built; accounting() redraws the
 * rows and then tells the ShopCarCallBack, also after every setList.
 */
public class AppCarAdapter extends AppRecyclerAdapter {

    private ShopCarCallBack shopCarCallBack;
    private boolean edit;

    public AppCarAdapter(Object object) {
        super(object);
    }

    public void setShopCarCallBack(ShopCarCallBack shopCarCallBack) {
        this.shopCarCallBack = shopCarCallBack;
    }

    /**
     * In edit mode the goods rows are drawn for marking (isDelete).
     */
    public void setEdit(boolean edit) {
        this.edit = edit;
        notifyDataSetChanged();
    }

    @Override
    public void setList(List<Item> list) {
        super.setList(list);
        // Runs after the base copy, so the callback always runs once the new rows are in place.
        accounting();
    }

    public void accounting() {
        notifyDataSetChanged();
        if (shopCarCallBack != null) {
            shopCarCallBack.onAccountingEnd();
        }
    }

    public static class ShopItem extends Item {
        public List<GoodItem> goods = new ArrayList<>();
        public Item bottomItem;
    }

    public static class GoodItem extends Item {
        public String price;
        public boolean isDelete;

        public GoodItem(ShopItem shopItem) {
            // Adds itself to the shop's goods in construction order; a null shopItem fails here
            // with NullPointerException.
            shopItem.goods.add(this);
        }
    }

    public static abstract class GoodViewHolder<T extends GoodItem> extends ViewHolder<T> {

        public GoodViewHolder(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public void load(int position, T item) {
            // Reads edit at bind time, so setEdit's redraw rebinds each good with the new flag;
            // the cast needs the holder to be registered on an AppCarAdapter.
            load(context, (AppCarAdapter) adapter, item, ((AppCarAdapter) adapter).edit);
        }

        public abstract void load(Context context, AppCarAdapter appCarAdapter, T item, boolean edit);
    }

    public static abstract class ShopCarCallBack {
        protected abstract void onAccountingEnd();
    }

}
