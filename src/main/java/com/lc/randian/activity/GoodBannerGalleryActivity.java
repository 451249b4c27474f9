/*
 * Shows a product's head images in a gallery. The "images" extra must be a
 * GoodDetailsAdapter.AdvertItem; its list goes to the gallery view.
 */
package com.lc.randian.activity;

import android.os.Bundle;

import com.lc.randian.R;
import com.lc.randian.adapter.GoodDetailsAdapter;
import com.lc.randian.view.GoodBannerGalleryView;
import com.fenrilio.helper.bound.BoundView;

/**
 * 描   述: 商品详情 商品首图
 */
public class GoodBannerGalleryActivity extends BaseActivity {
    @BoundView(R.id.good_gallery_gallery_view)
    private GoodBannerGalleryView galleryView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_gallery_good_banner);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        galleryView.setItemList(((GoodDetailsAdapter.AdvertItem) getIntent().getSerializableExtra("images")).list);
        // The gallery starts at the "position" extra, or at the first image when that extra is
        // absent.
        galleryView.setCurrentItem(getIntent().getIntExtra("position",0));
    }
}
