/*
 * Shop row with its own text fields and a list of goods previews, keeping ids and prices as
 * strings.
 */
package com.lc.randian.recycler.item;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺及其商品；list 最后一项 id 为 "-1"，指向店铺本身
 */
public class FindShopNewItem extends AppRecyclerAdapter.Item {
    public String description;
    public String member_id;
    public String type;
    public String title;
    public String logo;
    public List<HomeFindShopBean> list = new ArrayList<>();

    public static class HomeFindShopBean {
        public String id;
        public String thumb_img;
        public String member_id;
        public String price;
    }
}
