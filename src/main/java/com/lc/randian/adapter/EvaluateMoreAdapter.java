/*
 * Shows product reviews. Each row has the reviewer's avatar and nickname, a star rating, the text,
 * the time and the chosen attributes, plus a horizontal strip of photos. A second registered type,
 * HomeAdapter's line item, is drawn by HomeAdapter's line holder. Each review holder owns one
 * BaskAdapter for its photo strip and refills it on every load.
 */
package com.lc.randian.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;
import com.lc.randian.R;
import com.lc.randian.view.EvaluateStartView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品评价列表；没有评价时列表里只有一个 HomeAdapter.LineItem
 */
public class EvaluateMoreAdapter extends AppRecyclerAdapter {

    public EvaluateMoreAdapter(Context context) {
        super(context);
        addItemHolder(EvaluateItem.class, EvaluateView.class);
        addItemHolder(HomeAdapter.LineItem.class, HomeAdapter.LineView.class);
    }

    public static class EvaluateItem extends AppRecyclerAdapter.Item {
        public String content;
        public int grade;
        public String attr;
        public String status;
        public String create_time;
        public String nickname;
        public String avatar;
        /**
         * Starts as an empty list rather than null, so load can always copy it into the photo
         * adapter.
         */
        public List<BaskAdapter.BaskItem> picArr = new ArrayList<>();
    }

    public static class EvaluateView extends AppRecyclerAdapter.ViewHolder<EvaluateItem> {
        @BoundView(R.id.evaluate_avatar)
        private ImageView avatar;
        @BoundView(R.id.evaluate_nickname)
        private TextView nickname;
        @BoundView(R.id.evaluate_start)
        private EvaluateStartView start;
        @BoundView(R.id.evaluate_content)
        private TextView content;
        @BoundView(R.id.evaluate_time_attribute)
        private TextView timeAttribute;
        @BoundView(R.id.evaluate_pictures)
        private RecyclerView pictures;
        private BaskAdapter baskAdapter;

        public EvaluateView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
            // The photo adapter and its horizontal layout are set up once per holder; load only
            // swaps the list.
            pictures.setAdapter(baskAdapter = new BaskAdapter(context));
            pictures.setLayoutManager(baskAdapter.horizontalLayoutManager(context));
        }

        @Override
        public int resourceId() {
            return R.layout.item_evaluate_more;
        }

        @Override
        public void load(int position, EvaluateItem item) {
            GlideLoader.getInstance().get(object, item.avatar, avatar);
            nickname.setText(item.nickname);
            // grade starts at 1 while setSelect takes an index, so grade 5 selects index 4.
            start.setSelect(item.grade - 1);
            content.setText(item.content);
            // A null or empty attr reads as "无", giving for example create_time followed by "
            // 属性类别：无".
            timeAttribute.setText(item.create_time + " 属性类别：" + (item.attr == null || item.attr.equals("") ? "无" : item.attr));
            // A new list typed as Item is built from picArr, so the photo adapter receives its own
            // list rather than the item's field.
            baskAdapter.setList(new ArrayList<Item>(item.picArr));
        }
    }
}
