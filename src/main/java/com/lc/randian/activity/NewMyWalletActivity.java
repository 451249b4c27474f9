/*
 * Shows the wallet balance from MyBalanceGet above a paged list of records from
 * MyWalletDetailsGet, filtered by its string type, "2" or "1". The title bar's right button flips
 * the type and reloads from page 1. Refresh and load more reuse the same request, whose type and
 * page fields persist between calls. Answers of type 0 replace the records and toggle the empty
 * view; other answers are appended. Recharge and deposit open their own screens, and
 * onBalanceCallback reloads the balance and records when another screen calls it.
 */
package com.lc.randian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.randian.R;
import com.lc.randian.adapter.MyWalletDetailAdapter;
import com.lc.randian.conn.MyBalanceGet;
import com.lc.randian.conn.MyWalletDetailsGet;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.List;

/**
 * 我的钱包：余额，充值、提现，和收支明细（右上角在支出、收入间切换）
 */
public class NewMyWalletActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.wallet_balance)
    private TextView balance;
    @BoundView(isClick = true, value = R.id.wallet_recharge)
    private View recharge;
    @BoundView(isClick = true, value = R.id.wallet_deposit)
    private View deposit;
    @BoundView(R.id.wallet_rec)
    private XRecyclerView xRecyclerView;
    @BoundView(R.id.wallet_empty)
    private View emptyView;

    private MyWalletDetailAdapter detailAdapter;
    /**
     * Paging fields of the last records answer; load more stops while this is null.
     */
    private MyWalletDetailsGet.Info currentInfo;

    private MyBalanceGet myBalanceGet = new MyBalanceGet(new AsyCallBack<MyBalanceGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, MyBalanceGet.Info info) throws Exception {
            balance.setText(info.balance);
        }
    });

    private MyWalletDetailsGet myWalletDetailsGet = new MyWalletDetailsGet(new AsyCallBack<MyWalletDetailsGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, MyWalletDetailsGet.Info info) throws Exception {
            currentInfo = info;
            if (type == 0) {
                // The raw List cast lets info.list go into the adapter whatever its declared
                // element type.
                detailAdapter.setList((List) info.list);
                // Only the empty view is toggled; the list stays visible behind it.
                emptyView.setVisibility(info.list.isEmpty() ? View.VISIBLE : View.GONE);
            } else {
                detailAdapter.addList((List) info.list);
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            xRecyclerView.refreshComplete();
            xRecyclerView.loadMoreComplete();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_my_wallet);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("我的钱包");
        setRightName("支出");
        setAppCallBack(new onBalanceCallback());
        xRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        xRecyclerView.setAdapter(detailAdapter = new MyWalletDetailAdapter(this));
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                myWalletDetailsGet.page = "1";
                myWalletDetailsGet.execute(context, false);
            }

            @Override
            public void onLoadMore() {
                // For example, with total 35, current_page 3 and per_page 10: 35 > 30, so page "4"
                // is requested and appended as type 1.
                if (currentInfo != null && currentInfo.total > currentInfo.current_page * currentInfo.per_page) {
                    myWalletDetailsGet.page = String.valueOf(currentInfo.current_page + 1);
                    myWalletDetailsGet.execute(context, false, 1);
                } else {
                    xRecyclerView.refreshComplete();
                    xRecyclerView.loadMoreComplete();
                }
            }
        });
        // Type and page are strings here. Both are set before the first records load, which starts
        // along with the balance request.
        myWalletDetailsGet.type = "2";
        myWalletDetailsGet.page = "1";
        myBalanceGet.execute(this);
        myWalletDetailsGet.execute(context, false);
    }

    @Override
    public void onRightClick(View view) {
        // Flips "2" to "1" and anything else to "2". The right label then reads 支出 for "2" and 收入
        // for "1".
        myWalletDetailsGet.type = myWalletDetailsGet.type.equals("2") ? "1" : "2";
        setRightName(myWalletDetailsGet.type.equals("2") ? "支出" : "收入");
        // A new type starts from the first page instead of the previous type's page.
        myWalletDetailsGet.page = "1";
        myWalletDetailsGet.execute(context, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wallet_recharge:
                startActivity(new Intent(this, RechargeActivity.class));
                break;
            case R.id.wallet_deposit:
                startActivity(new Intent(this, DepositActivity.class).putExtra("type", "0"));
                break;
        }
    }

    /**
     * Called by the screens that change the balance: reloads it and the first page of the records.
     */
    public class onBalanceCallback implements AppCallBack {
        /**
         * Reloads the balance and page 1 of the records for the type currently chosen.
         */
        public void onBalance() {
            myBalanceGet.execute(context, false);
            myWalletDetailsGet.page = "1";
            myWalletDetailsGet.execute(context, false);
        }
    }
}
