/*
 * Collects a six-digit pay password twice in a grid input and, when both entries match, posts it
 * to the server. A step field makes onInputFinish either store the first entry or check the
 * confirmation. setPaypswFirst and affirmPayPsw move between the steps and set the titles. On a
 * 200 response it notifies several waiting screens, closes itself and hides the keyboard.
 */
package com.lc.randian.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.jungly.gridpasswordview.imebugfixer.ImeDelBugFixedEditText;
import com.lc.randian.R;
import com.lc.randian.conn.PayPswCreateAsyPost;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilKeyBoard;
import com.fenrilio.helper.util.UtilToast;

/**
 * 描   述: 忘记密码 (重置密码)
 */
public class ForgetPswActivity extends BaseActivity implements GridPasswordView.OnPasswordChangedListener {
    /**
     * Current step: 0 while taking the first entry, 1 while taking the confirmation.
     */
    private int pswType = 0;
    /**
     * First entry, held so the confirmation can be compared against it.
     */
    private String firstPsw = "";
    @BoundView(R.id.reset_titlename)
    private TextView titlename;
    /**
     * Read from the intent extra. A value of 1 shows the reset title; any other value shows the
     * set title.
     */
    private int type = 0;
    @BoundView(R.id.reset_pswedittext)
    private GridPasswordView payPwdEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_forget_psw);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type", 0);
        setPaypswFirst();
    }

    //设置密码第一步
    private void setPaypswFirst() {
        // Also used to restart after a mismatch or a non-200 reply, so it clears the grid and sets
        // the step back to 0.
        payPwdEditText.clearPassword();
        pswType = 0;
        setTitleName((type ==1)?"重置支付密码":"设置支付密码");
        titlename.setText("设置6位数字支付密码");
        payPwdEditText.setOnPasswordChangedListener(this);
    }

    @Override
    public void onTextChanged(String psw) {

    }

    @Override
    public void onInputFinish(final String psw) {
        // Runs when all cells are filled; the step decides whether this is the first entry or the
        // confirmation.
        switch (pswType) {
            case 0://第一次输入支付密码时
                firstPsw = psw;
                // Cleared so the same grid can take the confirmation.
                payPwdEditText.clearPassword();
                affirmPayPsw();
                break;
            case 1:
                //第二次输入支付密码时
                if (psw.equals(firstPsw)) {
                    // Matching entries are posted. A mismatch shows a toast and starts over from
                    // step one.
                    PayPswCreateAsyPost payPswCreateAsyPost = new PayPswCreateAsyPost(new AsyCallBack<PayPswCreateAsyPost.Info>() {
                        @Override
                        public void onSuccess(String toast, int what, Object t, PayPswCreateAsyPost.Info info) throws Exception {
                            UtilToast.show(toast);

                            if (info.code == 200) {
                                // Each notification is wrapped separately, so an exception from
                                // one, such as a failed cast, does not stop the others or the
                                // finish below.
                                try {
                                    ((NewMyWalletActivity.onBalanceCallback) getAppCallBack(NewMyWalletActivity.class)).onBalance();
                                } catch (Exception e) {
                                }
                                try {
                                    ((ShouYinActivity.CallBack) getAppCallBack(ShouYinActivity.class)).setPswComplete();
                                } catch (Exception e) {
                                }

                                try {
                                    ((ShouYinActivity2.CallBack) getAppCallBack(ShouYinActivity2.class)).setPswComplete();
                                } catch (Exception e) {
                                }

                                try {
                                    ((DepositActivity.onActualCallback) getAppCallBack(DepositActivity.class)).onBalance();
                                } catch (Exception e) {
                                }


                                try {
                                    ((SecurityDepositActivity.SetPswCallBack) getAppCallBack(SecurityDepositActivity.class)).setPswComplete();
                                } catch (Exception e) {
                                }
                                finish();
                                // The grid's first child is cast to its edit text so the keyboard
                                // can be closed on it.
                                UtilKeyBoard.closeKeybord((ImeDelBugFixedEditText) payPwdEditText.getChildAt(0));
                            } else {
                                // The server did not return 200, so both entries start again; the
                                // toast above has already shown its message.
                                setPaypswFirst();
                            }
                        }

                        @Override
                        public void onFail(String toast, int what) throws Exception {
                            // On failure a fixed network message is shown instead of the server
                            // toast.
                            UtilToast.show("请检查您的网络连接");
                        }

                    });
                    payPswCreateAsyPost.pay_pass = psw;
                    payPswCreateAsyPost.execute(this);
                } else {
                    UtilToast.show("两次密码输入不相同,请重新输入");
                    setPaypswFirst();
                }
                break;
        }
    }

    //确认支付密码
    private void affirmPayPsw() {
        pswType = 1;
        setTitleName("确认支付密码");
        titlename.setText("再次输入确认");
        payPwdEditText.setOnPasswordChangedListener(this);
    }
}
