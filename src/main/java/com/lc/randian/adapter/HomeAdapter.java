/*
 * Builds the home screen as a recycler adapter. The constructor registers one view holder class
 * for each kind of home row, and the file also holds the item classes that carry each row's data.
 * Each holder inflates its own layout, fills its views in load and wires taps to the screens they
 * open; most banner shortcuts start their screen only from inside a login check callback. The
 * ticker row keeps its widget in a static field shared by every instance. Because of that, each
 * new bind stops the previous ticker, and the adapter's stopAutoScroll stops whichever ticker was
 * bound last. When a row's list is short or empty, some holders leave their slots untouched and
 * others show nothing; the comments on each holder say which.
 */
package com.lc.randian.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.lc.randian.R;
import com.lc.randian.activity.BrandsListActivity;
import com.lc.randian.activity.CommisionActivity;
import com.lc.randian.activity.FindShopActivity;
import com.lc.randian.activity.HelpCenterWebActivity;
import com.lc.randian.activity.HotActivity;
import com.lc.randian.activity.HotSaleActivity;
import com.lc.randian.activity.HotTypeActivity;
import com.lc.randian.activity.IntegraActivity;
import com.lc.randian.activity.LoginRegisterActivity;
import com.lc.randian.activity.MyAuctionOrderActivity;
import com.lc.randian.activity.MyDistuborActivity;
import com.lc.randian.activity.MyLotteryActivity;
import com.lc.randian.activity.MyQRcodeActivity;
import com.lc.randian.activity.NewMyWalletActivity;
import com.lc.randian.activity.NavigationActivity;
import com.lc.randian.activity.NormalGoodDetailsActivity;
import com.lc.randian.activity.PromotionActivity;
import com.lc.randian.activity.PromotionDetailsActivity;
import com.lc.randian.activity.RedPacketActivity;
import com.lc.randian.activity.SalePriceActivity;
import com.lc.randian.activity.SalesActivityOld;
import com.lc.randian.activity.ShopDetailsActivity;
import com.lc.randian.activity.ShopInfoUpDateActivity;
import com.lc.randian.activity.SignInActivity;
import com.lc.randian.activity.TogooActivity;
import com.lc.randian.conn.PromotionProListGet;
import com.lc.randian.entity.NewHomeBannerBean;
import com.lc.randian.recycler.item.FindShopNewItem;
import com.lc.randian.recycler.item.GoodsItem;
import com.lc.randian.recycler.view.FindShopNewView;
import com.lc.randian.recycler.view.LikesView;
import com.lc.randian.view.CountDownThreeView;
import com.lc.randian.view.HomeAdvertView;
import com.paradoxie.autoscrolltextview.VerticalTextview;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.pager.Carousel;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.view.AppAdaptGrid;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Home list adapter. Rows are supplied as Item subclasses, and each row is drawn by the holder
 * class registered for its item class in the constructor.
 */
public class HomeAdapter extends AppRecyclerAdapter {

    public HomeAdapter(Object object) {
        super(object);
        // Each call pairs an item class with the holder class that draws it. GoodsItem rows use
        // LikesView and FindShopNewItem rows use FindShopNewView; both holders are defined outside
        // this file.
        addItemHolder(BannerItem.class, BannerView.class);
        addItemHolder(SalesItem.class, SalesView.class);

        addItemHolder(TitleTypeItem.class, TitleTypeView.class);

        addItemHolder(GuessTitleItem.class, GuessTitleView.class);

        addItemHolder(HotHotItem.class, HotHotView.class);
        addItemHolder(FindShopNewItem.class, FindShopNewView.class);
        addItemHolder(RushsItem.class, RushsView.class);
        addItemHolder(HotTypeItem.class, HotTypeView.class);

        addItemHolder(GoodsItem.class, LikesView.class);
        addItemHolder(PlateItem.class, PlateView.class);
        addItemHolder(LineItem.class, LineView.class);

    }

