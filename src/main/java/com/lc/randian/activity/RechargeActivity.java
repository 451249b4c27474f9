/*
 * Takes a recharge amount and a payment method, then pays. Tapping the recharge button checks the
 * amount and posts a RechargeAsyPost. On code 200 it hands the returned data to the Alipay or
 * WeChat pay action picked by pay_type. Alipay gets the amount as typed, and WeChat gets it in
 * whole cents. A successful Alipay payment clears the field and opens RechargeSuccessActivity.
 */
package com.lc.randian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.randian.BaseApplication;
import com.lc.randian.R;
import com.lc.randian.action.ALiPayAction;
import com.lc.randian.action.PayAction;
import com.lc.randian.conn.RechargeAsyPost;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.math.BigDecimal;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(isClick = true, value = R.id.recharge_recharge)
    private TextView recharge;
    @BoundView(R.id.recharge_money)
    private EditText money;
    @BoundView(isClick = true, value = R.id.recharge_ll_wx)
    private LinearLayout wecha;
    @BoundView(isClick = true, value = R.id.recharge_ll_zfb)
    private LinearLayout zfb;

    private PayAction payAction;
    private ALiPayAction aLiPayAction;

    private String pay_type = "0";   //支付方式 0 支付宝 1 微信

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_recharge);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setEditText(money);
        setTitleName("充值");
        // Built once at layout init. onSuccess clears the amount, so coming back to this screen
        // shows an empty field; onEnd does nothing.
        aLiPayAction = new ALiPayAction(this, "http://www.shop.example/index.php/interfaces/alipay/recharge") {
            @Override
            protected void onSuccess() {
                money.setText("");
                startActivity(new Intent(RechargeActivity.this, RechargeSuccessActivity.class));
            }

            @Override
            protected void onEnd() {
            }
        };
    }

    @Override
    public void onRightClick(View view) {
        // The toolbar's right action runs the same empty, trailing-dot and zero checks as the
        // recharge button and shows a toast when one fails.
        if (TextUtils.isEmpty(money.getText().toString())) {
            UtilToast.show("请输入充值金额");
        } else if (money.getText().toString().trim().endsWith(".") || Double.parseDouble(money.getText().toString().trim()) == 0) {

            UtilToast.show("请输入正确的充值金额");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recharge_ll_zfb:  //支付宝
                // Nothing changes when the tapped method is already selected. Both rows assume
                // their first child is an ImageView, and swapping the two icons marks the choice.
                if (!pay_type.equals("0")) {
                    pay_type = "0";
                    ((ImageView) zfb.getChildAt(0)).setImageResource(R.mipmap.zffs_on);
                    ((ImageView) wecha.getChildAt(0)).setImageResource(R.mipmap.zfsh_off);
                }
                break;
            case R.id.recharge_ll_wx:   //微信
                if (!pay_type.equals("1")) {
                    pay_type = "1";
                    ((ImageView) wecha.getChildAt(0)).setImageResource(R.mipmap.zffs_on);
                    ((ImageView) zfb.getChildAt(0)).setImageResource(R.mipmap.zfsh_off);
                }
                break;
            case R.id.recharge_recharge:    //充值


                // Trimmed before checking, so " 5 " counts as "5".
                String number = money.getText().toString().trim();
                if (TextUtils.isEmpty(number)) {
                    UtilToast.show("请输入金额");
                    return;
                }
                // "12." would parse as 12, but it is turned away here before parsing.
                if (number.endsWith(".")) {
                    UtilToast.show("充值金额有误");
                    return;
                }
                // Inputs such as "0", "0.0" or "00" pass the checks above, then parse to 0 and are
                // turned away here.
                if (Double.parseDouble(number) == 0) {
                    UtilToast.show("充值金额不能为0");
                    return;
                }
                // A new request is built on each tap. Its callback reads pay_type and the money
                // field when the response arrives, so a change made while waiting affects the
                // payment.
                RechargeAsyPost rechargeAsyPost = new RechargeAsyPost(new AsyCallBack<RechargeAsyPost.Info>() {
                    @Override
                    public void onSuccess(String toast, int type, Object o, RechargeAsyPost.Info info) throws Exception {
                        // Only code 200 starts a payment; any other code does nothing here.
                        if (info.code == 200) {
                            switch (pay_type) {
                                case "0":
                                    // The amount goes to Alipay as the trimmed text, for example
                                    // "12.5", and the pass-back string is "recharge|" followed by
                                    // the stored uid.
                                    aLiPayAction.pay(
                                            getResources().getString(R.string.app_name) + "充值",
                                            "recharge|" + BaseApplication.BasePreferences.readUid(),
                                            info.data,
                                            money.getText().toString().trim());
                                    break;
                                case "1":
                                    // WeChat gets whole cents, so "12.5" becomes 1250; intValue
                                    // drops any fraction below a cent.
                                    BaseApplication.WXPayAction.pay(
                                            getResources().getString(R.string.app_name) + "支付",
                                            "recharge|" + BaseApplication.BasePreferences.readUid(),
                                            info.data,
                                            "" + new BigDecimal(money.getText().toString().trim()).movePointRight(2).intValue());
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onFail(String toast, int type) throws Exception {
                        // Shows a fixed network message whatever the server's toast was.
                        UtilToast.show("请检查您的网络连接");
                    }
                });
                rechargeAsyPost.execute(this);

                break;
        }
    }


}
