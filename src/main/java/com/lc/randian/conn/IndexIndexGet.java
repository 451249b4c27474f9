/*
 * Assembles the home feed as one ordered list of adapter rows. The order is: banners with twelve
 * fixed shortcut tiles, the promotion list, then either a flash-sale block or two spacer lines,
 * then the plate entries, the hot market, shops with goods, and last the guessed-like goods. The
 * "config" flags decide whether the plate and hot-market sections appear. Paging counters come
 * from "like_list". Those goods are also collected into a separate newGoods list. Any code other
 * than 200 returns null, with the message kept in TOAST.
 */
package com.lc.randian.conn;

import com.lc.randian.R;
import com.lc.randian.adapter.HomeAdapter;
import com.lc.randian.entity.NewHomeBannerBean;
import com.lc.randian.recycler.BaseArrayList;
import com.lc.randian.recycler.item.FindShopNewItem;
import com.lc.randian.recycler.item.GoodItem;
import com.lc.randian.recycler.item.RushItem;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("index/index")
public class IndexIndexGet extends BaseAsyGet<IndexIndexGet.Info> {

    /**
     * Starts at 1 and is set by callers. parser does not read it.
     */
    public int page = 1;

    public IndexIndexGet(AsyCallBack back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject object) throws Exception {
        // Kept before the code check so a failure message survives the null return.
        TOAST = object.optString("message");
        if (object.optInt("code") == 200) {
            Info info = new Info();
            JSONObject time = object.optJSONObject("time");
            if (time != null){
                // Missing time fields read as 0, and 0 hides the flash-sale block further down.
                info.current_time = time.optInt("current_time");
                info.end_time = time.optInt("end_time");
            }
            JSONArray array = object.optJSONArray("banner_list");
            if (array != null) {
                // One BannerItem holds every banner, so the feed gets a single banner row however
                // many banners arrive.
                HomeAdapter.BannerItem bannerItem = new HomeAdapter.BannerItem();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    HomeAdapter.BannerItem.Banner banner = new HomeAdapter.BannerItem.Banner();
                    banner.linkUrl = o.optString("linkUrl");
                    banner.picUrl = "http://www.app-server.example/" + o.optString("picUrl");
                    banner.skip_type = o.optString("skip_type");
                    bannerItem.list.add(banner);
                }
                // These twelve shortcut tiles are fixed in the app, not taken from the response.
                // They appear only when banner_list is present.
                bannerItem.list2.add(new NewHomeBannerBean("签到", R.mipmap.home_item_sigin));
                bannerItem.list2.add(new NewHomeBannerBean("抽奖", R.mipmap.home_item_cj));
                bannerItem.list2.add(new NewHomeBannerBean("拍卖", R.mipmap.home_item_pm));
                bannerItem.list2.add(new NewHomeBannerBean("领券中心", R.mipmap.home_item_toogo));
                bannerItem.list2.add(new NewHomeBannerBean("红包", R.mipmap.home_item_redpocket));
                bannerItem.list2.add(new NewHomeBannerBean("推广", R.mipmap.home_item_makemoney));
                bannerItem.list2.add(new NewHomeBannerBean("佣金", R.mipmap.home_item_currency));
                bannerItem.list2.add(new NewHomeBannerBean("分销商", R.mipmap.home_item_distributor));
                bannerItem.list2.add(new NewHomeBannerBean("积分商城", R.mipmap.home_item_integralshop));
                bannerItem.list2.add(new NewHomeBannerBean("商家入驻", R.mipmap.shop_into));
                bannerItem.list2.add(new NewHomeBannerBean("店铺街", R.mipmap.home_item_shopstreet));
                bannerItem.list2.add(new NewHomeBannerBean("钱包", R.mipmap.home_item_wallet));
                info.list.add(bannerItem);
            }

            array = object.optJSONArray("pro_list");
            if (array != null){
                // The promotions are grouped into one SalesItem row, added even when the array is
                // empty.
                HomeAdapter.SalesItem salesItem = new HomeAdapter.SalesItem();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    HomeAdapter.SalesItem.Sales sales = new HomeAdapter.SalesItem.Sales();
                    sales.id = o.optString("id");
                    sales.title = o.optString("title");
                    salesItem.list.add(sales);
                }
                info.list.add(salesItem);
            }

