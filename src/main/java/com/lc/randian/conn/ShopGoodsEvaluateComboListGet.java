/*
 * Turns one page of a goods' evaluation list response into an Info for the evaluation screen. The
 * caller sets page before the request, and parser reads it: only page 1 reads the statistics
 * block, so later pages leave the all, good, centre, bad and img counters at zero. Each evaluation
 * becomes an EvaluateMoreAdapter.EvaluateItem, with its pictures nested as BaskItems. The paging
 * numbers come from the inner data object. parserData builds only those paging numbers, with no
 * rows.
 */
package com.lc.randian.conn;

import com.lc.randian.adapter.BaskAdapter;
import com.lc.randian.adapter.EvaluateMoreAdapter;
import com.lc.randian.adapter.HomeAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("shop_goods_evaluate/combo_list")
public class ShopGoodsEvaluateComboListGet extends BaseAsyGet<ShopGoodsEvaluateComboListGet.Info> {

    public String goods_id;

    public String grade;

    public String img;

    public int page = 1;

    public ShopGoodsEvaluateComboListGet(AsyCallBack<ShopGoodsEvaluateComboListGet.Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject jItem) throws Exception {
        // TOAST takes the server message before the code check, so a failed call still carries its
        // message while parser returns null.
        TOAST = jItem.optString("message");
        if (jItem.optInt("code") == 200) {
            Info info = new Info();

            if (page == 1) {

                JSONObject jStatistics = jItem.optJSONObject("statistics");
                info.all_count = jStatistics.optInt("all_count");
                info.good_count = jStatistics.optInt("good_count");
                info.centre_count = jStatistics.optInt("centre_count");
                info.bad_count = jStatistics.optInt("bad_count");
                info.img_count = jStatistics.optInt("img_count");

            }

            // The paging fields and the row array both sit inside "data". total, per_page and
            // current_page fall back to 0 when absent, as optInt does.
            JSONObject jData = jItem.optJSONObject("data");

            info.total = jData.optInt("total");
            info.per_page = jData.optInt("per_page");
            info.current_page = jData.optInt("current_page");

            JSONArray jdatas = jData.optJSONArray("data");

            if (jdatas != null) {

                for (int i = 0; i < jdatas.length(); i++) {

                    JSONObject jlist = jdatas.optJSONObject(i);

                    EvaluateMoreAdapter.EvaluateItem item = new EvaluateMoreAdapter.EvaluateItem();
                    item.content = jlist.optString("content");
                    item.grade = jlist.optInt("grade");
                    item.attr = jlist.optString("attr");
                    item.status = jlist.optString("status");
                    item.create_time = jlist.optString("create_time");
                    item.nickname = jlist.optString("nickname");
                    // Avatar and picture paths are relative, so both get the same site prefix. A
                    // missing path still gives the bare prefix, because optString returns an empty
                    // string.
                    item.avatar = "http://www.shop.example/" + jlist.optString("avatar");
                    JSONArray jpicArr = jlist.optJSONArray("picArr");

                    if (jpicArr != null) {

                        for (int j = 0; j < jpicArr.length(); j++) {
                            JSONObject jthumb_img = jpicArr.optJSONObject(j);
                            BaskAdapter.BaskItem baskItem = new BaskAdapter.BaskItem();
                            baskItem.image = "http://www.shop.example/" + jthumb_img.optString("path");
                            // Each picArr entry adds one BaskItem, in server order.
                            item.picArr.add(baskItem);
                        }

                    }

                    info.list.add(item);


                }

                // placeholder row when there are no evaluations
                if (info.list.size() == 0) {
                    // The LineItem is added only when the data array exists but has no rows. A
                    // missing array leaves list empty.
                    info.list.add(new HomeAdapter.LineItem());
                }

            }
            return info;
        }
        // Any code other than 200 gives null instead of an Info.
        return null;
    }

    @Override
    protected ShopGoodsEvaluateComboListGet.Info parserData(JSONObject jData) {
        Info info = new Info();

        info.total = jData.optInt("total");
        info.per_page = jData.optInt("per_page");
        info.current_page = jData.optInt("current_page");

        return info;
    }

    /**
     * list holds AppRecyclerAdapter.Item so it can mix evaluation rows with the LineItem
     * placeholder. Info is a non-static inner class, so each instance is tied to the request
     * object that created it.
     */
    public class Info {

        public List<AppRecyclerAdapter.Item> list = new ArrayList<>();
        public int total;
        public int per_page;
        public int current_page;
        public int all_count;
        public int good_count;
        public int centre_count;
        public int bad_count;
        public int img_count;

    }
}
