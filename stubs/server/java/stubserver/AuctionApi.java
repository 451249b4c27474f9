package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import static stubserver.StubServer.page;
import static stubserver.StubServer.pick;

/*
 * Auctions, lottery prizes and the integral mall's records.
 *   "auctions": goods on auction {goods_id, title, picUrl, bond, max_price, hours (it runs that long from the server's start)};
 *   "auction_bonds": bonds paid {user_id, goods_id, price, my_price (the user's bid)};
 *   "auction_orders": won auctions {user_id, goods_id, title, picUrl, price, order_number, status "0" unpaid / "1" paid, way, address_*};
 *   "draw_orders": lottery prizes {user_id, goods_id, title, picUrl, level, status "0" to redeem / "1" redeemed, name, phone, area_info, address};
 *   "integral_orders" (MemberApi's exchange): state "1" to ship, "2" shipped, "3" received (MyOrderApi's confirm_receipt);
 *   "express_tracks": courier tracking by com and nu.
 */
class AuctionApi {

    static void routes(StubServer s) {
        Store st = s.store;
        s.route("auction/order_selling", q -> {
            String uid = q.user().optString("id");
            List<JSONObject> running = new ArrayList<>();
            for (JSONObject a : st.list("auctions")) {
                if (end(st, a) > Store.now()) {
                    running.add(a);
                }
            }
            return array(q, running, a -> {
                JSONObject bond = bond(st, uid, a.optString("goods_id"));
                String mine = bond == null ? "0.00" : bond.optString("my_price", "0.00");
                return pick(a, "id", "auction_id=id", "goods_id", "max_price").put("goods", pick(a, "title", "picUrl"))
                        .put("my_price", mine).put("ling", mine.equals(a.optString("max_price")) ? "1" : "0")
                        .put("end_time", date(end(st, a))).put("url", Store.url("index.php/interfaces/auction/spot.html?id=" + a.optString("goods_id")));
            });
        });
        s.route("auction/bond_price", q -> {
            JSONObject u = q.user();
            return new JSONObject().put("price", auction(q).optString("bond")).put("balance", u.optString("balance"))
                    .put("pay_pass", u.optString("pay_pass").isEmpty() ? "0" : "1");
        });
        // the bond is the auction's, whatever price is sent; a bond already paid is not taken again
        s.route("auction/security_deposit", q -> {
            JSONObject u = q.user();
            JSONObject a = auction(q);
            if (end(st, a) <= Store.now()) {
                throw new Fail("拍卖已结束");
            }
            if (bond(st, u.optString("id"), a.optString("goods_id")) == null) {
                pay(u, a.optString("bond"));
                st.add("auction_bonds", new JSONObject().put("user_id", u.optString("id")).put("goods_id", a.optString("goods_id")).put("price", a.optString("bond")));
            }
            q.message = "保证金缴纳成功";
            return null;
        });
        s.route("auction/order_list", q -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject o : newest(st, "auction_orders", q.user().optString("id"))) {
                if (q.str("status").isEmpty() || o.optString("status").equals(q.str("status"))) {
                    found.add(o);
                }
            }
            return array(q, found, o -> pick(o, "id", "order_number", "goods_id", "title", "picUrl", "price", "status", "way", "express_number",
                    "express_value", "express_name", "address_name", "address_phone", "address_area", "address_site"));
        });
        s.route("auction/confirm_order", q -> {
            JSONObject o = unpaid(q, q.find("auction_orders", "order_id", "订单不存在"));
            o.put("address_name", q.need("address_name", "请选择地址")).put("address_phone", q.need("address_phone", "请选择地址"))
                    .put("address_area", q.str("address_area")).put("address_site", q.str("address_site"));
            q.message = "确认成功";
            return null;
        });
        s.route("auction/balance_pay", q -> {
            JSONObject o = unpaid(q, q.found(st.first("auction_orders", "order_number", q.str("order_number")), "订单不存在"));
            if (o.optString("address_name").isEmpty()) {
                throw new Fail("请先确认订单");
            }
            pay(q.user(), o.optString("price"));
            o.put("status", "1").put("way", "balance");
            q.message = "支付成功";
            return null;
        });

        s.route("draw/order_list", q -> {
            List<JSONObject> mine = newest(st, "draw_orders", q.user().optString("id"));
            return page(mine, 1, Math.max(mine.size(), 1), o -> pick(o, "id", "goods_id", "title", "picUrl", "level", "status", "name", "phone",
                    "area_info", "address", "express_value", "express_name", "tracking_number").put("create_time", date(o.optLong("create_time"))));
        });
        s.route("draw/confirm_order", q -> {
            JSONObject o = MyOrderApi.mine(q, q.find("draw_orders", "order_id", "奖品不存在"));
            if (!o.optString("status").equals("0")) {
                throw new Fail("该奖品已兑换");
            }
            o.put("name", q.need("address_name", "请选择地址")).put("phone", q.need("address_phone", "请选择地址"))
                    .put("area_info", q.str("address_area")).put("address", q.str("address_site")).put("status", "1");
            q.message = "兑换成功";
            return null;
        });

        s.route("integral_goods/goods_list", q -> {
            List<JSONObject> mine = newest(st, "integral_orders", q.user().optString("id"));
            return page(mine, 1, Math.max(mine.size(), 1), o -> pick(o, "id", "title", "number", "integral", "status=state", "express_value",
                    "tracking_number").put("picUrl", Store.url(o.optString("picUrl"))).put("create_time", date(o.optLong("create_time"))));
        });
        // type_id 1: earned, 2: spent
        s.route("integral_goods/integral_detail", q -> page(newest(st, "integral_log", q.user().optString("id")), q.num("page"),
                st.config.optInt("per_page"), l -> pick(l, "id", "title").put("type_id", l.optInt("number") < 0 ? "2" : "1")
                        .put("integral", String.valueOf(Math.abs(l.optInt("number")))).put("create_time", date(l.optLong("create_time")))));
        // a courier's answer: "status" 200 with the tracking of that number and courier code
        s.route("member_order/express_view", q -> {
            for (JSONObject t : st.where("express_tracks", "nu", q.str("express_number"))) {
                if (t.optString("com").equals(q.str("express_value"))) {
                    for (String k : new String[]{"nu", "com", "state", "ischeck", "condition"}) {
                        q.put(k, t.optString(k));
                    }
                    q.put("status", "200");
                    q.message = "ok";
                    return t.getJSONArray("data");
                }
            }
            throw new Fail("暂无物流信息");
        });
    }

    static JSONArray array(Req q, List<JSONObject> all, StubServer.Item item) throws Exception {
        return page(all, q.num("page"), q.store.config.optInt("per_page"), item).getJSONArray("data");
    }

    static List<JSONObject> newest(Store st, String table, String uid) {
        List<JSONObject> list = st.where(table, "user_id", uid);
        Collections.reverse(list);
        return list;
    }

    static long end(Store st, JSONObject auction) {
        return st.started + auction.optLong("hours") * 3600;
    }

    static JSONObject auction(Req q) throws Fail {
        return q.found(q.store.first("auctions", "goods_id", q.str("goods_id")), "拍品不存在");
    }

    static JSONObject bond(Store st, String uid, String goodsId) {
        for (JSONObject b : st.where("auction_bonds", "user_id", uid)) {
            if (b.optString("goods_id").equals(goodsId)) {
                return b;
            }
        }
        return null;
    }

    static JSONObject unpaid(Req q, JSONObject order) throws Fail {
        if (!MyOrderApi.mine(q, order).optString("status").equals("0")) {
            throw new Fail("订单已支付");
        }
        return order;
    }

    /** Takes the amount from the user's balance. */
    static void pay(JSONObject u, String amount) throws Exception {
        if (Store.money(u.optString("balance")).compareTo(Store.money(amount)) < 0) {
            throw new Fail("余额不足");
        }
        u.put("balance", Store.money(u.optString("balance")).subtract(Store.money(amount)).toPlainString());
    }

    static String date(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }
}
