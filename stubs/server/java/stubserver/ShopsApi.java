/*
 * Registers the endpoints for shops, the category tab, search words and the member's collections
 * and history. Handlers read Store tables and answer with picked fields. Some also add top-level
 * keys such as collect_state, goods_list or ad_find through Req.put. In the table "collects",
 * type_id "1" marks goods and "2" marks shops. collected walks the user's entries backwards, so
 * the last added comes first, and collectNumber counts only shop entries. byDate groups records
 * that are already sorted into one entry per local day in the server's default time zone.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.StubServer.Req;

import static stubserver.StubServer.page;
import static stubserver.StubServer.pick;

/**
 * Shop pages, finding shops, the category tab, hot search words, collections and browsing history. A shop's id is
 * the member id of its goods (goods.member_id); banners with position "find" and "classily" are the ads of the
 * shop finder and the category tab.
 */
class ShopsApi {

    static void routes(StubServer s) {
        Store st = s.store;
        s.route("shop/top_find", q -> {
            JSONObject shop = q.find("shops", "shop_id", "店铺不存在");
            q.put("collect_state", MemberApi.collect(st, q.str("user_id"), "2", shop.optString("id")) == null ? "" : "1");
            return pick(shop, "create_time", "type", "logo", "phone", "title", "name", "description", "banner")
                    .put("collect_number", collectNumber(st, shop));
        });
        // coupons of the shop (receive_status "1" once the user has claimed it), its four best sellers as pictures,
        // and its goods by sales
        s.route("shop/index_info", q -> {
            JSONObject shop = q.find("shops", "shop_id", "店铺不存在");
            List<JSONObject> goods = new ArrayList<>(st.where("goods", "member_id", shop.optString("id")));
            goods.sort(Comparator.comparingInt((JSONObject g) -> g.optInt("sale_number")).reversed());
            JSONArray coupons = new JSONArray();
            for (JSONObject c : st.where("coupons", "member_id", shop.optString("id"))) {
                coupons.put(pick(c, "id", "number", "actual_price", "virtual_price")
                        .put("receive_status", SaleApi.claimed(st, q.str("user_id"), c.optString("id")) ? "1" : "0"));
            }
            JSONObject d = new JSONObject().put("coupon", coupons);
            String[] keys = {"left_img", "left_id", "right_img_one", "right_one_id", "right_img_two", "right_two_id", "right_img_three", "right_three_id"};
            for (int i = 0; i < 4 && i < goods.size(); i++) {
                d.put(keys[2 * i], goods.get(i).optString("thumb_img")).put(keys[2 * i + 1], goods.get(i).optString("id"));
            }
            q.put("goods_list", page(goods, q.num("page"), 10, g -> pick(g, "id", "title", "price", "thumb_img", "sale_number", "rebate_percentage")));
            return d;
        });
        // user_id: the shop; parenTid: a category; promotion "1": only goods in a promotion
        s.route("shop/goods_list", q -> {
            JSONObject shop = q.find("shops", "user_id", "店铺不存在");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject g : ShopApi.goodsIn(q, "parenTid")) {
                if (g.optString("member_id").equals(shop.optString("id")) && (!q.str("promotion").equals("1") || promoted(st, g))) {
                    found.add(g);
                }
            }
            return ShopApi.goodsPage(q, found);
        });
        s.route("shop/new_list", q -> {
            JSONObject shop = q.find("shops", "user_id", "店铺不存在");
            List<JSONObject> goods = new ArrayList<>(st.where("goods", "member_id", shop.optString("id")));
            goods.sort(Comparator.comparingLong((JSONObject g) -> g.optLong("create_time")).reversed());
            return byDate(goods, g -> pick(g, "id", "title", "price", "thumb_img", "sale_number"));
        });
        // the categories that hold goods of the shop, under their top category
        s.route("shop/shop_goods_list", q -> {
            JSONObject shop = q.find("shops", "user_id", "店铺不存在");
            JSONArray tree = new JSONArray();
            for (JSONObject top : st.where("categories", "parenTid", "0")) {
                JSONArray classify = new JSONArray();
                for (JSONObject c : st.where("categories", "parenTid", top.optString("id"))) {
                    for (JSONObject g : st.where("goods", "class_id", c.optString("id"))) {
                        if (g.optString("member_id").equals(shop.optString("id"))) {
                            classify.put(pick(c, "id", "parenTid", "title"));
                            break;
                        }
                    }
                }
                if (classify.length() > 0) {
                    tree.put(pick(top, "id", "parenTid", "title").put("classify", classify));
                }
            }
            return tree;
        });
        // type_id: a shop type, all when empty
        s.route("discover_shop/goods_list", q -> {
            List<JSONObject> shops = q.str("type_id").isEmpty() ? st.list("shops") : st.where("shops", "type", q.str("type_id"));
            JSONObject ad = st.first("banners", "position", "find");
            if (ad != null) {
                q.put("ad_find", pick(ad, "picUrl", "linkUrl", "skip_type"));
            }
            return page(shops, q.num("page"), 5, shop -> {
                List<JSONObject> goods = st.where("goods", "member_id", shop.optString("id"));
                return pick(shop, "member_id=id", "title", "type", "description", "banner")
                        .put("goods", ShopApi.array(goods.subList(0, Math.min(3, goods.size())), "id", "thumb_img", "member_id", "price"));
            });
        });
        // id: a top category, answered as one group of its children
        s.route("goods_type/right_list", q -> {
            JSONObject c = q.find("categories", "id", "分类不存在");
            ad(q);
            return new JSONArray().put(pick(c, "id", "title", "picUrl", "parenTid")
                    .put("classify", ShopApi.array(st.where("categories", "parenTid", c.optString("id")), "id", "title", "picUrl", "parenTid")));
        });
        // the categories of the hot goods, best sellers first
        s.route("goods_type/recommend_list", q -> {
            List<JSONObject> hot = new ArrayList<>();
            for (JSONObject g : st.list("goods")) {
                if (g.optInt("hot") == 1) {
                    hot.add(g);
                }
            }
            hot.sort(Comparator.comparingInt((JSONObject g) -> g.optInt("sale_number")).reversed());
            List<JSONObject> categories = new ArrayList<>();
            for (JSONObject g : hot) {
                JSONObject c = st.find("categories", g.optString("class_id"));
                if (!categories.contains(c)) {
                    categories.add(c);
                }
            }
            ad(q);
            return ShopApi.array(categories, "id", "title", "picUrl", "parenTid");
        });
        s.route("search/hot_list", q -> {
            JSONArray words = new JSONArray();
            for (JSONObject w : st.list("hot_words")) {
                words.put(w.optString("title"));
            }
            return words;
        });
        // the user's visits (table "browse", written by shop_goods/view), newest first, by day
        s.route("member_browse/browse_list", q -> {
            List<JSONObject> visits = new ArrayList<>(st.where("browse", "user_id", q.user().optString("id")));
            visits.sort(Comparator.comparingLong((JSONObject b) -> b.optLong("create_time")).reversed());
            return byDate(visits, b -> {
                JSONObject g = st.find("goods", b.optString("goods_id"));
                return pick(g, "goods_id=id", "title", "price", "thumb_img", "rebate_percentage", "member_id").put("id", b.optString("id"));
            });
        });
        // collect_id: the goods or the shop; id: the collection
        s.route("member_collect/goods_list", q -> collected(q, "1", g -> pick(g, "title", "price", "sale_number")
                .put("thumb_img", Store.url(g.optString("thumb_img")))));
        s.route("member_collect/shop_list", q -> collected(q, "2", shop -> pick(shop, "title", "type")
                .put("logo", Store.url(shop.optString("logo"))).put("collect_number", collectNumber(st, shop))));
    }

    static JSONArray collected(Req q, String type, StubServer.Item item) throws Exception {
        JSONArray a = new JSONArray();
        List<JSONObject> mine = q.store.where("collects", "user_id", q.user().optString("id"));
        for (int i = mine.size() - 1; i >= 0; i--) {
            JSONObject c = mine.get(i);
            if (c.optString("type_id").equals(type)) {
                a.put(((JSONObject) item.of(q.store.find(type.equals("1") ? "goods" : "shops", c.optString("target_id"))))
                        .put("id", c.optString("id")).put("collect_id", c.optString("target_id")));
            }
        }
        return a;
    }

    /** Removes the user's collections of the type for id, one target or several joined with commas. */
    static Object uncollect(Req q, String type, String message) throws Exception {
        String uid = q.user().optString("id");
        List<JSONObject> found = new ArrayList<>();
        for (String id : q.str("id").split(",")) {
            found.add(q.found(MemberApi.collect(q.store, uid, type, id.trim()), message));
        }
        q.store.list("collects").removeAll(found);
        q.message = "取消收藏成功";
        return null;
    }

    static void ad(Req q) throws Exception {
        JSONObject ad = q.store.first("banners", "position", "classily");
        if (ad != null) {
            q.put("ad_find", pick(ad, "ad_img=picUrl", "linkUrl", "skip_type"));
        }
    }

    static boolean promoted(Store st, JSONObject g) {
        for (JSONObject p : st.list("promotions")) {
            for (int i = 0; i < p.optJSONArray("goods").length(); i++) {
                if (p.optJSONArray("goods").optString(i).equals(g.optString("id"))) {
                    return true;
                }
            }
        }
        return false;
    }

    static int collectNumber(Store st, JSONObject shop) {
        int n = 0;
        for (JSONObject c : st.where("collects", "target_id", shop.optString("id"))) {
            n += c.optString("type_id").equals("2") ? 1 : 0;
        }
        return n;
    }

    /** Records already in time order (create_time, seconds) as [{date, list:[...]}], one entry a day. */
    static JSONArray byDate(List<JSONObject> records, StubServer.Item item) throws Exception {
        JSONArray days = new JSONArray();
        JSONArray list = null;
        String last = null;
        for (JSONObject r : records) {
            String date = Instant.ofEpochSecond(r.optLong("create_time")).atZone(ZoneId.systemDefault()).toLocalDate().toString();
            if (!date.equals(last)) {
                days.put(new JSONObject().put("date", last = date).put("list", list = new JSONArray()));
            }
            list.put(item.of(r));
        }
        return days;
    }
}
