/*
 * Loads the same goods detail response as ShopGoodsViewGet, but keeps each detail part in its own
 * Info field instead of one row list. One Info lives as long as this request object. Page 1
 * rebuilds goods and attrs and assigns the carousel, title, evaluation, shop and combo parts when
 * their JSON is present, and every page appends its goods to goods. For a fixed price to replace
 * the server price, setPrice must be called before page 1 is parsed. No paging numbers are read,
 * so Info carries none.
 */
package com.lc.randian.conn;

import com.lc.randian.BaseApplication;
import com.lc.randian.adapter.GoodDetailsAdapter;
import com.lc.randian.adapter.GoodDetailsComboAdapter;
import com.lc.randian.entity.GoodAttributeEntity;
import com.lc.randian.recycler.item.GoodItem;
import com.lc.randian.recycler.item.RushItem;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpFinish(true)
@HttpInlet("shop_goods/view")
public class ShopGoodsViewGet2 extends BaseAsyGet<ShopGoodsViewGet2.Info> {

    public String id;
    /**
     * Read from preferences once, when the object is built.
     */
    public String user_id = BaseApplication.BasePreferences.readUid();
    public int page = 1;

    /**
     * Empty means no fixed price. Any value set by setPrice replaces the server price in
     * titleItem.
     */
    private String price = "";

    /**
     * Reused across calls. Page 1 overwrites the page-1 fields and refills goods and attrs, and
     * later pages append to goods.
     */
    private Info info = new Info();

    public ShopGoodsViewGet2(AsyCallBack back) {
        super(back);
    }

    public void setPrice(String price) {
        this.price = price;
    }