    /**
     * 停止首页轮播
     */
    public void stopAutoScroll() {
        // Delegates to the static state in SalesView, so it acts on whichever ticker was bound
        // last, wherever that row sits in the list. Afterwards the static reference is null until
        // a ticker row is bound again.
        SalesView.stopAutoScroll();
    }

    /**
     * Data for the top banner row; list is what the carousel shows.
     */
    public static class BannerItem extends Item {

        public List<Banner> list = new ArrayList<>();
        public List<NewHomeBannerBean> list2 = new ArrayList<>();
        /**
         * One carousel entry. skip_type picks the target screen on a tap, and linkUrl is the value
         * handed to that screen.
         */
        public static class Banner {
            public String picUrl;
            public String skip_type;
            public String linkUrl;
        }
    }

    /**
     * Top row with the ad carousel and a set of shortcut views. The views marked isClick are the
     * ones handled in onClick below.
     */
    public static class BannerView extends ViewHolder<BannerItem> implements View.OnClickListener {
        @BoundView(R.id.home_banner_advert)
        private HomeAdvertView advertView;
        @BoundView(isClick = true, value = R.id.home_banner_sign_in)
        private View signIn;
        @BoundView(isClick = true, value = R.id.home_banner_currency)
        private View currency;
        @BoundView(isClick = true, value = R.id.home_banner_order_form)
        private View order;
        @BoundView(isClick = true, value = R.id.home_banner_distributor)
        private View distributor;
        @BoundView(isClick = true, value = R.id.home_banner_wallet)
        private View wallet;
        @BoundView(isClick = true, value = R.id.home_banner_shop_street)
        private View shopStreet;
        @BoundView(isClick = true, value = R.id.home_banner_integral_shop)
        private View integralShop;
        @BoundView(isClick = true, value = R.id.home_banner_redPocket)
        private View redPocket;
        @BoundView(isClick = true, value = R.id.home_banner_togoo)
        private View togoo;
        @BoundView(isClick = true, value = R.id.home_banner_make_money)
        private View makeMoney;
        @BoundView(isClick = true, value = R.id.home_banner_lottery)
        private View lottery;
        @BoundView(isClick = true, value = R.id.home_banner_auction)
        private View auction;

