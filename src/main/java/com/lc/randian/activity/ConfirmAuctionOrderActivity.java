/*
 * Confirms an auction order passed in through the intent extra "info", showing the consignee, item
 * image, title and price, with the order number and total in the bottom bar. Address choices from
 * AddressSelectionActivity are written back into that same item, so the submit check and the
 * request fields read the latest choice. Submit needs a name and phone and sends the order id and
 * address with ConfirmAuctionContextGet. On code 200 it notifies the auction order list, then
 * fetches the account balance with MyBalanceGet and only after that opens the cashier screen. A
 * failure of either request shows a network toast.
 */
package com.lc.randian.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.randian.R;
import com.lc.randian.adapter.ManageAddressAdapter;
import com.lc.randian.adapter.MyAuctionOrderAdapter;
import com.lc.randian.conn.ConfirmAuctionContextGet;
import com.lc.randian.conn.MyBalanceGet;
import com.lc.randian.view.MoneyUtils;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

/**
 * 确认拍卖订单 activity
 */
public class ConfirmAuctionOrderActivity extends BaseActivity {

    @BoundView(R.id.confirm_order_consignee_address)
    private TextView address;
    @BoundView(R.id.comfirm_order_consignee_arrowc)
    private View arrowc;
    @BoundView(isClick = true, value = R.id.comfirm_order_consignee_bg)
    private RelativeLayout bg;
    @BoundView(R.id.confirm_order_bottom_bar)
    private View bottom_bar;
    @BoundView(R.id.confirm_auction_order_total)
    private TextView bottomtotal;
    //地址选择
    @BoundView(R.id.comfirm_order_consignee_button)
    private LinearLayout button;
    @BoundView(R.id.comfirm_order_consignee_content)
    private View content;
    @BoundView(R.id.confirm_auction_order_bottom_count)
    private TextView count;
    @BoundView(R.id.confirm_auction_order_good_image)
    private ImageView image;
    @BoundView(R.id.confirm_order_consignee_name)
    private TextView name;
    @BoundView(R.id.confirm_auction_order_ordernumber)
    private TextView ordernumber;
    @BoundView(R.id.confirm_auction_order_good_price)
    private TextView price;
    @BoundView(isClick = true, value = R.id.confirm_auction_order_submit)
    private TextView submit;
    @BoundView(R.id.confirm_auction_order_good_title)
    private TextView title;
    @BoundView(R.id.confirm_auction_order_bottom_total)
    private TextView total;
    //传过来的info
    private MyAuctionOrderAdapter.AcutionOrderObligationItem currentInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_confirm_auction_order);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("确认订单");
        //取到传递过来的数据
        currentInfo = (MyAuctionOrderAdapter.AcutionOrderObligationItem) getIntent().getSerializableExtra("info");

        // Both phone and name are needed to show the address block; otherwise the add-address
        // button shows, matching the check done on submit.
        if (!TextUtils.isEmpty(currentInfo.address_phone) && !TextUtils.isEmpty(currentInfo.address_name)) {
            content.setVisibility(View.VISIBLE);
            button.setVisibility(View.GONE);
            name.setText(currentInfo.address_name + " "+currentInfo.address_phone);
            address.setText(currentInfo.address_area + " "+currentInfo.address_site);
        } else {
            content.setVisibility(View.GONE);
            button.setVisibility(View.VISIBLE);
        }

        //结算部分列表数据
        GlideLoader.getInstance().get(context, currentInfo.picUrl, image);
        title.setText(currentInfo.title);
        // Only the item price goes through MoneyUtils; the totals are plain "¥" plus price because
        // the quantity is fixed at one.
        price.setText(MoneyUtils.setMoneyAndSymbol("¥" + currentInfo.price));
        count.setText("共1件商品  实付:");
        total.setText("¥" + currentInfo.price);

        //底部结算数据
        ordernumber.setText("订单编号: " + currentInfo.order_number);
        bottomtotal.setText("¥" + currentInfo.price);

    }

    public void onClick(View v) {
        switch (v.getId()) {
            //选择地址
            case R.id.comfirm_order_consignee_bg:
                AddressSelectionActivity.StartActivity(context, new AddressSelectionActivity.AddressCallBack() {
                    @Override
                    public void onAddress(ManageAddressAdapter.AreaItem selectItem, ManageAddressAdapter.AreaItem updateItem, ManageAddressAdapter.AreaItem deleteItem) {

                        // Checked in order, so a selection wins over an update and an update over
                        // a deletion. The assignment expressions both save the new address into
                        // currentInfo and display it.
                        if (selectItem != null) {
                            Log.e("onAddress: ", "selectItem != null");
                            content.setVisibility(View.VISIBLE);
                            button.setVisibility(View.GONE);
                            name.setText((currentInfo.address_name = selectItem.name) + " " + (currentInfo.address_phone = selectItem.phone));
                            address.setText((currentInfo.address_area = selectItem.area_info) + " " + (currentInfo.address_site = selectItem.address));
                        } else if (updateItem != null) {
                            Log.e("onAddress: ", "updateItem != null");
                            content.setVisibility(View.VISIBLE);
                            button.setVisibility(View.GONE);
                            name.setText((currentInfo.address_name = updateItem.name) + " " + (currentInfo.address_phone = updateItem.phone));
                            address.setText((currentInfo.address_area = updateItem.area_info) + " " + (currentInfo.address_site = updateItem.address));
                        } else if (deleteItem != null) {
                            Log.e("onAddress: ", "deleteItem != null");
                            // Any reported deletion clears all four fields, so submit is refused
                            // until another address is chosen.
                            content.setVisibility(View.GONE);
                            button.setVisibility(View.VISIBLE);
                            currentInfo.address_name = "";
                            currentInfo.address_phone = "";
                            currentInfo.address_site = "";
                            currentInfo.address_area = "";
                        }

                    }
                });

                break;
            case R.id.confirm_auction_order_submit:
                //调用接口
                if (TextUtils.isEmpty(currentInfo.address_phone)|| TextUtils.isEmpty(currentInfo.address_name)) {
                    UtilToast.show("请选择地址");
                    return;
                }
                // Copies the current order id and address onto the shared request object just
                // before sending it.
                confirmAuctionContextGet.order_id = currentInfo.id;
                confirmAuctionContextGet.address_name = currentInfo.address_name;
                confirmAuctionContextGet.address_phone = currentInfo.address_phone;
                confirmAuctionContextGet.address_area = currentInfo.address_area;
                confirmAuctionContextGet.address_site = currentInfo.address_site;
                confirmAuctionContextGet.execute(context, true);

                break;

        }
    }


    //确认订单
    private ConfirmAuctionContextGet confirmAuctionContextGet = new ConfirmAuctionContextGet(new AsyCallBack<ConfirmAuctionContextGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, Object o, ConfirmAuctionContextGet.Info info) throws Exception {

            // Any code other than 200 shows the server message and stops, so the balance is not
            // fetched.
            if (info.code == 200) {
                // If the order list has no registered callback, the resulting exception is
                // swallowed so the balance fetch still runs.
                try {
                    //通知拍卖订单页面数据变更为"0"
                    MyAuctionOrderActivity.CallBakc callBakc = getAppCallBack(MyAuctionOrderActivity.class);
                    callBakc.onDateChange("0");
                } catch (Exception e) {
                }

                // The balance is fetched only after the order is confirmed, because the cashier
                // screen needs it.
                myBalanceGet.execute(context, true);

            } else {
                UtilToast.show(info.message);
            }

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show("请检查网络连接");
        }
    });
    //账户余额接口
    private MyBalanceGet myBalanceGet = new MyBalanceGet(new AsyCallBack<MyBalanceGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, Object o, MyBalanceGet.Info info) throws Exception {

            // Passes the order number, goods id and price from currentInfo together with the
            // fetched balance and pay_pass.
            ShouYinActivity2.StartActivity(context, currentInfo.order_number, currentInfo.goods_id, currentInfo.price, info.balance, info.pay_pass);

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // A failed balance request leaves the user on this screen; only the toast is shown.
            UtilToast.show("请检查网络连接");
        }

    });


}
