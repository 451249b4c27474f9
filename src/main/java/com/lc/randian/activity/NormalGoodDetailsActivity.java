/*
 * Product detail screen that opens either from a flash-sale RushItem extra or from plain price, id
 * and thumbnail extras, and then loads the goods details through shopGoodsViewGet. A three-page
 * pager (goods, details, reviews) with a tab indicator is built first. The detail response lands
 * in currentInfo, and for type 0 it is pushed to the three fragments through their app callbacks.
 * Shop, collect and purchase actions wait for currentInfo, and the share dialog uses it for the
 * title of a plain entry. The state field sends the purchase buttons down the normal or flash-sale
 * path. Calls to customer service go through a CALL_PHONE permission request with code 89. Share
 * outcomes come back through the PlatformActionListener methods.
 */
package com.lc.randian.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.lc.randian.BaseApplication;
import com.lc.randian.R;
import com.lc.randian.adapter.GoodDetailsAdapter;
import com.lc.randian.adapter.ItemTitlePagerAdapter;
import com.lc.randian.conn.MemberCollectCollectCreatePost;
import com.lc.randian.conn.MemberCollectShopsGet;
import com.lc.randian.conn.ShopGoodsViewGet2;
import com.lc.randian.conn.TimeRushGet;
import com.lc.randian.dialog.AffirmDialog;
import com.lc.randian.dialog.DetailsMoreDialog;
import com.lc.randian.dialog.GoodAttributeDialog;
import com.lc.randian.dialog.ShareDialog;
import com.lc.randian.fragment.CollectGoodFragment;
import com.lc.randian.fragment.GoodsCommentFragment;
import com.lc.randian.fragment.GoodsDetailFragment;
import com.lc.randian.fragment.GoodsInfoFragment;
import com.lc.randian.fragment.MyFragment;
import com.lc.randian.indicator.ColorTransitionPagerTitleView;
import com.lc.randian.indicator.CommonNavigator;
import com.lc.randian.indicator.CommonNavigatorAdapter;
import com.lc.randian.indicator.IPagerIndicator;
import com.lc.randian.indicator.IPagerTitleView;
import com.lc.randian.indicator.LinePagerIndicator;
import com.lc.randian.indicator.MagicIndicator;
import com.lc.randian.indicator.SimplePagerTitleView;
import com.lc.randian.indicator.ViewPagerHelper;
import com.lc.randian.recycler.item.RushItem;
import com.lc.randian.utils.Mp3Utils;
import com.lc.randian.view.NoScrollViewPager;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.AppV4Fragment;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilApp;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * 普通商品详情页
 */
