/*
 * Lists redeemed-points orders and lets the user confirm receipt or open logistics details for
 * each one. RecordShopView binds one RecordShopItem per row. The item's status string picks the
 * label, whether the bottom bar and take button show, and the logistics button style. Tapping take
 * writes the row id into the adapter's single shared ConfirmReceiptGet and runs it; a 200 reply
 * asks the callback registered for RecordHistoryActivity to reload its data. Tapping logistics
 * starts LogisticsInfoActivity with the item's count, picture and express details.
 */
package com.lc.randian.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.randian.BaseApplication;
import com.lc.randian.R;
import com.lc.randian.activity.LogisticsInfoActivity;
import com.lc.randian.activity.RecordHistoryActivity;
import com.lc.randian.conn.ConfirmReceiptGet;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

public class RecordHistoryAdapter extends AppRecyclerAdapter {

    /**
     * One request object serves every row, so its id field holds whichever row was tapped last.
     * The server message is shown on each success, whatever its code.
     */
    public ConfirmReceiptGet confirmReceiptGet = new ConfirmReceiptGet(new AsyCallBack<ConfirmReceiptGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, Object o, ConfirmReceiptGet.Info info) throws Exception {
            UtilToast.show(info.message);
            // Only code 200 triggers a reload; any other code just leaves the toast shown above.
            if (info.code == 200){
                try {
                    // The callback is looked up by activity class and cast. If none is registered,
                    // or the cast or onDateChange throws, the exception is swallowed and the list
                    // is simply not refreshed.
                    RecordHistoryActivity.CallBakc callBakc = (RecordHistoryActivity.CallBakc) BaseApplication.INSTANCE.getAppCallBack(RecordHistoryActivity.class);
                    callBakc.onDateChange();
                } catch (Exception e) {

                }
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // A failed request shows a fixed prompt to check the network connection, not the toast
            // text passed in.
            UtilToast.show("请检查网络连接");
        }
    });

    public RecordHistoryAdapter(Context context) {
        super(context);
        addItemHolder(RecordShopItem.class, RecordShopView.class);
    }

    public static class RecordShopView extends AppRecyclerAdapter.ViewHolder<RecordShopItem> {
        private RecordHistoryAdapter recordHistoryAdapter;
        @BoundView(R.id.order_my_record_view_createtime)
        private TextView createtime;
        @BoundView(R.id.order_my_record_view_state)
        private TextView state;

        @BoundView(R.id.my_record_good_image)
        private ImageView image;
        @BoundView(R.id.my_record_good_name)
        private TextView name;
        @BoundView(R.id.my_record_good_number)
        private TextView number;
        @BoundView(R.id.my_record_good_price)
        private TextView price;


        @BoundView(R.id.my_record_bottom_count)
        private TextView count;
        @BoundView(R.id.my_record_bottom_total)
        private TextView total;
        @BoundView(R.id.my_record_good_content)
        private TextView content;
        @BoundView(R.id.record_function_bar_logistics)
        private TextView logistics;
        @BoundView(R.id.record_function_bar_take)
        private TextView take;
        @BoundView(R.id.record_bottom_ll)
        private LinearLayout ll;

        public RecordShopView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
            // Kept so the take listener can reach the adapter's shared confirmReceiptGet; the cast
            // assumes this holder is only created by RecordHistoryAdapter.
            recordHistoryAdapter= (RecordHistoryAdapter) adapter;
        }

        @Override
        public void load(int position, final RecordShopItem recordShopItem) {
            createtime.setText("兑换时间 : " + recordShopItem.create_time);

            // Status "1" reads not shipped, "2" shipped, and any other value, for example "3",
            // received. Status must be non-null or equals throws.
            state.setText(recordShopItem.status.equals("1") ? "未发货" : (recordShopItem.status.equals("2") ? "已发货" : "已收货"));

            GlideLoader.getInstance().get(object, recordShopItem.picUrl, image);
            name.setText(recordShopItem.title);
            number.setText("x" + recordShopItem.number);
            price.setText(recordShopItem.integral + "积分");
            count.setText("共" + recordShopItem.number + "件商品  合计:");
            total.setText(recordShopItem.integral + "积分");

            // The bottom bar with count, total and buttons is hidden only for unshipped orders.
            ll.setVisibility(recordShopItem.status.equals("1")?View.GONE:View.VISIBLE);

            // Both branches set visibility, colour and background because holders are reused
            // across rows and would otherwise keep a previous row's look.
            if (recordShopItem.status.equals("2")){
                take.setVisibility(View.VISIBLE);
                logistics.setTextColor(context.getResources().getColor(R.color.s21));
                logistics.setBackgroundResource(R.drawable.shape_e5_solid_corners);
                take.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        recordHistoryAdapter.confirmReceiptGet.id=recordShopItem.id;
                        recordHistoryAdapter.confirmReceiptGet.execute(context);
                    }
                });
            }else {
                take.setVisibility(View.GONE);
                logistics.setTextColor(context.getResources().getColor(R.color.e7));
                logistics.setBackgroundResource(R.drawable.shape_yellow_stroke_corners);
            }

            logistics.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // number is sent as an int, so it must be a decimal integer string or parseInt
                    // throws NumberFormatException. The listener is set for every status, though
                    // the bar holding it is hidden for status "1".
                    context.startActivity(new Intent(context, LogisticsInfoActivity.class)
                            .putExtra("number",Integer.parseInt(recordShopItem.number))
                            .putExtra("picUrl",recordShopItem.picUrl)
                            .putExtra("express_value",recordShopItem.express_value)
                            .putExtra("express_number",recordShopItem.tracking_number));
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        @Override
        public int resourceId() {
            return R.layout.item_my_record_history;
        }
    }

    public static class RecordShopItem extends AppRecyclerAdapter.Item {
        public String status;
        public String create_time;
        public String id;
        public String integral;
        public String number;
        public String picUrl;
        public String title;
        public String express_value;
        public String tracking_number;
    }
}
