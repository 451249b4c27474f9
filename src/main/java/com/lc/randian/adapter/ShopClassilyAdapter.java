/*
 * Builds a shop's category list from four row kinds: first-level titles, second-level titles, rows
 * of up to two child categories, and dividers. Every clickable label goes through click, which
 * sets its text and sends taps to the abstract startAcitivty with that category's id and title. A
 * subclass therefore decides where each tap leads.
 */
package com.lc.randian.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.randian.R;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺分类：一级分类行、带子分类的二级标题、每行两个的子分类和分隔条。点击分类交给
 * startAcitivty(分类 id, 分类名)。
 */
public abstract class ShopClassilyAdapter extends AppRecyclerAdapter {

    public ShopClassilyAdapter(Context context) {
        super(context);
        addItemHolder(TitleOneItem.class, TitleOneView.class);
        // Second-level titles reuse TitleOneView, so they look the same as first-level titles.
        // TitleTwoItem extends TitleOneItem, which lets that view accept it.
        addItemHolder(TitleTwoItem.class, TitleOneView.class);
        addItemHolder(ChildsItem.class, ChildsView.class);
        addItemHolder(DivisionItem.class, DivisionView.class);
    }

    public abstract void startAcitivty(String id, String keyword);

    public static class TitleOneItem extends Item {
        public String id;
        public String parenTid;
        public String title;
    }

    public static class TitleTwoItem extends TitleOneItem {
    }

    public static class ChildsItem extends Item {
        public List<Child> list = new ArrayList<>();

        public static class Child {
            /**
             * Links a child back to its second-level title. Nothing in this adapter reads it.
             */
            public TitleTwoItem titleTwoItem;
            public String id;
            public String parenTid;
            public String title;
        }
    }

    public static class DivisionItem extends Item {
    }

    /**
     * Static so that every holder can share it. The cast requires these holders to be used only
     * inside a ShopClassilyAdapter; otherwise a tap throws ClassCastException.
     */
    private static void click(final AppRecyclerAdapter adapter, TextView textView, final String id, final String title) {
        textView.setText(title);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ShopClassilyAdapter) adapter).startAcitivty(id, title);
            }
        });
    }

    public static class TitleOneView extends ViewHolder<TitleOneItem> {

        @BoundView(R.id.shop_classily_title)
        private TextView title;

        public TitleOneView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_shop_classily_title;
        }

        @Override
        public void load(int position, TitleOneItem item) {
            click(adapter, title, item.id, item.title);
        }
    }

    public static class ChildsView extends ViewHolder<ChildsItem> {

        @BoundView(R.id.shop_classily_child_one)
        private TextView one;
        @BoundView(R.id.shop_classily_child_two)
        private TextView two;

        public ChildsView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_shop_classily_childs;
        }

        @Override
        public void load(int position, ChildsItem item) {
            // The first child is always bound, so a ChildsItem must hold at least one child. An
            // empty list throws IndexOutOfBoundsException here.
            click(adapter, one, item.list.get(0).id, item.list.get(0).title);
            // INVISIBLE rather than GONE keeps the second slot's space, so a lone child stays in
            // the left column.
            two.setVisibility(item.list.size() > 1 ? View.VISIBLE : View.INVISIBLE);
            if (item.list.size() > 1) {
                click(adapter, two, item.list.get(1).id, item.list.get(1).title);
            }
        }
    }

    public static class DivisionView extends ViewHolder<DivisionItem> {

        public DivisionView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_home_line;
        }

        /**
         * Dividers carry no data, so nothing is bound; only the layout is shown.
         */
        @Override
        public void load(int position, DivisionItem item) {
        }
    }
}
