package stubserver;

import org.json.JSONObject;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Page;

/** Account endpoints: profile, the My tab's figures, password retrieval, WeChat phone binding, messages, the help centre. */
class AccountApi {

    static void routes(StubServer s) {
        Store st = s.store;
        s.route("member/info", q -> {
            JSONObject u = q.user();
            return new JSONObject().put("avatar", avatar(u)).put("nickname", u.optString("nickname")).put("sex", u.optString("sex"));
        });
        s.route("member/sex_update", q -> {
            if (!q.str("sex").matches("[12]")) {
                throw new Fail("请选择性别");
            }
            q.user().put("sex", q.str("sex"));
            q.message = "修改成功";
            return q.str("sex");
        });
        s.route("member/nickname_update", q -> {
            q.user().put("nickname", q.need("nickname", "请输入昵称"));
            q.message = "修改成功";
            return q.str("nickname");
        });
        // order counts by state (see OrderApi, MyOrderApi): 0 unpaid, 1 and 2 to receive, 3 to review, 6 after-sale
        s.route("member/my_list", q -> {
            JSONObject u = q.user();
            String uid = u.optString("id");
            int[] states = new int[10];
            for (JSONObject o : st.where("orders", "user_id", uid)) {
                states[o.optString("state").equals("2") ? 1 : o.optInt("state") % 10]++;
            }
            int goods = st.where("collects", "user_id", uid).size(), shops = 0;
            for (JSONObject c : st.where("collects", "user_id", uid)) {
                if (c.optString("type_id").equals("2")) {
                    shops++;
                }
            }
            return new JSONObject().put("avatar", avatar(u)).put("nickname", u.optString("nickname"))
                    .put("collect_goods", goods - shops).put("collect_shop", shops)
                    .put("browse_record", st.where("browse", "user_id", uid).size())
                    .put("brokerge", WalletApi.actual(st, uid).toPlainString())
                    .put("coupon", st.where("user_coupons", "user_id", uid).size())
                    .put("red", st.where("red_packets", "user_id", uid).size())
                    .put("integral", u.optInt("integral")).put("level", u.optString("level", "一级会员"))
                    .put("obligation", states[0]).put("receiving", states[1]).put("evaluate", states[3]).put("exchange", states[6]);
        });
        s.route("member/retrieve_pass", q -> {
            String phone = MemberApi.phone(q, "phone");
            JSONObject u = q.found(st.first("users", "username", phone), "该手机号未注册");
            MemberApi.checkCode(q, phone, "code");
            u.put("password", MemberApi.password(q, "password"));
            st.smsCodes.remove(phone);
            q.message = "密码已重置";
            return null;
        });
        // a known phone takes the WeChat account; an unknown one becomes a user without password
        s.route("we_chat/bound_phone", q -> {
            String phone = MemberApi.phone(q, "phone");
            MemberApi.checkCode(q, phone, "code");
            String unionid = q.need("unionid", "微信授权失败");
            JSONObject u = st.first("users", "username", phone);
            if (u == null) {
                u = st.add("users", new JSONObject().put("username", phone).put("password", "").put("nickname", q.str("nickname"))
                        .put("avatar", "").put("sex", q.str("sex")).put("balance", "0.00").put("integral", 0).put("pay_pass", ""));
            }
            u.put("open_id", unionid);
            st.smsCodes.remove(phone);
            q.message = "绑定成功";
            return new JSONObject().put("user_id", u.optString("id"));
        });
        s.route("member_message/message_list", q -> WalletApi.newest(q, st.where("messages", "user_id", q.user().optString("id")),
                "id", "title", "content"));
        s.route("config/info_list", q -> ShopApi.array(st.list("help_articles"), "id", "title"));
        s.route("config/info_view", q -> {
            JSONObject a = q.find("help_articles", "id", "文章不存在");
            return new Page("<html><head><meta charset=\"utf-8\"><title>" + a.optString("title") + "</title></head><body><h3>"
                    + a.optString("title") + "</h3><p>" + a.optString("content") + "</p></body></html>");
        });
    }

    /** The avatar's full URL, "" when none is set. */
    static String avatar(JSONObject u) {
        return u.optString("avatar").isEmpty() ? "" : Store.url(u.optString("avatar"));
    }
}
