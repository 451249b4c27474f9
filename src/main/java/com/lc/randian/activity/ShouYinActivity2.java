/*
 * A checkout screen for one auction order that takes WeChat, Alipay or account-balance payment.
 * onAsyLayoutInit reads the order number, price, balance and password state from the launching
 * intent; onClick must not run before it, because every branch uses those values. The three option
 * rows set payType and the bottom label, and the bottom button then dispatches on payType. Balance
 * payment asks for the payment password in a KeyboardDialog, checks it with PayPswVertifaAsyGet
 * and, on code 200, runs memberOrderPaymentOrderPost, whose callback refreshes the auction order
 * list and closes this screen and ConfirmAuctionOrderActivity.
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
import com.lc.randian.conn.MemberOrderAutionPost;
import com.lc.randian.conn.PayPswVertifaAsyGet;
import com.lc.randian.dialog.KeyboardDialog;
import com.lc.randian.utils.Mp3Utils;
import com.lc.randian.view.MoneyUtils;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.util.UtilToast;

import java.math.BigDecimal;

public class ShouYinActivity2 extends BaseActivity implements View.OnClickListener {
    /**
     * Decimal text from the intent, parsed with Float in the balance check and with BigDecimal for
     * WeChat, so it must be plain numeric text.
     */
    public String price;
    @BoundView(R.id.syt_tv_price)
    private TextView topPrice;
    @BoundView(isClick = true, value = R.id.syt_ll_wx)
    private LinearLayout wx;
    @BoundView(isClick = true, value = R.id.syt_ll_zfb)
    private LinearLayout zf;
    @BoundView(isClick = true, value = R.id.syt_ll_ye)
    private LinearLayout ye;
    @BoundView(isClick = true, value = R.id.syt_bottom_price)
    private TextView bottomPrice;

    /**
     * 0 is WeChat, 1 is Alipay and 2 is balance; it starts at 0 to match the WeChat label set in
     * onAsyLayoutInit.
     */
    public int payType = 0;
    public String balance;
    /**
     * "0" means no payment password exists yet, which sends the user to ForgetPswActivity on
     * balance submit; CallBack sets it to "1".
     */
    public String passType;
    public String comeType = "0";
    private KeyboardDialog keyboardDialog;

    /**
     * Registered through setAppCallBack so another screen can report that a password was set;
     * after that, the next balance submit opens the keyboard instead of redirecting.
     */
    public class CallBack implements AppCallBack {
        public void setPswComplete() {
            passType = "1";
        }
    }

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
        comeType = "1";
        // The order number is kept on the balance-payment request, and the WeChat and Alipay calls
        // read it from there too, so one field serves all three payment types.
        memberOrderPaymentOrderPost.order_number = intent.getStringExtra("order_number");
        price = getIntent().getStringExtra("price");
        topPrice.setText(MoneyUtils.setMoneySyt(price + "元"));
        // Matches the default payType of 0 until the user picks another row.
        bottomPrice.setText("微信支付" + price + "元");
        balance = intent.getStringExtra("balance");
        passType = intent.getStringExtra("passType");
        Log.e("onAsyLayoutInit: ", price + "；" + balance + "；" + passType);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.syt_ll_wx:
                setType(zf, false);
                setType(ye, false);
                setType(wx, true);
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
                // Both strings are compared as floats: price "30.5" with balance "20" shows the
                // low-balance toast and leaves the selection and payType unchanged, while equal
                // amounts pass.
                if (Float.valueOf(price) > Float.valueOf(balance)) {
                    UtilToast.show("您的余额不足");
                    return;
                }
                setType(wx, false);
                setType(zf, false);
                setType(ye, true);
                bottomPrice.setText("余额支付" + price + "元");
                payType = 2;
                break;
            case R.id.syt_bottom_price:
                Mp3Utils.playAddCar(this, "submit_order.mp3");
                switch (payType) {
                    // WeChat gets an integer amount in cents: price "12.5" is sent as "1250".
                    case 0:
                        // amount is sent in cents
                        BaseApplication.WXPayAction.pay(getResources().getString(R.string.app_name) + "支付", "auction|" + BaseApplication.BasePreferences.readUid(), memberOrderPaymentOrderPost.order_number, "" + new BigDecimal(price).movePointRight(2).intValue());
                        break;
                    case 1:
                        try {
                            // Unlike WeChat, Alipay receives the price string unchanged.
                            new ALiPayAction(this, "http://shop.example/index.php/interfaces/alipay/auction") {
                                @Override
                                protected void onSuccess() {
                                    UtilToast.show("支付成功");
                                    // Any exception from looking up or casting the order-list
                                    // callback is ignored, so a successful payment still finishes
                                    // this screen.
                                    try {
                                        ((MyAuctionOrderActivity.CallBakc) getAppCallBack(MyAuctionOrderActivity.class)).onDateChange("0");
                                    } catch (Exception e) {
                                    }
                                    finish();
                                }
                                @Override
                                protected void onEnd() {
                                    // Closes the shared Http progress dialog whether the payment
                                    // succeeded or not.
                                    Http.getInstance().dismiss();
                                }
                            }.pay(getResources().getString(R.string.app_name) + "支付", "auction|" + BaseApplication.BasePreferences.readUid(), memberOrderPaymentOrderPost.order_number, price);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        if (passType.equals("0")) {
                            UtilToast.show("请先设置支付密码");
                            startActivity(new Intent(this, ForgetPswActivity.class).putExtra("type", 0));
                        } else {
                            // comeType is "1" here because onAsyLayoutInit always sets it before
                            // any click.
                            keyboardDialog = new KeyboardDialog(context, passType, comeType);
                            keyboardDialog.setOnFinishInput(new KeyboardDialog.OnPasswordInputFinish() {

                                        // The verifier belongs to this listener, so each opened
                                        // dialog keeps its own request object.
                                        private PayPswVertifaAsyGet payPswVertifaAsyGet = new PayPswVertifaAsyGet(new AsyCallBack<PayPswVertifaAsyGet.Info>() {
                                            @Override
                                            public void onSuccess(String toast, int type, PayPswVertifaAsyGet.Info info) throws Exception {
                                                // On code 200 the order is paid from balance and
                                                // this screen finishes at once; failures while
                                                // starting the post are swallowed.
                                                if (info.code == 200) {
                                                    try {
                                                        memberOrderPaymentOrderPost.execute(context);
                                                    } catch (Exception e) {
                                                    }

                                                    finish();
                                                } else {
                                                    keyboardDialog.cancel();
                                                }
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
                                            // The entered password is set on the request before it
                                            // is sent.
                                            payPswVertifaAsyGet.pay_pass = psw;
                                            payPswVertifaAsyGet.execute(context);
                                        }

                                        @Override
                                        public void cancel() {
                                            UtilToast.show("取消支付");
                                        }

                                        @Override
                                        public void dismiss() {
                                            // Closing the keyboard dialog also finishes the
                                            // checkout screen.
                                            finish();
                                        }
                                    }).show();
                        }
                        break;

                }
                break;
        }
    }

    /**
     * The balance-payment request; its order_number is filled in onAsyLayoutInit, and it runs only
     * after the password check succeeds.
     */
    private MemberOrderAutionPost memberOrderPaymentOrderPost = new MemberOrderAutionPost(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            try {
                ((MyAuctionOrderActivity.CallBakc) getAppCallBack(MyAuctionOrderActivity.class)).onDateChange("0");
            } catch (Exception e) {
            }
            // After notifying the order list, which is skipped silently if that callback cannot be
            // obtained, it closes the current activity and ConfirmAuctionOrderActivity through the
            // application.
            BaseApplication.INSTANCE.finishActivity();
            BaseApplication.INSTANCE.finishActivity(ConfirmAuctionOrderActivity.class);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    /**
     * Each option row must hold an ImageView as its third child; that image switches between the
     * chosen and not-chosen marks.
     */
    public void setType(LinearLayout viewGroup, boolean isZhi) {
        ((ImageView) viewGroup.getChildAt(2)).setImageResource(isZhi ? R.mipmap.syt_choose : R.mipmap.syt_nochoose);
    }

    /**
     * The extra keys match those read in onAsyLayoutInit.
     */
    public static void StartActivity(Context context, String order_number, String goods_id, String price, String balance, String passType) {
        context.startActivity(new Intent(context, ShouYinActivity2.class).putExtra("order_number", order_number).putExtra("goods_id", goods_id).putExtra("price", price).putExtra("balance", balance).putExtra("passType", passType));
    }
}
