/*
 * Parses the shop home response into one flat list of recycler items for a shop page. When page is
 * below 2, the list opens with an optional coupon row, then an image block and an OverflowItem.
 * Later pages get only goods, so callers can append them to what is already shown. Paging counts
 * come from the top-level goods_list object, and each good is added with a flag that is true only
 * for the last one. parser returns null when code is not 200, so the callback must handle a null
 * result.
 */
package com.lc.randian.conn;

import com.lc.randian.adapter.ShopDetailsAdapter;
import com.lc.randian.recycler.BaseArrayList;
import com.lc.randian.recycler.item.GoodItem;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("shop/index_info")
public class ShopIndexInfoGet extends BaseAsyGet<ShopIndexInfoGet.Info>  {

    /**
     * Sent with the request, and also decides whether the header rows are built; they are built
     * only for values below 2.
     */
    public int page;
    public String shop_id;
    public String user_id;
    public ShopIndexInfoGet(AsyCallBack<Info> back) {
        super(back);
    }


    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        Info info = null;
        // The server message is kept in TOAST whatever the code.
        TOAST = jsonObject.optString("message");
        if (jsonObject.optInt("code") == 200) {
            info = new Info();
            JSONObject data = jsonObject.optJSONObject("data");

            JSONArray array = data.optJSONArray("coupon");
            // For example, page 1 yields coupon, images, overflow and then goods, while page 2
            // yields goods only.
            if (page < 2) {
                // An absent or empty coupon array adds no coupon row. Otherwise all coupons share
                // one CouponItem, which becomes a single list entry.
                if (array != null && array.length() > 0) {
                    ShopDetailsAdapter.CouponItem coupon = new ShopDetailsAdapter.CouponItem();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        ShopDetailsAdapter.CouponItem.Coupon item = new ShopDetailsAdapter.CouponItem.Coupon();
                        item.id = object.optString("id");
                        item.receive_status = object.optString("receive_status");
                        item.number = object.optString("number");
                        item.virtual_price = object.optString("actual_price");
                        item.actual_price = object.optString("virtual_price");
                        coupon.list.add(item);
                    }
                    info.list.add(coupon);
                }

                ShopDetailsAdapter.ImagesItem imagesItem = new ShopDetailsAdapter.ImagesItem();
                // Each image path is prefixed with the fixed server address, so a missing key
                // gives the bare address rather than an empty string.
                imagesItem.left_img = "http://www.mall.example/" + data.optString("left_img");
                imagesItem.left_id = data.optString("left_id");

                imagesItem.right_img_one = "http://www.mall.example/" + data.optString("right_img_one");
                imagesItem.right_one_id = data.optString("right_one_id");

                imagesItem.right_img_two = "http://www.mall.example/" + data.optString("right_img_two");
                imagesItem.right_two_id = data.optString("right_two_id");

                imagesItem.right_img_three = "http://www.mall.example/" + data.optString("right_img_three");
                imagesItem.right_three_id = data.optString("right_three_id");
                info.list.add(imagesItem);
                info.list.add(new ShopDetailsAdapter.OverflowItem());
            }

            // goods_list is read from the response root, not from data.
            JSONObject goods_list = jsonObject.optJSONObject("goods_list");

            info.total = goods_list.optInt("total");
            info.current_page = goods_list.optInt("current_page");
            info.per_page = goods_list.optInt("per_page");

             array = goods_list.optJSONArray("data");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    GoodItem item = new GoodItem();

                    item.thumb_img = "http://www.mall.example/" + object.optString("thumb_img");
                    item.id = object.optString("id");
                    item.sale_number = object.optString("sale_number");
                    item.title = object.optString("title");
                    item.rebate_percentage = object.optString("rebate_percentage");
                    item.price = object.optString("price");
                    // The second argument is true only on the final element; for 3 goods it is
                    // false, false, true.
                    info.list.add(item, i == array.length() - 1);
                }
            }

        }
        return info;
    }

    public static class Info {
        public int total;
        public int current_page;
        public int per_page;
        /**
         * Holds items of mixed types in display order.
         */
        public BaseArrayList list = new BaseArrayList();

    }
}
