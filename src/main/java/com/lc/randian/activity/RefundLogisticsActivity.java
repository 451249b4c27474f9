/*
 * Collects return shipping details for an after-sale order. It loads the express companies into a
 * list. On submit it sends the order id from the "id" extra, the code of the company selected in
 * the adapter and the trimmed tracking number. A 200 answer makes MyOrderActivity reload its list
 * through its registered CallBakc and closes this screen.
 */
package com.lc.randian.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lc.randian.BaseApplication;
import com.lc.randian.R;
import com.lc.randian.adapter.ExpressListAdapter;
import com.lc.randian.conn.ExpressListGet;
import com.lc.randian.conn.RefundCommitGet;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

/**
 * 售后订单的退货物流："id" 为订单 id
 */
public class RefundLogisticsActivity extends BaseActivity {
    @BoundView(R.id.refund_express_list)
    private RecyclerView recyclerView;
    @BoundView(R.id.refund_tracking_number)
    private EditText number;
    @BoundView(value = R.id.refund_submit, isClick = true)
    private TextView submit;
    private ExpressListAdapter expressListAdapter;

    private ExpressListGet expressListGet = new ExpressListGet(new AsyCallBack<ExpressListGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, ExpressListGet.Info info) throws Exception {
            expressListAdapter.setList(info.list);
        }
    });

    private RefundCommitGet refundCommitGet = new RefundCommitGet(new AsyCallBack<RefundCommitGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, RefundCommitGet.Info info) throws Exception {
            // The server's message is shown whatever its code; only 200 goes on to reload and
            // finish.
            UtilToast.show(info.message);
            if (info.code == 200) {
                // If the lookup yields nothing usable, the call throws. The exception is dropped
                // so finish still runs.
                try {
                    ((MyOrderActivity.CallBakc) BaseApplication.INSTANCE.getAppCallBack(MyOrderActivity.class)).onDateChange();
                } catch (Exception e) {
                }
                finish();
            }
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_refund_logistics);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("退货物流");
        setEditText(number);
        recyclerView.setAdapter(expressListAdapter = new ExpressListAdapter(this));
        recyclerView.setLayoutManager(expressListAdapter.verticalLayoutManager(this));
        // The order id is read once here and kept for every submit.
        refundCommitGet.id = getIntent().getStringExtra("id");
        expressListGet.execute(context);
    }

    @Override
    public void onClick(View v) {
        // With no company selected, tracking is sent as null.
        refundCommitGet.tracking = expressListAdapter.select == null ? null : expressListAdapter.select.code;
        refundCommitGet.tracking_number = number.getText().toString().trim();
        refundCommitGet.execute(context);
    }
}
