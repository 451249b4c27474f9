/*
 * Checkout screen that lets the user pick WeChat, Alipay or balance payment for a price passed in
 * the intent, then starts the payment. The two StartActivity overloads decide the flow. With
 * "Keys", memberOrderGeneratingOrderPost first creates an order and its success handler starts the
 * chosen payment with the returned order number; with order_number and goods_id, an existing order
 * is paid directly. payType records the chosen method and comeType the flow. Balance payment needs
 * a payment password, typed into a KeyboardDialog and checked by PayPswVertifaAsyGet before
 * memberOrderPaymentOrderPost is sent.
 */
package com.lc.randian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.randian.BaseApplication;
import com.lc.randian.R;
import com.lc.randian.action.ALiPayAction;
import com.lc.randian.conn.MemberOrderGeneratingOrderPost;
import com.lc.randian.conn.MemberOrderPaymentOrderPost;
import com.lc.randian.conn.PayPswVertifaAsyGet;
import com.lc.randian.dialog.KeyboardDialog;
import com.lc.randian.fragment.CarFragment;
import com.lc.randian.fragment.MyFragment;
import com.lc.randian.utils.Mp3Utils;
import com.lc.randian.view.MoneyUtils;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.util.UtilToast;

import java.math.BigDecimal;

/**
 * 收银台页面
 */
