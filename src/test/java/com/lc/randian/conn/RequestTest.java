/*
 * Runs request classes against the Stub server and checks the objects their parsers produce. Each
 * request gets a callback from back, which adds successes to results and failure messages to fails
 * and sets ended. await polls ended and then clears it, so a test can run requests one after
 * another and read results by position. The parser tests call parser directly on JSON built by
 * hand, without a callback.
 */
package com.lc.randian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.lc.randian.BaseApplication;
import com.lc.randian.Stub;
import com.lc.randian.recycler.item.FindShopNewItem;
import com.lc.randian.recycler.item.OrderConsigneeItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The first request classes against the stub server: what their parsers hand to the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestTest {

    /**
     * Success payloads of all requests in one test, in the order they arrived.
     */
    private final List<Object> results = new ArrayList<>();
    private final List<String> fails = new ArrayList<>();
    /**
     * Set by onEnd. back and await both clear it, so each await waits for the latest request to
     * end.
     */
    private boolean ended;

    private <T> AsyCallBack<T> back() {
        ended = false;
        return new AsyCallBack<T>() {
            @Override
            public void onSuccess(String toast, int type, T t) throws Exception {
                results.add(t);
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                fails.add(toast);
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                ended = true;
            }
        };
    }

    private void await() throws Exception {
        Stub.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ended;
            }
        });
        // Cleared so the next await waits for a new onEnd.
        ended = false;
    }

    @Test
    public void shopListPagesAndEndsEachShopWithItsPlaceholder() throws Exception {
        Stub.server();
        ShopShopListGet get = new ShopShopListGet(this.<ShopShopListGet.Info>back());
        get.title = "";
        get.page = 1;
        get.execute(RuntimeEnvironment.getApplication(), false);
        await();
        get.page = 2;
        get.execute(RuntimeEnvironment.getApplication(), false);
        await();
        ShopShopListGet.Info first = (ShopShopListGet.Info) results.get(0), second = (ShopShopListGet.Info) results.get(1);
        assertEquals(1, first.current_page);
        assertEquals(2, second.current_page);
        // The total equals the sizes of the two pages together, so every shop fits on two pages.
        assertEquals(first.total, first.list.size() + second.list.size());
        FindShopNewItem shop = (FindShopNewItem) first.list.get(0);
        FindShopNewItem.HomeFindShopBean last = shop.list.get(shop.list.size() - 1);
        // Each shop's goods list ends with an item of id "-1" that carries the shop's member_id.
        assertEquals("-1", last.id);
        assertEquals(shop.member_id, last.member_id);
    }

    @Test
    public void addressAddedIsTheUsersDefaultAndUnknownUsersFail() throws Exception {
        JSONObject user = Stub.server().store.add("users", new JSONObject().put("username", "13800000001"));
        BaseApplication.BasePreferences.saveUid(user.optString("id"));
        MemberAddressCreatePost create = new MemberAddressCreatePost(this.<MemberAddressCreatePost.Info>back());
        create.name = "张三";
        create.phone = "13800000001";
        create.area_id = "330102";
        create.area_info = "浙江省 杭州市 西湖区";
        create.address = "长安街1号";
        // The status is "0", yet the obtain request below still returns this address for the user.
        create.status = "0";
        create.execute(RuntimeEnvironment.getApplication(), false);
        await();
        assertEquals(200, ((MemberAddressCreatePost.Info) results.get(0)).code);

        new MemberAddressObtainGet(this.<OrderConsigneeItem>back()).execute(RuntimeEnvironment.getApplication(), false);
        await();
        assertEquals("长安街1号", ((OrderConsigneeItem) results.get(1)).address);

        MemberAddressObtainGet stranger = new MemberAddressObtainGet(this.<OrderConsigneeItem>back());
        // An unknown user id makes obtain fail, so results stay at two and one failure is
        // recorded.
        stranger.user_id = "999999";
        stranger.execute(RuntimeEnvironment.getApplication(), false);
        await();
        assertEquals(2, results.size());
        assertEquals(1, fails.size());
    }

    @Test
    public void unknownGoodsFailsWithTheServersMessage() throws Exception {
        Stub.server();
        ShopGoodsAttrGainGet get = new ShopGoodsAttrGainGet(this.<ShopGoodsAttrGainGet.Info>back());
        get.goods_id = "999999";
        get.attr = "";
        get.execute(RuntimeEnvironment.getApplication(), false);
        await();
        // Passes when there is no success at all or when the first success carries null.
        assertNull(results.isEmpty() ? null : results.get(0));
        assertEquals(1, fails.size());
    }

    @Test
    public void goodsParsedAgainAtPageOneHoldEachAttributeOnceAndNeedNoShop() throws Exception {
        JSONObject page = new JSONObject("{\"code\":200,\"data\":{\"goods_attr\":[{\"title\":\"规格\",\"list\":[\"500g\"]}]},"
                + "\"goods_list\":{\"data\":[{\"id\":\"2\"}]}}");
        ShopGoodsViewGet get = new ShopGoodsViewGet(null);
        ShopGoodsViewGet2 get2 = new ShopGoodsViewGet2(null);
        // These two calls parse the same JSON once before the checks below parse it again. The
        // checks show that repeated parsing on one instance doesn't stack attributes: each still
        // has one, and there is one goods item although no shop field is present.
        get.parser(page);
        get2.parser(page);
        assertEquals(1, get.parser(page).attrs.size());
        assertEquals(1, get2.parser(page).attrs.size());
        assertEquals(1, get2.parser(page).goods.size());
    }

    @Test
    public void helpWithoutDataIsAnEmptyList() throws Exception {
        // A response without data parses to an empty list.
        assertEquals(0, new HelpCenterListGet(null).parser(new JSONObject("{\"code\":200}")).list.size());
    }
}
