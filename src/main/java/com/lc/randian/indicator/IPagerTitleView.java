package com.lc.randian.indicator;

/**
 * 导航里的一个标题
 */
public interface IPagerTitleView {
    /**
     * percent 为 1 时完全选中，0 时未选中，翻页时在两者之间
     */
    void onSelect(float percent);
}
