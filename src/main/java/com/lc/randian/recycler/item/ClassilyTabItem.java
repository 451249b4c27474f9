/*
 * Tab bar row that holds the categories and a click callback of type
 * ClassilyTabView.OnItemClickCallBack, which stays null until assigned.
 */
package com.lc.randian.recycler.item;

import com.lc.randian.view.ClassilyTabView;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类标签栏：各分类和点击回调
 */
public class ClassilyTabItem extends AppRecyclerAdapter.Item {
    public List<ClassilyItem> list = new ArrayList<>();
    public ClassilyTabView.OnItemClickCallBack onItemClickCallBack;
}