public class ShouYinActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(value = R.id.syt_tv_price)
    private TextView topPrice;
    @BoundView(value = R.id.syt_bottom_price, isClick = true)
    private TextView bottomPrice;
    @BoundView(value = R.id.syt_ll_wx, isClick = true)
    private LinearLayout wx;
    @BoundView(value = R.id.syt_ll_zfb, isClick = true)
    private LinearLayout zf;
    @BoundView(value = R.id.syt_ll_ye, isClick = true)
    private LinearLayout ye;
    /**
     * Amount as a decimal string from the intent; it is parsed as a float for the balance check
     * and as a BigDecimal for the WeChat amount.
     */
    public String price;

    //0微信支付  1支付宝支付   2余额支付
    public int payType = 0;

    /**
     * "0" means the intent carried "Keys" and an order must be created first; "1" means an
     * existing order is paid. Set in onAsyLayoutInit and read by the click and response handlers.
     */
    public String comeType = "0";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_shouyintai);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("收银台");
        setAppCallBack(new CallBack());
        Intent intent = getIntent();

        // Only whether "Keys" is non-null is tested, so calling the first StartActivity overload
        // with a null keys argument falls into the existing-order branch.
        if (intent.getStringExtra("Keys") != null) {
            comeType = "0";
            // The request objects are instance fields built when the activity is constructed, so
            // their fields can be filled here before any execute.
            memberOrderGeneratingOrderPost.Keys = getIntent().getStringExtra("Keys");
        } else {
            comeType = "1";
            memberOrderPaymentOrderPost.goods_id = intent.getStringExtra("goods_id");
            memberOrderPaymentOrderPost.order_number = intent.getStringExtra("order_number");
        }
        price = getIntent().getStringExtra("price");
        // The bottom button starts with the WeChat text to match the default payType 0.
        topPrice.setText(MoneyUtils.setMoneySyt(price + "元"));
        bottomPrice.setText("微信支付" + price + "元");
        balance = intent.getStringExtra("balance");
        passType = intent.getStringExtra("passType");

        Log.e("onAsyLayoutInit: ", price + "；" + balance + "；" + passType);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.syt_ll_wx:
                setType(wx, true);
                setType(zf, false);
                setType(ye, false);
                bottomPrice.setText("微信支付" + price + "元");
                payType = 0;
                break;
            case R.id.syt_ll_zfb:
                setType(wx, false);
                setType(zf, true);
                setType(ye, false);
                bottomPrice.setText("支付宝支付" + price + "元");
                payType = 1;
                break;
            case R.id.syt_ll_ye:
                // Both strings are parsed each time the row is tapped; with price "30" and balance
                // "25.5" the toast shows and the selected row and payType stay as they were.
                if (Float.valueOf(price) > Float.valueOf(balance)) {
                    UtilToast.show("您的余额不足");
                    return;
                } else {
                    setType(wx, false);
                    setType(zf, false);
                    setType(ye, true);
                    bottomPrice.setText("余额支付" + price + "元");
                    payType = 2;
                }
                break;
            // Submitting plays a sound, then dispatches on payType and comeType; for comeType "0"
            // only the order-creation request is sent here, and the payment starts from its
            // success handler.
            case R.id.syt_bottom_price:

                Mp3Utils.playAddCar(this, "submit_order.mp3");


                switch (payType) {
                    case 0:
                        switch (comeType) {
                            case "0":
                                // WeChat and Alipay pass false here; the balance path calls the
                                // same method with true once the password has been verified.
                                memberOrderGeneratingOrderPost.execute(this, false, payType);
                                break;
                            case "1":
                                // The WeChat amount is price in whole cents, e.g. "12.5" gives
                                // "1250". The attach string is
                                // "pay|uid|goods_id".
                                BaseApplication.WXPayAction.pay(getResources().getString(R.string.app_name) + "支付", "pay|" + BaseApplication.BasePreferences.readUid() + "|" + memberOrderPaymentOrderPost.goods_id, memberOrderPaymentOrderPost.order_number, new BigDecimal(price).movePointRight(2).intValue() + "");
                                break;
                        }
                        break;
                    case 1:
                        switch (comeType) {
                            case "0":
                                memberOrderGeneratingOrderPost.execute(this, false, payType);
                                break;
                            case "1":
                                try {
                                    // For an existing order, Alipay success notifies
                                    // MyOrderActivity's callback if one is registered and closes
                                    // this screen; onEnd hides the shared loading dialog.
                                    new ALiPayAction(this, "http://www.notify-host.example/index.php/interfaces/Alipay/notifyurl") {

                                        @Override
                                        protected void onSuccess() {
                                            UtilToast.show("支付成功");
                                            try {
                                                ((MyOrderActivity.CallBakc) getAppCallBack(MyOrderActivity.class)).onPay();
                                            } catch (Exception e) {
                                            }

                                            finish();
                                        }

                                        @Override
                                        protected void onEnd() {
                                            Http.getInstance().dismiss();
                                        }
                                    }.pay(getResources().getString(R.string.app_name) + "支付", "pay|" + BaseApplication.BasePreferences.readUid() + "|" + memberOrderPaymentOrderPost.goods_id, memberOrderPaymentOrderPost.order_number, price);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                        break;
                    case 2:
                        // passType "0" sends the user to ForgetPswActivity with type 0 to set a
                        // password; the CallBack at the end of the class switches passType to "1"
                        // so the next submit opens the keyboard.
                        if (passType.equals("0")) {
                            UtilToast.show("请先设置支付密码");
                            startActivity(new Intent(this, ForgetPswActivity.class).putExtra("type", 0));
                            return;
                        }


                        switch (comeType) {
                            case "0":
                                // For a new order, a correct password triggers order creation and
                                // closes the dialog; a non-200 code or a failure clears the input
                                // so the user can retry in the same dialog.
                                keyboardDialog = new KeyboardDialog(context, passType, comeType);
                                keyboardDialog.setOnFinishInput(new KeyboardDialog.OnPasswordInputFinish() {
                                    private PayPswVertifaAsyGet payPswVertifaAsyGet = new PayPswVertifaAsyGet(new AsyCallBack<PayPswVertifaAsyGet.Info>() {
                                        @Override
                                        public void onSuccess(String toast, int type, PayPswVertifaAsyGet.Info info) throws Exception {
                                            if (info.code == 200) {
                                                UtilToast.show("支付密码正确");
                                                memberOrderGeneratingOrderPost.execute(ShouYinActivity.this, true, payType);
                                                keyboardDialog.dismiss();
                                            } else {
                                                UtilToast.show(toast);
                                                keyboardDialog.clearPassWord();
                                            }
                                        }

                                        @Override
                                        public void onFail(String toast, int type) throws Exception {
                                            UtilToast.show(toast);
                                            keyboardDialog.clearPassWord();
                                        }

                                        @Override
                                        public void onEnd(String toast, int type) throws Exception {

                                        }
                                    });

                                    @Override
                                    public void inputFinish(String psw) {
                                        // The password is set on the reused request object before
                                        // each execute, so a retry sends the newly typed value.
                                        payPswVertifaAsyGet.pay_pass = psw;
                                        payPswVertifaAsyGet.execute(context, true);
                                    }

                                    @Override
                                    public void cancel() {
                                        UtilToast.show("取消支付");
                                        dismiss();
                                    }

                                    @Override
                                    public void dismiss() {

                                    }
                                }).show();
                                break;
                            case "1":
                                // For an existing order, code 200 sends the payment request and
                                // finishes this screen, any other result cancels the dialog, and
                                // onEnd shows the toast and dismisses it.
                                keyboardDialog = new KeyboardDialog(context, passType, comeType);
                                keyboardDialog.setOnFinishInput(new KeyboardDialog.OnPasswordInputFinish() {
                                    private PayPswVertifaAsyGet payPswVertifaAsyGet = new PayPswVertifaAsyGet(new AsyCallBack<PayPswVertifaAsyGet.Info>() {


                                        @Override
                                        public void onSuccess(String toast, int type, PayPswVertifaAsyGet.Info info) throws Exception {
                                            if (info.code == 200) {
                                                try {
                                                    memberOrderPaymentOrderPost.execute(context);
                                                } catch (Exception e) {
                                                }
                                                finish();
                                            } else
                                                keyboardDialog.cancel();
                                        }

                                        @Override
                                        public void onFail(String toast, int type) throws Exception {
                                            keyboardDialog.cancel();
                                        }

                                        @Override
                                        public void onEnd(String toast, int type) throws Exception {
                                            UtilToast.show(toast);
                                            keyboardDialog.dismiss();
                                        }
                                    });

                                    @Override
                                    public void inputFinish(String psw) {
                                        payPswVertifaAsyGet.pay_pass = psw;
                                        payPswVertifaAsyGet.execute(context);
                                    }


                                    @Override
                                    public void cancel() {
                                        UtilToast.show("取消支付");
                                    }

                                    @Override
                                    public void dismiss() {
                                        finish();
                                    }
                                }).show();
                                break;
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Each payment row must hold an ImageView at child index 2; onClick switches its icon between
     * the chosen and unchosen images so that one row shows as chosen.
     */
    public void setType(LinearLayout viewGroup, boolean isZhi) {
        ((ImageView) viewGroup.getChildAt(2)).setImageResource(isZhi ? R.mipmap.syt_choose : R.mipmap.syt_nochoose);
    }

    /**
     * Creates the order for the "Keys" flow; onStart shows the shared loading dialog, and onFail
     * and onEnd hide it.
     */
    private MemberOrderGeneratingOrderPost memberOrderGeneratingOrderPost = new MemberOrderGeneratingOrderPost(new AsyCallBack<String>() {

        @Override
        public void onStart(int what) throws Exception {
            Http.getInstance().show(context);
        }

        @Override
        public void onSuccess(String toast, int what, String data) throws Exception {
            try {
                ((MyFragment.CallBakc) BaseApplication.INSTANCE.getAppCallBack(MyFragment.class)).onMyCollectionGoods();
            } catch (Exception e) {
            }

            // what is handled with the same 0, 1, 2 cases as payType, and data is used as the
            // order number in all three.
            switch (what) {
                case 0:
                    // Same whole-cent conversion as the existing-order WeChat call, e.g. "0.01"
                    // gives "1", but the order number comes from data.
                    BaseApplication.WXPayAction.pay(getResources().getString(R.string.app_name) + "支付", "pay|" + BaseApplication.BasePreferences.readUid() + "|" + memberOrderPaymentOrderPost.goods_id, data, new BigDecimal(price).movePointRight(2).intValue() + "");
                    break;
                case 1:
                    try {
                        // Alipay success opens MyOrderActivity with type "1"; onEnd opens it with
                        // type "0", closes ConfirmOrderActivity and this screen, and hides the
                        // loading dialog.
                        new ALiPayAction(ShouYinActivity.this, "http://www.notify-host.example/index.php/interfaces/Alipay/notifyurl") {

                            @Override
                            protected void onSuccess() {
                                Mp3Utils.playAddCar(ShouYinActivity.this, "submit_order.mp3");
                                startActivity(new Intent(context, MyOrderActivity.class).putExtra("type", "1"));
                            }

                            @Override
                            protected void onEnd() {
                                startActivity(new Intent(context, MyOrderActivity.class).putExtra("type", "0"));
                                BaseApplication.INSTANCE.finishActivity(ConfirmOrderActivity.class);
                                Http.getInstance().dismiss();
                                finish();
                            }
                        }.pay(getResources().getString(R.string.app_name) + "支付", "pay|" + BaseApplication.BasePreferences.readUid() + "|" + memberOrderPaymentOrderPost.goods_id, data, price);
                    } catch (Exception e) {
                    }
                    break;
                case 2:

                    // Balance payment reuses the payment request and points it at the order just
                    // created before sending it.
                    memberOrderPaymentOrderPost.order_number = data;
                    memberOrderPaymentOrderPost.execute(context);
                    break;
            }

            // After the payment is dispatched, the CarFragment and MyFragment callbacks are asked
            // to refresh; the empty catch skips any that is not registered.
            try {
                ((CarFragment.CarCallBack) getAppCallBack(CarFragment.class)).onRefresh(BaseApplication.BasePreferences.readUid());
            } catch (Exception e) {
            }

            try {
                ((MyFragment.CallBakc) BaseApplication.INSTANCE.getAppCallBack(MyFragment.class)).onMyCollectionGoods();
            } catch (Exception e) {
            }

        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            Http.getInstance().dismiss();
            UtilToast.show(toast);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            Http.getInstance().dismiss();
        }
    });

    /**
     * Entry for a new order: the "Keys" extra makes onAsyLayoutInit choose order creation.
     */
    public static void StartActivity(Context activity, String keys, String price, String balance, String passType) {
        activity.startActivity(new Intent(activity, ShouYinActivity.class)
                .putExtra("Keys", keys)
                .putExtra("price", price)
                .putExtra("balance", balance)
                .putExtra("passType", passType));
    }

    /**
     * Entry for an existing order; no "Keys" extra is put, so comeType becomes "1".
     */
    public static void StartActivity(Context activity, String order_number, String goods_id, String price, String balance, String passType) {
        activity.startActivity(new Intent(activity, ShouYinActivity.class)
                .putExtra("order_number", order_number)
                .putExtra("goods_id", goods_id)
                .putExtra("price", price)
                .putExtra("balance", balance)
                .putExtra("passType", passType));
    }

    /**
     * Pays an order from the balance in both flows. In comeType "0", success opens the order list
     * with type "1" and failure with type "0". In comeType "1", success notifies MyOrderActivity
     * and calls finishActivity with no argument. onEnd shows the toast and closes
     * ConfirmOrderActivity in both flows.
     */
    private MemberOrderPaymentOrderPost memberOrderPaymentOrderPost = new MemberOrderPaymentOrderPost(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int what, Object data) throws Exception {
            if (comeType.equals("0")) {
                startActivity(new Intent(context, MyOrderActivity.class).putExtra("type", "1"));
                try {
                    ((MyFragment.CallBakc) BaseApplication.INSTANCE.getAppCallBack(MyFragment.class)).onMyCollectionGoods();
                } catch (Exception e) {
                }
            } else {

                try {
                    ((MyOrderActivity.CallBakc) getAppCallBack(MyOrderActivity.class)).onPay();
                } catch (Exception e) {
                }
                BaseApplication.INSTANCE.finishActivity();

                try {
                    ((MyFragment.CallBakc) BaseApplication.INSTANCE.getAppCallBack(MyFragment.class)).onMyCollectionGoods();
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            if (comeType.equals("0")) {
                startActivity(new Intent(context, MyOrderActivity.class).putExtra("type", "0"));
            }

        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            UtilToast.show(toast);
            BaseApplication.INSTANCE.finishActivity(ConfirmOrderActivity.class);
        }
    });
    private KeyboardDialog keyboardDialog;
    /**
     * "0" means no payment password is set; it is read when paying by balance and also passed to
     * KeyboardDialog.
     */
    public String passType;
    /**
     * Kept as a string from the intent and parsed only when the balance row is tapped.
     */
    public String balance;

    /**
     * Registered with setAppCallBack in onAsyLayoutInit; setPswComplete marks that a payment
     * password now exists, so balance payment opens the keyboard instead of the password screen.
     */
    public class CallBack implements AppCallBack {
        public void setPswComplete() {
            passType = "1";
        }
    }
}
