package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Fail;

import static stubserver.StubServer.page;
import static stubserver.StubServer.pick;

/*
 * Goods detail, comments, goods collection, stock and the cart. Table "carts", one record per cart line:
 *   {"id" (the cart_id), "user_id", "goods_id", "attr" (a spec's attr, "" for goods without specs), "number" (int),
 *    "price" (unit price, see price()), "limited_status" ("0"/"1")}
 * Evaluations (table "evaluations") are those of shop_goods_evaluate/goods_evaluate plus seeded ones that carry
 * their own "nickname".
 */
class GoodsApi {

    static void routes(StubServer s) {
        Store st = s.store;
        s.route("shop_goods/view", q -> {
            JSONObject g = q.find("goods", "id", "商品不存在");
            String id = g.optString("id");
            JSONObject u = st.find("users", q.str("user_id"));
            if (u != null) {
                for (JSONObject b : st.where("browse", "user_id", u.optString("id"))) {
                    if (b.optString("goods_id").equals(id)) {
                        st.list("browse").remove(b);
                    }
                }
                st.add("browse", new JSONObject().put("user_id", u.optString("id")).put("goods_id", id).put("create_time", Store.now()));
            }
            JSONObject shop = st.find("shops", g.optString("member_id"));
            JSONObject d = pick(g, "id", "title", "price", "member_id", "sale_number", "rebate_percentage", "freight", "goods_attr")
                    .put("charges", g.optString("charges", "0.00"))
                    .put("collection_status", u != null && MemberApi.collect(st, u.optString("id"), "1", id) != null ? "1" : "2")
                    .put("picArr", new JSONArray().put(g.optString("thumb_img")))
                    .put("shop", pick(shop, "type", "logo", "title", "description", "phone"));
            List<JSONObject> evaluations = st.where("evaluations", "goods_id", id);
            d.put("evaluate", evaluations.size());
            if (!evaluations.isEmpty()) {
                d.put("evaluate_info", evaluation(st, evaluations.get(evaluations.size() - 1)));
            }
            for (JSONObject c : st.list("combos")) {
                JSONArray ids = c.optJSONArray("goods"), combo = new JSONArray();
                boolean in = false;
                for (int i = 0; i < ids.length(); i++) {
                    in |= ids.optString(i).equals(id);
                    combo.put(pick(st.find("goods", ids.optString(i)), "id", "title", "thumb_img", "price"));
                }
                if (in) {
                    d.put("combo", combo).put("combo_id", c.optString("id"));
                    break;
                }
            }
            JSONArray others = new JSONArray();
            for (JSONObject o : st.where("goods", "member_id", g.optString("member_id"))) {
                if (!o.optString("id").equals(id) && others.length() < 6) {
                    others.put(pick(o, "id", "title", "sale_number", "price", "picUrl=thumb_img"));
                }
            }
            q.put("goods_list", new JSONObject().put("data", others));
            return d;
        });
        // grade 4: good (4-5 stars), 3: medium, 2: bad (1-2); img true: with pictures only
        s.route("shop_goods_evaluate/combo_list", q -> {
            List<JSONObject> all = st.where("evaluations", "goods_id", q.need("goods_id", "缺少商品"));
            int[] counts = new int[5];
            List<JSONObject> found = new ArrayList<>();
            for (int i = all.size() - 1; i >= 0; i--) {
                JSONObject e = all.get(i);
                String level = level(e.optInt("grade"));
                boolean img = e.optJSONArray("thumb_img") != null && e.optJSONArray("thumb_img").length() > 0;
                counts[0]++;
                counts[level.equals("4") ? 1 : level.equals("3") ? 2 : 3]++;
                counts[4] += img ? 1 : 0;
                if ((q.str("grade").isEmpty() || q.str("grade").equals(level)) && (!q.str("img").equals("true") || img)) {
                    found.add(e);
                }
            }
            q.put("statistics", new JSONObject().put("all_count", counts[0]).put("good_count", counts[1])
                    .put("centre_count", counts[2]).put("bad_count", counts[3]).put("img_count", counts[4]));
            return page(found, q.num("page"), st.config.optInt("per_page"), e -> evaluation(st, e));
        });
        s.route("member_collect/shops", q -> ShopsApi.uncollect(q, "1", "未收藏该商品"));
        s.route("shop_goods/check_inventory", q -> {
            JSONObject g = q.find("goods", "id", "商品不存在");
            int inventory = 0;
            if (q.str("limit").equals("limit")) {
                JSONObject f = st.first("flash_sales", "goods_id", g.optString("id"));
                inventory = f == null ? 0 : f.optInt("number") - f.optInt("purchase_number");
            } else {
                for (JSONObject sp : ShopApi.specs(g, q.str("attr"))) {
                    inventory += sp.optInt("inventory");
                }
            }
            return new JSONObject().put("inventory", inventory);
        });
        s.route("member_shopping_cart/cart_create", q -> {
            String uid = q.user().optString("id");
            JSONObject g = q.find("goods", "id", "商品不存在");
            JSONObject sp = spec(g, q.str("attr"));
            JSONObject line = null;
            for (JSONObject c : st.where("carts", "user_id", uid)) {
                if (c.optString("goods_id").equals(g.optString("id")) && c.optString("attr").equals(q.str("attr"))) {
                    line = c;
                }
            }
            int number = (line == null ? 0 : line.optInt("number")) + count(q.num("number"), sp);
            if (number > sp.optInt("inventory")) {
                throw new Fail("库存不足");
            }
            if (line == null) {
                line = st.add("carts", new JSONObject().put("user_id", uid).put("goods_id", g.optString("id")).put("attr", q.str("attr"))
                        .put("limited_status", q.str("limited_status").equals("1") ? "1" : "0"));
            }
            line.put("number", number).put("price", price(st, g, q.str("attr"), line.optString("limited_status").equals("1")));
            q.message = "加入购物车成功";
            return null;
        });
        s.route("member_shopping_cart/cart_update", q -> {
            JSONObject line = q.found(st.find("carts", q.str("cart_id")), "购物车商品不存在");
            if (!line.optString("user_id").equals(q.user().optString("id"))) {
                throw new Fail("购物车商品不存在");
            }
            JSONObject g = st.find("goods", line.optString("goods_id"));
            int number = count(q.num("number"), spec(g, q.str("attr")));
            line.put("attr", q.str("attr")).put("number", number).put("price", price(st, g, q.str("attr"), line.optString("limited_status").equals("1")));
            q.message = "修改成功";
            return null;
        });
        s.route("member_shopping_cart/cart_list", q -> {
            Map<String, JSONObject> shops = new LinkedHashMap<>();
            for (JSONObject c : st.where("carts", "user_id", q.user().optString("id"))) {
                JSONObject g = st.find("goods", c.optString("goods_id"));
                JSONObject shop = shops.get(g.optString("member_id"));
                if (shop == null) {
                    shops.put(g.optString("member_id"), shop = new JSONObject().put("shop_id", g.optString("member_id"))
                            .put("title", st.find("shops", g.optString("member_id")).optString("title")).put("list", new JSONArray()));
                }
                shop.getJSONArray("list").put(pick(c, "cart_id=id", "goods_id", "attr", "number", "price")
                        .put("title", g.optString("title")).put("thumb_img", g.optString("thumb_img")).put("goods_attr", g.optJSONArray("goods_attr")));
            }
            return new JSONArray(shops.values());
        });
    }

