/*
 * Opens a full-screen image gallery. The "images" extra is handed to GalleryView as its item list,
 * and the view starts at the "position" extra, or 0 when that extra is absent.
 */
package com.lc.randian.activity;

import android.os.Bundle;

import com.lc.randian.R;
import com.lc.randian.view.GalleryView;
import com.fenrilio.helper.bound.BoundView;

import java.util.List;

public class GalleryActivity extends BaseActivity {
    @BoundView(R.id.gallery_gallery_view)
    private GalleryView galleryView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_gallery);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        galleryView.setItemList((List)getIntent().getSerializableExtra("images"));
        galleryView.setCurrentItem(getIntent().getIntExtra("position",0));
    }
}
