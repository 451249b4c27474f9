package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.StubServer.Fail;

import static stubserver.ShopApi.array;
import static stubserver.StubServer.page;
import static stubserver.StubServer.pick;

/** The home page (index/index: every section at the top level, new goods paged) and the update check. */
class IndexApi {

    static void routes(StubServer s) {
        Store st = s.store;
        s.route("index/index", q -> {
            q.put("time", new JSONObject().put("current_time", Store.now()).put("end_time", ShopApi.flashEnd(st)));
            q.put("banner_list", array(st.where("banners", "position", "index"), "picUrl", "skip_type", "linkUrl"));
            q.put("pro_list", array(st.list("promotions").subList(0, 5), "id", "title"));
            q.put("limited_list", page(st.list("flash_sales"), 1, 6, f -> {
                JSONObject r = ShopApi.rush(st, f);
                return r.put("old_price", r.optString("goods_price"));
            }));
            q.put("config", pick(st.config, "web_special_price", "web_hot_selling", "web_brand_street", "web_hot_market"));
            List<JSONObject> markets = st.list("hot_markets");
            q.put("hot_list", array(markets.subList(0, 2), "id", "title", "picUrl"));
            q.put("type_list", array(markets.subList(2, markets.size()), "id", "title", "picUrl"));
            JSONArray shops = new JSONArray();
            for (JSONObject shop : st.list("shops").subList(0, 3)) {
                List<JSONObject> goods = st.where("goods", "member_id", shop.optString("id"));
                shops.put(pick(shop, "member_id=id", "title", "type", "description", "banner")
                        .put("goods", array(goods.subList(0, Math.min(3, goods.size())), "id", "thumb_img", "price", "member_id")));
            }
            q.put("shop_list", shops);
            List<JSONObject> goods = new ArrayList<>(st.list("goods"));
            goods.sort(Comparator.comparingLong((JSONObject g) -> g.optLong("create_time")).reversed());
            q.put("like_list", page(goods, q.num("page"), st.config.optInt("per_page"),
                    g -> pick(g, "id", "title", "price", "thumb_img", "rebate_percentage", "recommend", "sale_number")));
            return null;
        });
        s.route("index/check_update", q -> {
            if (st.config.optInt("version") <= q.num("versions")) {
                throw new Fail("已是最新版本");
            }
            q.put("url", Store.url(st.config.optString("apk_url")));
            q.message = "发现新版本";
            return null;
        });
    }
}
