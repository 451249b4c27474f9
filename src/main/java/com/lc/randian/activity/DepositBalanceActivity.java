/*
 * Screen that transfers an amount into the balance. The available amount arrives as the "balance"
 * intent extra; it is shown in the label and caps the amount on submit. A watcher enables submit
 * only while the amount field is non-empty, and onClick checks the entry and posts it through
 * depositBalanceAsyPost. On code 200, the wallet and commission screens are asked through their
 * registered callbacks to refresh before this screen closes.
 */
package com.lc.randian.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lc.randian.R;
import com.lc.randian.conn.DepositBalanceAsyPost;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

//转入余额
public class DepositBalanceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Has no click binding; the watcher attaches and removes its listener.
     */
    @BoundView(R.id.deposit_balance_deposit)
    TextView deposit;
    @BoundView(R.id.deposit_balance_money)
    EditText money;
    @BoundView(isClick = true, value = R.id.deposit_balance_canuse_alldeposit)
    TextView alldeposit;
    @BoundView(R.id.deposit_balance_canuse_number)
    TextView myMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_deposit_balance);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("转入余额");
        setEditText(money);
        myMoney.setText("可转入余额 " + getIntent().getStringExtra("balance") + "元");
        money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Unlike the withdrawal screen, nothing is capped while typing; the balance is
                // compared only on submit.
                if (s.length() == 0) {
                    deposit.setOnClickListener(null);
                    deposit.setBackgroundResource(R.drawable.shape_dd_solid_corners);
                    deposit.setTextColor(getResources().getColor(R.color.bb));
                } else {
                    deposit.setOnClickListener(DepositBalanceActivity.this);
                    deposit.setBackgroundResource(R.drawable.shape_yellow_solid_corners);
                    deposit.setTextColor(getResources().getColor(R.color.white));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.deposit_balance_canuse_alldeposit:
                money.setText(getIntent().getStringExtra("balance"));
                break;
            case R.id.deposit_balance_deposit:
                // Checks run in the same order as on the withdrawal screen: empty, zero, trailing
                // dot, then over balance. For example, extra "8" with entry "10" shows the
                // shortage toast.
                String s = money.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    UtilToast.show("请输入金额");
                    break;
                }
                if (!s.endsWith(".") && Double.parseDouble(s) == 0) {
                    UtilToast.show("转入金额不能为0");
                    break;
                }
                if (s.endsWith(".")) {
                    UtilToast.show("转入金额错误");
                    break;
                }
                // If the extra is missing or unparsable, the comparison throws, the catch swallows
                // it, and the post is still sent.
                try {
                    if (Double.parseDouble(s) > Double.parseDouble(getIntent().getStringExtra("balance"))) {
                        UtilToast.show("可用余额不足");
                        break;
                    }
                } catch (Exception e) {

                }
                depositBalanceAsyPost.price = money.getText().toString().trim();
                depositBalanceAsyPost.execute(this);
                break;
        }
    }

    /**
     * Shows the server toast in every case. Each refresh call sits in its own try, so an
     * unregistered or differently typed callback for one screen does not stop the other refresh or
     * the finish.
     */
    private DepositBalanceAsyPost depositBalanceAsyPost = new DepositBalanceAsyPost(new AsyCallBack<DepositBalanceAsyPost.Info>() {
        @Override
        public void onSuccess(String toast, int type, Object o, DepositBalanceAsyPost.Info info) throws Exception {
            UtilToast.show(toast);
            if (info.code == 200) {

                try {
                    ((CommisionActivity.onBalanceCallback) getAppCallBack(CommisionActivity.class)).onBalance();
                } catch (Exception e) {
                }
                try {
                    ((NewMyWalletActivity.onBalanceCallback) getAppCallBack(NewMyWalletActivity.class)).onBalance();
                } catch (Exception e) {
                }
                finish();
            }

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show("请检查您的网络连接");

        }
    });
}
