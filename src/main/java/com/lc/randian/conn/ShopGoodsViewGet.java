/*
 * Loads a goods detail page and its paged list of further goods into one Info that lives as long
 * as this request object. On page 1, parser rebuilds the detail rows in list in display order:
 * picture carousel, title, optional latest evaluation, optional shop, optional combo, then the
 * info tab marker. Page 1 also rebuilds the attribute groups in attrs. On every page, parser
 * refills newGoods with only that page's goods and appends them to goods, so a caller can show
 * either the new batch or the whole run. For a fixed price to replace the server price, setPrice
 * must be called before page 1 is parsed.
 */
package com.lc.randian.conn;

import com.lc.randian.BaseApplication;
import com.lc.randian.adapter.GoodDetailsAdapter;
import com.lc.randian.adapter.GoodDetailsComboAdapter;
import com.lc.randian.entity.GoodAttributeEntity;
import com.lc.randian.recycler.BaseArrayList;
import com.lc.randian.recycler.item.GoodItem;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpFinish(true)
@HttpInlet("shop_goods/view")
public class ShopGoodsViewGet extends BaseAsyGet<ShopGoodsViewGet.Info> {

    public String id;
    /**
     * Read from preferences once, when the object is built.
     */
    public String user_id = BaseApplication.BasePreferences.readUid();
    public int page = 1;

    /**
     * Empty means no fixed price. Any other value set by setPrice replaces the server price in the
     * title row.
     */
    private String price = "";

    /**
     * One Info is reused across calls. Page 1 rebuilds list, goods and attrs, and later pages
     * append to goods.
     */
    private Info info = new Info();

    public ShopGoodsViewGet(AsyCallBack back) {
        super(back);
    }

    public void setPrice(String price) {
        this.price = price;
    }

