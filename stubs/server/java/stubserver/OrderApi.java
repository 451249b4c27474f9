package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Fail;

import static stubserver.StubServer.page;
import static stubserver.StubServer.pick;

/*
 * Orders. Table "orders", one record per shop of a submitted order:
 *   {"id", "order_number" (this record's number), "pay_number" (shared by the records of one submission;
 *    member_order/generating_order answers it), "user_id", "shop_id", "shop_title",
 *    "state": "0" unpaid, "1" paid (to ship); later states are MyOrderApi's (e.g. "2" shipped, "3" received, "6" after-sale),
 *    "goods": [{"goods_id", "title", "thumb_img", "attr", "number" (int), "price" (unit price, "0.00")}],
 *    "goods_id" ("1,2", the goods ids), "freight", "coupon_id", "coupon_price", "red_packet_id", "red_packet_price",
 *    "total" (what the user pays for this shop: goods - red packet + freight, "0.00"), "message",
 *    "address": {"name", "phone", "area_info", "address"}, "pay_type" ("" until paid, then "balance"), "create_time" (seconds)}
 * generating_order prices each line from the store (GoodsApi.price; the line keeps "flash_sale_id", the flash sale it
 * was priced at, or ""); freight is per unit; goods that are exactly a combo's, one each, cost the combo's price, no freight.
 * Paying (member_order/payment_order, by order_number or pay_number) takes the total from the user's balance, sets state "1",
 * lowers the stock and raises the goods' sale_number and the flash sale's purchase_number.
 * Table "red_packets", the users' red packets: {"id", "user_id", "title", "actual_price" (the amount),
 *   "virtual_price" (the least goods total it is usable for), "status": "0" unused, "1" used (by an order)}.
 */
class OrderApi {

