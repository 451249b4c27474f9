/*
 * Shows one product's detail page inside NormalGoodDetailsActivity. The page has a rotating image
 * banner, a price block, the latest review, a shop card, a combo list, and a lower area that swaps
 * between two child web fragments. Data arrives through CallBakc.onData, which stores it in
 * currentInfo, fills the views and gives the web fragment its detail address. The click handlers
 * read currentInfo and mostly do nothing while it is null. ImageHandler drives the banner through
 * delayed messages fed by the pager listener, and onDestroy clears its queue.
 */
package com.lc.randian.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lc.randian.BaseApplication;
import com.lc.randian.R;
import com.lc.randian.activity.CardCouponActivity;
import com.lc.randian.activity.ComboActivity;
import com.lc.randian.activity.EvaluateMoreActivity;
import com.lc.randian.activity.LoginRegisterActivity;
import com.lc.randian.activity.NormalGoodDetailsActivity;
import com.lc.randian.activity.ShopClassilyActivity;
import com.lc.randian.activity.ShopDetailsActivity;
import com.lc.randian.adapter.GoodDetailsComboAdapter;
import com.lc.randian.adapter.MyPagerAdapter;
import com.lc.randian.adapter.NewGoodShopAdapter;
import com.lc.randian.conn.ShopGoodsViewGet2;
import com.lc.randian.dialog.GoodAttributeDialog;
import com.lc.randian.view.EvaluateStartView;
import com.lc.randian.view.MoneyUtils;
import com.lc.randian.view.SlideDetailsLayout;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.AppV4Fragment;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.helper.view.AppAdaptGrid;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnSlideDetailsListener so onStatucChanged receives each state change of sv_switch,
 * which is registered in onActivityCreated.
 */
public class GoodsInfoFragment extends AppV4Fragment implements View.OnClickListener, SlideDetailsLayout.OnSlideDetailsListener {
    @BoundView(R.id.good_details_good_scrollview)
    private ScrollView scrollView;
    @BoundView(R.id.good_details_ev_evaluate_start)
    private EvaluateStartView start;
    @BoundView(R.id.good_detail_tv_shopname)
    private TextView shopName;
    @BoundView(R.id.good_detail_iv_shoppic)
    private ImageView shoplogo;
    @BoundView(R.id.good_detail_tv_shopdis)
    private TextView shopDescription;
    @BoundView(R.id.good_details_tv_evaluate_title)
    private TextView evaluateTitle;
    @BoundView(R.id.good_details_tv_evaluate_content)
    private TextView evaluateContent;
    @BoundView(R.id.good_details_evaluate_number)
    private TextView evaluateNumber;
    @BoundView(R.id.good_details_iv_evaluate_image)
    private ImageView nickPic;
    @BoundView(R.id.good_details_tv_evaluate_time_attribute)
    private TextView timeAttribute;
    @BoundView(R.id.good_details_good_normalzy)
    private ImageView normalZy;
    @BoundView(R.id.good_details_good_rush_normalzy)
    private ImageView rushzy;
    @BoundView(R.id.good_details_good_distribution)
    private TextView distribution;
    @BoundView(R.id.good_details_good_money)
    private TextView money;
    @BoundView(R.id.good_details_good_day_money)
    private TextView dayMOney;
    @BoundView(R.id.good_details_good_distributionrush)
    private RelativeLayout rushgoodbg;
    @BoundView(R.id.good_details_good_sales)
    private TextView sales;
    @BoundView(R.id.cardetail_vp_vppic)
    private ViewPager viewPager;
    @BoundView(isClick = true, value = R.id.good_details_ll_title_attribute)
    private LinearLayout title_attribute;
    @BoundView(isClick = true, value = R.id.good_details_ll_title_coupon)
    private LinearLayout title_coupon;
    @BoundView(isClick = true, value = R.id.good_details_evaluate_evaluate)
    private LinearLayout evaluate;
    @BoundView(isClick = true, value = R.id.good_details_evaluate_photo_evaluate)
    private LinearLayout photo_evaluate;
    @BoundView(isClick = true, value = R.id.good_detail_ll_jrdp)
    private LinearLayout jrdp;
    @BoundView(isClick = true, value = R.id.good_detail_ll_ckfl)
    private LinearLayout ckfl;
    @BoundView(isClick = true, value = R.id.good_details_ll_combo)
    private LinearLayout combo;
    @BoundView(R.id.good_details_introduce)
    private AppAdaptGrid introduceoRecyclerView;
    @BoundView(R.id.good_details_info_rushbg)
    private LinearLayout rushbg;
    @BoundView(R.id.good_details_combo_recyclerview)
    private RecyclerView CombRecyclerView;
    @BoundView(R.id.good_detail_info_normalprice)
    private RelativeLayout normalprice;
    @BoundView(R.id.good_detail_info_rushprice)
    private TextView rushprice;
    @BoundView(R.id.good_detail_info_oldprice)
    private TextView rushOldPrice;
    @BoundView(isClick = true, value = R.id.good_details_pull_up)
    private LinearLayout pull_up;
    @BoundView(isClick = true, value = R.id.ll_goods_detail)
    private LinearLayout goods_detail;
    @BoundView(isClick = true, value = R.id.ll_goods_config)
    private LinearLayout goods_config;
    @BoundView(R.id.good_detail_ll_pj)
    private LinearLayout pj;
    @BoundView(isClick = true, value = R.id.good_details_ll_evaluate_layout)
    private LinearLayout evaluate_layou;
    @BoundView(R.id.slide_scroll_view)
    private SlideDetailsLayout sv_switch;
    @BoundView(isClick = true, value = R.id.good_details_ll_combo_is)
    private LinearLayout comboBg;
    @BoundView(isClick = true, value = R.id.good_detail_info_shop_introduce)
    private LinearLayout shop_introduce;

