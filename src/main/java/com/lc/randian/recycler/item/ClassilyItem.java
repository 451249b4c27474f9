/*
 * One category row. list holds its subcategories, and isSelect decides the highlight color in the
 * tab views.
 */
package com.lc.randian.recycler.item;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类，list 为其二级分类；id 为空表示全部
 */
public class ClassilyItem extends AppRecyclerAdapter.Item {
    public String id;
    public String parenTid;
    public String title;
    public boolean isSelect;
    public List<ClassilyItem> list = new ArrayList<>();
}
