/*
 * Base for the app's dialogs. setContentView inflates the layout, scales it for the screen, shows
 * it and then fills the subclass's @BoundView fields, so those fields can be used only after that
 * call. onCreate widens the window to full width when the dialog is first shown.
 */
package com.lc.randian.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.lc.randian.R;

/**
 * A dialog without title, as wide as the window, whose layout is scaled and bound on
 * setContentView.
 */
public class BaseDialog extends Dialog {

    /**
     * Kept so subclasses can start activities, as KeyboardDialog does.
     */
    protected Context context;

    public BaseDialog(Context context) {
        super(context, R.style.base_dialog);
        this.context = context;
    }

    @Override
    public void setContentView(int layoutResID) {
        View view = getLayoutInflater().inflate(layoutResID, null);
        ScaleScreenHelperFactory.getInstance().loadView(view);
        super.setContentView(view);
        BoundViewHelper.boundView(this, view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
