/*
 * Reuses the affirm layout with a fixed logout question. Clicks go to onTrue or onCancle, and
 * nothing here dismisses the dialog.
 */
package com.lc.randian.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.randian.R;
import com.fenrilio.helper.bound.BoundView;

/**
 * Asks to confirm the logout; the subclass closes the dialog itself.
 */
public abstract class ExitDialog extends BaseDialog implements View.OnClickListener {

    @BoundView(R.id.affirm_message)
    private TextView message;
    /**
     * Only cancel and affirm are marked isClick; no listener is set in this class.
     */
    @BoundView(value = R.id.affirm_cancel, isClick = true)
    private View cancel;
    @BoundView(value = R.id.affirm_affirm, isClick = true)
    private View affirm;

    public ExitDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_affirm);
        message.setText("确定退出登录？");
    }

    @Override
    public void onClick(View v) {
        if (v == affirm) {
            onTrue();
        } else {
            onCancle();
        }
    }

    protected abstract void onTrue();

    protected abstract void onCancle();
}
