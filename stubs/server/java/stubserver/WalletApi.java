package stubserver;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import static stubserver.StubServer.page;
import static stubserver.StubServer.pick;

/*
 * The wallet and the commission.
 *   "wallet_logs": changes of a balance {user_id, type "1" income / "2" expense, type_id "1" recharge / "2" withdrawal /
 *     "3" commission moved in, price (negative for an expense), balance (after it), create_time};
 *   "withdrawals": {user_id, way "支付宝" / "微信", account, real_name, price, status "0" awaiting review};
 *   "commissions": {user_id, type "1" income / "2" moved to the balance, kind "self" (rebate) / "distribution",
 *     state "0" to yield / "1" yielded, title, price, create_time}; a user's distributors are the users whose parent_id is the user's id.
 * Recharge orders come from MemberApi's member_withdraw/createNumber; their payment never reaches this server.
 */
class WalletApi {

    static void routes(StubServer s) {
        Store st = s.store;
        // type: "1" income, "2" expense, empty for both; newest first
        s.route("member_withdraw/withdraw_list", q -> {
            List<JSONObject> logs = new ArrayList<>();
            for (JSONObject l : st.where("wallet_logs", "user_id", q.user().optString("id"))) {
                if (q.str("type").isEmpty() || l.optString("type").equals(q.str("type"))) {
                    logs.add(0, l);
                }
            }
            return page(logs, q.num("page"), st.config.optInt("per_page"),
                    l -> pick(l, "id", "type_id", "price", "balance").put("create_time", AuctionApi.date(l.optLong("create_time"))));
        });
        s.route("member/is_weixin_deposit", q -> {
            if (q.user().optString("open_id").isEmpty()) {
                throw new Fail("未绑定微信");
            }
            return null;
        });
        s.route("member/bound_we_chat", q -> {
            JSONObject u = q.user();
            JSONObject other = st.first("users", "open_id", q.need("open_id", "微信授权失败"));
            if (other != null && other != u) {
                throw new Fail("该微信已绑定其他账号");
            }
            u.put("open_id", q.str("open_id"));
            q.message = "绑定成功";
            return null;
        });
        // way "微信" needs a bound WeChat; any other way is Alipay, to account and real_name
        s.route("member_withdraw/deposit", q -> {
            JSONObject u = q.user();
            BigDecimal price = amount(q);
            if (q.str("way").equals("微信")) {
                if (u.optString("open_id").isEmpty()) {
                    throw new Fail("请先绑定微信");
                }
            } else {
                q.need("account", "请输入支付宝");
                q.need("real_name", "请输入真实姓名");
            }
            BigDecimal balance = Store.money(u.optString("balance"));
            if (price.compareTo(balance) > 0) {
                throw new Fail("可用余额不足");
            }
            u.put("balance", balance.subtract(price).toPlainString());
            st.add("withdrawals", pick(u, "user_id=id").put("way", q.str("way")).put("account", q.str("account"))
                    .put("real_name", q.str("real_name")).put("price", price.toPlainString()).put("status", "0"));
            log(st, u, "2", "2", price.negate());
            q.message = "提现申请已提交";
            return null;
        });
        s.route("commission/index", q -> {
            String uid = q.user().optString("id");
            List<JSONObject> audit = new ArrayList<>();
            for (JSONObject w : st.where("withdrawals", "user_id", uid)) {
                if (w.optString("status").equals("0")) {
                    audit.add(w);
                }
            }
            return new JSONObject().put("actual_amount", actual(st, uid).toPlainString()).put("to_audit", sum(audit))
                    .put("general_income", sum(records(st, uid, "1", null, null))).put("to_yield", sum(records(st, uid, "1", null, "0")))
                    .put("distribution_general_income", sum(records(st, uid, "1", "distribution", null)))
                    .put("distribution_to_yield", sum(records(st, uid, "1", "distribution", "0")))
                    .put("self_general_income", sum(records(st, uid, "1", "self", null)))
                    .put("self_to_yield", sum(records(st, uid, "1", "self", "0")))
                    .put("distribution", String.valueOf(st.where("users", "parent_id", uid).size()))
                    .put("distribution_order", String.valueOf(records(st, uid, "1", "distribution", null).size()))
                    .put("self_distribution_order", String.valueOf(records(st, uid, "1", "self", null).size()));
        });
        // type "1" income, "2" expense; newest first
        s.route("commission/detail", q -> newest(q, records(st, q.user().optString("id"), q.str("type").equals("2") ? "2" : "1", null, null),
                "id", "title", "price"));
        // the records distribution_order counts; state "0" to yield, "1" yielded
        s.route("commission/distribution_order", q -> newest(q, records(st, q.user().optString("id"), "1", "distribution", null),
                "title", "price", "state"));
        // the users distribution counts
        s.route("commission/distributor", q -> page(st.where("users", "parent_id", q.user().optString("id")), q.num("page"),
                st.config.optInt("per_page"), u -> pick(u, "nickname", "phone=username").put("avatar", AccountApi.avatar(u))));
        s.route("member_withdraw/deposit_balance", q -> {
            JSONObject u = q.user();
            BigDecimal price = amount(q);
            if (price.compareTo(actual(st, u.optString("id"))) > 0) {
                throw new Fail("可转入余额不足");
            }
            st.add("commissions", pick(u, "user_id=id").put("type", "2").put("title", "转入余额").put("price", price.toPlainString())
                    .put("create_time", Store.now()));
            u.put("balance", Store.money(u.optString("balance")).add(price).toPlainString());
            log(st, u, "1", "3", price);
            q.message = "转入成功";
            return null;
        });
        // the page a user's QR code (MyQRcodeActivity) links to
        s.route("member/share", q -> new StubServer.Page("<html><body><h3>" + q.user().optString("nickname") + " 邀请您注册</h3></body></html>"));
    }

