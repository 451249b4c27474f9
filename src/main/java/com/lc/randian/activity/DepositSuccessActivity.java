/*
 * Withdrawal result screen: shows the "money" extra and, when left, asks other screens through
 * their registered callbacks to refresh. Those screens are the wallet, commission and withdrawal
 * screens, with MyFragment also notified on back. Back opens the wallet or the commission screen
 * depending on the "type" extra. The wallet button always opens the wallet, and continue only
 * closes this screen, returning to whatever screen started it.
 */
package com.lc.randian.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lc.randian.BaseApplication;
import com.lc.randian.R;
import com.lc.randian.fragment.MyFragment;
import com.fenrilio.helper.bound.BoundView;

public class DepositSuccessActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.deposit_success_money)
    TextView money;
    @BoundView(isClick = true, value = R.id.deposit_success_mywallet)
    TextView mywallet;
    @BoundView(isClick = true, value = R.id.deposit_success_continue)
    TextView continueDeposit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_deposit_success);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("提现");
        money.setText("提现金额: " + getIntent().getStringExtra("money") + "元");
    }

    /**
     * The toolbar back button takes the same path as the system back key.
     */
    @Override
    public void onBack(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Each refresh sits in its own try, so a screen that is not registered, or one whose
        // callback has another type, is skipped without stopping the rest.
        try {
            ((NewMyWalletActivity.onBalanceCallback) getAppCallBack(NewMyWalletActivity.class)).onBalance();
        } catch (Exception e) {
        }
        try {
            ((CommisionActivity.onBalanceCallback) getAppCallBack(CommisionActivity.class)).onBalance();
        } catch (Exception e) {
        }
        try {
            ((DepositActivity.onActualCallback) getAppCallBack(DepositActivity.class)).onBalance();
        } catch (Exception e) {
        }
        try {
            ((MyFragment.CallBakc) BaseApplication.INSTANCE.getAppCallBack(MyFragment.class)).onMyCollectionGoods();
        } catch (Exception e) {
        }
        finish();
        // A "type" of "0" reopens the wallet screen; any other value opens the commission screen.
        if (getIntent().getStringExtra("type").equals("0")) startVerifyActivity(NewMyWalletActivity.class);
        else startVerifyActivity(CommisionActivity.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.deposit_success_mywallet:
                try {
                    ((NewMyWalletActivity.onBalanceCallback) getAppCallBack(NewMyWalletActivity.class)).onBalance();
                } catch (Exception e) {
                }
                try {
                    ((CommisionActivity.onBalanceCallback) getAppCallBack(CommisionActivity.class)).onBalance();
                } catch (Exception e) {
                }
                try {
                    ((DepositActivity.onActualCallback) getAppCallBack(DepositActivity.class)).onBalance();
                } catch (Exception e) {
                }
                finish();
                startVerifyActivity(NewMyWalletActivity.class);
                break;
            // Continue refreshes the withdrawal and wallet screens but not the commission screen,
            // then just closes.
            case R.id.deposit_success_continue:

                try {
                    ((DepositActivity.onActualCallback) getAppCallBack(DepositActivity.class)).onBalance();
                } catch (Exception e) {
                }
                try {
                    ((NewMyWalletActivity.onBalanceCallback) getAppCallBack(NewMyWalletActivity.class)).onBalance();
                } catch (Exception e) {
                }
                finish();
                break;
        }
    }
}
