/*
 * A menu anchored at the top of the goods detail page. Subclasses implement goHome and share,
 * which onClick calls after closing the dialog.
 */
package com.lc.randian.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.fenrilio.helper.bound.BoundView;
import com.lc.randian.R;

/**
 * 商品详情的"更多"：回首页、分享
 */
public abstract class DetailsMoreDialog extends BaseDialog implements View.OnClickListener {
    @BoundView(R.id.details_more_home)
    private View home;
    @BoundView(R.id.details_more_share)
    private View share;

    public DetailsMoreDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_details_more);
        home.setOnClickListener(this);
        share.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pins the window to the top once the base class has set its full width.
        getWindow().setGravity(Gravity.TOP);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v == home) {
            goHome();
        } else {
            share();
        }
    }

    public abstract void goHome();

    public abstract void share();
}
