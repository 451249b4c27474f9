package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import static stubserver.StubServer.page;
import static stubserver.StubServer.pick;

/**
 * My orders, on OrderApi's "orders" table. States past OrderApi's: "2" shipped, "3" received (to review),
 * "4" reviewed, "6" after-sale. The list's status "1" (待收货) holds states "1" and "2"; "all" every state.
 * A goods entry gets "evaluate": 1 once reviewed; an after-sale order gets refund_tracking(_number) (MemberApi).
 */
class MyOrderApi {

    static void routes(StubServer s) {
        Store st = s.store;
        s.route("member_order/my_order", q -> {
            String status = q.str("status");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject o : st.where("orders", "user_id", q.user().optString("id"))) {
                String state = o.optString("state");
                if ((status.equals("all") || state.equals(status) || status.equals("1") && state.equals("2")) && has(o, q.str("title"))) {
                    found.add(0, o);
                }
            }
            return page(found, q.num("page"), st.config.optInt("per_page"), o -> {
                JSONArray goods = new JSONArray();
                JSONArray all = o.optJSONArray("goods");
                for (int i = 0; i < all.length(); i++) {
                    JSONObject g = all.optJSONObject(i);
                    goods.put(pick(g, "goods_id", "title", "attr", "number", "price", "evaluate").put("thumb_img", Store.url(g.optString("thumb_img"))));
                }
                return pick(o, "id", "order_number", "shop_id", "shop_title", "state", "freight", "total", "refund_tracking_number").put("goods", goods);
            });
        });
        s.route("member_order/confirm_receipt", q -> {
            // the id of an order or of an integral exchange (AuctionApi)
            JSONObject gift = st.find("integral_orders", q.str("id"));
            JSONObject o = mine(q, gift != null ? gift : q.find("orders", "id", "订单不存在"));
            if (!o.optString("state").equals("2")) {
                throw new Fail("该订单不能确认收货");
            }
            o.put("state", "3");
            q.message = "确认收货成功";
            return null;
        });
        s.route("member_order/logistics", q -> ShopApi.array(st.list("couriers"), "id", "name", "code"));
    }

    /** A keyword matches the order number, the shop or a goods title; an empty one matches all. */
    static boolean has(JSONObject o, String title) {
        boolean found = o.optString("order_number").contains(title) || o.optString("shop_title").contains(title);
        JSONArray goods = o.optJSONArray("goods");
        for (int i = 0; i < goods.length(); i++) {
            found |= goods.optJSONObject(i).optString("title").contains(title);
        }
        return found;
    }

    static JSONObject mine(Req q, JSONObject o) throws Fail {
        if (!o.optString("user_id").equals(q.user().optString("id"))) {
            throw new Fail("订单不存在");
        }
        return o;
    }

    /** The received order that order_number names (null when none is given); its goods must not be reviewed yet. */
    static JSONObject reviewable(Req q, JSONObject goods) throws Fail {
        if (q.str("order_number").isEmpty()) {
            return null;
        }
        JSONObject o = mine(q, q.found(q.store.first("orders", "order_number", q.str("order_number")), "订单不存在"));
        JSONObject item = item(o, goods.optString("id"), q.str("attr"));
        if (!o.optString("state").equals("3") || item == null || item.optInt("evaluate") == 1) {
            throw new Fail("该商品不能评价");
        }
        return o;
    }

    /** Marks the goods reviewed; the order is reviewed when all its goods are. */
    static void reviewed(JSONObject o, JSONObject goods, String attr) throws Exception {
        if (o == null) {
            return;
        }
        item(o, goods.optString("id"), attr).put("evaluate", 1);
        JSONArray all = o.optJSONArray("goods");
        for (int i = 0; i < all.length(); i++) {
            if (all.optJSONObject(i).optInt("evaluate") != 1) {
                return;
            }
        }
        o.put("state", "4");
    }

    static JSONObject item(JSONObject o, String goodsId, String attr) {
        JSONArray all = o.optJSONArray("goods");
        for (int i = 0; i < all.length(); i++) {
            JSONObject g = all.optJSONObject(i);
            if (g.optString("goods_id").equals(goodsId) && g.optString("attr").equals(attr)) {
                return g;
            }
        }
        return null;
    }
}
