/*
 * Withdrawal screen: it loads the user's usable balance and whether WeChat is bound, lets the user
 * pick Alipay (pay_type "0") or WeChat (pay_type "1") as the payout route, and checks the amount
 * against the cached balance. It then asks for the payment password in a KeyboardDialog. Once
 * inputFinish receives the password, a verification request runs first, and the withdrawal request
 * is sent only if that returns code 200. A successful withdrawal opens DepositSuccessActivity. The
 * fields balance, pay_pass, pay_type and isBand are shared by the request callbacks, the amount
 * watcher and the click handler. Tapping WeChat while unbound starts a ShareSDK WeChat
 * authorization; its result is reported through handleMessage and then bound via boundWeChatPost.
 */
package com.lc.randian.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.lc.randian.R;
import com.lc.randian.conn.BoundWeChatPost;
import com.lc.randian.conn.DepositAsyPost;
import com.lc.randian.conn.MemberIsWeinXinDepositGet;
import com.lc.randian.conn.MyBalanceGet;
import com.lc.randian.conn.PayPswVertifaAsyGet;
import com.lc.randian.dialog.AffirmDialog;
import com.lc.randian.dialog.KeyboardDialog;
import com.lc.randian.utils.EditUtills;
import com.mob.tools.utils.UIHandler;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.HashMap;
import java.util.List;

//提现
public class DepositActivity extends BaseActivity implements View.OnClickListener, KeyboardDialog.OnPasswordInputFinish, Handler.Callback {
    /**
     * Submit button with no click binding of its own; the amount watcher attaches and removes its
     * listener, so it reacts only while the amount field holds text.
     */
    @BoundView(R.id.deposit_deposit)
    TextView deposit;
    /**
     * Route selectors; the first child of each is the ImageView whose image marks which route is
     * currently chosen.
     */
    @BoundView(isClick = true, value = R.id.deposit_ll_zfb)
    LinearLayout zfb;
    @BoundView(isClick = true, value = R.id.deposit_ll_wx)
    LinearLayout wecha;
    /**
     * Payout account, used only for the Alipay route; with WeChat chosen, an input filter stops
     * any typing into it.
     */
    @BoundView(R.id.deposit_zh)
    EditText zh;
    @BoundView(R.id.deposit_truename)
    TextView truename;
    @BoundView(R.id.deposit_money)
    EditText money;
    @BoundView(isClick = true, value = R.id.deposit_canuse_alldeposit)
    TextView alldeposit;
    @BoundView(R.id.deposit_canuse_number)
    TextView myMoney;

    /**
     * Payout route: "0" is Alipay (the default), "1" is WeChat. It decides which checks onClick
     * runs and which values inputFinish sends.
     */
    private String pay_type = "0";
    /**
     * Last fetched usable balance as text. The watcher and onClick use it as the cap, and the
     * all-balance button copies it in. It stays "0.00" until myBalanceGet returns, so a positive
     * amount typed before then is reset to "0.00".
     */
    private String balance = "0.00";
    /**
     * Payment password value from the balance response, handed to KeyboardDialog together with
     * "2".
     */
    private String pay_pass = "0";
    private KeyboardDialog dialog;
    /**
     * WeChat binding state: set by memberIsWeinXinDepositGet, and set to true after a successful
     * bind.
     */
    private boolean isBand;