public class NormalGoodDetailsActivity extends BaseActivity implements PlatformActionListener {
    private GoodsDetailFragment goodsDetailFragment;
    private GoodsInfoFragment goodsInfoFragment;
    private GoodsCommentFragment goodsCommentFragment;
    /**
     * Order sets the page index: 0 goods, 1 details, 2 reviews. onPageSelected depends on reviews
     * being index 2.
     */
    private List<AppV4Fragment> fragmentList = new ArrayList<>();
    private GoodDetailsAdapter goodDetailsAdapter;
    private GoodAttributeDialog goodAttributeDialog;
    private LinearLayoutManager layoutManager;
    /**
     * Fields marked isClick = true have ids that appear in the onClick switch below.
     */
    @BoundView(isClick = true, value = R.id.normal_good_detail_back)
    private LinearLayout back;
    @BoundView(isClick = true, value = R.id.normal_good_detail_collection)
    private ViewGroup collection;
    @BoundView(isClick = true, value = R.id.new_goodcar_addcar)
    private TextView bottomAddCar;
    @BoundView(isClick = true, value = R.id.new_goodcar_buynow)
    private TextView rushbugnow;
    @BoundView(isClick = true, value = R.id.good_new_details_car)
    private LinearLayout addcar;
    @BoundView(isClick = true, value = R.id.new_gooddetails_buynow)
    private TextView bugnow;
    /**
     * The second child of this view is hidden while the reviews page is shown.
     */
    @BoundView(value = R.id.normal_good_detail_anim)
    public LinearLayout animView;
    @BoundView(value = R.id.normal_good_detail_content)
    public NoScrollViewPager noScrollViewPager;
    @BoundView(value = R.id.normal_good_detail_tabs)
    public MagicIndicator magicIndicator;
    @BoundView(isClick = true, value = R.id.good_details_other)
    private LinearLayout other;
    /**
     * Filled from the shop in each detail response. callPhone does nothing while it is empty.
     */
    private String phoneNumber = "";
    private String imageUrl;
    /**
     * Non-null only when the screen was opened with a RushItem extra.
     */
    private RushItem rushItem;
    /**
     * Null until the first detail response succeeds. The shop, collect and purchase paths return
     * early on null.
     */
    private ShopGoodsViewGet2.Info currentInfo;
    /**
     * "0" for a plain entry. "1" when rushItem.state is "0", and "2" when it is "1". Any other
     * rushItem state leaves "0". Only "1" adds the server check before the purchase dialog.
     */
    public String state = "0";
    /**
     * Copied onto titleItem.oldprice on every detail response, so a refetch keeps the RushItem's
     * old price.
     */
    public String oldMoney = "0";
    private ShareDialog shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_normal_good_details);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        // Registers GoodCollCallBack, whose onRefresh re-runs the detail request with a user id.
        setAppCallBack(new GoodCollCallBack());
        fragmentList.add(goodsInfoFragment = new GoodsInfoFragment());
        fragmentList.add(goodsDetailFragment = new GoodsDetailFragment());
        fragmentList.add(goodsCommentFragment = new GoodsCommentFragment());
        // Tab titles must match fragmentList order and the adapter's title array. getCount below
        // reads this list's size.
        mDataList.add("商品");
        mDataList.add("详情");
        mDataList.add("评价");
        noScrollViewPager.setAdapter(new ItemTitlePagerAdapter(getSupportFragmentManager(), fragmentList, new String[]{"商品", "详情", "评价"}));
        // With exactly three pages, a limit of 3 keeps every page created, not just its
        // neighbours.
        noScrollViewPager.setOffscreenPageLimit(3);
        noScrollViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position 2 is the reviews page. For example, selecting reviews hides the child,
                // and moving back to 0 or 1 shows it again.
                animView.getChildAt(1).setVisibility(position == 2 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                // Normal and selected colors are the same, so the title text never changes color.
                // Only the line indicator marks the selected tab.
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.s21));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.s21));
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        noScrollViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(1);
                linePagerIndicator.setColors(getResources().getColor(R.color.s21));
                // The line height is a 2-unit design size scaled to the screen.
                linePagerIndicator.setLineHeight(ScaleScreenHelperFactory.getInstance().getWidthHeight(2));
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Keeps the tab indicator in step with pager scrolls and page changes.
        ViewPagerHelper.bind(magicIndicator, noScrollViewPager);
        noScrollViewPager.setNoScroll(false);
        Intent intent = getIntent();
        // The RushItem extra decides between the flash-sale path and the plain path that reads
        // string extras.
        rushItem = (RushItem) intent.getSerializableExtra("RushItem");
        if (rushItem != null) {
            imageUrl = rushItem.thumb_img;
            shopGoodsViewGet.id = rushItem.goods_id;
            shopGoodsViewGet.setPrice(rushItem.price);
            // Maps the item's sale state to this screen's state, for example rushItem.state "1"
            // gives state "2".
            if (rushItem.state.equals("0")) {
                state = "1";
            } else if (rushItem.state.equals("1")) {
                state = "2";
            }
            oldMoney = rushItem.oldprice;
            // Flash-sale entries show only the rush-buy button. Plain entries show add-to-cart and
            // buy-now instead.
            rushbugnow.setVisibility(View.VISIBLE);
        } else {
            imageUrl = intent.getStringExtra("thumb_img");
            shopGoodsViewGet.id = intent.getStringExtra("id");
            shopGoodsViewGet.setPrice(intent.getStringExtra("price"));
            state = "0";
            bottomAddCar.setVisibility(View.VISIBLE);
            bugnow.setVisibility(View.VISIBLE);
        }
        // The id and price are set above before the request runs. Its result arrives in the
        // onSuccess of shopGoodsViewGet.
        shopGoodsViewGet.execute(context);
        // Asks MyFragment to reload collected goods. Any exception, such as no matching callback,
        // is ignored.
        try {
            ((MyFragment.CallBakc) BaseApplication.INSTANCE.getAppCallBack(MyFragment.class)).onMyCollectionGoods();
        } catch (Exception e) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to PermissionGen, which runs the method annotated with the same request
        // code when permission is granted.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Runs after CALL_PHONE is granted for code 89, which the customer-service dialog requests.
     */
    @PermissionSuccess(requestCode = 89)
    public void callPhone() {
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        UtilApp.call(phoneNumber);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.normal_good_detail_back:
                finish();
                break;
            case R.id.good_new_details_car:
                try {
                    ((NavigationActivity.NavigationCallBack) getAppCallBack(NavigationActivity.class)).onCar();
                } catch (Exception e) {

                }
                BaseApplication.INSTANCE.retainActivity(NavigationActivity.class);
                break;
            case R.id.good_details_other://更多
                DetailsMoreDialog dialog = new DetailsMoreDialog(context) {
                    @Override
                    public void goHome() {
                        try {
                            ((NavigationActivity.NavigationCallBack) NormalGoodDetailsActivity.this.getAppCallBack(NavigationActivity.class)).onHome();
                        } catch (Exception e) {

                        }
                        BaseApplication.INSTANCE.retainActivity(NavigationActivity.class);
                    }

                    @Override
                    public void share() {
                        // Sharing requires login. The logged-in user id goes into the share link
                        // as invit_id.
                        LoginRegisterActivity.CheckLoginStartActivity(NormalGoodDetailsActivity.this, new LoginRegisterActivity.LoginCallBack() {
                            @Override
                            public void login(String user_id) {
                                String id;
                                String title = "";
                                // Reads the intent again. A flash-sale entry takes its title from
                                // the RushItem. A plain entry takes the title from the details if
                                // they have loaded, otherwise it stays "".
                                rushItem = (RushItem) getIntent().getSerializableExtra("RushItem");
                                if (rushItem != null) {
                                    id = rushItem.goods_id;
                                    title = rushItem.title;
                                } else {
                                    id = getIntent().getStringExtra("id");
                                    if (currentInfo != null) {
                                        title = currentInfo.titleItem.title;
                                    }
                                }
                                // For example, goods id "42" and user "7" give a link ending
                                // "goods_id=42&invit_id=7".
                                shareDialog = new ShareDialog(NormalGoodDetailsActivity.this.context, "http://mall.example/index.php/mobile/user_category/goods_details.html?goods_id=" + id + "&invit_id=" + user_id, imageUrl, title);
                                shareDialog.show();
                                // Share results reach onComplete, onError or onCancel of this
                                // activity.
                                shareDialog.setPlatformActionListener(NormalGoodDetailsActivity.this);
                            }
                        });
                    }
                };
                dialog.show();
                break;
            case R.id.normal_good_detail_shop://店铺
                // The shop screen needs the seller's member_id, which comes only from the detail
                // response.
                if (currentInfo == null) {
                    break;
                }
                ShopDetailsActivity.StartActivity(context, currentInfo.titleItem.member_id);
                break;
            case R.id.normal_good_detail_kefu://客服
                AffirmDialog kefuDialog = new AffirmDialog(context, "是否拨打客服电话") {
                    @Override
                    public void onAffirm() {
                        // Code 89 matches the @PermissionSuccess on callPhone, so a grant leads to
                        // the call.
                        PermissionGen.with(NormalGoodDetailsActivity.this).addRequestCode(89)
                                .permissions(
                                        Manifest.permission.CALL_PHONE
                                ).request();
                    }
                };
                kefuDialog.show();
                break;
            case R.id.normal_good_detail_collection://收藏
                LoginRegisterActivity.CheckLoginStartActivity(this, new LoginRegisterActivity.LoginCallBack() {
                    @Override
                    public void login(String user_id) {
                        // Stores the user id on the detail request, so GoodCollCallBack refetches
                        // carry the login.
                        shopGoodsViewGet.user_id = user_id;
                        try {
                            ((ShopDetailsActivity.ShopDetailsCallBack) BaseApplication.INSTANCE.getAppCallBack(ShopDetailsActivity.class))
                                    .onRefresh(user_id);
                        } catch (Exception e) {
                        }
                        // Nothing to collect until a detail request has succeeded.
                        if (currentInfo == null) {
                            return;
                        }
                        // Status "1" means already collected, so the tap cancels it. Any other
                        // value creates a collection.
                        if (currentInfo.collection_status.equals("1")) {
                            new MemberCollectShopsGet(currentInfo.titleItem.id, new AsyCallBack<MemberCollectShopsGet.Info>() {
                                @Override
                                public void onSuccess(String toast, int type, MemberCollectShopsGet.Info info) throws Exception {
                                    if (info.code == 200) {
                                        UtilToast.show("取消收藏");
                                        // Flips the local status, so the next tap takes the create
                                        // branch without refetching details.
                                        currentInfo.collection_status = "2";
                                        ((ImageView) collection.getChildAt(0)).setImageResource(R.mipmap.good_details_collect);
                                        // Both the cancel and create branches call refresh after a
                                        // 200 response, so the collection lists elsewhere reload.
                                        refresh();
                                    } else {
                                        UtilToast.show(toast);
                                    }
                                }

                                @Override
                                public void onFail(String toast, int type) throws Exception {
                                    UtilToast.show("请检查网络连接");
                                }
                            }).execute(context);
                        } else {
                            new MemberCollectCollectCreatePost(currentInfo.titleItem.id, "1", new AsyCallBack<MemberCollectCollectCreatePost.Info>() {
                                @Override
                                public void onSuccess(String toast, int type, MemberCollectCollectCreatePost.Info info) throws Exception {
                                    if (info.code == 200) {
                                        UtilToast.show("收藏成功");
                                        currentInfo.collection_status = "1";
                                        ((ImageView) collection.getChildAt(0)).setImageResource(R.mipmap.good_details_nocollect);
                                        refresh();
                                    } else {
                                        UtilToast.show(toast);
                                    }
                                }

                                @Override
                                public void onFail(String toast, int type) throws Exception {
                                    UtilToast.show("请检查网络连接");
                                }
                            }).execute(context);
                        }
                    }

                    // Each callback has its own try, so a missing MyFragment callback does not
                    // stop the CollectGoodFragment refresh.
                    private void refresh() {
                        try {
                            ((MyFragment.CallBakc) getAppCallBack(MyFragment.class)).onMyCollectionGoods();
                        } catch (Exception e) {
                        }
                        try {
                            ((CollectGoodFragment.CollectGoodCallBack) getAppCallBack(CollectGoodFragment.class)).refresh();
                        } catch (Exception e) {
                        }
                    }
                });
                break;
            case R.id.new_gooddetails_buynow:
            case R.id.new_goodcar_addcar://加入购物车
            case R.id.new_goodcar_buynow://即抢
                // The sound plays before any check, even when the dialog then does not open.
                Mp3Utils.playAddCar(this, "add_shopcart.mp3");
                // A flash sale (state "1") opens the dialog only while the server says it still runs.
                if (state.equals("1")) {
                    // rushItem is non-null here, because state becomes "1" only in the RushItem
                    // branch of onAsyLayoutInit. Any code other than 200 shows the server's toast
                    // instead of the dialog.
                    new TimeRushGet(rushItem.goods_id, new AsyCallBack<TimeRushGet.Info>() {
                        @Override
                        public void onSuccess(String toast, int type, TimeRushGet.Info info) throws Exception {
                            if (info.code == 200) {
                                showDialog();
                            } else {
                                UtilToast.show(toast);
                            }
                        }
                    }).execute(context);
                } else {
                    // States "0" and "2" open the dialog with no server check.
                    showDialog();
                }
                break;
        }
    }

    private long lastClickTime;

    /**
     * Reports true for a click within 1000 ms of the last accepted one. Only accepted clicks
     * update lastClickTime. For example, clicks at 0, 500 and 1200 ms return false, true and
     * false, because 1200 − 0 ≥ 1000.
     */
    public synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 显示Dialog
     */
    private void showDialog() {
        // Nothing to buy until a detail request has succeeded.
        if (currentInfo == null) {
            return;
        }
        // A null member_id skips the own-shop check. Otherwise it is compared with the uid stored
        // in preferences.
        if (currentInfo.titleItem.member_id != null && currentInfo.titleItem.member_id.equals(BaseApplication.BasePreferences.readUid())) {
            UtilToast.show("您不能购买自己店铺的商品");
            return;
        }
        // The dialog is built and filled once, from the currentInfo present at the first tap.
        // Later detail refetches do not update its data.
        if (goodAttributeDialog == null) {
            goodAttributeDialog = new GoodAttributeDialog(this);
            goodAttributeDialog.addData(currentInfo.titleItem, currentInfo.attrs, imageUrl, rushItem);
        }
        goodAttributeDialog.show();
    }

    /**
     * Plain entry. These three extras are read in the non-RushItem branch of onAsyLayoutInit.
     */
    public static void StartActivity(Context context, String price, String id, String thumb_img) {
        context.startActivity(new Intent(context, NormalGoodDetailsActivity.class).putExtra("price", price).putExtra("id", id).putExtra("thumb_img", thumb_img));
    }

    /**
     * Flash-sale entry. It is read back with getSerializableExtra and cast to RushItem.
     */
    public static void StartActivity(Context context, RushItem rushItem) {
        context.startActivity(new Intent(context, NormalGoodDetailsActivity.class).putExtra("RushItem", rushItem));
    }

    /**
     * Shows a toast for each share outcome from the ShareDialog listener.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        UtilToast.show("分享成功");
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        UtilToast.show("分享失败");
    }

    @Override
    public void onCancel(Platform platform, int i) {
        UtilToast.show("分享取消");
    }

    /**
     * onRefresh sets the user id and re-runs the same detail request with false. The response goes
     * through the same onSuccess.
     */
    public class GoodCollCallBack implements AppCallBack {
        public void onRefresh(String user_id) {
            shopGoodsViewGet.user_id = user_id;
            shopGoodsViewGet.execute(context, false);
        }
    }

    private List<String> mDataList = new ArrayList<>();
    /**
     * Field initializers run at construction, so this request exists before onAsyLayoutInit sets
     * its id and price. Its callback reads this activity's fields when the response arrives.
     */
    private ShopGoodsViewGet2 shopGoodsViewGet = new ShopGoodsViewGet2(new AsyCallBack<ShopGoodsViewGet2.Info>() {
        // Sets the collect icon from collection_status, using the same "1" to image mapping as the
        // collect toggle. It then saves the info and attaches the image URL, RushItem and old
        // price kept by this screen.
        @Override
        public void onSuccess(String toast, int type, ShopGoodsViewGet2.Info info) throws Exception {
            ((ImageView) collection.getChildAt(0)).setImageResource(info.collection_status.equals("1") ? R.mipmap.good_details_nocollect : R.mipmap.good_details_collect);
            currentInfo = info;
            currentInfo.imageUrl = imageUrl;
            currentInfo.rushItem = rushItem;
            currentInfo.titleItem.oldprice = oldMoney;
            // Goods without a shop have no phone to call.
            phoneNumber = info.shopItem == null ? "" : info.shopItem.phone;
            // Only type 0 forwards data to the fragments. Other types just refresh the icon,
            // currentInfo and phone number. Each fragment callback has its own try, so one failing
            // does not skip the others.
            if (type == 0) {//刷新fragment
                try {
                    ((GoodsInfoFragment.CallBakc) getAppCallBack(GoodsInfoFragment.class)).onData(currentInfo, state);
                } catch (Exception e) {
                }
                try {
                    ((GoodsDetailFragment.CallBakc) getAppCallBack(GoodsDetailFragment.class)).onData(shopGoodsViewGet.id);
                } catch (Exception e) {
                }
                try {
                    ((GoodsCommentFragment.CallBakc) getAppCallBack(GoodsCommentFragment.class)).onData(info.titleItem.id);
                } catch (Exception e) {
                }
            }
        }

        // Nothing runs when the request ends. All handling is in onSuccess.
        @Override
        public void onEnd(String toast, int type) throws Exception {
        }
    });
}
