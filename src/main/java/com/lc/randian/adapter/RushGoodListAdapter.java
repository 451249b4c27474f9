/*
 * Lists flash-sale goods with image, title, description, struck-through original price, sale price
 * and a bar showing the share sold. Each bind compares purchase_number with number. While stock
 * remains, the buy button is red and clickable and the bar shows the rounded percentage sold.
 * Otherwise the row shows sold out at 100% and both the button and the row stop responding. The
 * button and the row open the same details screen.
 */
package com.lc.randian.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lc.randian.R;
import com.lc.randian.activity.NormalGoodDetailsActivity;
import com.lc.randian.recycler.item.RushItem;
import com.lc.randian.view.MoneyUtils;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;

import java.text.NumberFormat;

public class RushGoodListAdapter extends AppRecyclerAdapter {
    public RushGoodListAdapter(Context context) {
        super(context);
        addItemHolder(RushItem.class, SalesView.class);
    }

    public static class SalesView extends AppRecyclerAdapter.ViewHolder<RushItem> {

        @BoundView(R.id.sales_image)
        private ImageView image;
        @BoundView(R.id.orcal_price)
        private TextView normalPrice1;
        @BoundView(R.id.sales_price)
        private TextView price;
        @BoundView(R.id.sales_title)
        private TextView title;
        @BoundView(R.id.sales_content)
        private TextView content;
        @BoundView(R.id.sales_into)
        private TextView into;
        @BoundView(R.id.sales_isshow)
        private TextView shownumber;
        @BoundView(R.id.item_lc_pb)
        private ProgressBar progressBar;


        public SalesView(AppRecyclerAdapter adapter, Context context, View itemView){
            super(adapter, context, itemView);
            try {
                // setFlags drops the other paint flags, hence anti-aliasing is set again.
                normalPrice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                normalPrice1.getPaint().setAntiAlias(true);
            }catch (Exception e){

            }
        }

        @Override
        public int resourceId() {
            return R.layout.item_sales;
        }

        @Override
        public void load(int position, final RushItem rushItem) {
            GlideLoader.getInstance().get(object, rushItem.thumb_img, image);
            title.setText(rushItem.title);
            content.setText(rushItem.describe);

            // State "0" is set before the item can reach the details activity.
            rushItem.state="0";
            normalPrice1.setText("¥"+rushItem.oldprice);
            price.setText(MoneyUtils.setSalemoney("¥"+rushItem.price));
            into.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NormalGoodDetailsActivity.StartActivity(context,rushItem);
                }
            });

            // Setting a click listener makes a view clickable again. A row that was sold out when
            // last bound therefore becomes tappable here, before the stock check below decides.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NormalGoodDetailsActivity.StartActivity(context,rushItem);
                }
            });

            /**
             * progressBar
             */
            NumberFormat nf = NumberFormat.getInstance();
            nf.setMaximumFractionDigits(0);
            String percent = null;

            // The sold-out branch covers purchase_number equal to or above number, including a
            // number of zero, so the division below never runs with a zero divisor.
            if (rushItem.purchase_number < rushItem.number){
                into.setTextColor(context.getResources().getColor(R.color.white));
                into.setBackgroundResource(R.drawable.shape_red_solid_corners);
                into.setClickable(true);
                into.setText("立即抢购");
                progressBar.setProgressDrawable(content.getResources().getDrawable(R.drawable.my_progressbar));

                // The cast to float avoids integer division. With no fraction digits, 3 sold of 7
                // gives 42.857 and formats as "43", which parseInt then turns into the bar value.
                percent = nf.format((float)rushItem.purchase_number/rushItem.number * 100);

                progressBar.setProgress(Integer.parseInt(percent));
                shownumber.setText("已售"+percent+"%");

            }else {
                into.setTextColor(context.getResources().getColor(R.color.s66));
                into.setBackgroundResource(R.drawable.shape_e5_solid_corners);
                // into's own listener made it clickable above, so it is turned off here
                // explicitly, as is the row.
                into.setClickable(false);
                itemView.setClickable(false);
                progressBar.setProgressDrawable(content.getResources().getDrawable(R.drawable.my_progressbar_complete));
                into.setText("已抢光");
                progressBar.setProgress(100);
                shownumber.setText("已售100%");
            }

        }
    }
}
