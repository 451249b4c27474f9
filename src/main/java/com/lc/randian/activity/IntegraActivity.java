/*
 * Runs the integral mall screen, where two tabs share one XRecyclerView: the goods tab is fed by
 * IntergalGet and the details tab by IntegralDetailsListGet. The details flag chosen in onClick
 * tells load which request to run. Both callbacks write the same total, currentPage and perPage
 * fields, so paging follows whichever list answered last. The shipping address lives on the
 * integralConversionAsyPost request itself. setAddress fills it from the server's answer or from
 * an address picked on the next screen, and exchange sends it with the chosen goods after a
 * confirm dialog.
 */
package com.lc.randian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.randian.R;
import com.lc.randian.adapter.IntegralDetailsAdapter;
import com.lc.randian.adapter.ManageAddressAdapter;
import com.lc.randian.conn.IntegralConversionAsyPost;
import com.lc.randian.conn.IntegralDetailsListGet;
import com.lc.randian.conn.IntergalGet;
import com.lc.randian.dialog.AffirmDialog;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

/**
 * 积分商城：我的积分、收货地址，积分商品（兑换）和积分明细两页；右上角为兑换记录
 */
public class IntegraActivity extends BaseActivity {

    @BoundView(R.id.integra_integral)
    private TextView integral;
    @BoundView(isClick = true, value = R.id.integra_address)
    private TextView address;
    @BoundView(R.id.integra_tab)
    private ViewGroup tab;
    @BoundView(R.id.integra_recycler_view)
    private XRecyclerView recyclerView;
    /**
     * Plain adapter whose only holder type is GoodsView, registered in onAsyLayoutInit.
     */
    private AppRecyclerAdapter goodsAdapter;
    private IntegralDetailsAdapter integralDetailsAdapter;
    /**
     * True while the second tab (details) is selected; read by load.
     */
    private boolean details;
    /**
     * Paging of the last answer from either list; all zero until one arrives, so load-more then
     * only ends the loaders.
     */
    private int total, currentPage, perPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_integra);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("积分商城");
        setRightName("兑换记录");
        goodsAdapter = new AppRecyclerAdapter(this);
        goodsAdapter.addItemHolder(IntergalGet.Info.DateBean.IntergalBean.class, GoodsView.class);
        integralDetailsAdapter = new IntegralDetailsAdapter(this);
        recyclerView.setLayoutManager(goodsAdapter.verticalLayoutManager(this));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                load(1, 0);
            }

            @Override
            public void onLoadMore() {
                // Example: total 30, currentPage 3, perPage 10 gives 30 > 30 false, so no request
                // is made; with total 31, page 4 is asked as type 1.
                if (total > currentPage * perPage) {
                    load(currentPage + 1, 1);
                } else {
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                }
            }
        });
        // Each tab child must be a TextView, as onClick colours it; the click on the first child
        // selects the goods tab and makes the first load.
        for (int i = 0; i < tab.getChildCount(); i++) {
            tab.getChildAt(i).setOnClickListener(this);
        }
        onClick(tab.getChildAt(0));
    }

    @Override
    public void onRightClick(View view) {
        startActivity(new Intent(this, RecordHistoryActivity.class));
    }

    @Override
    public void onClick(View v) {
        if (v == address) {
            AddressSelectionActivity.StartActivity(context, new AddressSelectionActivity.AddressCallBack() {
                @Override
                public void onAddress(ManageAddressAdapter.AreaItem selectItem, ManageAddressAdapter.AreaItem updateItem, ManageAddressAdapter.AreaItem deleteItem) {
                    // A picked address wins over an edited one; a deletion alone changes nothing
                    // here.
                    ManageAddressAdapter.AreaItem item = selectItem != null ? selectItem : updateItem;
                    if (item != null) {
                        setAddress(item.name, item.phone, item.area_info, item.address);
                    }
                }
            });
            return;
        }
        for (int i = 0; i < tab.getChildCount(); i++) {
            ((TextView) tab.getChildAt(i)).setTextColor(getResources().getColor(tab.getChildAt(i) == v ? R.color.e7 : R.color.s21));
        }
        // Any tab other than the second shows the goods; swapping the adapter and loading page 1
        // as type 0 replaces that list's rows.
        details = v == tab.getChildAt(1);
        recyclerView.setAdapter(details ? integralDetailsAdapter : goodsAdapter);
        load(1, 0);
    }

    private void load(int page, int type) {
        if (details) {
            // The details request takes its page as a String, the goods request as an int.
            integralDetailsListGet.page = String.valueOf(page);
            integralDetailsListGet.execute(context, false, type);
        } else {
            intergalGet.page = page;
            intergalGet.execute(context, false, type);
        }
    }

    /**
     * The exchange goes to this address, kept on the exchange request.
     */
    private void setAddress(String name, String phone, String area_info, String site) {
        integralConversionAsyPost.name = name;
        integralConversionAsyPost.phone = phone;
        integralConversionAsyPost.area_info = area_info;
        integralConversionAsyPost.address = site;
        // An empty name shows the prompt instead of the address; otherwise two lines are shown:
        // name and phone, then area and street.
        address.setText(TextUtils.isEmpty(name) ? "请选择收货地址" : "收货地址：" + name + " " + phone + "\n" + area_info + " " + site);
    }

    private void exchange(final IntergalGet.Info.DateBean.IntergalBean bean) {
        // No request goes out without a name and phone on the exchange request, whether they came
        // from the server or from a pick.
        if (TextUtils.isEmpty(integralConversionAsyPost.name) || TextUtils.isEmpty(integralConversionAsyPost.phone)) {
            UtilToast.show("请选择收货地址");
            return;
        }
        new AffirmDialog(context, "确定用" + bean.price + "积分兑换" + bean.title + "吗？") {
            @Override
            public void onAffirm() {
                // Exactly one unit of the tapped goods is asked for, with its id, title and
                // picture.
                integralConversionAsyPost.goods_id = bean.id;
                integralConversionAsyPost.title = bean.title;
                integralConversionAsyPost.picUrl = bean.picUrl;
                integralConversionAsyPost.number = "1";
                integralConversionAsyPost.execute(context);
            }
        }.show();
    }

    private IntergalGet intergalGet = new IntergalGet(new AsyCallBack<IntergalGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, IntergalGet.Info info) throws Exception {
            // Every goods page, including appended ones, refreshes the shown integral.
            integral.setText("我的积分：" + info.integral);
            // the address the server knows, until one is picked here
            if (TextUtils.isEmpty(integralConversionAsyPost.name)) {
                setAddress(info.addressBean.name, info.addressBean.phone, info.addressBean.area_info, info.addressBean.address);
            }
            total = info.dateBean.total;
            currentPage = info.dateBean.current_page;
            perPage = info.dateBean.per_page;
            // Type 0 from a tab switch, a refresh or a done exchange replaces the goods; type 1
            // from load-more appends.
            if (type == 0) {
                goodsAdapter.setList(info.dateBean.list);
            } else {
                goodsAdapter.addList(info.dateBean.list);
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
    });

    private IntegralDetailsListGet integralDetailsListGet = new IntegralDetailsListGet(new AsyCallBack<IntegralDetailsListGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, IntegralDetailsListGet.Info info) throws Exception {
            // Overwrites the paging the goods list left, so load-more on this tab follows the
            // details pages.
            total = info.total;
            currentPage = info.current_page;
            perPage = info.per_page;
            if (type == 0) {
                integralDetailsAdapter.setList(info.list);
            } else {
                integralDetailsAdapter.addList(info.list);
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
    });

    /**
     * The server's message is shown; a done exchange loads my integral and the goods again.
     */
    private IntegralConversionAsyPost integralConversionAsyPost = new IntegralConversionAsyPost(new AsyCallBack<IntegralConversionAsyPost.Info>() {
        @Override
        public void onSuccess(String toast, int type, IntegralConversionAsyPost.Info info) throws Exception {
            UtilToast.show(info.message);
            // Only code 200 reloads page 1 of the selected tab; the message is shown in every
            // case.
            if (info.code == 200) {
                load(1, 0);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // A failed request shows a network hint instead of the server's message.
            UtilToast.show("请检查网络连接");
        }
    });

    /**
     * Row holder for one goods bean; its button hands the bean to the activity's exchange, so the
     * adapter's context must be an IntegraActivity.
     */
    public static class GoodsView extends AppRecyclerAdapter.ViewHolder<IntergalGet.Info.DateBean.IntergalBean> {
        @BoundView(R.id.integral_goods_image)
        private ImageView image;
        @BoundView(R.id.integral_goods_title)
        private TextView title;
        @BoundView(R.id.integral_goods_price)
        private TextView price;
        @BoundView(R.id.integral_goods_exchange)
        private TextView exchange;

        public GoodsView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public void load(int position, final IntergalGet.Info.DateBean.IntergalBean item) {
            GlideLoader.getInstance().get(context, item.picUrl, image);
            title.setText(item.title);
            price.setText(item.price + "积分\n库存：" + item.number);
            // The listener is set anew on each bind, so a reused holder exchanges the bean it now
            // shows.
            exchange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((IntegraActivity) context).exchange(item);
                }
            });
        }

        @Override
        public int resourceId() {
            return R.layout.item_integral_goods;
        }
    }
}