        public BannerView(AppRecyclerAdapter mAdapter, Context context, View itemView) {
            super(mAdapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_home_banner;
        }

        @Override
        public boolean reuse() {
            // Returns false, as most holders in this file do; TitleTypeView and GuessTitleView do
            // not override it and keep the base class behaviour.
            return false;
        }

        @Override
        public void load(int position, BannerItem bannerItem) {

            // The item list is set first and the click listener is attached after it, again on
            // every bind.
            advertView.setItemList(bannerItem.list);
            //根据type进行跳转，activity充当中转page
            advertView.setOnCarouselItemListener(new Carousel.OnCarouselItemListener<BannerItem.Banner>() {
                @Override
                public void onCarouselItemClick(final BannerItem.Banner item) throws Exception {
                    // A switch on a String calls hashCode on it, so a null skip_type throws
                    // NullPointerException out through the throws clause. Any value other than the
                    // three cases does nothing.
                    switch (item.skip_type) {
                        // The web screen receives linkUrl under the "id" extra, together with the
                        // fixed title "详情介绍".
                        case "url":
                            //h5 activity
                            context.startActivity(new Intent(context, HelpCenterWebActivity.class).putExtra("id", item.linkUrl).putExtra("title", "详情介绍"));
                        break;
                        case "shop":
                            //go to shop info
                            ShopDetailsActivity.StartActivity(context, item.linkUrl);
                        break;
                        // For goods the first argument is an empty string, and the banner picture
                        // is passed along with linkUrl.
                        case "goods":
                            // goto goods info
                            NormalGoodDetailsActivity.StartActivity(context, "", item.linkUrl,item.picUrl
                                    );
                        break;
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Every shortcut except the shop street and the order form goes through
            // LoginRegisterActivity.CheckLoginStartActivity. In those cases the target screen is
            // started only from inside the login callback.
            switch (v.getId()) {
                case R.id.home_banner_sign_in:
                    LoginRegisterActivity.CheckLoginStartActivity(context, new LoginRegisterActivity.LoginCallBack() {
                        @Override
                        public void login(String user_id) {
                            context.startActivity(new Intent(context, SignInActivity.class));
                        }
                    });
                    break;
                case R.id.home_banner_lottery:
                    LoginRegisterActivity.CheckLoginStartActivity(context, new LoginRegisterActivity.LoginCallBack() {
                        @Override
                        public void login(String user_id) {
                            context.startActivity(new Intent(context, MyLotteryActivity.class));
                        }
                    });
                    break;
                case R.id.home_banner_auction:
                    LoginRegisterActivity.CheckLoginStartActivity(context, new LoginRegisterActivity.LoginCallBack() {
                        @Override
                        public void login(String user_id) {
                            context.startActivity(new Intent(context, MyAuctionOrderActivity.class));
                        }
                    });
                    break;
                case R.id.home_banner_togoo:
                    LoginRegisterActivity.CheckLoginStartActivity(context, new LoginRegisterActivity.LoginCallBack() {
                        @Override
                        public void login(String user_id) {
                            context.startActivity(new Intent(context, TogooActivity.class));
                        }
                    });
                    break;
                case R.id.home_banner_redPocket:
                    LoginRegisterActivity.CheckLoginStartActivity(context, new LoginRegisterActivity.LoginCallBack() {
                        @Override
                        public void login(String user_id) {
                            context.startActivity(new Intent(context, RedPacketActivity.class));
                        }
                    });
                    break;
                case R.id.home_banner_make_money:
                    LoginRegisterActivity.CheckLoginStartActivity(context, new LoginRegisterActivity.LoginCallBack() {
                        @Override
                        public void login(String user_id) {
                            context.startActivity(new Intent(context, MyQRcodeActivity.class));
                        }
                    });
                    break;
                case R.id.home_banner_currency:
                    LoginRegisterActivity.CheckLoginStartActivity(context, new LoginRegisterActivity.LoginCallBack() {
                        @Override
                        public void login(String user_id) {
                            context.startActivity(new Intent(context, CommisionActivity.class));
                        }
                    });
                    break;
                case R.id.home_banner_distributor:
                    LoginRegisterActivity.CheckLoginStartActivity(context, new LoginRegisterActivity.LoginCallBack() {
                        @Override
                        public void login(String user_id) {
                            context.startActivity(new Intent(context, MyDistuborActivity.class));
                        }
                    });
                    break;
                case R.id.home_banner_wallet:
                    LoginRegisterActivity.CheckLoginStartActivity(context, new LoginRegisterActivity.LoginCallBack() {
                        @Override
                        public void login(String user_id) {
                            context.startActivity(new Intent(context, NewMyWalletActivity.class));
                        }
                    });
                    break;
                case R.id.home_banner_shop_street:
                    // The shop street opens directly, with no login check.
                    context.startActivity(new Intent(context, FindShopActivity.class));
                    break;
                case R.id.home_banner_integral_shop:
                    LoginRegisterActivity.CheckLoginStartActivity(context, new LoginRegisterActivity.LoginCallBack() {
                        @Override
                        public void login(String user_id) {
                            context.startActivity(new Intent(context, IntegraActivity.class));
                        }
                    });
                    break;
               // What this entry opens depends on whether the other app, whose package name is
               // checked by isAvilible, is installed.
               case R.id.home_banner_order_form:
                    if (isAvilible(context,"com.lc.randianshop")) { //其中package name是其他应用的packgename，用来校验
                        Intent i = new Intent();
                        // This is an explicit component, so both the package and the class name of
                        // that app's start screen must match. If they do not, the launch throws
                        // ActivityNotFoundException.
                        ComponentName cn = new ComponentName("com.lc.randianshop", "com.lc.distribution.randianshop.activity.WelcomeActivity");
                        // The launch below casts context to NavigationActivity, so this holder
                        // must be bound from that activity or the tap throws ClassCastException.
                        // The request code is -1, and a negative code means no result comes back.
                        i.setComponent(cn);

                        ((NavigationActivity) context).startActivityForResult(i, -1);
                    } else {
                        // Without the app installed, an in-app page opens with a fixed address
                        // under the "url" extra and the title "商家入驻".
                        context.startActivity(new Intent(context, ShopInfoUpDateActivity.class).putExtra("url", "http://www.shop.example/index.php/interfaces/member_message/merchants").putExtra("title","商家入驻"));
                    }

                    break;

            }
        }
        /**
         * Reads the full installed package list on every call and checks for an exact,
         * case-sensitive match. For example, with a.b and c.d installed, "a.b" gives true and
         * "a.B" gives false. A null list from the package manager counts as empty and gives false.
         */
        public static boolean isAvilible(Context context, String packageName) {
            List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);//获取所有已安装程序的包信息
            List<String> pName = new ArrayList<>();//用于存储所有已安装程序的包名
            //从pinfo中将包名字逐一取出，压入pName list中
            if (pinfo != null) {
                for (int i = 0; i < pinfo.size(); i++) {
                    String pn = pinfo.get(i).packageName;
                    pName.add(pn);
                }
            }
            return pName.contains(packageName);//判断pName中是否有目标程序的包名，有TRUE，没有FALSE
        }

    }

    /**
     * Ticker row that scrolls the titles from SalesItem.list vertically and opens promotions on a
     * tap.
     */
    public static class SalesView extends ViewHolder<SalesItem> {
        @BoundView(R.id.home_hot_more)
        private View more;
        @BoundView(R.id.home_hot_vertical_text)
        private VerticalTextview vertical;
        /**
         * The ticker bound last, which stopAutoScroll stops and lets go.
         */
        public static VerticalTextview verticalText;

        public SalesView(AppRecyclerAdapter mAdapter, Context context, View itemView) {
            super(mAdapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_home_hot;
        }

        @Override
        public boolean reuse() {
            return false;
        }


        @Override
        public void load(int position, final SalesItem salesItem) {
            // Titles are copied in list order, so ticker index i matches salesItem.list index i.
            // The item click handler below relies on that match. The counter is declared outside
            // the loop so it can be reused later.
            ArrayList<String> list = new ArrayList<>();
            int i = 0;
            for (; i < salesItem.list.size(); i++) {
                list.add(salesItem.list.get(i).title);
            }

            // Stops the old scroll and clears old child views before new text is set, so a rebind
            // does not stack children and a ticker this row replaces stops. Failures here are
            // ignored, for example when nothing has been set yet.
            try {
                verticalText.stopAutoScroll();
                verticalText.removeAllViews();
            } catch (Exception e) {
            }
            // From here on the static field points at this holder's view. The next bind of any
            // SalesView, or a call to stopAutoScroll, acts on this view.
            verticalText = vertical;

            verticalText.setTextList(list);
            // The text size is 26 scaled by the screen helper, and the colour comes from
            // R.color.s21.
            verticalText.setText(ScaleScreenHelperFactory.getInstance().getWidthHeight(26), 0, context.getResources().getColor(R.color.s21));
            //设置停留时长间隔
            verticalText.setTextStillTime(3000);
            //设置进入和退出的时间间隔
            verticalText.setAnimTime(300);
            //开启控件
            verticalText.startAutoScroll();

            // Reuses i from the title loop. It runs after the text list and style are set, so it
            // scales each child the ticker holds at that point to 26.
            for (i = 0; i < verticalText.getChildCount(); i++) {
                ScaleScreenHelperFactory.getInstance().loadViewSize(verticalText.getChildAt(i), 26);
            }


            // A tap on the row itself opens PromotionActivity; taps on a ticker line go to the
            // listener set next.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, PromotionActivity.class));
                }
            });
            // The listener captures salesItem, so a tap looks up ids in the list from the bind
            // that set this listener.
            verticalText.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
                @Override
                public void onItemClick(final int i) {
                    // Each tap fetches the promotion list again and opens the entry of that list
                    // whose id is the tapped promotion's.
                    new PromotionProListGet(new AsyCallBack<PromotionProListGet.Info>() {
                        @Override
                        public void onSuccess(String toast, int type, Object o, PromotionProListGet.Info info) throws Exception {
                            // Each entry of info.list is cast to PromotionAdapter.PromotionItem,
                            // so any other item type throws ClassCastException. Every entry with a
                            // matching id starts its own details screen: duplicate ids open
                            // several screens, and no match opens none.
                            for (Item item : info.list) {
                                if (((PromotionAdapter.PromotionItem) item).id.equals(salesItem.list.get(i).id)) {
                                    context.startActivity(new Intent(context, PromotionDetailsActivity.class).putExtra("PromotionItem", item));
                                }
                            }
                        }
                    }).execute(context);


                }
            });
        }

