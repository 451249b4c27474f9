package com.fenrilio.helper.entity;

/**
 * Picture options of BasePictureActivity.getCrop(): crop the picked or taken photo or not.
 */
public class AppCrop {

    private boolean crop;

    public AppCrop setCrop(boolean crop) {
        this.crop = crop;
        return this;
    }

    public boolean isCrop() {
        return crop;
    }
}
