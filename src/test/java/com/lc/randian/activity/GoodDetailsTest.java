/*
 * Robolectric tests that drive the goods detail screen against the local stub server, from loading
 * through the attribute dialog, cart, purchase, collecting, comments, galleries, sharing, combos
 * and flash sales. The open helpers start the server before building the activity and return only
 * once the sales text "月销" is on screen, while build skips both steps so a test can act before the
 * data arrives. tap and price work on whichever dialog the screen last showed, buy chains open,
 * the buy dialog and an attribute choice, and confirmed reads the order-confirmation data from the
 * next activity started on the application.
 */
package com.lc.randian.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.randian.BaseApplication;
import com.lc.randian.R;
import com.lc.randian.Stub;
import com.lc.randian.conn.MemberOrderOrderAffirmGet;
import com.lc.randian.dialog.GoodAttributeDialog;
import com.lc.randian.fragment.GoodsInfoFragment;
import com.lc.randian.recycler.item.OrderConsigneeItem;
import com.lc.randian.recycler.item.OrderGoodItem;
import com.lc.randian.recycler.item.RushItem;
import com.lc.randian.view.CalculateView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import stubserver.Store;

import static com.lc.randian.activity.ShopTest.click;
import static com.lc.randian.Stub.next;
import static com.lc.randian.activity.ShopTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodDetailsTest {

    /**
     * Sets the activity up with empty price and thumb_img extras, but does not start the stub
     * server or wait for the goods to load.
     */
    static ActivityController<NormalGoodDetailsActivity> build(String id) {
        return Robolectric.buildActivity(NormalGoodDetailsActivity.class, new Intent().putExtra("price", "").putExtra("id", id).putExtra("thumb_img", "")).setup();
    }

    /**
     * Returns the first GoodsInfoFragment attached to the activity, or null when none is attached
     * yet.
     */
    static GoodsInfoFragment info(NormalGoodDetailsActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof GoodsInfoFragment) {
                return (GoodsInfoFragment) f;
            }
        }
        return null;
    }

    /**
     * The server must exist before setup() because the activity requests its data while being set
     * up; waiting for "月销" means the detail response has been bound.
     */
    static NormalGoodDetailsActivity open(Intent intent) throws Exception {
        Stub.server();
        NormalGoodDetailsActivity a = Robolectric.buildActivity(NormalGoodDetailsActivity.class, intent).setup().get();
        Stub.until(() -> screen(a).contains("月销"));
        return a;
    }

    static NormalGoodDetailsActivity open(String id) throws Exception {
        return open(new Intent().putExtra("price", "").putExtra("id", id).putExtra("thumb_img", ""));
    }

    /** Clicks the text shown in the dialog. */
    static void tap(Dialog d, String text) {
        // Gives the dialog's views a size at a 750-pixel width, at most 3000 high, before
        // searching and clicking them.
        View root = d.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(750, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 750, root.getMeasuredHeight());
        View v = find(root, text);
        // Climbs from the matched text to the first ancestor that has its own click listener or
        // sits directly in an AdapterView, because rows such as attribute values react through the
        // adapter's item click rather than a listener of their own.
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        // Item clicks go through the AdapterView with position 0 and id 0, whichever row was
        // matched.
        if (v.getParent() instanceof AdapterView) {
            ((AdapterView<?>) v.getParent()).performItemClick(v, 0, 0);
        } else {
            v.performClick();
        }
    }

    private static View find(View v, String text) {
        // A match needs the exact text and a shown view, so a hidden view with the same text, such
        // as a second "立即购买", is passed over; children are searched depth-first in order.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text) && v.isShown()) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Returns the price text including its currency sign, for example "￥87.00", so callers compare
     * against that form.
     */
    static String price(Dialog d) {
        return ((TextView) d.findViewById(R.id.good_attribute_price)).getText().toString();
    }

    /** Opens the goods, picks the attribute in the buy dialog, waits for its price and taps buy. */
    static NormalGoodDetailsActivity buy(String id, String attr, String price) throws Exception {
        // Tapping "立即购买" twice is deliberate: the first opens the attribute dialog from the
        // screen, the second is the dialog's own button, reached only after the chosen attribute's
        // price has shown.
        NormalGoodDetailsActivity a = open(id);
        click(a, "立即购买");
        Dialog d = ShadowDialog.getLatestDialog();
        tap(d, attr);
        Stub.until(() -> price(d).equals(price));
        tap(d, "立即购买");
        return a;
    }

    static MemberOrderOrderAffirmGet.Info confirmed() throws Exception {
        // peek leaves the intent queued, so the condition can be checked on every poll; getNext
        // below takes it off the queue once it carries the info extra.
        Stub.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().hasExtra("MemberOrderOrderAffirmGet.Info"));
        return (MemberOrderOrderAffirmGet.Info) shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getSerializableExtra("MemberOrderOrderAffirmGet.Info");
    }

    @Test
    public void detailShowsGoodsShopCommentsAndItsTabs() throws Exception {
        NormalGoodDetailsActivity a = open("1");
        String s = screen(a);
        // The expected text puts title, price, then freight and monthly sales first, in that
        // order.
        assertTrue(s.startsWith("香酥碧根果|¥29.90|快递费: 8.00元    月销: 12|"));
        assertTrue(s.contains("商品评价(3)|木木|"));
        assertTrue(s.contains("老街坚果铺|现炒坚果，香脆可口|"));
        assertEquals(1, ((ViewPager) a.findViewById(R.id.cardetail_vp_vppic)).getAdapter().getCount());
        // Clicking the "详情" tab switches the pager to page 1, whose web view then loads the
        // goods_view page for id 1.
        click(a, "详情");
        assertEquals(1, a.noScrollViewPager.getCurrentItem());
        Stub.settle();
        assertTrue(shadowOf((WebView) a.findViewById(R.id.new_wv_detail)).getLastLoadedUrl().endsWith("goods_view?id=1"));
    }

    @Test
    public void withoutALoadedDetailCollectBuyAndShopDoNothing() throws Exception {
        ShopTest.login();
        // Id 999 is not loaded, so each of collect, add-to-cart, buy-now and shop is clicked
        // without detail data, and none may start an activity.
        NormalGoodDetailsActivity a = build("999").get();
        Stub.settle();
        for (int id : new int[]{R.id.normal_good_detail_collection, R.id.new_goodcar_addcar, R.id.new_gooddetails_buynow, R.id.normal_good_detail_shop}) {
            a.findViewById(id).performClick();
        }
        Stub.settle();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void attributeSetsPriceAndCapsQuantityThenAddsToCart() throws Exception {
        String uid = ShopTest.login();
        NormalGoodDetailsActivity a = open("11");
        click(a, "加入购物车");
        Dialog d = ShadowDialog.getLatestDialog();
        tap(d, "加入购物车");
        Stub.settle();
        assertEquals("请选择属性", ShadowToast.getTextOfLatestToast());
        CalculateView calculate = d.findViewById(R.id.good_attribute_calculate);
        // The quantity is set to 30 before any attribute is chosen; choosing "24瓶" then lowers it
        // to 23, so an attribute's limit also trims a number entered earlier.
        calculate.setNumber("30");
        tap(d, "24瓶");
        Stub.until(() -> price(d).equals("￥87.00"));
        assertEquals("23", calculate.getNubmer());
        // At 23 the plus button must refuse and toast instead of going to 24.
        tap(d, "＋");
        assertEquals("已达到该商品最大数量", ShadowToast.getTextOfLatestToast());
        tap(d, "加入购物车");
        Store st = Stub.server().store;
        // Exactly one cart row is expected, holding the chosen attribute and the capped number 23.
        Stub.until(() -> st.where("carts", "user_id", uid).size() == 1);
        assertEquals("24瓶", st.first("carts", "user_id", uid).optString("attr"));
        assertEquals(23, st.first("carts", "user_id", uid).optInt("number"));

        // A fresh navigation screen's cart tab must list the goods just added.
        NavigationActivity n = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        n.findViewById(R.id.navigation_car).performClick();
        Stub.until(() -> screen(n).contains("冰红茶整箱"));
    }

    @Test
    public void buyNowPassesTheLoginGateToTheConfirmation() throws Exception {
        // An empty uid leaves no user logged in, so buying must first lead to the login screen.
        BaseApplication.BasePreferences.saveUid("");
        next(buy("1", "500g", "￥55.90"), LoginRegisterActivity.class);
        JSONObject u = ConfirmOrderActivityTest.user("0.00", false, true);
        // Logging in through the callback lets the pending purchase go on to the confirmation
        // without buying again.
        LoginRegisterActivity.LoginCallBack.login(u.optString("id"));
        MemberOrderOrderAffirmGet.Info info = confirmed();
        assertEquals("张三", ((OrderConsigneeItem) info.list.get(0)).name);
        OrderGoodItem good = (OrderGoodItem) info.list.get(2);
        // The confirmation keeps the consignee at index 0 and the goods at index 2; the price
        // "￥55.90" arrives as the number 55.9.
        assertEquals("香酥碧根果 500g 1 55.9", good.title + " " + good.attr + " " + good.number + " " + good.price);
    }

    @Test
    public void collectingShowsAfterReopeningAndUncollects() throws Exception {
        String uid = ShopTest.login();
        Store st = Stub.server().store;
        click(open("2"), "收藏");
        Stub.until(() -> st.where("collects", "user_id", uid).size() == 1);
        NormalGoodDetailsActivity again = open("2");
        ImageView icon = (ImageView) ((ViewGroup) again.findViewById(R.id.normal_good_detail_collection)).getChildAt(0);
        // After reopening a collected goods the icon is drawn from good_details_nocollect, and the
        // second click below swaps it to good_details_collect while deleting the store row.
        assertEquals(R.mipmap.good_details_nocollect, shadowOf(icon.getDrawable()).getCreatedFromResId());
        click(again, "收藏");
        Stub.until(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.mipmap.good_details_collect);
        assertEquals(0, st.where("collects", "user_id", uid).size());
    }

    @Test
    public void commentFiltersReloadAndMoreOpensAllComments() throws Exception {
        NormalGoodDetailsActivity a = open("1");
        // Each filter reloads the comments: "好评 1" keeps only the positive one, "中评 1" only the
        // neutral one.
        click(a, "好评 1");
        Stub.until(() -> !screen(a).contains("味道一般"));
        assertTrue(screen(a).contains("果仁饱满，很香"));
        click(a, "中评 1");
        Stub.until(() -> !screen(a).contains("果仁饱满"));
        assertTrue(screen(a).contains("味道一般，包装不错"));
        click(a, "晒图评价");
        EvaluateMoreActivity more = next(a, EvaluateMoreActivity.class);
        Stub.until(() -> screen(more).contains("全部 3"));
        assertFalse(screen(more).contains("味道一般"));
        // Goods 2 has no comments, so its empty-list text is shown instead.
        assertTrue(screen(open("2")).contains("暂时还没有评论"));
    }

    @Test
    public void bannerAndCommentPicturesOpenTheirGalleries() throws Exception {
        NormalGoodDetailsActivity a = open("1");
        ((ViewGroup) a.findViewById(R.id.cardetail_vp_vppic)).getChildAt(0).performClick();
        GoodBannerGalleryActivity banner = next(a, GoodBannerGalleryActivity.class);
        assertEquals(1, ((ViewPager) banner.findViewById(R.id.good_gallery_gallery_view)).getAdapter().getCount());
        click(a, "评价");
        screen(a);
        a.findViewById(R.id.bask_image).performClick();
        GalleryActivity gallery = next(a, GalleryActivity.class);
        assertEquals(2, ((ViewPager) gallery.findViewById(R.id.gallery_gallery_view)).getAdapter().getCount());
    }

    @Test
    public void sharingToWeChatFails() throws Exception {
        ShopTest.login();
        click(open("1"), "更多");
        // Each tap acts on the latest dialog: "更多" opens the menu, "分享" opens the share targets,
        // "微信" is tried and ends with the failure toast.
        tap(ShadowDialog.getLatestDialog(), "分享");
        tap(ShadowDialog.getLatestDialog(), "微信");
        Stub.settle();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void comboListsItsGoodsAndBuysThemAtTheComboPrice() throws Exception {
        JSONObject u = ConfirmOrderActivityTest.user("0.00", false, true);
        NormalGoodDetailsActivity a = open("1");
        click(a, "优惠套餐");
        ComboActivity combo = next(a, ComboActivity.class);
        // The combo screen shows the goods total 74.40 and the combo price 66.00, which is what
        // the final order must cost.
        Stub.until(() -> screen(combo).contains("￥74.40|优惠：￥66.00|"));
        assertTrue(screen(combo).contains("五香瓜子"));
        click(combo, "立即购买");
        MemberOrderOrderAffirmGet.Info info = confirmed();
        // Counts only OrderGoodItem entries, since the confirmation list also holds other rows
        // such as the consignee.
        int goods = 0;
        for (Object item : info.list) {
            goods += item instanceof OrderGoodItem ? 1 : 0;
        }
        assertEquals(3, goods);
        // Submitting the confirmation yields a Keys string, which is posted URL-encoded to
        // generating_order; the stored total must be 66.00, not the 74.40 sum.
        ConfirmOrderActivity c = Robolectric.buildActivity(ConfirmOrderActivity.class, new Intent().putExtra("MemberOrderOrderAffirmGet.Info", info)).setup().get();
        String keys = ConfirmOrderActivityTest.submit(c.findViewById(R.id.confirm_order_recycler_view)).getStringExtra("Keys");
        ConfirmOrderActivityTest.call("member_order/generating_order", "Keys=" + URLEncoder.encode(keys, "UTF-8"));
        assertEquals("66.00", Stub.server().store.first("orders", "user_id", u.optString("id")).optString("total"));
    }

    @Test
    public void aSoldOutFlashSaleOpensNoAttributeDialog() throws Exception {
        RushItem rush = new RushItem();
        rush.goods_id = "4";
        rush.price = "39.00";
        rush.oldprice = "59.00";
        rush.state = "0";
        // The intent carries only the RushItem, so the goods id comes from rush.goods_id rather
        // than an "id" extra.
        NormalGoodDetailsActivity a = open(new Intent().putExtra("RushItem", rush));
        click(a, "立即抢购");
        Stub.until(() -> "已抢光".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof GoodAttributeDialog);
    }

    @Test
    public void buyingAsksForAValueOfEveryAttributeGroup() throws Exception {
        // Goods 3 has several attribute groups; choosing one value sets the price but buying still
        // asks for the rest.
        buy("3", "奶油", "￥13.50");
        assertEquals("请选择属性", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowsTappedBeforeTheGoodsArriveDoNothing() throws Exception {
        Store st = Stub.server().store;
        ActivityController<NormalGoodDetailsActivity> c;
        // Holding the store's monitor keeps any code that synchronizes on the same store waiting
        // until every row has been clicked, so the clicks land before the goods are bound and must
        // start nothing.
        synchronized (st) {
            c = build("1");
            for (int id : new int[]{R.id.ll_goods_config, R.id.good_details_ll_title_coupon, R.id.good_details_ll_title_attribute,
                    R.id.good_details_evaluate_evaluate, R.id.good_details_ll_combo, R.id.good_detail_ll_jrdp}) {
                c.get().findViewById(id).performClick();
            }
        }
        Stub.until(() -> screen(c.get()).contains("月销"));
        assertNull(shadowOf(c.get()).getNextStartedActivity());
        GoodsInfoFragment f = info(c.get());
        // After loading, the specification row works and points its fragment at goods_spec for id
        // 1.
        c.get().findViewById(R.id.ll_goods_config).performClick();
        assertTrue(f.goodsConfigFragment.getArguments().getString("str").endsWith("goods_spec?id=1"));
    }

    @Test
    public void leavingTheGoodsStopsItsBannerCarousel() throws Exception {
        Stub.server();
        ActivityController<NormalGoodDetailsActivity> c = build("1");
        Stub.until(() -> screen(c.get()).contains("月销"));
        GoodsInfoFragment f = info(c.get());
        // The banner carousel keeps a message with what 1 queued while shown; destroying the
        // activity must remove it.
        assertTrue(f.handler.hasMessages(1));
        c.pause().stop().destroy();
        assertFalse(f.handler.hasMessages(1));
    }
}