    @Override
    protected Info parser(JSONObject jItem) {
        // A non-200 code returns null and leaves info as it was.
        if (jItem.optInt("code") == 200) {
            JSONObject jObject = jItem.optJSONObject("data");
            info.collection_status = jObject.optString("collection_status");

            if (page == 1) {
                // Only goods and attrs are cleared. The single-item fields below are overwritten
                // only when their JSON is present.
                info.goods.clear();
                info.attrs.clear();
                JSONArray jpicArr = jObject.optJSONArray("picArr");
                GoodDetailsAdapter.AdvertItem advertItem = new GoodDetailsAdapter.AdvertItem();

                if (jpicArr != null && jpicArr.length() > 0) {
                    for (int i = 0; i < jpicArr.length(); i++) {
                        String advert = jpicArr.optString(i);
                        advertItem.list.add("http://www.shop.example/" + advert);
                    }
                }
                // Replaced on every page 1, even when picArr is empty, so it is not null after a
                // first page.
                info.advertItem = advertItem;

                GoodDetailsAdapter.TitleItem titleItem = new GoodDetailsAdapter.TitleItem();
                // After setPrice("9.90"), the title price is "9.90" whatever the server sends.
                titleItem.isFixation = !price.equals("");
                titleItem.id = jObject.optString("id");
                // The shop type is read from the shop object, which is also used below for
                // shopItem. Without a shop it is empty.
                titleItem.type = jObject.optJSONObject("shop") == null ? "" : jObject.optJSONObject("shop").optString("type");
                titleItem.title = jObject.optString("title");
                titleItem.price = titleItem.isFixation ? price : jObject.optString("price");
                titleItem.member_id = jObject.optString("member_id");
                // charges is read here but not by ShopGoodsViewGet.
                titleItem.charges = jObject.optString("charges");
                titleItem.sale_number = jObject.optString("sale_number");
                titleItem.rebate_percentage = jObject.optString("rebate_percentage");
                titleItem.freight = jObject.optString("freight");
                info.titleItem = titleItem;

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
                    // evaluate comes from the goods object, not from evaluate_info.
                    evaluateItem.evaluate = jObject.optString("evaluate");
                    // Assigned only when evaluate_info exists. Otherwise evaluateItem keeps the
                    // value from an earlier page 1, or stays null.
                    info.evaluateItem = evaluateItem;
                }

                JSONObject jshop = jObject.optJSONObject("shop");

                if (jshop != null) {

                    GoodDetailsAdapter.ShopItem shopItem = new GoodDetailsAdapter.ShopItem();
                    shopItem.logo = "http://www.shop.example/" + jshop.optString("logo");
                    // The shop title is also copied into titleItem. When the shop object is
                    // missing, shopItem keeps its earlier value.
                    shopItem.title = titleItem.shop_title = jshop.optString("title");
                    shopItem.description = jshop.optString("description");
                    shopItem.phone = jshop.optString("phone");
                    info.shopItem = shopItem;

                }

                JSONArray jcombo = jObject.optJSONArray("combo");

                if (jcombo != null && jcombo.length() > 0) {

                    GoodDetailsAdapter.ComboItem comboItem = new GoodDetailsAdapter.ComboItem();
                    comboItem.combo_id = jObject.optString("combo_id");

                    for (int i = 0; i < jcombo.length(); i++) {

                        JSONObject jObject1 = jcombo.optJSONObject(i);

                        // "+" separator between combo goods
                        if (i > 0) comboItem.list.add(new GoodDetailsComboAdapter.AddItem());

                        // With three combo goods, the list becomes good, add, good, add, good.
                        GoodDetailsComboAdapter.ComboGoodItem comboGoodItem = new GoodDetailsComboAdapter.ComboGoodItem();
                        comboGoodItem.id = jObject1.optString("id");
                        comboGoodItem.title = jObject1.optString("title");
                        comboGoodItem.thumb_img = "http://www.shop.example/" + jObject1.optString("thumb_img");
                        comboGoodItem.price = jObject1.optString("price");

                        comboItem.list.add(comboGoodItem);
                    }

                    // Assigned only when combo has rows. Otherwise comboItem keeps its earlier
                    // value.
                    info.comboItem = comboItem;

                }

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
                        // A group is added even when its list is missing, leaving it with a title
                        // and no attributes.
                        info.attrs.add(goodAttributeEntity);

                    }

                }
            }

            // Read from the top-level response on every page, not from data.
            JSONObject jgoods_list = jItem.optJSONObject("goods_list");
            if (jgoods_list != null) {

                JSONArray jData = jgoods_list.optJSONArray("data");

                if (jData != null && jData.length() > 0) {

                    for (int i = 0; i < jData.length(); i++) {

                        JSONObject jGood = jData.optJSONObject(i);

                        GoodItem goodItem = new GoodItem();
                        goodItem.id = jGood.optString("id");
                        goodItem.title = jGood.optString("title");
                        goodItem.sale_number = jGood.optString("sale_number");
                        goodItem.price = jGood.optString("price");
                        // The image comes from picUrl rather than thumb_img.
                        goodItem.thumb_img = "http://www.shop.example/" + jGood.optString("picUrl");
                        // A plain add with no last-item flag. goods grows across pages until a
                        // page 1 clears it.
                        info.goods.add(goodItem);

                    }

                }

            }

            return info;
        }

        return null;
    }

    /**
     * A non-static inner class. The same instance comes back on every successful call, so a caller
     * holding it sees later pages change it.
     */
    public class Info {

        public String collection_status;

        public String imageUrl;

        public List<GoodItem> goods = new ArrayList<>();

        public GoodDetailsAdapter.EvaluateItem evaluateItem;

        public GoodDetailsAdapter.AdvertItem advertItem;

        public GoodDetailsAdapter.ComboItem comboItem;

        public GoodDetailsAdapter.ShopItem shopItem;

        public GoodDetailsAdapter.TitleItem titleItem;

        public RushItem rushItem;


        /**
         * Cleared and refilled on page 1 only.
         */
        public List<GoodAttributeEntity> attrs = new ArrayList<>();

    }

}
