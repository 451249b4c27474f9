/*
 * Shows the agent commission summary: once the async layout is ready it sets the title bar,
 * registers a balance callback and requests the commission index. The success handler of that
 * request fills the balance, income, pending and distribution count views. The balance text from
 * the response is kept in strBalance and later handed to the balance screen. Clicks open the
 * distributor, distribution order, withdrawal, balance, details and QR code screens, and the right
 * title button opens a web page with the commission rules; onBalanceCallback re-runs the same
 * index request.
 */
package com.lc.randian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lc.randian.R;
import com.lc.randian.conn.CommsitionIndexAsyGet;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

/**
 *
 * 代理佣金
 */

public class CommisionActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(isClick = true, value = R.id.commision_ll_fxdd)
    private View llfxdd;
    @BoundView(isClick = true, value = R.id.commision_deposit)
    private TextView deposit;   //提现
    @BoundView(R.id.commision_mefxdd)
    private TextView myDistribution_order;  //自己返点的分销订单数量
    @BoundView(R.id.commision_medsy)
    private TextView my_to_yield;//返点待收益
    @BoundView(R.id.commision_me)
    private TextView myzzb;//返点总收益
    @BoundView(R.id.commision_all2)
    private TextView all2;   //总收益
    @BoundView(R.id.commision_hrdsy)
    private TextView to_yield;  //推荐的待收益
    @BoundView(isClick = true, value = R.id.commision_secure_commissions)
    private View secure;
    @BoundView(isClick = true, value = R.id.commision_details)
    private View details;
    @BoundView(isClick = true, value = R.id.commision_depositbalance)
    private TextView depositbalance;
    @BoundView(R.id.commision_dsh)
    private TextView to_audit;
    @BoundView(R.id.commision_all)
    private TextView all;
    @BoundView(R.id.commision_dsy)
    private TextView dsy;
    @BoundView(isClick = true, value = R.id.commision_fxs)
    private ViewGroup distribution;
    @BoundView(isClick = true, value = R.id.commision_fxdd)
    private TextView distribution_order;
    @BoundView(R.id.commision_balance)
    private TextView balance;
    /**
     * Holds the last fetched actual_amount for the balance screen; it stays empty until the first
     * index request succeeds.
     */
    private String strBalance = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_commision);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {

        setTitleName("佣金");
        setRightName("佣金说明");
        // Registers the callback with setAppCallBack, so code that holds it can call onBalance to
        // reload every figure on this screen.
        setAppCallBack(new onBalanceCallback());

        commsitionIndexAsyGet.execute(this);

    }

    /**
     * One shared request object, used both for the first load and for each reload through
     * onBalance; each success overwrites all the views below.
     */
    CommsitionIndexAsyGet commsitionIndexAsyGet = new CommsitionIndexAsyGet(new AsyCallBack<CommsitionIndexAsyGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, Object o, CommsitionIndexAsyGet.Info info) throws Exception {

            // The assignment expression stores the amount in strBalance and displays it in one
            // step.
            balance.setText(strBalance = info.actual_amount);
            to_audit.setText(info.to_audit);//待审核
            all.setText(info.general_income);//总收益
            all2.setText(info.distribution_general_income);//总收益
            dsy.setText(info.to_yield);//本人待收益
            to_yield.setText(info.distribution_to_yield);//分销待收益
            ((TextView) distribution.getChildAt(0)).setText(info.distribution);
            distribution_order.setText(info.distribution_order);
            myzzb.setText(info.self_general_income);
            my_to_yield.setText(info.self_to_yield);
            myDistribution_order.setText(info.self_distribution_order);

        }

    });

    @Override
    public void onRightClick(View view) {

        // Opens the shared web screen with the commission rules address and the same title as the
        // right button.
        startActivity(new Intent(this, WebActivity.class)
                .putExtra("url", "http://www.company.example/index.php/mobile/user_info/app_commission_rule")
                .putExtra("title", "佣金说明"));

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.commision_fxs:
                startVerifyActivity(DistributorActivity.class);
                break;
            case R.id.commision_ll_fxdd:
                startVerifyActivity(DistributionOrderActivity.class);
                break;
            case R.id.commision_deposit:
                // The withdrawal screen gets a fixed money string "1000.00" and type "1", not the
                // fetched balance.
                startActivity(new Intent(this, DepositActivity.class)
                        .putExtra("money", "1000.00")
                        .putExtra("type", "1")
                );
                break;
            case R.id.commision_depositbalance:
                startActivity(new Intent(this, DepositBalanceActivity.class)
                        .putExtra("balance",strBalance)
                );
                break;

            case R.id.commision_details:
                startVerifyActivity(CommisionDetailsActivity.class);
                break;

            case R.id.commision_secure_commissions:

                startVerifyActivity(MyQRcodeActivity.class);

                break;

        }
    }

    public class onBalanceCallback implements AppCallBack {
        /**
         * Re-executes the shared index request, so the balance and income views refresh in place.
         */
        public void onBalance() {
            commsitionIndexAsyGet.execute(CommisionActivity.this);
        }
    }

}
