package com.lc.randian.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.randian.recycler.item.ClassilyItem;
import com.lc.randian.recycler.item.ClassilyTabItem;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

/**
 * 分类标签栏：点击标签选中并回调 item.onItemClickCallBack
 */
public class ClassilyTabView extends HorizontalScrollView {

    public interface OnItemClickCallBack {
        void onItemClick(ClassilyItem classilyItem);
    }

    private LinearLayout tabs;

    public ClassilyTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        addView(tabs = new LinearLayout(context));
    }

    public void load(ClassilyTabItem item) {
        load(item, null);
    }

    /**
     * 选中 id 对应的标签并回调；id 为空时按 isSelect 显示，不回调
     */
    public void load(final ClassilyTabItem item, String id) {
        tabs.removeAllViews();
        for (final ClassilyItem classilyItem : item.list) {
            if (id != null) {
                classilyItem.isSelect = id.equals(classilyItem.id);
            }
            TextView textView = new TextView(getContext());
            textView.setText(classilyItem.title);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(0, ScaleScreenHelperFactory.getInstance().getWidthHeight(28));
            int padding = ScaleScreenHelperFactory.getInstance().getWidthHeight(24);
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextColor(classilyItem.isSelect ? Color.parseColor("#E8372A") : Color.parseColor("#333333"));
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (ClassilyItem other : item.list) {
                        other.isSelect = other == classilyItem;
                    }
                    load(item, null);
                    item.onItemClickCallBack.onItemClick(classilyItem);
                }
            });
            tabs.addView(textView);
        }
        if (id != null && item.onItemClickCallBack != null) {
            for (ClassilyItem classilyItem : item.list) {
                if (classilyItem.isSelect) {
                    item.onItemClickCallBack.onItemClick(classilyItem);
                }
            }
        }
    }
}
