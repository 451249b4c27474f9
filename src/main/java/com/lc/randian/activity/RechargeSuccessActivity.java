/*
 * Confirms a recharge and shows the wallet balance, fetched after layout init. Leaving by back or
 * by the wallet button asks NewMyWalletActivity's callback to reload its balance. It then finishes
 * this screen and opens NewMyWalletActivity. The continue button only finishes.
 */
package com.lc.randian.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lc.randian.R;
import com.lc.randian.conn.MyBalanceGet;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

public class RechargeSuccessActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.recharge_success_mymoney)
    TextView mybalance;
    @BoundView(isClick = true,value = R.id.recharge_success_continue)
    TextView continueRecharge;
    @BoundView(isClick = true,value = R.id.recharge_success_mywallet)
    TextView mywallet;

    private MyBalanceGet myBalanceGet = new MyBalanceGet(new AsyCallBack<MyBalanceGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, Object o, MyBalanceGet.Info info) throws Exception {
            // Shows the fetched balance with a yuan (元) suffix.
            mybalance.setText("钱包余额: "+info.balance +"元");
        }

    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_recharge_success);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("充值成功");
        myBalanceGet.execute(this);
    }

    @Override
    public void onBack(View view) {
        // The toolbar back goes through onBackPressed, so the wallet refresh and redirect are not
        // skipped.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // If no wallet callback is registered or it throws, only a stack trace is printed, and the
        // screen still closes and opens the wallet.
        try {
            ((NewMyWalletActivity.onBalanceCallback) getAppCallBack(NewMyWalletActivity.class)).onBalance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
        startVerifyActivity(NewMyWalletActivity.class);
    }

    @Override
    public void onClick(View v) {
            switch (v.getId()){
                case R.id.recharge_success_mywallet:
                    onBackPressed();
                    break;
                case R.id.recharge_success_continue:
                    // Only finishes, returning to the screen below. After an Alipay payment that
                    // is RechargeActivity, which started this screen without finishing itself.
                    finish();
                    break;
            }
    }

}
