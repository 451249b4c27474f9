/*
 * Shows a lottery prize for the user to confirm and to pick a delivery address for. The prize
 * arrives as a serialized MyLotteryItem under the intent extra "info" and is kept in currentInfo.
 * That object also holds the chosen address: the address-selection callback writes into it, and
 * the submit handler copies from it into the request fields of confirmLotteryContextGet. A reply
 * with code 200 tells the MyLotteryActivity callback that data changed with "0" and closes the
 * screen. Any other reply shows the server's message.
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
import com.lc.randian.adapter.MyLotteryAdapter;
import com.lc.randian.conn.ConfirmLotteryContextGet;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

public class ConfirmLotteryOrderActivity extends BaseActivity {

    /**
     * content holds the name, phone and address. button is shown in its place when no address is
     * set, and the two are always toggled as a pair.
     */
    @BoundView(R.id.comfirm_order_consignee_content)
    private View content;

    @BoundView(R.id.confirm_order_consignee_address)
    private TextView address;

    @BoundView(R.id.confirm_order_consignee_name)
    private TextView name;

    @BoundView(R.id.comfirm_order_consignee_button)
    private LinearLayout button;

    @BoundView(R.id.comfirm_order_consignee_arrowc)
    private View arrowc;

    @BoundView(value = R.id.confirm_lottery_order_good_image)
    private ImageView image;

    @BoundView(value = R.id.confirm_lottery_order_good_title)
    private TextView title;

    @BoundView(value = R.id.confirm_lottery_order_good_price)
    private TextView price;

    @BoundView(value = R.id.confirm_lottery_order_bottom_bar)
    private View bottom_bar;

    /**
     * Only submit and bg are registered for clicks, and onClick tells them apart by view id.
     */
    @BoundView(value = R.id.confirm_lottery_order_submit, isClick = true)
    private TextView submit;

    @BoundView(value = R.id.comfirm_order_consignee_bg, isClick = true)
    private RelativeLayout bg;

    /**
     * The prize item from the intent. The address chooser overwrites its name, phone, area_info
     * and address, and submit reads those same fields, so it is the single source of the address.
     */
    private MyLotteryAdapter.MyLotteryItem currentInfo;

    /**
     * One request object is reused for every submit, and its address fields are overwritten just
     * before each execute.
     */
    private ConfirmLotteryContextGet confirmLotteryContextGet = new ConfirmLotteryContextGet(new AsyCallBack<ConfirmLotteryContextGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, Object o, ConfirmLotteryContextGet.Info result) throws Exception {
            // Only code 200 counts as success. For example, any other code shows result.message
            // and keeps the screen open so the user can retry.
            switch (result.code) {
                case 200:
                    UtilToast.show("兑换成功");
                    // Any exception from fetching or casting the MyLotteryActivity callback is
                    // swallowed, so finish() still runs after a successful exchange.
                    try {
                        ((MyLotteryActivity.CallBakc) getAppCallBack(MyLotteryActivity.class)).onDateChange("0");
                    } catch (Exception e) {
                    }
                    finish();
                    break;
                default:
                    UtilToast.show(result.message);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show("请检查网络连接");
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_confirm_lottery_order);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("确认订单");

        // The intent is expected to carry the item under "info", and every later step dereferences
        // currentInfo.
        currentInfo = (MyLotteryAdapter.MyLotteryItem) getIntent().getSerializableExtra("info");

        // Both name and phone must be non-empty to show the address. For example, name "A" with an
        // empty phone shows the prompt button instead.
        if (TextUtils.isEmpty(currentInfo.phone) || TextUtils.isEmpty(currentInfo.name)) {
            content.setVisibility(View.GONE);
            button.setVisibility(View.VISIBLE);
        } else {
            content.setVisibility(View.VISIBLE);
            button.setVisibility(View.GONE);

            // The name and phone share one line, joined by a space, and the area and street share
            // the other.
            name.setText(currentInfo.name + " " + currentInfo.phone);
            address.setText(currentInfo.area_info + " " + currentInfo.address);
        }



        GlideLoader.getInstance().get(context, currentInfo.picUrl, image);

        title.setText(currentInfo.title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_lottery_order_submit:
                // This is the same check as at layout time, so submit is refused until an address
                // with both name and phone has been chosen or restored.
                if (TextUtils.isEmpty(currentInfo.phone) || TextUtils.isEmpty(currentInfo.name)) {
                    UtilToast.show("请选择地址");
                    return;
                }
                confirmLotteryContextGet.order_id = currentInfo.id;
                confirmLotteryContextGet.address_name = currentInfo.name;
                confirmLotteryContextGet.address_phone = currentInfo.phone;
                confirmLotteryContextGet.address_area = currentInfo.area_info;
                confirmLotteryContextGet.address_site = currentInfo.address;
                confirmLotteryContextGet.execute(context, true);
                break;
            case R.id.comfirm_order_consignee_bg:
                // The chooser hands back three items, and only the first non-null one is handled,
                // in the order selected, added, deleted.
                AddressSelectionActivity.StartActivity(context, new AddressSelectionActivity.AddressCallBack() {
                    @Override
                    public void onAddress(ManageAddressAdapter.AreaItem areaItem, ManageAddressAdapter.AreaItem add, ManageAddressAdapter.AreaItem delete) {
                        if (areaItem != null) {
                            Log.e("onAddress: ", "selectItem != null");
                            content.setVisibility(View.VISIBLE);
                            button.setVisibility(View.GONE);
                            // Each assignment inside the expression stores the value into
                            // currentInfo and also yields it for display, so what is shown and
                            // what is later submitted stay equal.
                            name.setText((currentInfo.name = areaItem.name) + " " + (currentInfo.phone = areaItem.phone));
                            address.setText((currentInfo.area_info = areaItem.area_info) + " " + (currentInfo.address = areaItem.address));
                        } else if (add != null) {
                            Log.e("onAddress: ", "updateItem != null");
                            content.setVisibility(View.VISIBLE);
                            button.setVisibility(View.GONE);
                            name.setText((currentInfo.name = add.name) + " " + (currentInfo.phone = add.phone));
                            address.setText((currentInfo.area_info = add.area_info) + " " + (currentInfo.address = add.address));
                        } else if (delete != null) {
                            Log.e("onAddress: ", "deleteItem != null");
                            content.setVisibility(View.GONE);
                            button.setVisibility(View.VISIBLE);
                            currentInfo.name = "";
                            currentInfo.phone = "";
                            currentInfo.area_info = "";
                            currentInfo.address = "";
                        }
                    }
                });
                break;
            default:
                break;
        }
    }
}
