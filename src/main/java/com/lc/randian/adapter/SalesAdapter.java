/*
 * Builds a two-type list for the flash-sale page. NewRushItem rows host a nested vertical list of
 * RushItem goods drawn by RushGoodListAdapter. NewRimeItem rows use the same item_new_rush layout
 * but bind nothing. Each NewRushItem carries its own goods list, so every such row gets its own
 * inner adapter.
 */
package com.lc.randian.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lc.randian.R;
import com.lc.randian.recycler.item.RushItem;
import com.lc.randian.view.CountDownThreeView;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

import java.util.ArrayList;
import java.util.List;

public class SalesAdapter extends AppRecyclerAdapter {
    public SalesAdapter(Context context) {
        super(context);
        addItemHolder(NewRimeItem.class,NewRimeView.class);
        addItemHolder(NewRushItem.class,NewSalesView.class);
    }

    /**
     * 限时特卖
     */
    public static class NewSalesView extends AppRecyclerAdapter.ViewHolder<NewRushItem> {
        @BoundView(R.id.item_one_text)
        private TextView oneText;
        @BoundView(R.id.item_one_timeleft)
        private TextView timeLeft;
        @BoundView(R.id.item_one_cutdown)
        private CountDownThreeView countDownThreeView;
        @BoundView(R.id.rush_list)
        private RecyclerView timeRec;
        public NewSalesView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {

            return R.layout.item_new_rush;
        }

        @Override
        public void load(int position, NewRushItem newSalesItem) {
            // A fresh layout manager and RushGoodListAdapter are created on every bind, so a
            // recycled row never keeps the goods of the row it showed before.
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            timeRec.setLayoutManager(manager);
            RushGoodListAdapter rushAdapter = new RushGoodListAdapter(context);
            timeRec.setAdapter(rushAdapter);
            // The raw List cast passes the typed list2 to setList. list2 starts empty, so an item
            // whose list was never filled gives an empty inner list.
            rushAdapter.setList((List) newSalesItem.list2);
        }
    }

    public static class NewRimeView extends AppRecyclerAdapter.ViewHolder<NewRimeItem> {
        @BoundView(R.id.item_one_text)
        private TextView oneText;
        @BoundView(R.id.item_one_timeleft)
        private TextView timeLeft;
        @BoundView(R.id.item_one_cutdown)
        private CountDownThreeView countDownThreeView;
        public NewRimeView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {

            return R.layout.item_new_rush;
        }

        /**
         * Binding does nothing, so the views keep whatever the layout inflated with.
         */
        @Override
        public void load(int position, NewRimeItem newRimeItem) {

        }

    }

    public static class NewRushItem extends AppRecyclerAdapter.Item{
        /**
         * Initialised here, so load never receives a null list unless the field is reassigned.
         */
        public List<RushItem> list2=new ArrayList<>();
    }

    public static class NewRimeItem extends AppRecyclerAdapter.Item{
        public String time;
    }
}
