/*
 * Registers the catalogue endpoints on the StubServer. Each handler reads its parameters through
 * Req, looks up the Store's in-memory tables, and shapes records with pick, array and page.
 * goodsIn and goodsPage are also used by ShopsApi. goodsIn filters goods by category, and a top
 * category takes in its children. goodsPage filters, sorts and pages the goods. Every flash sale
 * shares one end time: the store's start time plus config.flash_hours. So the countdown in
 * limited_list and the check in flash_sale begin again whenever a new Store is loaded.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import static stubserver.StubServer.page;
import static stubserver.StubServer.pick;

/** Catalogue endpoints: categories, goods, shops, sales, flash sales, combos. */
class ShopApi {

    static void routes(StubServer s) {
        Store st = s.store;
        s.route("discover_shop/type_list", q -> array(st.list("shop_types"), "id", "title"));
        s.route("goods_type/left_list", q -> array(st.where("categories", "parenTid", "0"), "id", "title"));
        s.route("hot_sale/type_list", q -> tree(st));
        s.route("sale/sale_type", q -> tree(st));
        s.route("hot_sale/goods_list", q -> {
            List<JSONObject> hot = new ArrayList<>();
            for (JSONObject g : goodsIn(q, "parenTid")) {
                if (g.optInt("hot") == 1) {
                    hot.add(g);
                }
            }
            hot.sort(Comparator.comparingInt((JSONObject g) -> g.optInt("sale_number")).reversed());
            return array(hot, "id", "title", "price", "thumb_img", "sale_number", "rebate_percentage");
        });
        s.route("sale/sale_list", q -> {
            List<JSONObject> sale = new ArrayList<>();
            for (JSONObject g : goodsIn(q, "parenTid")) {
                if (g.has("sale_price")) {
                    sale.add(g);
                }
            }
            return page(sale, q.num("page"), 10, g -> pick(g, "goods_id=id", "price", "sale_price", "parenTid=class_id",
                    "title", "sale_number", "thumb_img", "rebate_percentage"));
        });
        s.route("limited/limited_list", q -> {
            q.put("time", new JSONObject().put("current_time", Store.now()).put("end_time", flashEnd(st)));
            return page(st.list("flash_sales"), q.num("page"), 6, f -> rush(st, f));
        });
        s.route("shop_goods/flash_sale", q -> {
            JSONObject f = q.found(st.first("flash_sales", "goods_id", q.need("goods_id", "缺少商品")), "该商品没有限时抢购");
            if (Store.now() >= flashEnd(st)) {
                throw new Fail("抢购已结束");
            }
            if (f.optInt("purchase_number") >= f.optInt("number")) {
                throw new Fail("已抢光");
            }
            q.message = "抢购进行中";
            return null;
        });
        s.route("shop_goods/attr_gain", q -> {
            JSONObject g = q.find("goods", "goods_id", "商品不存在");
            JSONObject spec = null;
            int inventory = 0;
            for (JSONObject sp : specs(g, q.str("attr"))) {
                spec = spec == null ? sp : spec;
                inventory += sp.optInt("inventory");
            }
            if (spec == null) {
                throw new Fail("商品属性不存在");
            }
            return new JSONObject().put("price", spec.optString("price")).put("inventory", inventory);
        });
        s.route("shop_goods/combo_list", q -> {
            JSONObject combo = q.find("combos", "combo_id", "搭配套餐不存在");
            JSONObject shop = st.find("shops", combo.optString("member_id"));
            JSONArray data = new JSONArray();
            BigDecimal total = BigDecimal.ZERO;
            JSONArray ids = combo.optJSONArray("goods");
            for (int i = 0; i < ids.length(); i++) {
                JSONObject g = st.find("goods", ids.optString(i));
                List<JSONObject> specs = specs(g, "");
                JSONObject first = specs.get(0);
                total = total.add(Store.money(first.optString("price")));
                data.put(pick(g, "id", "title", "thumb_img", "rebate_percentage", "goods_attr")
                        .put("price", first.optString("price")).put("attr", first.optString("attr"))
                        .put("charges", g.optString("charges", "0.00")));
            }
            q.put("combo", new JSONObject().put("combo_price", combo.optString("combo_price")).put("total", total.toPlainString()));
            q.put("shop", new JSONObject().put("shop_id", shop.optString("id")).put("shop_title", shop.optString("title")));
            return data;
        });
        s.route("shop_goods/goods_list", q -> goodsPage(q, goodsIn(q, "class_id")));
        s.route("shop/shop_list", q -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject shop : st.list("shops")) {
                if (shop.optString("title").contains(q.str("title"))) {
                    found.add(shop);
                }
            }
            return page(found, q.num("page"), 5, shop -> {
                List<JSONObject> goods = st.where("goods", "member_id", shop.optString("id"));
                return pick(shop, "member_id=id", "title", "type", "description", "banner")
                        .put("goods", array(goods.subList(0, Math.min(3, goods.size())), "id", "thumb_img", "price"));
            });
        });
    }

    /**
     * The goods that match the request's title, goods_id, brand_id, freight_type and low_price/high_price, sorted by
     * order (price, sale_number or create_time, the newest) and rank (asc, or desc the default), paged by page.
     */
    static JSONObject goodsPage(Req q, List<JSONObject> goods) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        BigDecimal low = q.str("low_price").isEmpty() ? null : Store.money(q.str("low_price"));
        BigDecimal high = q.str("high_price").isEmpty() ? null : Store.money(q.str("high_price"));
        for (JSONObject g : goods) {
            BigDecimal price = Store.money(g.optString("price"));
            if (g.optString("title").contains(q.str("title")) && same(g, "id", q.str("goods_id"))
                    && same(g, "brand_id", q.str("brand_id")) && same(g, "freight_type", q.str("freight_type"))
                    && (low == null || price.compareTo(low) >= 0) && (high == null || price.compareTo(high) <= 0)) {
                found.add(g);
            }
        }
        String order = q.str("order");
        if (order.matches("price|sale_number|create_time")) {
            Comparator<JSONObject> by = Comparator.comparing(g -> new BigDecimal(g.optString(order)));
            found.sort(q.str("rank").equals("asc") ? by : by.reversed());
        }
        return page(found, q.num("page"), 10, g -> pick(g, "id", "title", "price", "thumb_img", "sale_number", "rebate_percentage"));
    }

    static JSONArray array(List<JSONObject> list, String... keys) throws Exception {
        JSONArray a = new JSONArray();
        for (JSONObject o : list) {
            a.put(pick(o, keys));
        }
        return a;
    }

    /** Top categories, each with its children under "classify". */
    static JSONArray tree(Store st) throws Exception {
        JSONArray a = new JSONArray();
        for (JSONObject c : st.where("categories", "parenTid", "0")) {
            a.put(pick(c, "id", "parenTid", "title").put("classify", array(st.where("categories", "parenTid", c.optString("id")), "id", "parenTid", "title")));
        }
        return a;
    }

    /** The goods in the category named by the parameter (a top category includes its children); all when empty. */
    static List<JSONObject> goodsIn(Req q, String param) throws Fail {
        String id = q.str(param);
        if (id.isEmpty()) {
            return q.store.list("goods");
        }
        q.find("categories", param, "分类不存在");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject g : q.store.list("goods")) {
            JSONObject c = q.store.find("categories", g.optString("class_id"));
            if (c.optString("id").equals(id) || c.optString("parenTid").equals(id)) {
                found.add(g);
            }
        }
        return found;
    }

    static boolean same(JSONObject o, String key, String wanted) {
        return wanted.isEmpty() || o.optString(key).equals(wanted);
    }

    /**
     * The specs (attr, price, inventory) whose attr holds every value of the comma-separated attr; goods without
     * specs have one, made of their own price and inventory.
     */
    static List<JSONObject> specs(JSONObject g, String attr) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        JSONArray specs = g.optJSONArray("specs");
        if (specs == null) {
            found.add(new JSONObject().put("attr", "").put("price", g.optString("price")).put("inventory", g.optInt("inventory")));
            return found;
        }
        for (int i = 0; i < specs.length(); i++) {
            JSONObject sp = specs.optJSONObject(i);
            List<String> values = java.util.Arrays.asList(sp.optString("attr").split(","));
            boolean all = true;
            for (String v : attr.isEmpty() ? new String[0] : attr.split(",")) {
                all &= values.contains(v);
            }
            if (all) {
                found.add(sp);
            }
        }
        return found;
    }

    /** Flash sales run from the server's start for config.flash_hours. */
    static long flashEnd(Store st) {
        return st.started + st.config.optLong("flash_hours") * 3600;
    }

    /** A flash sale as a rush item; status 1 while stock is left, 2 when sold out. */
    static JSONObject rush(Store st, JSONObject f) throws Exception {
        JSONObject g = st.find("goods", f.optString("goods_id"));
        return pick(f, "id", "goods_id", "price", "describe", "number", "purchase_number")
                .put("parenTid", g.optString("class_id")).put("title", g.optString("title")).put("goods_price", g.optString("price"))
                .put("thumb_img", g.optString("thumb_img")).put("rebate_percentage", g.optString("rebate_percentage"))
                .put("status", f.optInt("purchase_number") < f.optInt("number") ? "1" : "2")
                .put("create_time", st.started).put("end_time", flashEnd(st)).put("current_time", Store.now());
    }
}