    @Override
    protected Info parser(JSONObject jItem) {
        // Any other code returns null and leaves info untouched, so earlier pages stay in place.
        if (jItem.optInt("code") == 200) {
            JSONObject jObject = jItem.optJSONObject("data");
            info.collection_status = jObject.optString("collection_status");

            // newGoods is cleared on every page so it holds only the current batch. goods keeps
            // everything since the last page 1.
            info.newGoods.clear();
            if (page == 1) {
                info.list.clear();
                info.goods.clear();
                info.attrs.clear();
                JSONArray jpicArr = jObject.optJSONArray("picArr");
                // The carousel row is added even when picArr is missing or empty, so on page 1
                // list always starts with it.
                GoodDetailsAdapter.AdvertItem advertItem = new GoodDetailsAdapter.AdvertItem();

                if (jpicArr != null && jpicArr.length() > 0) {
                    for (int i = 0; i < jpicArr.length(); i++) {
                        String advert = jpicArr.optString(i);
                        advertItem.list.add("http://www.shop.example/" + advert);
                    }
                }

                info.list.add(advertItem);

                GoodDetailsAdapter.TitleItem titleItem = new GoodDetailsAdapter.TitleItem();
                // isFixation is true for any non-empty price. After setPrice("9.90"), the title
                // shows "9.90" whatever the server sends.
                titleItem.isFixation = !price.equals("");
                titleItem.id = jObject.optString("id");
                // The shop type is empty when there is no shop object.
                titleItem.type = jObject.optJSONObject("shop") == null ? "" : jObject.optJSONObject("shop").optString("type");
                titleItem.title = jObject.optString("title");
                titleItem.price = titleItem.isFixation ? price : jObject.optString("price");
                titleItem.member_id = jObject.optString("member_id");
                titleItem.sale_number = jObject.optString("sale_number");
                titleItem.rebate_percentage = jObject.optString("rebate_percentage");
                titleItem.freight = jObject.optString("freight");


                info.list.add(titleItem);

                JSONObject evaluate_info = jObject.optJSONObject("evaluate_info");

                if (evaluate_info != null) {
                    GoodDetailsAdapter.EvaluateItem evaluateItem = new GoodDetailsAdapter.EvaluateItem();
                    evaluateItem.member_id = evaluate_info.optString("member_id");
                    evaluateItem.content = evaluate_info.optString("content");
                    evaluateItem.attr = evaluate_info.optString("attr");
                    evaluateItem.grade = evaluate_info.optInt("grade");
                    evaluateItem.nickname = evaluate_info.optString("nickname");
                    evaluateItem.status = evaluate_info.optString("status");
                    evaluateItem.create_time = evaluate_info.optString("create_time");
                    evaluateItem.id = evaluate_info.optString("id");
                    evaluateItem.avatar = "http://www.shop.example/" + evaluate_info.optString("avatar");
                    // evaluate is read from the goods object, not from evaluate_info.
                    evaluateItem.evaluate = jObject.optString("evaluate");

                    info.list.add(evaluateItem);

                }

                JSONObject jshop = jObject.optJSONObject("shop");

                if (jshop != null) {

                    GoodDetailsAdapter.ShopItem shopItem = new GoodDetailsAdapter.ShopItem();
                    shopItem.logo = "http://www.shop.example/" + jshop.optString("logo");
                    // The shop title is also copied into the title row. Without a shop object,
                    // shop_title stays unset.
                    shopItem.title = titleItem.shop_title = jshop.optString("title");
                    shopItem.description = jshop.optString("description");
                    shopItem.phone = jshop.optString("phone");

                    info.list.add(shopItem);

                }

                JSONArray jcombo = jObject.optJSONArray("combo");

                if (jcombo != null && jcombo.length() > 0) {

                    GoodDetailsAdapter.ComboItem comboItem = new GoodDetailsAdapter.ComboItem();
                    // combo_id is read from the goods object, while the combo members come from
                    // the array.
                    comboItem.combo_id = jObject.optString("combo_id");

                    for (int i = 0; i < jcombo.length(); i++) {

                        JSONObject jObject1 = jcombo.optJSONObject(i);

                        // "+" separator between combo goods
                        if (i > 0) comboItem.list.add(new GoodDetailsComboAdapter.AddItem());

                        // With three combo goods, the list becomes good, add, good, add, good, so
                        // there is one separator fewer than goods.
                        GoodDetailsComboAdapter.ComboGoodItem comboGoodItem = new GoodDetailsComboAdapter.ComboGoodItem();
                        comboGoodItem.id = jObject1.optString("id");
                        comboGoodItem.title = jObject1.optString("title");
                        comboGoodItem.thumb_img = "http://www.shop.example/" + jObject1.optString("thumb_img");
                        comboGoodItem.price = jObject1.optString("price");

                        comboItem.list.add(comboGoodItem);
                    }

                    info.list.add(comboItem);

                }

                // The tab marker is always the last detail row on page 1, after whichever optional
                // rows were added.
                info.list.add(new GoodDetailsAdapter.InfoTabItem());

                JSONArray jgoods_attr = jObject.optJSONArray("goods_attr");

                if (jgoods_attr != null && jgoods_attr.length() > 0) {

                    for (int i = 0; i < jgoods_attr.length(); i++) {

                        JSONObject jObject1 = jgoods_attr.optJSONObject(i);

                        GoodAttributeEntity goodAttributeEntity = new GoodAttributeEntity();
                        goodAttributeEntity.title = jObject1.optString("title");

                        JSONArray jAttribute = jObject1.optJSONArray("list");

                        if (jAttribute != null && jAttribute.length() > 0) {

                            for (int j = 0; j < jAttribute.length(); j++) {
                                GoodAttributeEntity.Attribute attribute = new GoodAttributeEntity.Attribute();
                                attribute.attribute = jAttribute.optString(j);
                                goodAttributeEntity.list.add(attribute);
                            }

                        }
                        // Each goods_attr entry adds one group. If its list is missing, the group
                        // has a title but no attributes.
                        info.attrs.add(goodAttributeEntity);

                    }

                }
            }

            // goods_list is read from the top-level response, not from data, and it is read on
            // every page.
            JSONObject jgoods_list = jItem.optJSONObject("goods_list");
            if (jgoods_list != null) {
                // The paging fields change only when goods_list is present; otherwise they keep
                // the values from the previous call.
                info.total = jgoods_list.optInt("total");
                info.per_page = jgoods_list.optInt("per_page");
                info.current_page = jgoods_list.optInt("current_page");

                JSONArray jData = jgoods_list.optJSONArray("data");

                if (jData != null && jData.length() > 0) {

                    for (int i = 0; i < jData.length(); i++) {

                        JSONObject jGood = jData.optJSONObject(i);

                        GoodItem goodItem = new GoodItem();
                        goodItem.id = jGood.optString("id");
                        goodItem.title = jGood.optString("title");
                        goodItem.sale_number = jGood.optString("sale_number");
                        goodItem.price = jGood.optString("price");
                        // The image here comes from picUrl, not thumb_img.
                        goodItem.thumb_img = "http://www.shop.example/" + jGood.optString("picUrl");
                        // The flag is true only for the last item of this batch.
                        info.newGoods.add(goodItem, i == jData.length() - 1);


                    }
                    // goods grows only when this batch has rows.
                    info.goods.addAll(info.newGoods);
                }

            }

            return info;
        }

        return null;
    }

    /**
     * The same instance is returned on every successful call, so a caller holding it sees later
     * pages change it.
     */
    public class Info {

        /**
         * Holds only the goods from the latest response.
         */
        public BaseArrayList newGoods = new BaseArrayList();

        /**
         * Accumulates goods across pages until a page 1 clears it.
         */
        public BaseArrayList goods = new BaseArrayList();

        /**
         * Detail rows are built on page 1 only; later pages leave them as they were.
         */
        public BaseArrayList list = new BaseArrayList();

        public String collection_status;
        public int total;
        public int per_page;
        public int current_page;

        public List<GoodAttributeEntity> attrs = new ArrayList<>();

    }

}
