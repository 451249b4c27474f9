/*
 * Holds the data classes for the sections of a product detail page: cover images, title and
 * pricing, a review preview, the shop, a combo set and a detail-tab marker. There is no adapter
 * logic here; the classes only carry fields, mostly strings.
 */
package com.lc.randian.adapter;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情的各部分：首图、标题价格、评价、店铺、搭配套餐、详情标签
 */
public class GoodDetailsAdapter {

    public static class AdvertItem extends AppRecyclerAdapter.Item {
        /**
         * Cover image addresses. The list starts empty, not null.
         */
        public List<String> list = new ArrayList<>();
    }

    public static class TitleItem extends AppRecyclerAdapter.Item {
        /**
         * 打开详情时带了价格（抢购、特价），价格固定不随属性变
         */
        public boolean isFixation;
        public String id;
        public String type;
        public String title;
        public String price;
        public String oldprice;
        public String member_id;
        public String shop_title;
        public String charges;
        public String sale_number;
        public String rebate_percentage;
        public String freight;
    }

    public static class EvaluateItem extends AppRecyclerAdapter.Item {
        public String member_id;
        public String content;
        public String attr;
        public int grade;
        public String nickname;
        public String status;
        public String create_time;
        public String id;
        public String avatar;
        /**
         * 评价总数
         */
        public String evaluate;
    }

    public static class ShopItem extends AppRecyclerAdapter.Item {
        public String logo;
        public String title;
        public String description;
        public String phone;
    }

    public static class ComboItem extends AppRecyclerAdapter.Item {
        public String combo_id;
        /**
         * Combo entries are held as generic items, so they can be handed straight to a list
         * adapter.
         */
        public List<AppRecyclerAdapter.Item> list = new ArrayList<>();
    }

    /**
     * Has no fields; its class alone marks the detail-tab row.
     */
    public static class InfoTabItem extends AppRecyclerAdapter.Item {
    }
}