    /**
     * Balance request. It runs at layout init and again whenever onActualCallback.onBalance is
     * called; on success it refreshes balance, the label and pay_pass.
     */
    private MyBalanceGet myBalanceGet = new MyBalanceGet(new AsyCallBack<MyBalanceGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, MyBalanceGet.Info info) throws Exception {

            // The assignment inside the string updates balance in the same step that the label
            // text is set.
            DepositActivity.this.myMoney.setText("可用余额 " + (balance = info.actual_amount) + "元");
            DepositActivity.this.pay_pass = info.pay_pass;
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_deposit);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("提现");
        setEditText(money);
        // Registers onActualCallback; DepositSuccessActivity looks it up by this class to make
        // this screen refetch its balance.
        setAppCallBack(new onActualCallback());
        // Checks the binding state in the background; until it answers, isBand stays false and
        // tapping WeChat offers to bind.
        memberIsWeinXinDepositGet.execute(context, false);
        money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text disables submit by clearing its listener and switching it to the grey
                // style.
                if (s.length() == 0) {
                    deposit.setOnClickListener(null);
                    deposit.setBackgroundResource(R.drawable.shape_dd_solid_corners);
                    deposit.setTextColor(getResources().getColor(R.color.bb));
                } else {
                    // An amount above the balance is replaced by the balance; for example, balance
                    // "12.50" and input "20" becomes "12.50". Text ending in "." is skipped so
                    // decimals can still be typed. The setText call fires this watcher again, and
                    // this time the value is no longer larger.
                    if (!s.toString().trim().endsWith(".") && Double.parseDouble(money.getText().toString().trim()) > Double.parseDouble(balance))
                        money.setText(balance);
                    deposit.setOnClickListener(DepositActivity.this);
                    deposit.setBackgroundResource(R.drawable.shape_yellow_solid_corners);
                    deposit.setTextColor(getResources().getColor(R.color.white));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Fetches the balance only after the watcher is in place, so the cap applies to later
        // typing.
        myBalanceGet.execute(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.deposit_ll_wx:
                // Unbound: confirm, then authorize through ShareSDK. Bound: switch the route to
                // WeChat unless it is already selected.
                if (!isBand) {
                    new AffirmDialog(this, "是否前去绑定微信？") {
                        @Override
                        public void onAffirm() {
                            if (!isWeixinAvilible(getContext())) {
                                UtilToast.show("请先安装微信");
                            } else {
                                Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
                                if (weixin.isAuthValid()) {
                                    weixin.removeAccount(true);
                                }
                                weixin.setPlatformActionListener(new PlatformActionListener() {
                                    @Override
                                    public void onError(Platform platform, int i, Throwable throwable) {
                                        // Each listener callback posts a code through UIHandler to
                                        // handleMessage: 1 for failure, 2 for success, 3 for
                                        // cancel.
                                        Message message = new Message();
                                        message.what = 1;
                                        UIHandler.sendMessage(message, DepositActivity.this);
                                    }

                                    @Override
                                    public void onComplete(final Platform platform, int i, HashMap<String, Object> hashMap) {

                                        // On the UI thread, the user id from the platform's stored
                                        // data is sent as open_id to boundWeChatPost; a success
                                        // there marks WeChat as bound and selects it.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                Message message = new Message();
                                                message.what = 2;
                                                UIHandler.sendMessage(message, DepositActivity.this);

                                                boundWeChatPost.open_id = platform.getDb().getUserId();
                                                boundWeChatPost.execute(DepositActivity.this);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onCancel(Platform platform, int i) {

                                        Message message = new Message();
                                        message.what = 3;
                                        UIHandler.sendMessage(message, DepositActivity.this);
                                    }
                                });
                                // Starts the authorization; its outcome arrives in the listener
                                // registered above.
                                weixin.showUser(null);
                            }
                        }
                    }.show();
                } else if (!pay_type.equals("1")) {
                    // The account is emptied before its filter goes on; the real-name field keeps
                    // whatever text it already has.
                    zh.setText("");
                    pay_type = "1";
                    ((ImageView) wecha.getChildAt(0)).setImageResource(R.mipmap.zffs_on);
                    ((ImageView) zfb.getChildAt(0)).setImageResource(R.mipmap.zfsh_off);

                    zh.setHint("无需填写");
                    truename.setHint("无需填写");
                    // A non-empty insert is replaced by "", and a deletion (empty source) gets the
                    // removed text back, so the field can be neither typed into nor cleared.
                    zh.setFilters(new InputFilter[]{new InputFilter() {
                        @Override
                        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                            if (source.length() < 1) return dest.subSequence(dstart, dend);
                            return "";
                        }
                    }});
                    truename.setFilters(new InputFilter[]{new InputFilter() {
                        @Override
                        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                            if (source.length() < 1) return dest.subSequence(dstart, dend);
                            return "";
                        }
                    }});
                }
                break;
            case R.id.deposit_ll_zfb:
                // Returning to Alipay installs pass-through filters that return the source
                // unchanged, so both fields can be edited again.
                if (!pay_type.equals("0")) {
                    zh.setHint("请输入支付宝");
                    truename.setHint("请输入真实姓名");
                    zh.setFilters(new InputFilter[]{new InputFilter() {
                        @Override
                        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                            return source;
                        }
                    }});
                    truename.setFilters(new InputFilter[]{new InputFilter() {
                        @Override
                        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                            return source;
                        }
                    }});

