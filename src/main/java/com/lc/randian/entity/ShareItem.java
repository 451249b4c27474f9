/*
 * Pairs a share platform's drawable resource id with its display name.
 */
package com.lc.randian.entity;

import com.lc.randian.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享平台
 */
public class ShareItem {
    public int imageId;
    public String name;

    public ShareItem(int imageId, String name) {
        this.imageId = imageId;
        this.name = name;
    }

    /**
     * Builds a new ArrayList on every call, so callers may change it freely; it currently holds a
     * single entry.
     */
    public static List<ShareItem> GetList() {
        List<ShareItem> list = new ArrayList<>();
        list.add(new ShareItem(R.drawable.share_wechat, "微信"));
        return list;
    }
}
