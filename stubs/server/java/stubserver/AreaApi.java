package stubserver;

/** Regions from the data file's "regions": provinces have parent_id "0"; city_list lists the children of any area_id. */
class AreaApi {

    static void routes(StubServer s) {
        Store st = s.store;
        s.route("area/province_list", q -> ShopApi.array(st.where("regions", "parent_id", "0"), "area_id", "area_name"));
        s.route("area/city_list", q -> {
            q.found(st.first("regions", "area_id", q.str("area_id")), "地区不存在");
            return ShopApi.array(st.where("regions", "parent_id", q.str("area_id")), "area_id", "area_name");
        });
    }
}
