/*
 * Pays an auction security deposit from the account balance. On layout init, the bond price, the
 * balance and the payment-password flag are loaded for the goods_id in the launching intent. The
 * submit button compares balance to price and opens a password keyboard. A finished password is
 * first checked by one request. Only when that returns code 200 does a second request pay the
 * deposit, report a page address through the static securityCallBack and close the screen.
 * SetPswCallBack is registered as the app callback so that a completed password setup updates the
 * flag.
 */
package com.lc.randian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lc.randian.BaseApplication;
import com.lc.randian.R;
import com.lc.randian.conn.BondPriceGet;
import com.lc.randian.conn.CurityDepositGet;
import com.lc.randian.conn.PayPswVertifaAsyGet;
import com.lc.randian.dialog.KeyboardDialog;
import com.lc.randian.utils.EditUtills;
import com.lc.randian.view.MoneyUtils;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

/**
 * 竞拍缴纳保证金
 */
public class SecurityDepositActivity extends BaseActivity implements KeyboardDialog.OnPasswordInputFinish, View.OnClickListener {
    /**
     * Created on the first submit and reused until a payment password is set. The pay_pass flag it
     * receives is read at that moment.
     */
    private KeyboardDialog dialog;


    @BoundView(R.id.bzj_tv_price)
    private TextView price;
    /**
     * Clickable through isClick, so taps reach onClick; it also shows the amount that will be
     * paid.
     */
    @BoundView(value = R.id.bzj_bottom_price, isClick = true)
    private TextView bottomprice;

    private String goods_id;
    /**
     * Holds the bond response (price, balance and pay_pass). It is null until bondPriceGet
     * succeeds, and the submit button ignores taps until then.
     */
    private BondPriceGet.Info currentInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_security_deposit);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("缴纳保证金");
        // Registers SetPswCallBack so that setPswComplete can reach this activity's state.
        setAppCallBack(new SetPswCallBack());
        // The goods id must be in the intent, as StartActivity puts it there, before the price
        // request runs.
        bondPriceGet.goods_id = getIntent().getStringExtra("goods_id");
        bondPriceGet.execute(this);
    }


    @Override
    public void inputFinish(String psw) {
        /**验证支付密码*/
        PayPswVertifaAsyGet payPswVertifaAsyGet = new PayPswVertifaAsyGet(new AsyCallBack<PayPswVertifaAsyGet.Info>() {
            @Override
            public void onSuccess(String toast, int type, Object o, PayPswVertifaAsyGet.Info info) throws Exception {
                UtilToast.show(toast);
                if (info.code == 200) {
                    /**交纳保证金*/
                    CurityDepositGet curityDepositGet = new CurityDepositGet(new AsyCallBack<CurityDepositGet.Info>() {
                        @Override
                        public void onSuccess(String toast, int type, Object o, CurityDepositGet.Info info) throws Exception {
                            UtilToast.show(info.message);
                            // On code 200, the caller's callback, if still registered, receives a
                            // page address built from the goods id and the stored user id. The
                            // keyboard is then closed and the activity is finished through the
                            // application.
                            if (info.code == 200) {
                                if (securityCallBack != null) {
                                    securityCallBack.onSecurity("http://www.shop.example/index.php/interfaces/auction/spot.html?id=" + getIntent().getStringExtra("goods_id") + "&user_id=" + BaseApplication.BasePreferences.readUid());
                                }
                                dialog.dismiss();
                                BaseApplication.INSTANCE.finishActivity(SecurityDepositActivity.this);
                            }
                        }

                        @Override
                        public void onFail(String toast, int type) throws Exception {
                            UtilToast.show("请检查网络连接");
                        }
                    });
                    // The goods id is read again from the intent for the deposit request.
                    curityDepositGet.goods_id = getIntent().getStringExtra("goods_id");
                    // The deposit request sends the loaded bond price.
                    curityDepositGet.price = currentInfo.price;
                    curityDepositGet.execute(SecurityDepositActivity.this);
                } else {
                    // A rejected password only clears the keyboard so the user can retype it; the
                    // dialog stays open.
                    dialog.clearPassWord();
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                UtilToast.show("请检查您的网络连接");
            }
        });
        payPswVertifaAsyGet.pay_pass = psw;
        payPswVertifaAsyGet.execute(this);
    }

    /**
     * Required by OnPasswordInputFinish; cancelling or closing the keyboard needs no action here.
     */
    @Override
    public void cancel() {
    }

    @Override
    public void dismiss() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bzj_bottom_price:/**提交*/
                if (currentInfo != null) {
                    // Both amounts arrive as strings and are compared as doubles. For example,
                    // balance "50" and price "100" give 50 < 100, so only a recharge toast is
                    // shown.
                    if (Double.parseDouble(currentInfo.balance) < Double.parseDouble(currentInfo.price)) {
                        UtilToast.show("余额不足，请充值");
                    } else {
                        // The keyboard is created once and reused, so its constructor arguments,
                        // including pay_pass, stay fixed until it is discarded.
                        if (dialog == null) {
                            dialog = new KeyboardDialog(SecurityDepositActivity.this, currentInfo.pay_pass, "3");
                        }
                        // The listener is set before show so that this activity's inputFinish
                        // receives the typed password.
                        dialog.setOnFinishInput(this);
                        EditUtills.setDialog(dialog, SecurityDepositActivity.this);
                        dialog.show();
                    }
                }
                break;
        }

    }

    /**
     * Lets the launching screen receive the page address after a successful deposit.
     */
    public interface SecurityCallBack {
        void onSecurity(String url);
    }

    /**
     * Static so that StartActivity can hand over the callback before the instance exists. Only one
     * is held at a time, and a later StartActivity replaces it.
     */
    public static SecurityCallBack securityCallBack;

    @Override
    protected void onDestroy() {
        // Cleared on destroy so the static field no longer references the caller's callback.
        securityCallBack = null;
        super.onDestroy();
    }

    /**
     * Entry point: stores the callback first, then launches with goods_id as the only extra.
     */
    public static void StartActivity(Context base, String goods_id, SecurityCallBack callBack) {
        securityCallBack = callBack;
        base.startActivity(new Intent(base, SecurityDepositActivity.class).putExtra("goods_id", goods_id));
    }

    /**
     * 设置密码成功
     */
    public class SetPswCallBack implements AppCallBack {
        public void setPswComplete() {
            // Changes the loaded response's flag to "1", the value the next keyboard will be built
            // with.
            currentInfo.pay_pass = "1";
            // The keyboard was built with the old flag, so the next submit builds a new one.
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }

    private BondPriceGet bondPriceGet = new BondPriceGet(new AsyCallBack<BondPriceGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, BondPriceGet.Info info) throws Exception {
            // Stored first so the submit button starts working as soon as the price is shown.
            currentInfo = info;
            // Both labels use the raw price string with the unit appended; for example, "100"
            // becomes "100元" before formatting.
            price.setText(MoneyUtils.setMoneySyt(info.price + "元"));
            bottomprice.setText("余额支付" + info.price + "元");
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
        }
    });
}
