/*
 * Shows the member's profile page: avatar, nickname, level, counters for collections, history,
 * commission, coupons, red packets and points, badges on four order-status entries, and taps that
 * route to the matching screens. Views are bound by @BoundView, and those marked isClick send
 * their taps to onClick. memberMyListAsyGet fetches the member data in onActivityCreated and fills
 * the views in its onSuccess callback. The inner CallBakc is registered with setAppCallBack, so
 * other screens can push a new avatar or nickname or run the fetch again, as the sign-up flow does
 * after registering.
 */
package com.lc.randian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lc.randian.BaseApplication;
import com.lc.randian.R;
import com.lc.randian.activity.BrowsingHistoryActivity;
import com.lc.randian.activity.CommisionActivity;
import com.lc.randian.activity.CouponActivity;
import com.lc.randian.activity.CustomerServiceActivity;
import com.lc.randian.activity.DistributionOrderActivity;
import com.lc.randian.activity.IntegraActivity;
import com.lc.randian.activity.ManageAddressActivity;
import com.lc.randian.activity.MessageListActivity;
import com.lc.randian.activity.MyCollectActivity;
import com.lc.randian.activity.MyDistuborActivity;
import com.lc.randian.activity.MyOrderActivity;
import com.lc.randian.activity.MyQRcodeActivity;
import com.lc.randian.activity.NewMyWalletActivity;
import com.lc.randian.activity.PersonalInfoActivity;
import com.lc.randian.activity.RedPacketActivity;
import com.lc.randian.activity.SettingActivity;
import com.lc.randian.activity.WebActivity;
import com.lc.randian.conn.MemberMyListAsyGet;
import com.lc.randian.view.MoneyUtils;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.AppV4Fragment;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.http.AsyCallBack;

