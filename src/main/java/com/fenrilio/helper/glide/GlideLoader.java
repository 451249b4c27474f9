package com.fenrilio.helper.glide;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class GlideLoader {

    private static GlideLoader instance;

    public static GlideLoader getInstance() {
        if (instance == null) {
            instance = new GlideLoader();
        }
        return instance;
    }

    /**
     * Loads the url into the view, tied to the owner's life when the owner is a fragment or a
     * context; any other owner (a data item) loads with the view's own context.
     */
    public void get(Object owner, String url, ImageView imageView) {
        RequestManager manager;
        if (owner instanceof Fragment) {
            manager = Glide.with((Fragment) owner);
        } else if (owner instanceof Context) {
            manager = Glide.with((Context) owner);
        } else {
            manager = Glide.with(imageView.getContext());
        }
        manager.load(url).into(imageView);
    }
}
