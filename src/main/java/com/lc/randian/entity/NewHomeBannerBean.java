/*
 * Holds one fixed home-screen entry: a title string and an icon resource id.
 */
package com.lc.randian.entity;

/**
 * 首页固定入口：名称和图标
 */
public class NewHomeBannerBean {
    public String title;
    public int icon;

    public NewHomeBannerBean(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }
}