    static void routes(StubServer s) {
        Store st = s.store;
        // the balance, and "1" in pay_pass once a pay password is set
        s.route("member/my_balance", q -> {
            JSONObject u = q.user();
            return new JSONObject().put("balance", u.optString("balance")).put("actual_amount", u.optString("balance"))
                    .put("pay_pass", u.optString("pay_pass").isEmpty() ? "0" : "1");
        });
        // cart_id: the chosen cart lines (GoodsApi's "carts"), grouped by shop; freight is per unit
        s.route("member_order/order_affirm", q -> {
            JSONObject u = q.user();
            Map<String, JSONObject> shops = new LinkedHashMap<>();
            for (String id : q.need("cart_id", "请选择商品").split(",")) {
                JSONObject c = st.find("carts", id);
                if (c == null || !c.optString("user_id").equals(u.optString("id"))) {
                    throw new Fail("购物车商品不存在");
                }
                JSONObject g = st.find("goods", c.optString("goods_id"));
                JSONObject shop = shops.get(g.optString("member_id"));
                if (shop == null) {
                    shops.put(g.optString("member_id"), shop = new JSONObject().put("shop_id", g.optString("member_id"))
                            .put("title", st.find("shops", g.optString("member_id")).optString("title"))
                            .put("freight", BigDecimal.ZERO).put("goods", new JSONArray()));
                }
                shop.put("freight", ((BigDecimal) shop.get("freight")).add(Store.money(g.optString("freight")).multiply(new BigDecimal(c.optInt("number")))));
                shop.getJSONArray("goods").put(pick(c, "goods_id", "attr", "number", "price", "limited_status")
                        .put("member_id", g.optString("member_id")).put("title", g.optString("title"))
                        .put("thumb_img", Store.url(g.optString("thumb_img"))).put("charges", g.optString("charges", "0.00"))
                        .put("rebate_percentage", g.optString("rebate_percentage")));
            }
            JSONObject a = MemberApi.defaultAddress(st, u);
            return new JSONObject().put("address", a == null ? null : pick(a, "id", "name", "phone", "area_info", "address"))
                    .put("shop", new JSONArray(shops.values()));
        });
        s.route("member_order/red_packet_list", q -> {
            List<JSONObject> usable = new ArrayList<>();
            for (JSONObject p : st.where("red_packets", "user_id", q.user().optString("id"))) {
                if (p.optString("status").equals("0") && Store.money(p.optString("virtual_price")).compareTo(Store.money(q.str("price"))) <= 0) {
                    usable.add(p);
                }
            }
            return page(usable, q.num("page"), st.config.optInt("per_page"), p -> pick(p, "id", "title", "actual_price", "virtual_price"));
        });
        s.route("member_order/generating_order", q -> {
            JSONObject keys = new JSONObject(q.need("Keys", "订单信息有误"));
            JSONObject u = q.found(st.find("users", keys.optString("user_id")), "请先登录");
            JSONObject address = keys.optJSONObject("address");
            if (address == null || address.optString("name").isEmpty()) {
                throw new Fail("请选择收货地址");
            }
            JSONArray shops = keys.optJSONArray("shop");
            if (shops == null || shops.length() == 0) {
                throw new Fail("订单商品不能为空");
            }
            List<JSONObject> orders = new ArrayList<>();
            List<JSONObject> packets = new ArrayList<>();
            for (int i = 0; i < shops.length(); i++) {
                JSONObject shop = shops.optJSONObject(i);
                JSONArray list = shop.optJSONArray("list");
                if (list == null || list.length() == 0) {
                    throw new Fail("订单商品不能为空");
                }
                JSONArray goods = new JSONArray();
                String ids = "";
                BigDecimal sum = BigDecimal.ZERO, freight = BigDecimal.ZERO;
                int units = 0;
                for (int j = 0; j < list.length(); j++) {
                    JSONObject line = list.optJSONObject(j);
                    JSONObject g = q.found(st.find("goods", line.optString("goods_id")), "商品不存在");
                    String attr = line.optString("attr");
                    int number = GoodsApi.count(line.optInt("number"), GoodsApi.spec(g, attr));
                    boolean limited = line.optInt("limited_status") == 1;
                    JSONObject f = GoodsApi.flash(st, g, limited);
                    String price = GoodsApi.price(st, g, attr, limited);
                    goods.put(pick(line, "goods_id", "attr", "number").put("title", g.optString("title")).put("thumb_img", g.optString("thumb_img"))
                            .put("price", price).put("flash_sale_id", f == null ? "" : f.optString("id")));
                    ids += (j > 0 ? "," : "") + g.optString("id");
                    sum = sum.add(Store.money(price).multiply(new BigDecimal(number)));
                    freight = freight.add(Store.money(g.optString("freight")).multiply(new BigDecimal(number)));
                    units += number;
                }
                for (JSONObject c : st.where("combos", "member_id", shop.optString("shop_id"))) {
                    if (c.optJSONArray("goods").join(",").replace("\"", "").equals(ids) && units == c.optJSONArray("goods").length()) {
                        sum = Store.money(c.optString("combo_price"));
                        freight = BigDecimal.ZERO;
                    }
                }
                JSONObject packet = null;
                if (!shop.optString("red_packet_id").isEmpty()) {
                    packet = st.find("red_packets", shop.optString("red_packet_id"));
                    if (packet == null || !packet.optString("user_id").equals(u.optString("id")) || !packet.optString("status").equals("0") || packets.contains(packet)
                            || Store.money(packet.optString("virtual_price")).compareTo(sum) > 0) {
                        throw new Fail("红包不可用");
                    }
                    packets.add(packet);
                }
                JSONObject s1 = st.find("shops", shop.optString("shop_id"));
                orders.add(new JSONObject().put("user_id", u.optString("id")).put("shop_id", shop.optString("shop_id"))
                        .put("shop_title", s1 == null ? shop.optString("title") : s1.optString("title")).put("state", "0")
                        .put("goods", goods).put("goods_id", ids).put("freight", freight.toPlainString())
                        .put("coupon_id", shop.optString("coupon_id")).put("coupon_price", Store.money(shop.optString("coupon_price")).toPlainString())
                        .put("red_packet_id", packet == null ? "" : packet.optString("id"))
                        .put("red_packet_price", Store.money(packet == null ? "" : packet.optString("actual_price")).toPlainString())
                        .put("total", sum.subtract(Store.money(packet == null ? "" : packet.optString("actual_price"))).add(freight).toPlainString())
                        .put("message", shop.optString("message"))
                        .put("address", pick(address, "name", "phone", "area_info", "address")).put("pay_type", "")
                        .put("create_time", Store.now()));
            }
            for (JSONObject p : packets) {
                p.put("status", "1");
            }
            String payNumber = null;
            for (JSONObject o : orders) {
                st.add("orders", o).put("order_number", "DD" + Store.now() + o.optString("id"));
                payNumber = payNumber == null ? "ZF" + o.optString("order_number").substring(2) : payNumber;
                o.put("pay_number", payNumber);
                for (int i = 0; i < o.getJSONArray("goods").length(); i++) {
                    JSONObject line = o.getJSONArray("goods").getJSONObject(i);
                    for (JSONObject c : st.where("carts", "user_id", u.optString("id"))) {
                        if (c.optString("goods_id").equals(line.optString("goods_id")) && c.optString("attr").equals(line.optString("attr"))) {
                            st.list("carts").remove(c);
                        }
                    }
                }
            }
            q.message = "下单成功";
            return payNumber;
        });
        s.route("member_order/payment_order", q -> {
            JSONObject u = q.user();
            String number = q.need("order_number", "订单不存在");
            List<JSONObject> orders = new ArrayList<>();
            BigDecimal total = BigDecimal.ZERO;
            for (JSONObject o : st.where("orders", "user_id", u.optString("id"))) {
                if (o.optString("state").equals("0") && (o.optString("order_number").equals(number) || o.optString("pay_number").equals(number))) {
                    orders.add(o);
                    total = total.add(Store.money(o.optString("total")));
                }
            }
            if (orders.isEmpty()) {
                throw new Fail("订单不存在或已支付");
            }
            BigDecimal balance = Store.money(u.optString("balance"));
            if (balance.compareTo(total) < 0) {
                throw new Fail("余额不足");
            }
            u.put("balance", balance.subtract(total).toPlainString());
            for (JSONObject o : orders) {
                o.put("state", "1").put("pay_type", "balance").put("pay_time", Store.now());
                for (int i = 0; i < o.getJSONArray("goods").length(); i++) {
                    JSONObject line = o.getJSONArray("goods").getJSONObject(i);
                    JSONObject g = st.find("goods", line.optString("goods_id"));
                    JSONObject stock = g.has("specs") ? GoodsApi.spec(g, line.optString("attr")) : g;
                    JSONObject f = st.find("flash_sales", line.optString("flash_sale_id"));
                    stock.put("inventory", stock.optInt("inventory") - line.optInt("number"));
                    g.put("sale_number", g.optInt("sale_number") + line.optInt("number"));
                    if (f != null) {
                        f.put("purchase_number", f.optInt("purchase_number") + line.optInt("number"));
                    }
                }
            }
            q.message = "支付成功";
            return null;
        });
    }
}
