package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.StubServer.Fail;

import static stubserver.StubServer.page;
import static stubserver.StubServer.pick;

/*
 * Promotions, hot markets, hot-sale shops, the sign-in month and the coupon centre.
 * A claimed coupon is kept in "user_coupons" {"user_id", "coupon_id"} and becomes one of the user's
 * "red_packets" (see OrderApi) with the coupon's amount and threshold.
 */
class SaleApi {

    static void routes(StubServer s) {
        Store st = s.store;
        int perPage = st.config.optInt("per_page");
        s.route("promotion/pro_list", q -> page(st.list("promotions"), q.num("page"), perPage, p -> {
            JSONArray goods = new JSONArray();
            for (JSONObject g : goods(st, p)) {
                goods.put(pick(g, "id", "thumb_img"));
            }
            return pick(p, "id", "title", "content", "goods_id", "picUrl", "create_time").put("goods", goods);
        }));
        s.route("promotion/pro_goods", q -> ShopApi.array(goods(st,
                q.found(st.first("promotions", "goods_id", q.str("goods_id")), "促销活动不存在")), "id", "title", "thumb_img"));

        s.route("hot_market/market_type", q -> {
            q.put("type", ShopApi.array(st.list("hot_markets"), "id", "title", "picUrl"));
            return ShopApi.array(st.where("banners", "position", "market"), "linkUrl", "picUrl", "skip_type");
        });
        // id: the market, or with isShow=true the category whose goods alone are wanted
        s.route("hot_market/market_list", q -> {
            JSONArray tree = null;
            List<JSONObject> goods;
            if (q.str("isShow").equals("true")) {
                goods = ShopApi.goodsIn(q, "id");
            } else {
                JSONArray classes = q.find("hot_markets", "id", "市场不存在").optJSONArray("classes");
                List<String> ids = new ArrayList<>();
                tree = new JSONArray();
                goods = new ArrayList<>();
                for (int i = 0; i < classes.length(); i++) {
                    JSONObject c = st.find("categories", classes.optString(i));
                    ids.add(c.optString("id"));
                    tree.put(pick(c, "id", "parenTid", "title").put("classify",
                            ShopApi.array(st.where("categories", "parenTid", c.optString("id")), "id", "parenTid", "title")));
                }
                for (JSONObject g : st.list("goods")) {
                    JSONObject c = st.find("categories", g.optString("class_id"));
                    if (ids.contains(c.optString("id")) || ids.contains(c.optString("parenTid"))) {
                        goods.add(g);
                    }
                }
                q.put("banner_list", ShopApi.array(st.where("banners", "position", "market"), "linkUrl", "picUrl", "skip_type"));
            }
            q.put("goods_list", page(goods, q.num("page"), perPage,
                    g -> pick(g, "id", "title", "sale_number", "price", "thumb_img", "rebate_percentage")));
            return tree;
        });
        // shops with hot goods, each with its best sellers
        s.route("hot_sale/hot_list", q -> {
            List<JSONObject> shops = new ArrayList<>();
            for (JSONObject shop : st.list("shops")) {
                for (JSONObject g : st.where("goods", "member_id", shop.optString("id"))) {
                    if (g.optInt("hot") == 1 && !shops.contains(shop)) {
                        shops.add(shop);
                    }
                }
            }
            return page(shops, q.num("page"), perPage, shop -> {
                List<JSONObject> goods = st.where("goods", "member_id", shop.optString("id"));
                goods.sort(Comparator.comparingInt((JSONObject g) -> g.optInt("sale_number")).reversed());
                return pick(shop, "id", "title").put("goods", ShopApi.array(goods.subList(0, Math.min(3, goods.size())),
                        "id", "thumb_img", "price", "rebate_percentage"));
            });
        });

        // status 1 once signed today; list: the days of this month, status 1 on the signed ones
        s.route("member_sign/index", q -> {
            JSONObject u = q.user();
            LocalDate today = LocalDate.now();
            JSONArray days = new JSONArray();
            for (int d = 1; d <= today.lengthOfMonth(); d++) {
                days.put(new JSONObject().put("day", d).put("status", 0));
            }
            for (JSONObject log : st.where("integral_log", "user_id", u.optString("id"))) {
                LocalDate day = Instant.ofEpochSecond(log.optLong("create_time")).atZone(ZoneId.systemDefault()).toLocalDate();
                if (log.optString("title").equals("每日签到") && day.withDayOfMonth(1).equals(today.withDayOfMonth(1))) {
                    days.optJSONObject(day.getDayOfMonth() - 1).put("status", 1);
                }
            }
            return new JSONObject().put("status", today.toString().equals(u.optString("sign_date")) ? 1 : 0)
                    .put("integral", u.optInt("integral")).put("date", today.getYear() + "年" + today.getMonthValue() + "月")
                    .put("list", days);
        });

        // type_id: a top category; receive_status 1 once the user has claimed the coupon
        s.route("coupon/coupon_index", q -> {
            List<JSONObject> coupons = q.str("type_id").isEmpty() ? st.list("coupons") : st.where("coupons", "type_id", q.str("type_id"));
            return page(coupons, q.num("page"), perPage, c -> pick(c, "id", "title", "virtual_price", "actual_price", "number")
                    .put("receive_status", claimed(st, q.str("user_id"), c.optString("id")) ? 1 : 0));
        });
        s.route("coupon/get_coupon", q -> {
            JSONObject u = q.user();
            JSONObject c = q.find("coupons", "coupon_id", "优惠券不存在");
            if (claimed(st, u.optString("id"), c.optString("id"))) {
                throw new Fail("您已领取过该优惠券");
            }
            if (c.optInt("number") < 1) {
                throw new Fail("优惠券已领完");
            }
            c.put("number", c.optInt("number") - 1);
            st.add("user_coupons", new JSONObject().put("user_id", u.optString("id")).put("coupon_id", c.optString("id")));
            st.add("red_packets", pick(c, "coupon_id=id", "title", "actual_price", "virtual_price")
                    .put("user_id", u.optString("id")).put("status", "0"));
            q.message = "领取成功";
            return null;
        });
    }

    static List<JSONObject> goods(Store st, JSONObject promotion) {
        List<JSONObject> goods = new ArrayList<>();
        JSONArray ids = promotion.optJSONArray("goods");
        for (int i = 0; i < ids.length(); i++) {
            goods.add(st.find("goods", ids.optString(i)));
        }
        return goods;
    }

    static boolean claimed(Store st, String uid, String coupon) {
        for (JSONObject c : st.where("user_coupons", "user_id", uid)) {
            if (c.optString("coupon_id").equals(coupon)) {
                return true;
            }
        }
        return false;
    }
}
