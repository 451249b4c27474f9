/*
 * Robolectric tests for the sale screens: paged promotions and their details, the flash sale and
 * its countdown, daily specials, hot markets and hot sale, daily sign-in and coupon claiming. Each
 * test builds its activity after Stub.server(), then polls with Stub.until until lists or screen
 * text reach expected values. Row counts come from rows(), which strips non-data adapter items.
 * Several tests also check the stub server's store afterwards, e.g. user integral or user_coupons
 * rows, to prove a repeated action changed nothing more.
 */
package com.lc.randian.activity;

import android.app.Service;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.lc.randian.R;
import com.lc.randian.Stub;
import com.lc.randian.adapter.GoodDetailsAdapter;
import com.lc.randian.dialog.PromotionDialog;
import com.lc.randian.dialog.ShareDialog;
import com.lc.randian.recycler.item.RushItem;
import com.lc.randian.service.CountDownService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.lc.randian.activity.ShopTest.click;
import static com.lc.randian.activity.ShopTest.login;
import static com.lc.randian.Stub.next;
import static com.lc.randian.activity.ShopTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SaleTest {

    /**
     * Calls Stub.server() before the activity is built and set up, so the requests it makes during
     * setup go to that server.
     */
    private static <T extends android.app.Activity> T start(Class<T> cls) throws Exception {
        Stub.server();
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** Rows of a list without its refresh header, header views and footer. */
    private static int rows(RecyclerView list, int headers) {
        // Removes two items (refresh header and footer) plus the given header count, e.g. 13
        // adapter items with one header give 10 rows.
        return list.getAdapter().getItemCount() - 2 - headers;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void promotionsPageAndOneOpensItsPageSharingAndGoods() throws Exception {
        login();
        PromotionActivity a = start(PromotionActivity.class);
        RecyclerView list = a.findViewById(R.id.promotion_recycler_view);
        // The first page brings 10 promotions; scrolling far down loads the next page, for 12 in
        // all.
        Stub.until(() -> rows(list, 0) == 10);
        list.scrollBy(0, 100000);
        Stub.until(() -> rows(list, 0) == 12);
        click(a, "烘焙周");
        PromotionDetailsActivity d = next(a, PromotionDetailsActivity.class);
        assertTrue(screen(d).startsWith("烘焙周|"));
        // The details web view must have loaded the page of the promotion with id 2.
        assertTrue(shadowOf((WebView) d.findViewById(R.id.promotion_details_web_view)).getLastLoadedUrl().endsWith("promotion_view?id=2"));
        // The first right image opens the share dialog; the other right image opens the
        // promotion's goods dialog.
        d.findViewById(R.id.base_right1_image).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        d.findViewById(R.id.base_right_image).performClick();
        PromotionDialog dialog = (PromotionDialog) ShadowDialog.getLatestDialog();
        RecyclerView goods = dialog.findViewById(R.id.promotion_dialog_recycler_view);
        Stub.until(() -> goods.getAdapter().getItemCount() == 2);
        // RecyclerViews in a dialog get no layout pass on their own; without measure and layout,
        // findViewHolderForAdapterPosition returns null.
        goods.measure(0, 0);
        goods.layout(0, 0, 750, 2000);
        // Position 1 is the second item of the dialog's adapter; it must open the goods details
        // for id "6".
        goods.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(d).getNextStartedActivity();
        assertEquals(NormalGoodDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("6", intent.getStringExtra("id"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void flashSaleShowsItsGoodsWithTheCountdownOpensOneInRushModeAndEmptiesAtTheEnd() throws Exception {
        SalesActivityOld a = start(SalesActivityOld.class);
        Stub.until(() -> {
            // Robolectric records started services without running them, so each queued service
            // intent is popped and its service is created and given a start command by hand.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                Robolectric.buildService((Class<? extends Service>) Class.forName(i.getComponent().getClassName()), i).create().startCommand(0, 1);
            }
            // Six flash-sale rows after the one header view make the first page.
            return rows(a.findViewById(R.id.sales_recycler_view), 1) == 6;
        });
        ((RecyclerView) a.findViewById(R.id.sales_recycler_view)).scrollBy(0, 100000);
        Stub.until(() -> rows(a.findViewById(R.id.sales_recycler_view), 1) == 9);
        String s = screen(a);
        // The countdown must show 47 or 48 hours left, then two-digit minutes; (?s) lets the
        // pattern span line breaks in the screen text.
        assertTrue(s, s.matches("(?s).*距离结束\\|4[78]\\|:\\|\\d\\d\\|.*") && s.contains("香酥碧根果|限时特价，手慢无|已售36%|¥19.90|¥29.90|立即抢购|"));
        assertTrue(s.contains("每日坚果混合装|爆款坚果，已抢光|已售100%|¥39.00|¥59.00|已抢光|"));
        click(a, "香酥碧根果");
        // Tapping a goods passes a RushItem with goods id "1" and state "0" to the started
        // activity.
        RushItem item = (RushItem) shadowOf(a).getNextStartedActivity().getSerializableExtra("RushItem");
        assertEquals("1", item.goods_id);
        assertEquals("0", item.state);
        // Runs the countdown service with countDown(1, 1), then waits for the "sale ended" text
        // and an empty list.
        CountDownService.StartService(a, service -> service.countDown(1, 1));
        Stub.until(() -> screen(a).contains("抢购结束|") && rows(a.findViewById(R.id.sales_recycler_view), 1) == 0);
    }

    @Test
    public void dailySpecialsFilterByCategoryAndSubCategoryAndPage() throws Exception {
        SalePriceActivity a = start(SalePriceActivity.class);
        RecyclerView list = a.findViewById(R.id.sale_price_recycler_view);
        // Ten specials on the first page and 15 after paging; a category narrows them to 4 and a
        // sub category to 2.
        Stub.until(() -> rows(list, 1) == 10);
        list.scrollBy(0, 100000);
        Stub.until(() -> rows(list, 1) == 15);
        click(a, "休闲零食");
        Stub.until(() -> rows(list, 1) == 4);
        click(a, "坚果炒货");
        Stub.until(() -> rows(list, 1) == 2);
        assertTrue(screen(a).contains("原味夏威夷果|¥25.60|¥32.00|已售49件|"));
    }

    @Test
    public void hotMarketsOpenAMarketWhoseCategoriesFilterItsGoods() throws Exception {
        HotActivity a = start(HotActivity.class);
        RecyclerView list = a.findViewById(R.id.recycler_list);
        Stub.until(() -> rows(list, 0) == 6);
        click(a, "零食市场");
        HotTypeActivity t = next(a, HotTypeActivity.class);
        RecyclerView goods = t.findViewById(R.id.recycler_list);
        // The expected count is 3 plus the goods count: 5 goods before filtering by sub category,
        // 2 after.
        Stub.until(() -> rows(goods, 0) == 3 + 5);
        assertTrue(screen(t).startsWith("零食市场|") && screen(t).contains("休闲零食|"));
        click(t, "休闲零食");
        Stub.until(() -> screen(t).contains("坚果炒货"));
        click(t, "坚果炒货");
        Stub.until(() -> rows(goods, 0) == 3 + 2);
        assertTrue(screen(t).contains("每日坚果混合装") && !screen(t).contains("手工桃酥"));
    }

    @Test
    public void hotSaleShowsTypesATypesGoodsAndFeaturedShops() throws Exception {
        HotSaleActivity a = start(HotSaleActivity.class);
        RecyclerView list = a.findViewById(R.id.recycler_list);
        // Waits for both the type list (8 rows after one header) and the hot sale goods list (3
        // items).
        Stub.until(() -> rows(list, 1) == 8 && ((RecyclerView) a.findViewById(R.id.hot_sale_goods)).getAdapter().getItemCount() == 3);
        assertTrue(screen(a).contains("休闲零食|") && screen(a).contains("精选热销店铺|鲜果园生鲜店|"));
        click(a, "酒水饮料");
        Stub.until(() -> screen(a).contains("龙井绿茶"));
        assertFalse(screen(a).contains("香酥碧根果"));
    }

    @Test
    public void signingInAddsIntegralOnceADay() throws Exception {
        String uid = login();
        // Both screens are loaded before either signs in, so b still offers the button after a has
        // used it.
        SignInActivity a = start(SignInActivity.class), b = start(SignInActivity.class);
        Stub.until(() -> screen(a).contains("我的总积分：0") && screen(b).contains("我的总积分：0"));
        a.findViewById(R.id.sign_in_sign).performClick();
        Stub.until(() -> "签到成功".equals(toast()));
        assertTrue(screen(a).contains("今日签到+5|我的总积分：5|"));
        assertFalse(a.findViewById(R.id.sign_in_sign).isClickable());
        // The second sign-in on the same day goes to the server and must be refused.
        b.findViewById(R.id.sign_in_sign).performClick();
        Stub.until(() -> "今日已签到".equals(toast()));
        // The stored integral stays 5, so the refused sign-in added nothing.
        assertEquals(5, Stub.server().store.find("users", uid).optInt("integral"));
        SignInActivity c = start(SignInActivity.class);
        RecyclerView days = c.findViewById(R.id.sign_in_recycler_view);
        Stub.until(() -> screen(c).contains("我的总积分：5"));
        // Day cells start at day 1, so today sits at position today - 1; its text turns white once
        // signed in. This depends on the device date.
        int today = java.time.LocalDate.now().getDayOfMonth();
        assertEquals(RuntimeEnvironment.getApplication().getResources().getColor(R.color.white),
                ((TextView) days.findViewHolderForAdapterPosition(today - 1).itemView.findViewById(R.id.sign_in_day)).getCurrentTextColor());
        assertFalse(c.findViewById(R.id.sign_in_sign).isClickable());
    }

    @Test
    public void aCouponIsClaimedOnceAndShowsInMyCouponsAndRedPackets() throws Exception {
        String uid = login();
        TogooActivity a = start(TogooActivity.class);
        Stub.until(() -> screen(a).contains("坚果满50减10"));
        assertTrue(screen(a).contains("¥10.00|坚果满50减10|满50.00元可用|立即领取"));
        click(a, "坚果满50减10");
        Stub.until(() -> "领取成功".equals(toast()) && screen(a).contains("已领取"));
        click(a, "坚果满50减10");
        Stub.until(() -> "您已领取过该优惠券".equals(toast()));
        // Two claims of the same coupon leave one user_coupons row.
        assertEquals(1, Stub.server().store.where("user_coupons", "user_id", uid).size());
        click(a, "粮油调味");
        Stub.until(() -> screen(a).contains("大米满60减6"));
        click(a, "大米满60减6");
        // This coupon is already used up, so claiming it only shows the "all claimed" toast.
        Stub.until(() -> "优惠券已领完".equals(toast()));

        a.findViewById(R.id.togoo_rightiv).performClick();
        CouponActivity c = next(a, CouponActivity.class);
        // The claimed 10 yuan coupon must show both under my coupons and under my red packets.
        Stub.until(() -> screen(c).startsWith("我的优惠券|") && screen(c).contains("¥10.00|红包|"));
        RedPacketActivity r = start(RedPacketActivity.class);
        Stub.until(() -> screen(r).startsWith("我的红包|") && screen(r).contains("¥10.00|红包|"));
    }

    @Test
    public void aGoodsShopCouponsCanBeClaimed() throws Exception {
        String uid = login();
        // Only member_id is set on the shop item passed as the "ShopItem" extra; the screen is
        // expected to list coupons for shop 8.
        GoodDetailsAdapter.TitleItem shop = new GoodDetailsAdapter.TitleItem();
        shop.member_id = "8";
        CardCouponActivity a = Robolectric.buildActivity(CardCouponActivity.class,
                new Intent().putExtra("ShopItem", shop)).setup().get();
        Stub.until(() -> screen(a).contains("¥20.00||满99.00元可用|") && screen(a).contains("¥30.00||满200.00元可用|"));
        click(a, "¥30.00");
        Stub.until(() -> "领取成功".equals(toast()) && screen(a).contains("已领取"));
        // Claiming the 30 yuan coupon stores coupon 5 for the user and a red packet whose
        // actual_price is 30.
        assertEquals("5", Stub.server().store.where("user_coupons", "user_id", uid).get(0).optString("coupon_id"));
        JSONObject packet = Stub.server().store.where("red_packets", "user_id", uid).get(0);
        assertEquals("30", packet.optString("actual_price"));
    }
}