    /** The goods' spec whose attr is exactly the one given. */
    static JSONObject spec(JSONObject g, String attr) throws Exception {
        for (JSONObject sp : ShopApi.specs(g, attr)) {
            if (sp.optString("attr").equals(attr)) {
                return sp;
            }
        }
        throw new Fail("请选择属性");
    }

    /** The number, at least 1 and within the spec's stock. */
    static int count(int number, JSONObject sp) throws Fail {
        if (number < 1) {
            throw new Fail("请选择商品数量");
        }
        if (number > sp.optInt("inventory")) {
            throw new Fail("库存不足");
        }
        return number;
    }

    /** The goods' flash sale for a limited purchase while it runs (before its end, with stock left); null otherwise. */
    static JSONObject flash(Store st, JSONObject g, boolean limited) {
        JSONObject f = limited ? st.first("flash_sales", "goods_id", g.optString("id")) : null;
        return f != null && Store.now() < ShopApi.flashEnd(st) && f.optInt("purchase_number") < f.optInt("number") ? f : null;
    }

    /** The unit price: a limited purchase pays the running flash sale's price, else the goods' sale price; others the spec's. */
    static String price(Store st, JSONObject g, String attr, boolean limited) throws Exception {
        JSONObject f = flash(st, g, limited);
        return f != null ? f.optString("price") : limited && g.has("sale_price") ? g.optString("sale_price") : spec(g, attr).optString("price");
    }

    static String level(int grade) {
        return grade >= 4 ? "4" : grade == 3 ? "3" : "2";
    }

    /** An evaluation as the app reads it; the user's nickname and avatar when the user exists. */
    static JSONObject evaluation(Store st, JSONObject e) throws Exception {
        JSONObject u = st.find("users", e.optString("user_id"));
        JSONArray pics = e.optJSONArray("thumb_img");
        return pick(e, "id", "member_id", "content", "grade", "attr").put("status", "1")
                .put("nickname", u != null ? u.optString("nickname") : e.optString("nickname"))
                .put("avatar", u != null ? u.optString("avatar") : e.optString("avatar"))
                .put("create_time", new SimpleDateFormat("yyyy-MM-dd").format(new Date(e.optLong("create_time") * 1000)))
                .put("picArr", pics == null ? new JSONArray() : pics);
    }
}
