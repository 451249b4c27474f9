/*
 * Builds the city picker list from three row kinds: a header with the current city and six hot
 * cities, letter headings, and city rows. The constructor pairs each item class with its holder.
 * Picking the current city, a hot city or a city row sends that name to the static
 * CityChooseActivity2.AddressCallBack through onBank, then finishes CityChooseActivity2 through
 * BaseApplication.INSTANCE. While that callback is null, taps do nothing and the picker stays
 * open.
 */
package com.lc.randian.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.randian.BaseApplication;
import com.lc.randian.R;
import com.lc.randian.activity.CityChooseActivity2;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

public class CityChooseAdapter extends AppRecyclerAdapter {

    public CityChooseAdapter(Context context) {
        super(context);
        addItemHolder(CurrentCityItem.class, CurrentCityView.class);
        addItemHolder(LetterItem.class, LetterView.class);
        addItemHolder(CityItem.class, CityView.class);
    }

    /**
     * Carries no data; it only marks where the header row with the current and hot cities sits in
     * the adapter's list.
     */
    public static class CurrentCityItem extends AppRecyclerAdapter.Item {

    }

    /**
     * onClick below matches the view ids of the seven TextViews bound with isClick = true, so each
     * of them resolves to one setDate call.
     */
    public static class CurrentCityView extends AppRecyclerAdapter.ViewHolder<CurrentCityItem> implements View.OnClickListener {

        public CurrentCityView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }


        @Override
        public int resourceId() {
            return R.layout.item_currnet_city;
        }

        @BoundView(value = R.id.item_citychoose_currentcity, isClick = true)
        private TextView recent;
        @BoundView(value = R.id.item_current_hotcity_1, isClick = true)
        private TextView hot1;
        @BoundView(value = R.id.item_current_hotcity_2, isClick = true)
        private TextView hot2;
        @BoundView(value = R.id.item_current_hotcity_3, isClick = true)
        private TextView hot3;
        @BoundView(value = R.id.item_current_hotcity_4, isClick = true)
        private TextView hot4;
        @BoundView(value = R.id.item_current_hotcity_5, isClick = true)
        private TextView hot5;
        @BoundView(value = R.id.item_current_hotcity_6, isClick = true)
        private TextView hot6;


        /**
         * Binds nothing from the item, so setDate later sends whatever text each TextView holds at
         * the moment it is tapped.
         */
        @Override
        public void load(int i, CurrentCityItem currentCityItem) {

        }


        @Override
        public void onClick(View view) {
            // Each case maps one bound view id to its TextView; an id outside these seven falls
            // through with no action.
            switch (view.getId()) {
                case R.id.item_citychoose_currentcity:
                    setDate(recent);
                    break;
                case R.id.item_current_hotcity_1:
                    setDate(hot1);
                    break;
                case R.id.item_current_hotcity_2:
                    setDate(hot2);
                    break;
                case R.id.item_current_hotcity_3:
                    setDate(hot3);
                    break;
                case R.id.item_current_hotcity_4:
                    setDate(hot4);
                    break;
                case R.id.item_current_hotcity_5:
                    setDate(hot5);
                    break;
                case R.id.item_current_hotcity_6:
                    setDate(hot6);
                    break;
            }
        }

        /**
         * Trims the label before handing it to onBank, so a label of " Shanghai " arrives as
         * "Shanghai". finishActivity runs only after onBank returns, and both steps are skipped
         * when AddressCallBack is null.
         */
        private void setDate(TextView textView) {
            if (CityChooseActivity2.AddressCallBack != null) {
                CityChooseActivity2.AddressCallBack.onBank(textView.getText().toString().trim());
                BaseApplication.INSTANCE.finishActivity(CityChooseActivity2.class);
            }
        }
    }

    /**
     * Carries the heading text for one letter section.
     */
    public static class LetterItem extends AppRecyclerAdapter.Item {
        public String name;

        public LetterItem(String name) {
            this.name = name;
        }
    }

    public static class LetterView extends AppRecyclerAdapter.ViewHolder<LetterItem> {

        public LetterView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_city_letter;
        }

        @BoundView(isClick = true, value = R.id.item_tv_letter)
        private RelativeLayout letter;

        /**
         * Assumes the first child of the bound RelativeLayout is a TextView; any other child type
         * fails the cast with ClassCastException.
         */
        @Override
        public void load(int i, LetterItem letterItem) {
            ((TextView)letter.getChildAt(0)).setText(letterItem.name);
        }
    }

    public static class CityItem extends AppRecyclerAdapter.Item {
        public String name;

        public CityItem(String name) {
            this.name = name;
        }
    }

    public static class CityView extends AppRecyclerAdapter.ViewHolder<CityItem> {

        public CityView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_city_city;
        }

        @BoundView(isClick = true, value = R.id.item_tv_city)
        private RelativeLayout city;

        /**
         * Writes the name into the first child of the RelativeLayout, which must be a TextView. It
         * replaces the row's click listener on every bind, so a recycled row reports the item it
         * now shows and not a previous one.
         */
        @Override
        public void load(int i, final CityItem cityItem) {
            ((TextView)city.getChildAt(0)).setText(cityItem.name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same null guard as setDate: without a callback the tap is ignored and the
                    // activity stays open.
                    if (CityChooseActivity2.AddressCallBack != null) {
                        CityChooseActivity2.AddressCallBack.onBank(cityItem.name);
                        BaseApplication.INSTANCE.finishActivity(CityChooseActivity2.class);
                    }
                }
            });
        }
    }

}