                    pay_type = "0";
                    ((ImageView) zfb.getChildAt(0)).setImageResource(R.mipmap.zffs_on);
                    ((ImageView) wecha.getChildAt(0)).setImageResource(R.mipmap.zfsh_off);
                }
                break;
            case R.id.deposit_canuse_alldeposit:
                // Fills in the whole cached balance; the watcher then enables submit.
                money.setText(balance);
                break;
            case R.id.deposit_deposit:
                // Account and real name are required only for Alipay; each field's current hint is
                // shown as the prompt.
                if (pay_type.equals("0")) {
                    if (TextUtils.isEmpty(zh.getText().toString().trim())) {
                        UtilToast.show(zh.getHint());
                        break;
                    }
                    if (TextUtils.isEmpty(truename.getText().toString().trim())) {
                        UtilToast.show(truename.getHint());
                        break;
                    }
                }
                String s = money.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    UtilToast.show("请输入金额");
                    break;
                }
                // Checks run in order: empty, zero, trailing dot, then over balance. For example,
                // "0.00" is rejected as zero, "3." as malformed, and "50" with balance "20.00" as
                // insufficient.
                if (!s.endsWith(".") && Double.parseDouble(s) == 0) {
                    UtilToast.show("提现金额不能为0");
                    break;
                }
                if (s.endsWith(".")) {
                    UtilToast.show("提现金额错误");
                    break;
                }
                // If parsing fails here, the exception is swallowed and the flow continues to the
                // password dialog.
                try {
                    if (Double.parseDouble(s) > Double.parseDouble(balance)) {
                        UtilToast.show("可用余额不足");
                        break;
                    }
                } catch (Exception e) {

                }
                // Opens the password pad with the cached pay_pass; inputFinish is called back once
                // the password has been entered.
                dialog = new KeyboardDialog(this, pay_pass, "2");
                dialog.setOnFinishInput(this);
                EditUtills.setDialog(dialog, this);
                dialog.show();
                break;
        }
    }

    /**
     * Two-step submit: the typed password is verified first, and the withdrawal is posted only on
     * code 200. Any other code shows the server toast and clears the pad for another try. Field
     * values are read when verification succeeds, not when the pad opened.
     */
    @Override//密码校验回调
    public void inputFinish(String cardSource) {
        PayPswVertifaAsyGet payPswVertifaAsyGet = new PayPswVertifaAsyGet(new AsyCallBack<PayPswVertifaAsyGet.Info>() {
            @Override
            public void onSuccess(String toast, int type, Object o, PayPswVertifaAsyGet.Info info) throws Exception {

                if (info.code == 200) {
                    UtilToast.show("密码正确");
                    DepositAsyPost depositAsyPost = new DepositAsyPost(new AsyCallBack<DepositAsyPost.Info>() {
                        @Override
                        public void onSuccess(String toast, int type, Object o, DepositAsyPost.Info info) throws Exception {
                            UtilToast.show(toast);
                            if (info.code == 200) {
                                // Passes the amount and this screen's own incoming "type" extra to
                                // DepositSuccessActivity, which uses type to choose where back
                                // leads. The amount is then cleared and the pad closed.
                                startActivity(new Intent(DepositActivity.this, DepositSuccessActivity.class).putExtra("money", money.getText().toString().trim()).putExtra("type", getIntent().getStringExtra("type")));
                                money.setText("");
                                dialog.dismiss();
                            } else dialog.clearPassWord();
                        }

                        @Override
                        public void onFail(String toast, int type) throws Exception {
                            UtilToast.show("请检查您的网络连接");
                        }
                    });
                    // For WeChat, account and real_name are sent as "xx" and way as "微信"; for
                    // Alipay, the typed values are sent with "支付宝".
                    depositAsyPost.account = pay_type.equals("1") ? "xx" : zh.getText().toString().trim();
                    depositAsyPost.real_name = pay_type.equals("1") ? "xx" : truename.getText().toString().trim();
                    depositAsyPost.price = money.getText().toString().trim();
                    depositAsyPost.way = pay_type.equals("0") ? "支付宝" : "微信";
                    depositAsyPost.execute(DepositActivity.this);
                } else {
                    UtilToast.show(toast);
                    dialog.clearPassWord();
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                UtilToast.show("请检查您的网络连接");
            }
        });
        payPswVertifaAsyGet.pay_pass = cardSource;
        payPswVertifaAsyGet.execute(this);
    }

    @Override
    public void cancel() {

    }

    @Override
    public void dismiss() {

    }


    /**
     * Bind request: code 200 marks WeChat as bound, selects it and locks both fields with the same
     * blocking filters onClick uses, without emptying them. Any other code shows the server
     * message.
     */
    private BoundWeChatPost boundWeChatPost = new BoundWeChatPost(new AsyCallBack<BoundWeChatPost.Info>() {
        @Override
        public void onSuccess(String toast, int type, Object o, BoundWeChatPost.Info info) throws Exception {

            if (info.code == 200) {
                isBand = true;
                if (!pay_type.equals("1")) {
                    pay_type = "1";
                    ((ImageView) wecha.getChildAt(0)).setImageResource(R.mipmap.zffs_on);
                    ((ImageView) zfb.getChildAt(0)).setImageResource(R.mipmap.zfsh_off);
                }
                zh.setHint("无需填写");
                truename.setHint("无需填写");
                zh.setFilters(new InputFilter[]{new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        if (source.length() < 1) return dest.subSequence(dstart, dend);
                        return "";
                    }
                }});
                truename.setFilters(new InputFilter[]{new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        if (source.length() < 1) return dest.subSequence(dstart, dend);
                        return "";
                    }
                }});
            } else UtilToast.show(info.message);
        }
    });

    /**
     * Handles the codes posted by the authorization listener; it returns true for every message,
     * including unknown codes.
     */
    @Override//微信授权结果提示
    public boolean handleMessage(Message message) {

        switch (message.what) {
            case 1:
                UtilToast.show("授权失败");
                break;
            case 3:
                UtilToast.show("取消授权");
                break;
            case 2:
                UtilToast.show("授权成功");
                break;
        }
        return true;
    }


    /**
     * Scans every installed package for the name "com.tencent.mm"; a null package list yields
     * false.
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Registered in onAsyLayoutInit; calling onBalance reruns myBalanceGet, which refreshes
     * balance and pay_pass.
     */
    public class onActualCallback implements AppCallBack {
        public void onBalance() {
            myBalanceGet.execute(DepositActivity.this);
        }
    }

    /**
     * Binding-state query: isBand becomes true only for code 200, and false for any other code.
     */
    private MemberIsWeinXinDepositGet memberIsWeinXinDepositGet = new MemberIsWeinXinDepositGet(new AsyCallBack<MemberIsWeinXinDepositGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, Object o, MemberIsWeinXinDepositGet.Info info) throws Exception {
            isBand = info.code == 200;
        }
    });
}