    /**
     * Set in onAttach; onStatucChanged uses its noScrollViewPager and animView.
     */
    public NormalGoodDetailsActivity activity;
    /**
     * Null until the first onData call; every onClick branch except pull-up and the detail tab
     * checks it before use.
     */
    private ShopGoodsViewGet2.Info currentInfo;
    /**
     * Built and filled once by showDialog, then reused for later opens.
     */
    private GoodAttributeDialog goodAttributeDialog;
    private GoodDetailsComboAdapter goodDetailsComboAdapter;

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    public GoodsConfigFragment goodsConfigFragment;
    public GoodsInfoWebFragment goodsInfoWebFragment;
    /**
     * The child fragment currently in fl_content; onData places it there with replace, and
     * switchFragment hides it when the other tab is chosen.
     */
    private AppV4Fragment nowFragment;
    /**
     * 0 while goodsInfoWebFragment is shown, 1 for goodsConfigFragment; the tab branches use it to
     * ignore a click on the tab already selected.
     */
    private int nowIndex = 0;
    private NewGoodShopAdapter newGoodShopAdapter;

    /**
     * Holds both child fragments, web first and config second, in the same order as the nowIndex
     * values.
     */
    private List<AppV4Fragment> fragmentList = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any other activity
        // type; the typed reference gives onStatucChanged the activity's fields.
        activity = (NormalGoodDetailsActivity) context;
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_goods_info;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers CallBakc so the goods data reaches this fragment through onData.
        setAppCallBack(new CallBakc());
        // The adapter is assigned inside the call so that the next line can take its
        // horizontalLayoutManager.
        CombRecyclerView.setAdapter(goodDetailsComboAdapter = new GoodDetailsComboAdapter(getContext()));
        CombRecyclerView.setLayoutManager(goodDetailsComboAdapter.horizontalLayoutManager(getContext()));
        sv_switch.setOnSlideDetailsListener(this);
        // Both child fragments are created here, before any data arrives, so onData can set
        // arguments on goodsInfoWebFragment and switchFragment can compare against them; the web
        // fragment starts as the shown one.
        goodsConfigFragment = new GoodsConfigFragment();
        goodsInfoWebFragment = new GoodsInfoWebFragment();
        fragmentList.add(goodsInfoWebFragment);
        fragmentList.add(goodsConfigFragment);
        nowFragment = goodsInfoWebFragment;
        // The child manager keeps the nested fragments tied to this fragment's lifecycle.
        fragmentManager = getChildFragmentManager();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.good_details_ll_title_coupon://优惠券
                if (currentInfo != null && currentInfo.titleItem != null) {
                    // The coupon screen opens only from the login callback, with the goods title
                    // item passed as the extra ShopItem.
                    LoginRegisterActivity.CheckLoginStartActivity(getContext(), new LoginRegisterActivity.LoginCallBack() {
                        @Override
                        public void login(String user_id) {
                            getContext().startActivity(new Intent(getContext(), CardCouponActivity.class).putExtra("ShopItem", currentInfo.titleItem));
                        }
                    });
                }
                break;
            case R.id.good_details_ll_title_attribute://属性选择
                if (currentInfo != null) {
                    showDialog();
                }
                break;
            case R.id.good_details_ll_evaluate_layout://商品评价
            case R.id.good_details_evaluate_evaluate:
                if (currentInfo != null && currentInfo.titleItem != null) {
                    getContext().startActivity(new Intent(getContext(), EvaluateMoreActivity.class).putExtra("TitleItem", currentInfo.titleItem));
                }
                break;
            case R.id.good_details_evaluate_photo_evaluate://晒图评价
                if (currentInfo != null && currentInfo.titleItem != null) {
                    // Same screen as the review branch; it differs only by the boolean extra type
                    // set to true.
                    getContext().startActivity(new Intent(getContext(), EvaluateMoreActivity.class).putExtra("TitleItem", currentInfo.titleItem).putExtra("type", true));
                }
                break;
            case R.id.good_detail_ll_ckfl://查看分类
                // Both the category and shop entries pass the goods' member_id as the shop id.
                if (currentInfo != null && currentInfo.titleItem.member_id != null) {
                    getContext().startActivity(new Intent(getContext(), ShopClassilyActivity.class).putExtra("shop_id", currentInfo.titleItem.member_id));
                }
                break;
            case R.id.good_detail_ll_jrdp://进入店铺
                if (currentInfo != null && currentInfo.titleItem.member_id != null) {
                    ShopDetailsActivity.StartActivity(getContext(), currentInfo.titleItem.member_id);
                }
                break;
            case R.id.good_details_ll_combo://组合
                // Needs comboItem as well as titleItem, because both are passed to the combo
                // screen.
                if (currentInfo != null && currentInfo.titleItem != null && currentInfo.comboItem != null) {
                    getContext().startActivity(new Intent(getContext(), ComboActivity.class).putExtra("TitleItem", currentInfo.titleItem).putExtra("ComboItem", currentInfo.comboItem));
                }
                break;
            case R.id.good_details_pull_up:
                // Opens the lower detail area of sv_switch with animation.
                sv_switch.smoothOpen(true);
                break;