/*我的 页面*/
public class MyFragment extends AppV4Fragment implements View.OnClickListener {
    /**
     * One request object shared by onActivityCreated and both reload methods of CallBakc; between
     * runs only user_id is changed on it. onSuccess writes straight into bound views, so it relies
     * on binding having run first, and each counter is written into child 0 of its container,
     * which the layout must keep as a TextView.
     */
    private MemberMyListAsyGet memberMyListAsyGet = new MemberMyListAsyGet(new AsyCallBack<MemberMyListAsyGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, MemberMyListAsyGet.Info info) throws Exception {
            // The avatar URL from the reply is loaded into the bound ImageView through the shared
            // GlideLoader instance.
            GlideLoader.getInstance().get(getContext(), info.avatar, avatar);
            // An empty or null nickname shows a fixed placeholder text instead of a blank label.
            nackname.setText(TextUtils.isEmpty(info.nickname) ? "暂无昵称" : info.nickname);
            ((TextView) good.getChildAt(0)).setText(info.collect_goods);
            ((TextView) shop.getChildAt(0)).setText(info.collect_shop);
            ((TextView) history.getChildAt(0)).setText(info.browse_record);
            ((TextView) commsision.getChildAt(0)).setText(info.brokerge);
            ((TextView) coupon.getChildAt(0)).setText(info.coupon);
            ((TextView) redpacket.getChildAt(0)).setText(info.red);
            ((TextView) integral.getChildAt(0)).setText(info.integral);
            // Each order entry holds, at child 1 of its first child, a badge group whose child 0
            // is a TextView. A count of exactly "0" hides the badge, and any other string shows it
            // with that text, so a value of "2" shows a badge reading 2. The same pattern repeats
            // for receiving, evaluate and exchange.
            if (info.obligation.equals("0")) {//待付款
                ((ViewGroup) payment.getChildAt(0)).getChildAt(1).setVisibility(View.GONE);
            } else {
                ((ViewGroup) payment.getChildAt(0)).getChildAt(1).setVisibility(View.VISIBLE);
                ((TextView) ((ViewGroup) ((ViewGroup) payment.getChildAt(0)).getChildAt(1)).getChildAt(0)).setText(info.obligation);
            }
            if (info.receiving.equals("0")) {//待收货
                ((ViewGroup) take.getChildAt(0)).getChildAt(1).setVisibility(View.GONE);
            } else {
                ((ViewGroup) take.getChildAt(0)).getChildAt(1).setVisibility(View.VISIBLE);
                ((TextView) ((ViewGroup) ((ViewGroup) take.getChildAt(0)).getChildAt(1)).getChildAt(0)).setText(info.receiving);
            }
            if (info.evaluate.equals("0")) {//待评价
                ((ViewGroup) evaluate.getChildAt(0)).getChildAt(1).setVisibility(View.GONE);
            } else {
                ((ViewGroup) evaluate.getChildAt(0)).getChildAt(1).setVisibility(View.VISIBLE);
                ((TextView) ((ViewGroup) ((ViewGroup) evaluate.getChildAt(0)).getChildAt(1)).getChildAt(0)).setText(info.evaluate);
            }
            if (info.exchange.equals("0")) {//可兑换
                ((ViewGroup) barter.getChildAt(0)).getChildAt(1).setVisibility(View.GONE);
            } else {
                ((ViewGroup) barter.getChildAt(0)).getChildAt(1).setVisibility(View.VISIBLE);
                ((TextView) ((ViewGroup) ((ViewGroup) barter.getChildAt(0)).getChildAt(1)).getChildAt(0)).setText(info.exchange);
            }
            // Maps the level name to a prefixed label; for example, the third-level name becomes
            // "V3  " followed by the name itself. Only the second level passes its prefix through
            // MoneyUtils.setLevel. A level string matching no case leaves the label with its
            // previous text.
            switch (info.level) {
                case "一级会员":
                    level.setText("V1  " + info.level);
                    break;
                case "二级会员":
                    level.setText(MoneyUtils.setLevel("V2  ") + info.level);
                    break;
                case "三级会员":
                    level.setText("V3  " + info.level);
                    break;
                case "四级会员":
                    level.setText("V4  " + info.level);
                    break;
                case "五级会员":
                    level.setText("V5  " + info.level);
                    break;
                case "六级会员":
                    level.setText("V6  " + info.level);
                    break;
                case "七级会员":
                    level.setText("V7  " + info.level);
                    break;
                case "八级会员":
                    level.setText("V8  " + info.level);
                    break;
                case "九级会员":
                    level.setText("V9  " + info.level);
                    break;


            }

            Log.e("我的界面 ", "加载数据" + info.browse_record);
        }
    });
    @BoundView(R.id.my_nackname)
    private TextView nackname;
    @BoundView(R.id.my_level)
    private TextView level;

    /*头像*/
    @BoundView(isClick = true, value = R.id.my_avatar)
    private ImageView avatar;

    /*我的钱包*/
    @BoundView(isClick = true, value = R.id.my_wallet)
    private LinearLayout myWallet;

    /*收藏的商品*/
    @BoundView(isClick = true, value = R.id.my_collect_good)
    private ViewGroup good;

    /*收藏的店铺*/
    @BoundView(isClick = true, value = R.id.my_collect_shop)
    private ViewGroup shop;

    /*浏览足迹*/
    @BoundView(isClick = true, value = R.id.my_browsing_history)
    private ViewGroup history;

    /*查看分销佣金*/
    @BoundView(isClick = true, value = R.id.my_distributinzz)
    private View distributionCommision;

    /*查看佣金*/
    @BoundView(isClick = true, value = R.id.my_commision)
    private LinearLayout commsision;

    /*我的优惠券*/
    @BoundView(isClick = true, value = R.id.my_coupon)
    private LinearLayout coupon;

    /*红包查看*/
    @BoundView(isClick = true, value = R.id.my_redpacket)
    private LinearLayout redpacket;
    /*积分查看*/
    @BoundView(isClick = true, value = R.id.my_integral)
    private LinearLayout integral;

    @BoundView(isClick = true, value = R.id.my_qrcode)
    private View qrcode;

    @BoundView(isClick = true, value = R.id.my_distribution)
    private View distribution;

    @BoundView(isClick = true, value = R.id.my_distributionorder)
    private View distributionOrder;

    @BoundView(isClick = true, value = R.id.me_customerService)
    private View customerService;//客服

    @BoundView(isClick = true, value = R.id.my_setting)
    private View setting;//设置

    @BoundView(isClick = true, value = R.id.my_message)
    private View message;//消息

    /*全部订单*/
    @BoundView(isClick = true, value = R.id.my_order)
    private View order;

    /*待付款*/

    @BoundView(isClick = true, value = R.id.my_order_payment)
    private ViewGroup payment;

    /*待收货*/
    @BoundView(isClick = true, value = R.id.my_order_take)
    private ViewGroup take;

    /*待评价*/
    @BoundView(isClick = true, value = R.id.my_order_evaluate)
    private ViewGroup evaluate;

    /*可兑换*/
    @BoundView(isClick = true, value = R.id.my_order_barter)
    private ViewGroup barter;

    /*分销*/
    @BoundView(isClick = true, value = R.id.my_ll_fx)
    private View fx;

    /*我的地址*/
    @BoundView(isClick = true, value = R.id.my_my_address)
    private ViewGroup address;

    /*八级会员*/
    @BoundView(isClick = true, value = R.id.eight_level)
    private View eight;

    @Override
    protected int layoutId() {
        return R.layout.fragment_my2;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads the member data as soon as the host activity exists, using whatever user_id the
        // request holds at that point; only the CallBakc methods set it.
        memberMyListAsyGet.execute(getActivity(), false, -100);
        // Registers the callback so other screens can reach this fragment through
        // getAppCallBack(MyFragment.class), as RegisterFragment does after a successful sign-up.
        setAppCallBack(new CallBakc());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the start of this page's visibility to StatService; onPause reports the end, so
        // the two calls must stay paired.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id; only views bound with isClick reach here. Most entries go
        // through the base class's startVerifyActivity, while the order entries and the level page
        // use plain startActivity.
        switch (v.getId()) {
            case R.id.my_collect_good:
                // Both collection entries open MyCollectActivity; the goods entry adds a boolean
                // "type" extra of true, and the shop entry adds no extra.
                startVerifyActivity(MyCollectActivity.class, new Intent().putExtra("type", true));
                break;
            case R.id.my_collect_shop:
                startVerifyActivity(MyCollectActivity.class);
                break;
            case R.id.my_order:
                // MyOrderActivity gets a "type" string: "all" here, then "0" for pending payment,
                // "1" for pending receipt, "3" for pending review and "6" for exchangeable.
                startActivity(new Intent(getActivity(), MyOrderActivity.class).putExtra("type", "all"));
                break;
            case R.id.my_order_payment:
                startActivity(new Intent(getActivity(), MyOrderActivity.class).putExtra("type", "0"));
                break;
            case R.id.my_order_take:
                startActivity(new Intent(getActivity(), MyOrderActivity.class).putExtra("type", "1"));
                break;
            case R.id.my_order_evaluate:
                startActivity(new Intent(getActivity(), MyOrderActivity.class).putExtra("type", "3"));
                break;
            case R.id.my_order_barter:
                startActivity(new Intent(getActivity(), MyOrderActivity.class).putExtra("type", "6"));
                break;
            case R.id.my_avatar:
                startVerifyActivity(PersonalInfoActivity.class);
                break;
            case R.id.my_browsing_history:
                startVerifyActivity(BrowsingHistoryActivity.class);
                break;
            case R.id.my_wallet:
                startVerifyActivity(NewMyWalletActivity.class);
                break;
            // Three entries share one target: the distribution commission view, the distribution
            // row and the commission counter all open CommisionActivity.
            case R.id.my_distributinzz:
            case R.id.my_ll_fx:
            case R.id.my_commision:
                startVerifyActivity(CommisionActivity.class);
                break;
            case R.id.my_coupon:
                startVerifyActivity(CouponActivity.class);
                break;
            case R.id.my_redpacket:
                startVerifyActivity(RedPacketActivity.class);
                break;
            case R.id.my_integral:
                startVerifyActivity(IntegraActivity.class);
                break;
            case R.id.my_qrcode:
                startVerifyActivity(MyQRcodeActivity.class);
                break;
            case R.id.my_distribution:
                startVerifyActivity(MyDistuborActivity.class);
                break;
            case R.id.my_distributionorder:
                startVerifyActivity(DistributionOrderActivity.class);
                break;
            case R.id.me_customerService:
                startVerifyActivity(CustomerServiceActivity.class);
                break;
            case R.id.my_setting:
                startVerifyActivity(SettingActivity.class);
                break;
            case R.id.my_message:
                startVerifyActivity(MessageListActivity.class);
                break;
            case R.id.eight_level:
                // The level entry opens WebActivity on a fixed server page with a title extra,
                // skipping the verify step used by the other entries.
                startActivity(new Intent(getContext(), WebActivity.class).putExtra("url", "http://www.mall.example/index.php/interfaces/config/interests").putExtra("title", "会员说明"));
                break;
            case R.id.my_my_address:
                startVerifyActivity(ManageAddressActivity.class);
                break;
        }
    }

    /**
     * Callback that other screens fetch through getAppCallBack and call directly; its methods
     * either update views or rerun the shared member request.
     */
    public class CallBakc implements AppCallBack {
        public void onAvatar(String avatar) {
            // Loads the given URL into the fragment's avatar ImageView; the outer field is named
            // explicitly because the parameter has the same name.
            GlideLoader.getInstance().get(getContext(), avatar, MyFragment.this.avatar);
        }

        public void onNickname(String nickname) {
            MyFragment.this.nackname.setText(nickname);
        }

        /**
         * Called with the id from a login or registration; it becomes the request's user_id before
         * the profile is fetched again.
         */
        public void onLOginFinish(String user_id) {
            memberMyListAsyGet.user_id = user_id;
            memberMyListAsyGet.execute(getActivity(), false, -100);
        }

        /**
         * Reloads using the id saved in preferences instead of a passed one.
         */
        public void onMyCollectionGoods() {
            memberMyListAsyGet.user_id = BaseApplication.BasePreferences.readUid();
            memberMyListAsyGet.execute(getActivity(), false, -100);
        }

    }
}