        /**
         * Stops the current ticker, if there is one, and clears the static reference. After this,
         * the next load's try block meets null and simply skips the stop.
         */
        public static void stopAutoScroll() {
            if (verticalText != null)
                verticalText.stopAutoScroll();
            verticalText = null;
        }

    }


    /**
     * Ticker data. Each Sales entry gives the title shown and the id used to find the matching
     * promotion.
     */
    public static class SalesItem extends Item {
        public List<Sales> list = new ArrayList<>();

        public static class Sales {
            public String title;
            public String id;
        }

    }


    /**
     * Two fixed slots that show the first two entries of HotHotItem.list; entries past the second
     * are not shown.
     */
    public static class HotHotView extends ViewHolder<HotHotItem> {
        @BoundView(R.id.home_hot_hot_layout_1)
        private View layout1;
        @BoundView(R.id.home_hot_hot_layout_2)
        private View layout2;
        @BoundView(R.id.home_hot_hot_image_1)
        private ImageView image1;
        @BoundView(R.id.home_hot_hot_image_2)
        private ImageView image2;
        @BoundView(R.id.home_hot_hot_image_name_1)
        private TextView name1;
        @BoundView(R.id.home_hot_hot_image_name_2)
        private TextView name2;
        @BoundView(R.id.home_hot_hot_image_content_1)
        private TextView content1;
        @BoundView(R.id.home_hot_hot_image_content_2)
        private TextView content2;

