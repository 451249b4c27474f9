package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.List;
import java.util.Random;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import static stubserver.StubServer.page;
import static stubserver.StubServer.pick;

/** Member endpoints: sign-up and login, addresses, passwords, collections, points, feedback, config. */
class MemberApi {

    private static final Random RANDOM = new Random();

    static void routes(StubServer s) {
        Store st = s.store;
        // member/get_code keeps an SMS code for the phone, answers it as data and logs it; register checks it
        s.route("member/get_code", q -> {
            String phone = phone(q, "phone");
            boolean known = st.first("users", "username", phone) != null;
            if (q.str("type").equals("reg") && known) {
                throw new Fail("该手机号已注册");
            }
            if (q.str("type").equals("find") && !known) {
                throw new Fail("该手机号未注册");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            st.smsCodes.put(phone, code);
            System.out.println("stub server: SMS code for " + phone + ": " + code);
            q.message = "验证码已发送";
            return code;
        });
        s.route("member/register", q -> {
            String phone = phone(q, "username");
            if (st.first("users", "username", phone) != null) {
                throw new Fail("该手机号已注册");
            }
            checkCode(q, phone, "code");
            JSONObject u = st.add("users", new JSONObject().put("username", phone).put("password", password(q, "password"))
                    .put("nickname", phone).put("avatar", "").put("sex", "").put("balance", "0.00").put("integral", 0)
                    .put("pay_pass", "").put("open_id", ""));
            st.smsCodes.remove(phone);
            q.message = "注册成功";
            return new JSONObject().put("user_id", u.optString("id"));
        });
        s.route("member/login", q -> {
            JSONObject u = st.first("users", "username", q.need("username", "请输入手机号"));
            if (u == null || !u.optString("password").equals(q.str("password"))) {
                throw new Fail("用户名或密码错误");
            }
            q.message = "登录成功";
            return new JSONObject().put("user_id", u.optString("id"));
        });
        s.route("we_chat/obtain", q -> {
            JSONObject u = st.first("users", "open_id", q.need("openid", "微信授权失败"));
            if (u == null) {
                q.put("sex", "");
                q.put("headimgurl", "");
                q.put("nickname", "");
                q.put("unionid", q.str("openid"));
                throw new Fail(403, "请绑定手机号");
            }
            return new JSONObject().put("user_id", u.optString("id"));
        });
        s.route("member/update_pass", q -> {
            JSONObject u = q.user();
            if (!u.optString("password").equals(q.str("password"))) {
                throw new Fail("原密码错误");
            }
            u.put("password", password(q, "new_pass"));
            q.message = "修改成功";
            return null;
        });
        s.route("member/update_phone", q -> {
            JSONObject u = q.user();
            if (!u.optString("username").equals(q.str("phone"))) {
                throw new Fail("原手机号不正确");
            }
            checkCode(q, q.str("phone"), "code");
            String phone = phone(q, "new_phone");
            if (st.first("users", "username", phone) != null) {
                throw new Fail("该手机号已注册");
            }
            checkCode(q, phone, "new_code");
            st.smsCodes.remove(q.str("phone"));
            st.smsCodes.remove(phone);
            u.put("username", phone);
            q.message = "修改成功";
            return null;
        });
        s.route("member/avatar_update", q -> {
            JSONObject u = q.user();
            byte[] picture = q.files.get("picUrl");
            if (picture == null) {
                throw new Fail("请选择头像");
            }
            String path = "img/avatar_" + u.optString("id") + "_" + st.files.size() + ".png";
            st.files.put(path, picture);
            u.put("avatar", path);
            q.message = "修改成功";
            return path;
        });
        s.route("member/create_payment_code", q -> {
            q.user().put("pay_pass", payPass(q, "pay_pass"));
            q.message = "设置成功";
            return null;
        });
        s.route("member/payment_code", q -> {
            JSONObject u = q.user();
            if (u.optString("pay_pass").isEmpty()) {
                throw new Fail("请先设置支付密码");
            }
            if (!u.optString("pay_pass").equals(q.str("pay_pass"))) {
                throw new Fail("支付密码错误");
            }
            q.message = "验证成功";
            return null;
        });
        s.route("member/update_payment_code", q -> {
            JSONObject u = q.user();
            if (!u.optString("pay_pass").equals(q.str("pay_pass"))) {
                throw new Fail("原支付密码错误");
            }
            u.put("pay_pass", payPass(q, "new_pass"));
            q.message = "修改成功";
            return null;
        });

        // addresses: status "1" marks the default one; a user's first address is the default
        s.route("member_address/index", q ->
                page(st.where("addresses", "user_id", q.user().optString("id")), q.num("pager"), 10,
                        a -> pick(a, "id", "area_id", "name", "phone", "area_info", "address", "status")));
        s.route("member_address/obtain", q -> {
            JSONObject a = defaultAddress(st, q.user());
            return a == null ? null : pick(a, "id", "name", "phone", "address", "area_info");
        });
        s.route("member_address/create", q -> {
            String uid = q.user().optString("id");
            JSONObject a = st.add("addresses", address(q, new JSONObject().put("user_id", uid)));
            if (a.optString("status").equals("1") || st.where("addresses", "user_id", uid).size() == 1) {
                setDefault(st, a);
            }
            q.message = "添加成功";
            return null;
        });
        s.route("member_address/update", q -> {
            JSONObject a = q.find("addresses", "id", "地址不存在");
            if (!a.optString("user_id").equals(q.user().optString("id"))) {
                throw new Fail("地址不存在");
            }
            address(q, a);
            if (a.optString("status").equals("1")) {
                setDefault(st, a);
            }
            q.message = "修改成功";
            return null;
        });
        s.route("member_address/destroy", q -> {
            JSONObject a = q.find("addresses", "id", "地址不存在");
            st.list("addresses").remove(a);
            List<JSONObject> left = st.where("addresses", "user_id", a.optString("user_id"));
            if (a.optString("status").equals("1") && !left.isEmpty()) {
                setDefault(st, left.get(0));
            }
            q.message = "删除成功";
            return null;
        });
        s.route("member_address/set_default", q -> {
            setDefault(st, q.find("addresses", "id", "地址不存在"));
            q.message = "设置成功";
            return null;
        });

        // type_id 1: goods, 2: shop
        s.route("member_collect/collect_create", q -> {
            String uid = q.user().optString("id");
            String type = q.str("type_id");
            if (!type.matches("[12]")) {
                throw new Fail("收藏类型错误");
            }
            q.find(type.equals("1") ? "goods" : "shops", "id", type.equals("1") ? "商品不存在" : "店铺不存在");
            if (collect(st, uid, type, q.str("id")) != null) {
                throw new Fail("已收藏");
            }
            st.add("collects", new JSONObject().put("user_id", uid).put("type_id", type).put("target_id", q.str("id")));
            q.message = "收藏成功";
            return null;
        });
        s.route("shop/collect_del", q -> ShopsApi.uncollect(q, "2", "未收藏该店铺"));
        // id: one browse record id or several joined with commas
        s.route("member_browse/browse_del", q -> {
            String[] ids = q.need("id", "请选择要删除的记录").split(",");
            for (String id : ids) {
                q.found(st.find("browse", id.trim()), "浏览记录不存在");
            }
            for (String id : ids) {
                st.list("browse").remove(st.find("browse", id.trim()));
            }
            q.message = "删除成功";
            return null;
        });

        s.route("member_sign/create", q -> {
            JSONObject u = q.user();
            String today = LocalDate.now().toString();
            if (today.equals(u.optString("sign_date"))) {
                throw new Fail("今日已签到");
            }
            int price = st.config.optInt("sign_price");
            u.put("sign_date", today).put("integral", u.optInt("integral") + price);
            st.add("integral_log", new JSONObject().put("user_id", u.optString("id")).put("title", "每日签到")
                    .put("number", price).put("create_time", Store.now()));
            q.put("sign_price", price);
            q.message = "签到成功";
            return null;
        });
        s.route("integral_goods/integral_list", q -> {
            JSONObject u = q.user();
            JSONObject a = defaultAddress(st, u);
            q.put("integral", String.valueOf(u.optInt("integral")));
            q.put("address", a == null ? "" : pick(a, "name", "phone", "address", "area_info"));
            return page(st.list("integral_goods"), q.num("page"), 6, g -> pick(g, "id", "title", "picUrl", "price", "number"));
        });
        s.route("integral_goods/integral_conversion", q -> {
            JSONObject u = q.user();
            JSONObject g = q.find("integral_goods", "goods_id", "商品不存在");
            int number = q.num("number");
            if (number < 1) {
                throw new Fail("兑换数量有误");
            }
            if (q.str("name").isEmpty() || q.str("phone").isEmpty() || q.str("address").isEmpty()) {
                throw new Fail("请填写收货地址");
            }
            if (g.optInt("number") < number) {
                throw new Fail("库存不足");
            }
            int cost = g.optInt("price") * number;
            if (u.optInt("integral") < cost) {
                throw new Fail("积分不足");
            }
            u.put("integral", u.optInt("integral") - cost);
            g.put("number", g.optInt("number") - number);
            st.add("integral_orders", new JSONObject().put("user_id", u.optString("id")).put("goods_id", g.optString("id"))
                    .put("title", g.optString("title")).put("picUrl", g.optString("picUrl")).put("number", number)
                    .put("name", q.str("name")).put("phone", q.str("phone")).put("area_info", q.str("area_info"))
                    .put("address", q.str("address")).put("state", "1").put("integral", cost).put("create_time", Store.now()));
            st.add("integral_log", new JSONObject().put("user_id", u.optString("id")).put("title", "兑换" + g.optString("title"))
                    .put("number", -cost).put("create_time", Store.now()));
            q.message = "兑换成功";
            return null;
        });

        s.route("feedback/feedback_list", q -> ShopApi.array(st.list("feedback_types"), "title"));
        s.route("feedback/feedback_create", q -> {
            q.found(st.first("feedback_types", "title", q.need("type", "请选择反馈类型")), "反馈类型不存在");
            st.add("feedback", new JSONObject().put("type", q.str("type")).put("content", q.need("content", "请输入反馈内容"))
                    .put("contact", q.str("contact")).put("create_time", Store.now()));
            q.message = "提交成功";
            return null;
        });
        s.route("shop_goods_evaluate/goods_evaluate", q -> {
            JSONObject u = q.user();
            JSONObject g = q.find("goods", "goods_id", "商品不存在");
            if (q.num("grade") < 1 || q.num("grade") > 5) {
                throw new Fail("请选择评分");
            }
            JSONObject order = MyOrderApi.reviewable(q, g);
            JSONObject e = st.add("evaluations", new JSONObject().put("user_id", u.optString("id")).put("goods_id", g.optString("id"))
                    .put("member_id", g.optString("member_id")).put("order_number", q.str("order_number")).put("grade", q.num("grade"))
                    .put("content", q.need("content", "请填写评价内容")).put("attr", q.str("attr")).put("create_time", Store.now()));
            JSONArray pictures = new JSONArray();
            for (int i = 0; q.files.containsKey(String.valueOf(i)); i++) {
                String path = "img/evaluate_" + e.optString("id") + "_" + i + ".png";
                st.files.put(path, q.files.get(String.valueOf(i)));
                pictures.put(new JSONObject().put("path", path));
            }
            e.put("thumb_img", pictures);
            MyOrderApi.reviewed(order, g, q.str("attr"));
            q.message = "评价成功";
            return null;
        });
        s.route("member_withdraw/createNumber", q -> {
            JSONObject r = st.add("recharges", new JSONObject().put("status", "0").put("create_time", Store.now()));
            r.put("number", "CZ" + Store.now() + r.optString("id"));
            q.message = "下单成功";
            return r.optString("number");
        });
        // tracking: a courier's name, code or id
        s.route("member_order/order_refund_number", q -> {
            JSONObject order = q.find("orders", "id", "订单不存在");
            String tracking = q.need("tracking", "请选择快递公司");
            if (st.first("couriers", "name", tracking) == null && st.first("couriers", "code", tracking) == null
                    && st.find("couriers", tracking) == null) {
                throw new Fail("快递公司不存在");
            }
            order.put("refund_tracking", tracking).put("refund_tracking_number", q.need("tracking_number", "请填写快递单号"));
            q.message = "提交成功";
            return null;
        });
        s.route("config/service_phone", q -> st.config.optString("service_phone"));
    }

    static String phone(Req q, String key) throws Fail {
        String phone = q.need(key, "请输入手机号");
        if (!phone.matches("1\\d{10}")) {
            throw new Fail("手机号格式不正确");
        }
        return phone;
    }

    static String password(Req q, String key) throws Fail {
        String password = q.need(key, "请输入密码");
        if (password.length() < 6) {
            throw new Fail("密码不能少于6位");
        }
        return password;
    }

    static String payPass(Req q, String key) throws Fail {
        String pass = q.need(key, "请输入支付密码");
        if (!pass.matches("\\d{6}")) {
            throw new Fail("支付密码为6位数字");
        }
        return pass;
    }

    /** The SMS code last sent to the phone must equal the parameter. */
    static void checkCode(Req q, String phone, String key) throws Fail {
        String sent = q.store.smsCodes.get(phone);
        if (sent == null || !sent.equals(q.str(key))) {
            throw new Fail("验证码错误");
        }
    }

    static JSONObject address(Req q, JSONObject a) throws Exception {
        JSONObject area = q.found(q.store.first("regions", "area_id", q.need("area_id", "请选择所在地区")), "所在地区不存在");
        return a.put("name", q.need("name", "请填写收货人")).put("phone", phone(q, "phone")).put("area_id", area.optString("area_id"))
                .put("area_info", q.need("area_info", "请选择所在地区")).put("address", q.need("address", "请填写详细地址"))
                .put("status", q.str("status").equals("1") ? "1" : "0");
    }

    static void setDefault(Store st, JSONObject a) throws Exception {
        for (JSONObject o : st.where("addresses", "user_id", a.optString("user_id"))) {
            o.put("status", o == a ? "1" : "0");
        }
    }

    static JSONObject defaultAddress(Store st, JSONObject u) {
        List<JSONObject> mine = st.where("addresses", "user_id", u.optString("id"));
        for (JSONObject a : mine) {
            if (a.optString("status").equals("1")) {
                return a;
            }
        }
        return mine.isEmpty() ? null : mine.get(0);
    }

    static JSONObject collect(Store st, String uid, String type, String target) {
        for (JSONObject c : st.where("collects", "user_id", uid)) {
            if (c.optString("type_id").equals(type) && c.optString("target_id").equals(target)) {
                return c;
            }
        }
        return null;
    }
}
