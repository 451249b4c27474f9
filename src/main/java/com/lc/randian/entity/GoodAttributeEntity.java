/*
 * Holds a goods attribute group and its values. Both classes are Serializable, so a group and its
 * list can be serialized together.
 */
package com.lc.randian.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品属性组：组名和可选的属性值
 */
public class GoodAttributeEntity implements Serializable {
    public String title;
    public List<Attribute> list = new ArrayList<>();

    public static class Attribute implements Serializable {
        public String attribute;
        /**
         * Starts false.
         */
        public boolean isSelect;
    }
}
