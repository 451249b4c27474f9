package com.lc.randian.entity;

/**
 * 城市，取自 assets/province_data.xml 的 city 元素
 */
public class City {
    public String name;

    public void setName(String name) {
        this.name = name;
    }
}