            case R.id.ll_goods_detail:
                // Recolours the first child label of each tab, then swaps fragments; nowFragment
                // is updated only after switchFragment because that method compares against it.
                if (nowIndex != 0) {
                    nowIndex = 0;
                    TextView oneTv = (TextView) goods_detail.getChildAt(0);
                    TextView twoTv = (TextView) goods_config.getChildAt(0);
                    oneTv.setTextColor(getResources().getColor(R.color.e7));
                    twoTv.setTextColor(getResources().getColor(R.color.s66));
                    switchFragment(nowFragment, goodsInfoWebFragment);
                    nowFragment = goodsInfoWebFragment;
                }
                break;

            case R.id.ll_goods_config:
                // The config page's URL needs the goods data, so the tab waits for it.
                if (nowIndex != 1 && currentInfo != null) {
                    nowIndex = 1;
                    TextView oneTv2 = (TextView) goods_detail.getChildAt(0);
                    TextView twoTv2 = (TextView) goods_config.getChildAt(0);
                    twoTv2.setTextColor(getResources().getColor(R.color.e7));
                    oneTv2.setTextColor(getResources().getColor(R.color.s66));
                    switchFragment(nowFragment, goodsConfigFragment);
                    nowFragment = goodsConfigFragment;
                }
                break;
        }
    }

    /**
     * 选择规格属性
     */
    private void showDialog() {
        // A buyer whose stored uid equals the goods' member_id gets a toast instead of the dialog.
        if (currentInfo.titleItem.member_id != null && currentInfo.titleItem.member_id.equals(BaseApplication.BasePreferences.readUid())) {
            UtilToast.show("您不能购买自己店铺的商品");
        } else {
            // Data is added only when the dialog is first built, so later opens show the title,
            // attrs, image and rush item of the first currentInfo.
            if (goodAttributeDialog == null) {
                goodAttributeDialog = new GoodAttributeDialog(getContext());
                goodAttributeDialog.addData(currentInfo.titleItem, currentInfo.attrs, currentInfo.imageUrl, currentInfo.rushItem);
            }
            goodAttributeDialog.show();
        }
    }

    @Override
    public void onStatucChanged(SlideDetailsLayout.Status status) {
        // While the detail area is open, the activity's pager is locked and animView slides up
        // through setAni(view, 0). Any other status unlocks the pager and returns animView to its
        // zero offset.
        if (status == SlideDetailsLayout.Status.OPEN) {
            Log.e("onStatucChanged: ", "图文详情");
            activity.noScrollViewPager.setNoScroll(true);
            setAni(activity.animView, 0);
        } else {
            Log.e("onStatucChanged: ", "商品详情");
            activity.noScrollViewPager.setNoScroll(false);
            setAni(activity.animView, 1);
        }
    }

    public class CallBakc implements AppCallBack {
        /**
         * msg selects the price layout: "0" shows the normal price, "1" shows the rush layout with
         * a struck-through old price, and "2" shows the normal price plus the struck-through
         * oldprice in dayMOney. Any other value skips the price block. In each of the three cases,
         * and only when titleItem exists, the web fragment gets the goods' detail address and is
         * put into fl_content.
         */
        public void onData(ShopGoodsViewGet2.Info data, String msg) {
            currentInfo = data;
            // The banner is set up only when advertItem exists; the first auto-advance is
            // scheduled MSG_DELAY (3000 ms) after page 0 is shown.
            if (data.advertItem != null) {
                viewPager.setAdapter(new MyPagerAdapter(data.advertItem.list, GoodsInfoFragment.this));
                viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // The position travels in arg1 so ImageHandler can record it and restart
                        // the three-second countdown.
                        handler.sendMessage(Message.obtain(handler, ImageHandler.MSG_PAGE_CHANGED, position, 0));
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        // Dragging sends MSG_KEEP_SILENT, which clears any pending auto-advance
                        // and schedules none, so the banner holds still under the finger.
                        // Returning to idle schedules the next advance.
                        switch (state) {
                            case ViewPager.SCROLL_STATE_IDLE:
                                handler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE, ImageHandler.MSG_DELAY);
                                break;
                            case ViewPager.SCROLL_STATE_DRAGGING:
                                handler.sendEmptyMessage(ImageHandler.MSG_KEEP_SILENT);
                                break;
                        }
                    }
                });
                viewPager.setCurrentItem(0);
                handler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE, ImageHandler.MSG_DELAY);
            }
            if (msg.equals("0")) {
                if (data.titleItem != null) {
                    normalprice.setVisibility(View.VISIBLE);
                    money.setText(MoneyUtils.setMoneyAndSymbol("¥" + data.titleItem.price));
                    // For type "1", the title is padded with eight leading spaces exactly when
                    // normalZy is made visible; other types show the plain trimmed title with the
                    // image hidden.
                    if (data.titleItem.type.equals("1")) {
                        distribution.setText("        " + data.titleItem.title.toString().trim());
                        normalZy.setVisibility(View.VISIBLE);
                    } else {
                        normalZy.setVisibility(View.GONE);
                        distribution.setText(data.titleItem.title.toString().trim());
                    }
                    sales.setText("快递费: " + data.titleItem.freight + "元" + "    " + "月销: " + data.titleItem.sale_number);
                    Bundle bundle = new Bundle();
                    bundle.putString("str", "http://www.mall.example/index.php/interfaces/config/goods_view?id=" + data.titleItem.id);
                    // Arguments are set before the replace below so the web fragment receives this
                    // goods' detail address.
                    goodsInfoWebFragment.setArguments(bundle);
                    // replace puts nowFragment (the web fragment on first load) into fl_content;
                    // commitAllowingStateLoss lets the commit go through even after the activity
                    // state has been saved.
                    fragmentManager.beginTransaction().replace(R.id.fl_content, nowFragment).commitAllowingStateLoss();
                }
            } else if (msg.equals("1")) {
                if (data.titleItem != null) {
                    rushbg.setVisibility(View.VISIBLE);
                    rushgoodbg.setVisibility(View.VISIBLE);
                    rushprice.setText(MoneyUtils.setMoneyAndSymbol2("¥" + data.titleItem.price));
                    try {
                        // Strike-through marks oldprice as the former price; any exception while
                        // styling or filling it is caught and ignored, and the rest of the rush
                        // layout is still filled.
                        rushOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        rushOldPrice.getPaint().setAntiAlias(true);//抗锯齿
                        rushOldPrice.setText("¥" + data.titleItem.oldprice);
                    } catch (Exception e) {

                    }
                    // The rush layout has no named title views, so its first child TextView gets
                    // the title and its second gets the freight and monthly-sales line.
                    if (data.titleItem.type.equals("1")) {
                        ((TextView) rushgoodbg.getChildAt(0)).setText("        " + data.titleItem.title.toString().trim());
                        rushzy.setVisibility(View.VISIBLE);
                    } else {
                        rushzy.setVisibility(View.GONE);
                        ((TextView) rushgoodbg.getChildAt(0)).setText(data.titleItem.title.toString().trim());
                    }
                    ((TextView) rushgoodbg.getChildAt(1)).setText("快递费: " + data.titleItem.freight + "元" + "    " + "月销: " + data.titleItem.sale_number);
                    Bundle bundle = new Bundle();
                    bundle.putString("str", "http://www.mall.example/index.php/interfaces/config/goods_view?id=" + data.titleItem.id);
                    goodsInfoWebFragment.setArguments(bundle);
                    fragmentManager.beginTransaction().replace(R.id.fl_content, nowFragment).commitAllowingStateLoss();
                }
            } else if (msg.equals("2")) {
                if (data.titleItem != null) {
                    dayMOney.setVisibility(View.VISIBLE);
                    normalprice.setVisibility(View.VISIBLE);
                    // In this layout dayMOney carries oldprice, while money below carries price.
                    dayMOney.setText(data.titleItem.oldprice);
                    try {
                        dayMOney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        dayMOney.getPaint().setAntiAlias(true);//抗锯齿
                    } catch (Exception e) {

                    }
                    if (data.titleItem.type.equals("1")) {
                        distribution.setText("        " + data.titleItem.title.toString().trim());
                        normalZy.setVisibility(View.VISIBLE);
                    } else {
                        normalZy.setVisibility(View.GONE);
                        distribution.setText(data.titleItem.title.toString().trim());
                    }
                    money.setText(MoneyUtils.setMoneyAndSymbol("¥" + data.titleItem.price));
                    sales.setText("快递费: " + data.titleItem.freight + "元" + "    " + "月销: " + data.titleItem.sale_number);
                    Bundle bundle = new Bundle();
                    bundle.putString("str", "http://www.mall.example/index.php/interfaces/config/goods_view?id=" + data.titleItem.id);
                    goodsInfoWebFragment.setArguments(bundle);
                    fragmentManager.beginTransaction().replace(R.id.fl_content, nowFragment).commitAllowingStateLoss();
                }
            }
            if (data.evaluateItem != null) {
                pj.setVisibility(View.VISIBLE);
                evaluateNumber.setText("商品评价(" + data.evaluateItem.evaluate + ")");
                GlideLoader.getInstance().get(getContext(), data.evaluateItem.avatar, nickPic);
                evaluateTitle.setText(data.evaluateItem.nickname);
                // grade counts from 1 while setSelect takes an index, so a grade of 5 becomes 4.
                start.setSelect(data.evaluateItem.grade - 1);
                evaluateContent.setText(data.evaluateItem.content);
                // A null or empty attr shows as 无, giving for example the create_time followed by
                // 属性类别：无.
                timeAttribute.setText(data.evaluateItem.create_time + " 属性类别：" + ((data.evaluateItem.attr == null || data.evaluateItem.attr.equals("")) ? "无" : data.evaluateItem.attr));
            } else {
                pj.setVisibility(View.GONE);
            }
            if (data.shopItem != null) {
                GlideLoader.getInstance().get(getContext(), data.shopItem.logo, shoplogo);
                shopName.setText(data.shopItem.title);
                shopDescription.setText(data.shopItem.description);
            }
            if (data.comboItem != null) {
                comboBg.setVisibility(View.VISIBLE);
                goodDetailsComboAdapter.setList(data.comboItem.list);
            } else {
                comboBg.setVisibility(View.GONE);
            }
            // An empty goods list hides the shop-introduce block; otherwise a new
            // NewGoodShopAdapter replaces the grid's adapter on every call.
            if (data.goods.size() == 0) {
                shop_introduce.setVisibility(View.GONE);
            } else {
                shop_introduce.setVisibility(View.VISIBLE);
                introduceoRecyclerView.setAdapter(newGoodShopAdapter = new NewGoodShopAdapter(getContext(), data.goods));
            }
            // Posted so that the jump to the top runs after the views changed above have been laid
            // out, which leaves each new load scrolled to the top.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                }
            });
        }
    }

    /**
     * A static nested class that holds the fragment only weakly, so queued delayed messages do not
     * keep a destroyed fragment alive; each message returns early once the fragment has been
     * collected.
     */
    public static class ImageHandler extends Handler {

        protected static final int MSG_UPDATE_IMAGE = 1;

        public static final int MSG_KEEP_SILENT = 2;
        protected static final int MSG_BREAK_SILENT = 3;

        protected static final int MSG_PAGE_CHANGED = 4;

        /**
         * Interval between automatic banner advances, in milliseconds.
         */
        protected static final long MSG_DELAY = 3000;
        /**
         * Index of the page last moved to or reported: reset to 0 on wrap, incremented on each
         * advance, and overwritten from arg1 on MSG_PAGE_CHANGED.
         */
        private int currentItem = 0;

        private WeakReference<GoodsInfoFragment> weakReference;

        protected ImageHandler(WeakReference<GoodsInfoFragment> wk) {
            weakReference = wk;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GoodsInfoFragment fragment = weakReference.get();
            if (fragment == null) {
                return;
            }
            // Every message first clears pending MSG_UPDATE_IMAGE messages, so only the one
            // rescheduled below survives. The listener's idle message is sent outside this handler
            // and can sit next to one from here, but whichever fires first removes the others.
            if (fragment.handler != null) {
                if (fragment.handler.hasMessages(MSG_UPDATE_IMAGE)) {
                    fragment.handler.removeMessages(MSG_UPDATE_IMAGE);
                }
            }
            if (fragment.handler != null) {
                switch (msg.what) {
                    case MSG_UPDATE_IMAGE:
                        if (fragment.viewPager != null) {
                            try {
                                // The next page wraps by modulo. With 3 pages, from page 2 (2+1)%3
                                // = 0, so the pager jumps to page 0 without animation; from page 0
                                // it smooth-scrolls to 1. A null adapter or a count of 0 throws
                                // inside the try; the exception is printed and no further advance
                                // is scheduled.
                                int count = fragment.viewPager.getAdapter().getCount();
                                int item = (fragment.viewPager.getCurrentItem() + 1) % count;
                                if (item == 0) {
                                    fragment.viewPager.setCurrentItem(0, false);
                                    currentItem = 0;
                                } else {
                                    // setCurrentItem triggers onPageSelected, whose
                                    // MSG_PAGE_CHANGED is handled after this returns. That message
                                    // clears the advance scheduled just below and schedules a
                                    // replacement, so the timer restarts from the page change.
                                    fragment.viewPager.setCurrentItem(item);
                                    currentItem++;
                                }
                                fragment.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case MSG_KEEP_SILENT:
                        break;
                    // Only restarts the three-second timer, without touching the current page.
                    case MSG_BREAK_SILENT:
                        fragment.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                        break;
                    case MSG_PAGE_CHANGED:
                        currentItem = msg.arg1;
                        fragment.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                        break;
                }
            }
        }
    }

    /**
     * Created along with the fragment, so it exists before onData first posts messages to it. Its
     * messages are dropped when the fragment is destroyed.
     */
    public ImageHandler handler = new ImageHandler(new WeakReference<GoodsInfoFragment>(this));

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending message and callback, which ends the banner loop once
        // the fragment is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Hides fromFragment and shows toFragment in one transaction, and does nothing if toFragment
     * is already current. A fragment not yet added is added to fl_content. The config fragment
     * first gets arguments built from currentInfo's goods id, which is why its tab waits for data.
     * Fragments already added are only shown again, not recreated.
     */
    private void switchFragment(AppV4Fragment fromFragment, AppV4Fragment toFragment) {

        if (nowFragment != toFragment) {
            fragmentTransaction = fragmentManager.beginTransaction();

            if (!toFragment.isAdded()) {
                if (toFragment.equals(goodsInfoWebFragment)) {
                    fragmentTransaction.hide(fromFragment).add(R.id.fl_content, toFragment).commitAllowingStateLoss();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("str", "http://www.mall.example/index.php/interfaces/config/goods_spec?id=" + currentInfo.titleItem.id);
                    toFragment.setArguments(bundle);
                    fragmentTransaction.hide(fromFragment).add(R.id.fl_content, toFragment).commitAllowingStateLoss();
                }
            } else {
                fragmentTransaction.hide(fromFragment).show(toFragment).commitAllowingStateLoss();
                Log.e("switchFragment: ", "ssssssssss");
            }
        }
    }

    /**
     * When i is 0, animates the view's translationY over 300 ms to minus getWidthHeight(90),
     * sliding it up; any other i animates it back to getWidthHeight(0), its resting offset.
     */
    public void setAni(View view, int i) {
        if (i == 0) {
            ObjectAnimator transAnim = ObjectAnimator.ofFloat(view,
                    "translationY", -ScaleScreenHelperFactory.getInstance().getWidthHeight(90));
            transAnim.setDuration(300);//播放时长
            transAnim.start();
        } else {
            ObjectAnimator transAnim = ObjectAnimator.ofFloat(view, "translationY",
                    ScaleScreenHelperFactory.getInstance().getWidthHeight(0));
            transAnim.setDuration(300);//播放时长
            transAnim.start();
        }
    }
}