    /** A page of the records, newest first, with the keys and the create_time as a date. */
    static JSONObject newest(Req q, List<JSONObject> records, String... keys) throws Exception {
        Collections.reverse(records);
        return page(records, q.num("page"), q.store.config.optInt("per_page"),
                r -> pick(r, keys).put("create_time", AuctionApi.date(r.optLong("create_time"))));
    }

    /** The price parameter, above 0. */
    private static BigDecimal amount(Req q) throws Fail {
        try {
            BigDecimal price = Store.money(q.need("price", "请输入金额"));
            if (price.signum() > 0) {
                return price;
            }
        } catch (NumberFormatException e) {
        }
        throw new Fail("金额有误");
    }

    /** The user's commission records of the type, kind and state; null matches any. */
    private static List<JSONObject> records(Store st, String uid, String type, String kind, String state) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject c : st.where("commissions", "user_id", uid)) {
            if (c.optString("type").equals(type) && (kind == null || c.optString("kind").equals(kind))
                    && (state == null || c.optString("state").equals(state))) {
                found.add(c);
            }
        }
        return found;
    }

    private static String sum(List<JSONObject> records) {
        BigDecimal sum = Store.money("");
        for (JSONObject r : records) {
            sum = sum.add(Store.money(r.optString("price")));
        }
        return sum.toPlainString();
    }

    /** Commission that can be moved to the balance: what has yielded less what was moved. */
    static BigDecimal actual(Store st, String uid) {
        return new BigDecimal(sum(records(st, uid, "1", null, "1"))).subtract(new BigDecimal(sum(records(st, uid, "2", null, null))));
    }

    private static void log(Store st, JSONObject u, String type, String typeId, BigDecimal price) throws Exception {
        st.add("wallet_logs", pick(u, "user_id=id", "balance").put("type", type).put("type_id", typeId)
                .put("price", price.toPlainString()).put("create_time", Store.now()));
    }
}