        public HotHotView(AppRecyclerAdapter mAdapter, Context context, View itemView) {
            super(mAdapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_home_hot_hot;
        }

        @Override
        public boolean reuse() {
            return false;
        }

        @Override
        public void load(int position, HotHotItem item) {

            // Each slot has its own try block. With a one-entry list, slot one is filled, get(1)
            // throws IndexOutOfBoundsException and slot two keeps whatever its layout shows. An
            // empty list fills neither slot. Exceptions from image loading or setting text are
            // swallowed the same way.
            try {
                final HotHotItem.Hot hot = item.list.get(0);

                GlideLoader.getInstance().get(object, hot.picUrl, image1);
                name1.setText(hot.title);
                // Both the name and the content views show the title.
                content1.setText(hot.title);
                layout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the type screen with this entry's title and id. hot is final, so
                        // the listener keeps the entry captured at bind time.
                        HotTypeActivity.StartActivity(context, hot.title, hot.id);
                    }
                });
            } catch (Exception e) {
            }
            try {
                final HotHotItem.Hot hot = item.list.get(1);
                GlideLoader.getInstance().get(object, hot.picUrl, image2);
                name2.setText(hot.title);
                content2.setText(hot.title);
                layout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HotTypeActivity.StartActivity(context, hot.title, hot.id);
                    }
                });
            } catch (Exception e) {
            }

        }


    }

    public static class HotHotItem extends Item {
        public List<Hot> list = new ArrayList<>();

        public static class Hot {
            public String title;
            public String id;
            public String picUrl;
        }

    }

    /**
     * Section header row; the title text decides both whether the arrow shows and where a tap
     * goes.
     */
    public static class TitleTypeView extends ViewHolder<TitleTypeItem> {
        @BoundView(R.id.home_hot_title_title)
        private TextView title;
        @BoundView(R.id.home_hot_title_arrowc)
        private View arrowc;

        public TitleTypeView(AppRecyclerAdapter mAdapter, Context context, View itemView) {
            super(mAdapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_home_hot_title;
        }

        @Override
        public void load(int position, final TitleTypeItem item) {
            title.setText(item.title);
            // The arrow is hidden for "猜你喜欢" but keeps its space, because INVISIBLE views are
            // still laid out. A null title throws NullPointerException here.
            arrowc.setVisibility(item.title.equals("猜你喜欢") ? View.INVISIBLE : View.VISIBLE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only "热门市场" and "发现好店" lead anywhere. Any other title, including "猜你喜欢",
                    // makes the tap do nothing.
                    switch (item.title) {
                        case "热门市场":

                            context.startActivity(new Intent(context, HotActivity.class));
                            break;

                        case "发现好店":
                            context.startActivity(new Intent(context, FindShopActivity.class));
                            break;
                    }
                }
            });
        }


    }

    public static class TitleTypeItem extends Item {
        public String title;

        public TitleTypeItem(String title) {
            this.title = title;
        }
    }

    /**
     * Header row whose load binds nothing, so everything shown comes from its layout.
     */
    public static class GuessTitleView extends ViewHolder<GuessTitleItem> {

        //猜你喜欢的标题
        public GuessTitleView(AppRecyclerAdapter mAdapter, Context context, View itemView) {
            super(mAdapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_home_guess_title;
        }

        @Override
        public void load(int position, GuessTitleItem item) {

        }
    }

    public static class GuessTitleItem extends Item {
    }

    /**
     * Row with a countdown view that opens SalesActivityOld on a tap, and a horizontal list built
     * from RushsItem.list.
     */
    public static class RushsView extends ViewHolder<RushsItem> {
        @BoundView(R.id.home_rush_cutdown)
        private CountDownThreeView count;
        @BoundView(R.id.home_rush_recycler_view)
        private RecyclerView recyclerView;

        public RushsView(AppRecyclerAdapter mAdapter, Context context, View itemView) {
            super(mAdapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_home_rushs;
        }

        @Override
        public boolean reuse() {
            return false;
        }

        @Override
        public void load(int position, RushsItem item) {
            count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, SalesActivityOld.class));
                }
            });

            // A new layout manager and a new RushAdapter are made on every bind, so nothing
            // carries over from an earlier bind of this holder.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            RushAdapter adapter = new RushAdapter(context);
            adapter.setList(item.list);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);

        }

    }

    /**
     * Holds generic Items for RushAdapter to draw; their concrete type depends on whoever fills
     * the list.
     */
    public static class RushsItem extends Item {
        public List<Item> list = new ArrayList<>();

    }


    public static class HotTypeView extends ViewHolder<HotTypeItem> {
        @BoundView(R.id.home_hot_type_grid)
        private AppAdaptGrid appAdaptGrid;

        public HotTypeView(AppRecyclerAdapter mAdapter, Context context, View itemView) {
            super(mAdapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_home_hot_type;
        }

        @Override
        public boolean reuse() {
            return false;
        }

        @Override
        public void load(int position, HotTypeItem item) {

            // A new HotTypeAdapter is built from item.list on each bind and replaces the grid's
            // previous adapter.
            appAdaptGrid.setAdapter(new HotTypeAdapter(context, item.list));

        }

    }

    public static class HotTypeItem extends Item {
        public List<Type> list = new ArrayList<>();

        /**
         * Serializable, so an entry can be put into an Intent or Bundle as an extra.
         */
        public static class Type implements Serializable {
            public String title;
            public String id;
            public String picUrl;

        }
    }

    /**
     * Row of up to three pictures, each shown or hidden by a flag in PlateItem; a tap on a picture
     * opens its own screen.
     */
    public static class PlateView extends ViewHolder<PlateItem> implements View.OnClickListener {
        public PlateView(AppRecyclerAdapter mAdapter, Context context, View itemView) {
            super(mAdapter, context, itemView);
        }

        @BoundView(isClick = true, value = R.id.home_plate_sale_price)
        ImageView dayPrice;
        @BoundView(isClick = true, value = R.id.home_plate_hot_sale)
        ImageView hot;
        @BoundView(isClick = true, value = R.id.home_plate_brands)
        ImageView brands;

        @Override
        public boolean reuse() {
            return false;
        }

        @Override
        public int resourceId() {
            return R.layout.item_home_plate;
        }

        @Override
        public void load(int position, PlateItem item) {
            // The whole row is GONE only when all three flags are exactly "N". For example, ("Y",
            // "N", "N") keeps the row and shows only dayPrice. The flags are compared with equals,
            // so a null flag throws NullPointerException.
            itemView.setVisibility(item.brand.equals("N") && item.hot.equals("N") && item.dayPrice.equals("N") ? View.GONE : View.VISIBLE);
            // Each load uses a random UUID as its Glide signature, so the cache key differs on
            // every bind and the picture is fetched again instead of being taken from the cache.
            // If loading fails, the guosen_zw mipmap is shown.
            Glide.with(context).load("http://www.shop.example//uploads/home_page/web_special_price_pic.png")
                    .signature(new StringSignature(UUID.randomUUID().toString()))
                    .error(R.mipmap.guosen_zw)
                    .into(dayPrice);
            Glide.with(context).load("http://www.shop.example//uploads/home_page/web_hot_selling_pic.png")
                    .signature(new StringSignature(UUID.randomUUID().toString()))
                    .error(R.mipmap.guosen_zw)
                    .into(hot);
            Glide.with(context).load("http://www.shop.example//uploads/home_page/web_brand_street_pic.png")
                    .signature(new StringSignature(UUID.randomUUID().toString()))
                    .error(R.mipmap.guosen_zw)
                    .into(brands);
            // Only "Y" shows an image and any other value hides it. So a flag such as "y" hides
            // that image, while the row can still stay visible.
            dayPrice.setVisibility(item.dayPrice.equals("Y") ? View.VISIBLE : View.GONE);
            hot.setVisibility(item.hot.equals("Y") ? View.VISIBLE : View.GONE);
            brands.setVisibility(item.brand.equals("Y") ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View view) {
            // Each picture opens its own list screen, with no login check.
            switch (view.getId()) {
                case R.id.home_plate_sale_price:
                    context.startActivity(new Intent(context, SalePriceActivity.class));
                    break;
                case R.id.home_plate_hot_sale:
                    context.startActivity(new Intent(context, HotSaleActivity.class));
                    break;
                case R.id.home_plate_brands:
                    context.startActivity(new Intent(context, BrandsListActivity.class));
                    break;
            }
        }
    }

    /**
     * Flags for PlateView, in constructor order dayPrice, hot, brand. "Y" shows an entry, and the
     * row hides itself only when all three are "N".
     */
    public static class PlateItem extends Item {
        public PlateItem(String dayPrice, String hot, String brand) {

            this.dayPrice = dayPrice;
            this.hot = hot;
            this.brand = brand;
        }

        public String dayPrice;
        public String hot;
        public String brand;
    }

    /**
     * Row whose load binds nothing, so it shows only what item_home_line holds.
     */
    public static class LineView extends ViewHolder<LineItem> {
        public LineView(AppRecyclerAdapter mAdapter, Context context, View itemView) {
            super(mAdapter, context, itemView);
        }

        @Override
        public boolean reuse() {
            return false;
        }

        @Override
        public int resourceId() {
            return R.layout.item_home_line;
        }

        @Override
        public void load(int position, LineItem line) {

        }

    }

    /**
     * Item with no data; the adapter draws it with LineView.
     */
    public static class LineItem extends Item {

    }
}