            // The flash sale shows only when both times are nonzero and current comes before end.
            // For example, 1000 and 2000 show it as two rows (the sale and a line), while 2000 and
            // 2000 add two LineItems instead.
            // With valid times but a missing or empty limited_list, neither is added.
            if (info.current_time != 0 && info.end_time != 0 && info.current_time < info.end_time) {
                // A missing limited_list yields no sale row and no line here.
                JSONObject rushs = object.optJSONObject("limited_list");
                if (rushs != null) {
                    array = rushs.optJSONArray("data");
                    if (array != null && array.length() > 0) {
                        HomeAdapter.RushsItem rushsItem = new HomeAdapter.RushsItem();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject o = array.optJSONObject(i);
                            RushItem rushItem = new RushItem();
                            rushItem.parenTid = o.optString("parenTid");
                            rushItem.goods_id = o.optString("goods_id");
                            rushItem.oldprice = o.optString("old_price");
                            rushItem.price = o.optString("price");
                            rushItem.status = o.optString("status");
                            rushItem.id = o.optString("id");
                            rushItem.title = o.optString("title");
                            rushItem.thumb_img = "http://www.app-server.example/" + o.optString("thumb_img");
                            rushItem.rebate_percentage = o.optString("rebate_percentage");
                            // The three times are read as longs per item, unlike the int times at
                            // the top of the feed.
                            rushItem.create_time = o.optLong("create_time");
                            rushItem.end_time = o.optLong("end_time");
                            rushItem.current_time = o.optLong("current_time");
                            rushsItem.list.add(rushItem);
                        }
                        info.list.add(rushsItem);
                        info.list.add(new HomeAdapter.LineItem());
                    }
                }
            } else {
                info.list.add(new HomeAdapter.LineItem());
                info.list.add(new HomeAdapter.LineItem());
            }

            // The plate row appears unless all three flags are exactly "N". A missing flag reads
            // as an empty string, which counts as shown.
            if (!object.optJSONObject("config").optString("web_special_price").equals("N")
                    || !object.optJSONObject("config").optString("web_hot_selling").equals("N")
                    ||!object.optJSONObject("config").optString("web_brand_street").equals("N")){
                // The raw flag strings are passed through, so the row receives each section's own
                // value.
                info.list.add(new HomeAdapter.PlateItem(
                        object.optJSONObject("config").optString("web_special_price"),
                        object.optJSONObject("config").optString("web_hot_selling"),
                        object.optJSONObject("config").optString("web_brand_street")
                ));
            }

            JSONArray hots = object.optJSONArray("hot_list");
            JSONArray types = object.optJSONArray("type_list");
            // The hot market appears only when the flag is exactly "Y". Any other value skips both
            // hot and type rows.
            if (object.optJSONObject("config").optString("web_hot_market").equals("Y")) {

                // The title is added only if one of the lists has entries. A present but empty
                // array still adds its row below, without a title.
                if ((hots != null && hots.length() > 0) || (types != null && types.length() > 0)) {
                    info.list.add(new HomeAdapter.TitleTypeItem("热门市场"));
                }
                if (hots != null) {
                    HomeAdapter.HotHotItem hotHotItem = new HomeAdapter.HotHotItem();
                    for (int i = 0; i < hots.length(); i++) {
                        // getJSONObject throws if an entry is not an object, and the exception
                        // leaves parser. The type loop uses optJSONObject instead.
                        JSONObject hotl = hots.getJSONObject(i);
                        HomeAdapter.HotHotItem.Hot hot = new HomeAdapter.HotHotItem.Hot();
                        hot.id = hotl.optString("id");
                        hot.title = hotl.optString("title");
                        hot.picUrl = "http://www.app-server.example/" + hotl.optString("picUrl");
                        hotHotItem.list.add(hot);
                    }
                    info.list.add(hotHotItem);
                }

                if (types != null) {
                    HomeAdapter.HotTypeItem hotTypeItem = new HomeAdapter.HotTypeItem();
                    for (int i = 0; i < types.length(); i++) {
                        JSONObject typee = types.optJSONObject(i);
                        HomeAdapter.HotTypeItem.Type type = new HomeAdapter.HotTypeItem.Type();
                        type.id = typee.optString("id");
                        type.title = typee.optString("title");
                        type.picUrl = "http://www.app-server.example/" + typee.optString("picUrl");
                        hotTypeItem.list.add(type);
                    }
                    info.list.add(hotTypeItem);
                }
            }
            JSONArray shops = object.optJSONArray("shop_list");
            // The section title is added whenever shop_list has entries, even if no shop then
            // qualifies for a row.
            if (shops != null && shops.length() > 0){
                info.list.add(new HomeAdapter.TitleTypeItem("发现好店"));
                for (int i = 0; i < shops.length(); i++) {
                    JSONObject o = shops.optJSONObject(i);
                    FindShopNewItem findShopItemItem = new FindShopNewItem();
                    findShopItemItem.description = o.optString("description");
                    findShopItemItem.member_id = o.optString("member_id");
                    findShopItemItem.type = o.optString("type");
                    findShopItemItem.title = o.optString("title");
                    findShopItemItem.logo = "http://www.app-server.example/" + o.optString("banner");
                    JSONArray array1 = o.optJSONArray("goods");
                    // Only shops with at least one product become rows. A shop whose goods are
                    // missing or empty is skipped.
                    if (array1 != null && array1.length() > 0){
                        for (int k = 0; k < array1.length(); k++) {
                            JSONObject o1 = array1.optJSONObject(k);
                            FindShopNewItem.HomeFindShopBean homeFindShopBean = new FindShopNewItem.HomeFindShopBean();
                            homeFindShopBean.id = o1.optString("id");
                            homeFindShopBean.thumb_img = "http://www.app-server.example/" + o1.optString("thumb_img");
                            homeFindShopBean.price = o1.optString("price");
                            homeFindShopBean.member_id = o1.optString("member_id");
                            findShopItemItem.list.add(homeFindShopBean);
                        }

                        // After the real goods, one extra entry with id "-1" and the shop's
                        // member_id is appended. For example, three goods give four entries.
                        FindShopNewItem.HomeFindShopBean homeFindShopBean = new FindShopNewItem.HomeFindShopBean();
                        homeFindShopBean.id = "-1";
                        homeFindShopBean.member_id = findShopItemItem.member_id;
                        findShopItemItem.list.add(homeFindShopBean);
                        info.list.add(findShopItemItem);
                    }
                }
            }

            JSONObject likess = object.optJSONObject("like_list");
            if (likess != null) {
                // The paging counters come from the like list only. They stay 0 when like_list is
                // missing.
                info.total = likess.optInt("total");
                info.current_page = likess.optInt("current_page");
                info.per_page = likess.optInt("per_page");

                JSONArray likes = likess.optJSONArray("data");
                if (likes != null && likes.length() > 0) {
                    info.list.add(new HomeAdapter.GuessTitleItem());
                    for (int i = 0; i < likes.length(); i++) {
                        JSONObject like = likes.optJSONObject(i);
                        GoodItem goodItem = new GoodItem();
                        goodItem.id = like.optString("id");
                        goodItem.title = like.optString("title");
                        goodItem.price = like.optString("price");
                        goodItem.thumb_img = "http://www.app-server.example/" + like.optString("thumb_img");
                        goodItem.rebate_percentage = like.optString("rebate_percentage");
                        goodItem.recommend = like.optString("recommend");
                        goodItem.sale_number = like.optString("sale_number");
                        // The second argument is true only for the last good. With five goods it
                        // is false four times and then true.
                        info.list.add(goodItem, i == likes.length() - 1);
                        // The same GoodItem objects go into both lists, so newGoods holds just
                        // this page's liked goods.
                        info.newGoods.add(goodItem, i == likes.length() - 1);
                    }
                }
            }
            return info;
        }
        return null;
    }

    /**
     * Holds the feed rows plus the flash-sale times and like-list paging read by parser.
     */
    public static class Info {
        public int current_time;
        public int end_time;
        public int total;
        public int current_page;
        public int per_page;
        public BaseArrayList list = new BaseArrayList();
        public BaseArrayList newGoods = new BaseArrayList();
    }

}
