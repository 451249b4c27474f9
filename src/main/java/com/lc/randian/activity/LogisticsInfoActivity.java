/*
 * Shows one shipment: the goods picture, count and waybill number come straight from the intent
 * extras, and LogisticsGet, given the waybill number and courier code, fills the trace list.
 */
package com.lc.randian.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.randian.R;
import com.lc.randian.adapter.LogisticInfoAdapter;
import com.lc.randian.conn.LogisticsGet;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

/**
 * 物流信息："number" 件数、"picUrl" 商品图、"express_value" 快递公司编码、"express_number" 运单号
 */
public class LogisticsInfoActivity extends BaseActivity {

    @BoundView(R.id.logistics_info_image)
    private ImageView image;
    @BoundView(R.id.logistics_info_number)
    private TextView number;
    @BoundView(R.id.logistics_info_list)
    private RecyclerView recyclerView;
    private LogisticInfoAdapter logisticInfoAdapter;

    private LogisticsGet logisticsGet = new LogisticsGet(new AsyCallBack<LogisticsGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, LogisticsGet.Info info) throws Exception {
            // a courier's answer: "status" 200 when the number is known
            if (info.code.equals("200")) {
                // The whole trace replaces the list in one step.
                logisticInfoAdapter.setList(info.list);
            } else {
                // Any other code shows the server's message and leaves the list empty.
                UtilToast.show(info.message);
            }
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_logistics_info);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("物流信息");
        GlideLoader.getInstance().get(context, getIntent().getStringExtra("picUrl"), image);
        // A missing "number" extra reads as 0, for example "共0件商品"; a missing waybill number
        // prints as "null".
        number.setText("共" + getIntent().getIntExtra("number", 0) + "件商品\n运单编号：" + getIntent().getStringExtra("express_number"));
        recyclerView.setAdapter(logisticInfoAdapter = new LogisticInfoAdapter(this));
        recyclerView.setLayoutManager(logisticInfoAdapter.verticalLayoutManager(this));
        // Both fields must be set before the single request of this screen; there is no refresh.
        logisticsGet.express_number = getIntent().getStringExtra("express_number");
        logisticsGet.express_value = getIntent().getStringExtra("express_value");
        logisticsGet.execute(this);
    }
}
