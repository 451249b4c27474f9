/*
 * Robolectric tests of the launcher screen: the home page from the stub server, paging and
 * pull-to-refresh, the update offer, title-bar and home entries, tab switching, the sale countdown
 * and the ticker's cleanup. start starts the server, checks that the manifest's launch intent
 * names NavigationActivity, builds it and runs any services the app starts until the home list
 * fills, then lays the list out; each call replaces controller, activity and list. items reaches
 * HomeFragment's private adapter by reflection after shown confirms that fragment is the only
 * visible one, and count tallies those items by class.
 */
package com.lc.randian.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.permission.PermissionsActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.randian.BaseApplication;
import com.lc.randian.R;
import com.lc.randian.Stub;
import com.lc.randian.adapter.HomeAdapter;
import com.lc.randian.dialog.AffirmDialog;
import com.lc.randian.fragment.CarFragment;
import com.lc.randian.fragment.ClassilyFragment;
import com.lc.randian.fragment.HomeFragment;
import com.lc.randian.fragment.MyFragment;
import com.lc.randian.recycler.item.GoodsItem;
import com.lc.randian.recycler.item.RushItem;
import com.lc.randian.service.CountDownService;
import com.paradoxie.autoscrolltextview.VerticalTextview;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static com.lc.randian.activity.ShopTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {

    /**
     * Kept so a test can pause, stop and destroy the last started activity.
     */
    private ActivityController<NavigationActivity> controller;
    private NavigationActivity activity;
    private XRecyclerView list;

    /** Starts the manifest's launcher activity and waits for the home page. */
    private void start() throws Exception {
        Stub.server();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(NavigationActivity.class.getName(), launch.getComponent().getClassName());
        // Built from the launch intent rather than a bare one, so the screen starts as it would
        // from the launcher.
        activity = (controller = Robolectric.buildActivity(NavigationActivity.class, launch).setup()).get();
        list = activity.findViewById(R.id.home_recycler_view);
        // Services are run on every poll, since more can be started while the home page loads.
        Stub.until(() -> {
            services();
            return list.getAdapter().getItemCount() > 2;
        });
        layout();
    }

    /** Runs the services the app started, as the phone would. */
    @SuppressWarnings("unchecked")
    private static void services() throws Exception {
        // Drains the queue of started services; each is built from its class name, created and
        // given one start command with flags 0 and start id 1.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            Robolectric.buildService((Class<? extends Service>) Class.forName(i.getComponent().getClassName()), i).create().startCommand(0, 1);
        }
    }

    private void layout() {
        // A 320-pixel width and 30000-pixel height lay out all home rows so their views can be
        // searched and clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 30000);
    }

    private List<AppRecyclerAdapter.Item> items() throws Exception {
        // Reads the private field homeAdapter by name; renaming it breaks every test that counts
        // items.
        Field field = HomeFragment.class.getDeclaredField("homeAdapter");
        field.setAccessible(true);
        return ((HomeAdapter) field.get(shown(HomeFragment.class))).getList();
    }

    /** The fragment of that class, after checking that it is the only one shown. */
    private Fragment shown(Class<?> cls) {
        // Running the main looper first applies pending fragment transactions before visibility is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Fails, naming the fragment, when any fragment of cls is hidden or any other fragment
            // is visible; returns the last fragment of cls.
            assertEquals(fragment.toString(), cls.isInstance(fragment), fragment.isVisible());
            shown = cls.isInstance(fragment) ? fragment : shown;
        }
        return shown;
    }

    private int count(Class<?> cls) throws Exception {
        int n = 0;
        for (AppRecyclerAdapter.Item item : items()) {
            n += cls.isInstance(item) ? 1 : 0;
        }
        return n;
    }

    private static TextView find(View view, String text) {
        // Unlike the dialog search in GoodDetailsTest, this accepts hidden views too.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the nearest clickable view around the text and returns the screen it started. */
    private Intent tap(String text) {
        View view = find(list, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        return next(activity);
    }

    private static Intent next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Falls back to the application's queue when the activity itself started nothing.
        return intent == null ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() : intent;
    }

    private static void assertOpens(Class<?> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void launcherShowsHomeFromServer() throws Exception {
        start();
        for (String text : new String[]{"签到", "钱包", "限时抢购", "¥19.90", "¥29.90", "热门市场", "零食市场", "粮油市场",
                "发现好店", "鲜果园生鲜店", "¥39.90", "进店看看", "猜你喜欢", "新鲜西红柿"}) {
            assertTrue(text, find(list, text) != null);
        }
        // The banner has 3 entries, the flash-sale row at index 2 holds 6 goods, and the first
        // page gives 5 liked goods.
        assertEquals(3, ((HomeAdapter.BannerItem) items().get(0)).list.size());
        assertEquals(6, ((HomeAdapter.RushsItem) items().get(2)).list.size());
        assertEquals(5, count(GoodsItem.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView hour = activity.findViewById(R.id.count_down_hour);
        // After one more second the countdown hour shows 47 or 48, allowing for time passing
        // across the hour boundary.
        assertTrue(hour.getText().toString().matches("4[78]"));
    }

    @Test
    public void refreshReplacesListAndLoadMoreAppendsUntilLastPage() throws Exception {
        start();
        // Two idle scrolls bring the liked goods to 10, then 15; a third adds nothing, since 15 is
        // the last page.
        for (int rows = 10; rows <= 15; rows += 5) {
            list.onScrollStateChanged(XRecyclerView.SCROLL_STATE_IDLE);
            final int expected = rows;
            Stub.until(() -> count(GoodsItem.class) == expected);
            layout();
        }
        list.onScrollStateChanged(XRecyclerView.SCROLL_STATE_IDLE);
        Stub.settle();
        assertEquals(15, count(GoodsItem.class));

        layout();
        // A drag from y 10 to y 400 pulls to refresh, which replaces the list with the first page:
        // 5 goods and one banner.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 400, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 400, 0));
        Stub.until(() -> count(GoodsItem.class) == 5);
        assertEquals(1, count(HomeAdapter.BannerItem.class));
    }

    @Test
    public void updateIsOfferedOnlyForANewerVersionAndDownloadsFromServer() throws Exception {
        start();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof AffirmDialog);
        }
        // A server version of 5 makes the app offer an update on the next start; the finally block
        // puts 4 back even if start fails.
        Stub.server().store.config.put("version", 5);
        try {
            start();
        } finally {
            Stub.server().store.config.put("version", 4);
        }
        Stub.until(() -> ShadowDialog.getLatestDialog() instanceof AffirmDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.affirm_affirm).performClick();
        // Accepting the update starts a service, which has to run before the download appears in
        // DownloadManager.
        services();
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = downloads.query(new DownloadManager.Query());
        assertTrue(cursor.moveToFirst());
        assertEquals("http://127.0.0.1:" + stubserver.StubServer.PORT + "/img/app.apk", cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI)));
    }

    @Test
    public void titleBarOpensSearchMessagesThroughLoginAndScanAfterPermission() throws Exception {
        start();
        activity.findViewById(R.id.home_title_search).performClick();
        assertOpens(SearchActivity.class, next(activity));
        activity.findViewById(R.id.home_title_message).performClick();
        assertOpens(LoginRegisterActivity.class, next(activity));
        // Saving a uid counts as logged in, so the message entry opens the list instead of login.
        BaseApplication.BasePreferences.saveUid("1");
        activity.findViewById(R.id.home_title_message).performClick();
        assertOpens(MessageListActivity.class, next(activity));

        activity.findViewById(R.id.home_title_qr).performClick();
        Intent ask = next(activity);
        assertOpens(PermissionsActivity.class, ask);
        PermissionsActivity permissions = Robolectric.buildActivity(PermissionsActivity.class, ask).setup().get();
        // Grants the camera permission with request code 1, after which the scanner opens.
        permissions.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertOpens(ScanQRCodeActivity.class, next(activity));
    }

    @Test
    public void messagesShowTheUsersOwnNewestFirst() throws Exception {
        JSONObject u = ConfirmOrderActivityTest.user("0.00", false, false);
        for (String title : new String[]{"旧消息", "新消息"}) {
            // Both messages share one create_time; the one added later is expected first.
            Stub.server().store.add("messages", new JSONObject().put("user_id", u.optString("id")).put("title", title).put("create_time", 1700000000));
        }
        start();
        activity.findViewById(R.id.home_title_message).performClick();
        MessageListActivity m = Robolectric.buildActivity(MessageListActivity.class, next(activity)).setup().get();
        Stub.until(() -> WalletTest.rows(m, R.id.commisiondetail_rec) == 2);
        assertEquals("新消息", WalletTest.row(m, R.id.commisiondetail_rec, 0, R.id.message_title));
    }

    @Test
    public void homeEntriesOpenTheirScreensWithTheirExtras() throws Exception {
        start();
        assertOpens(FindShopActivity.class, tap("店铺街"));
        // The wallet needs a user: without a uid it opens login, with one the wallet.
        assertOpens(LoginRegisterActivity.class, tap("钱包"));
        BaseApplication.BasePreferences.saveUid("1");
        assertOpens(NewMyWalletActivity.class, tap("钱包"));
        assertOpens(HotActivity.class, tap("热门市场"));
        assertOpens(HotTypeActivity.class, tap("零食市场"));
        assertOpens(HotTypeActivity.class, tap("粮油市场"));
        assertOpens(FindShopActivity.class, tap("发现好店"));
        Intent intent = tap("鲜果园生鲜店");
        assertOpens(ShopDetailsActivity.class, intent);
        assertEquals("1", intent.getStringExtra("shop_id"));
        intent = tap("新鲜西红柿");
        assertOpens(NormalGoodDetailsActivity.class, intent);
        assertEquals("30", intent.getStringExtra("id"));
        intent = tap("¥19.90");
        // A flash-sale price opens the detail with a RushItem, not an id, carrying goods 1 and
        // state "0".
        RushItem rush = (RushItem) intent.getSerializableExtra("RushItem");
        assertEquals("1", rush.goods_id);
        assertEquals("0", rush.state);

        ViewGroup banner = activity.findViewById(R.id.home_banner_advert);
        banner.getChildAt(0).performClick();
        intent = next(activity);
        assertOpens(NormalGoodDetailsActivity.class, intent);
        assertEquals("1", intent.getStringExtra("id"));
        activity.findViewById(R.id.home_plate_sale_price).performClick();
        assertOpens(SalePriceActivity.class, next(activity));
        activity.findViewById(R.id.home_rush_cutdown).performClick();
        assertOpens(SalesActivityOld.class, next(activity));
        activity.findViewById(R.id.home_hot_vertical_text).performClick();
        final Intent[] promotion = new Intent[1];
        // The promotion screen opens only later, so the intent is taken once it appears.
        Stub.until(() -> (promotion[0] = next(activity)) != null);
        assertOpens(PromotionDetailsActivity.class, promotion[0]);
    }

    @Test
    public void aLikedGoodsTakesItsAttributesPriceIntoTheCart() throws Exception {
        String uid = ShopTest.login();
        start();
        // The liked tomato's 5斤 attribute sets 20.80, and the cart line stores that price with
        // limited_status "0".
        click(GoodDetailsTest.open(tap("新鲜西红柿")), "加入购物车");
        Dialog d = ShadowDialog.getLatestDialog();
        GoodDetailsTest.tap(d, "5斤");
        Stub.until(() -> GoodDetailsTest.price(d).equals("￥20.80"));
        GoodDetailsTest.tap(d, "加入购物车");
        Stub.until(() -> Stub.server().store.first("carts", "user_id", uid) != null);
        JSONObject line = Stub.server().store.first("carts", "user_id", uid);
        assertEquals("5斤 20.80 0", line.optString("attr") + " " + line.optString("price") + " " + line.optString("limited_status"));
    }

    @Test
    public void tabsAndCallbacksFromOtherScreensSwitchTheShownFragment() throws Exception {
        start();
        activity.findViewById(R.id.navigation_car).performClick();
        shown(CarFragment.class);
        activity.findViewById(R.id.navigation_classily).performClick();
        shown(ClassilyFragment.class);
        // The callback registered by the activity switches tabs from other screens; onExit returns
        // to home.
        NavigationActivity.NavigationCallBack callBack = BaseApplication.INSTANCE.getAppCallBack(NavigationActivity.class);
        callBack.onHome();
        shown(HomeFragment.class);
        callBack.onCar();
        shown(CarFragment.class);
        callBack.onMy();
        shown(MyFragment.class);
        callBack.onExit();
        shown(HomeFragment.class);
    }

    @Test
    public void saleRowsLeaveWhenTheCountdownEndsAlsoAfterLoadMore() throws Exception {
        start();
        list.onScrollStateChanged(XRecyclerView.SCROLL_STATE_IDLE);
        Stub.until(() -> count(GoodsItem.class) == 10);
        // A countdown of one with one step ends the sale: the flash-sale row goes, the plate row
        // moves up to index 2, and the 10 loaded goods remain.
        CountDownService.StartService(activity, service -> service.countDown(1, 1));
        Stub.settle();
        assertEquals(0, count(HomeAdapter.RushsItem.class));
        assertTrue(items().get(2) instanceof HomeAdapter.PlateItem);
        assertEquals(10, count(GoodsItem.class));
    }

    @Test
    public void theHomeTickerStopsWhenAnotherReplacesItAndIsLetGoWithItsHome() throws Exception {
        start();
        VerticalTextview first = activity.findViewById(R.id.home_hot_vertical_text);
        // A second start replaces the home ticker; after 4 seconds the first one has emptied its
        // children, and destroying the activity clears the static verticalText.
        start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(0, first.getChildCount());
        controller.pause().stop().destroy();
        assertNull(HomeAdapter.SalesView.verticalText);
    }
}
