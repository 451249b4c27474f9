/*
 * Subclasses supply onAffirm. The constructor sets the content view first, so the bound message,
 * cancel and affirm views exist before the text and click listeners are put on them.
 */
package com.lc.randian.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.lc.randian.R;

/**
 * Asks to confirm the message. Either button closes the dialog; confirm then calls onAffirm.
 */
public abstract class AffirmDialog extends BaseDialog {

    @BoundView(R.id.affirm_message)
    private TextView messageView;
    @BoundView(R.id.affirm_cancel)
    private TextView cancelView;
    @BoundView(R.id.affirm_affirm)
    private TextView affirmView;

    public AffirmDialog(Context context, String message) {
        super(context);
        setContentView(R.layout.dialog_affirm);
        messageView.setText(message);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        affirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes first, so onAffirm runs after the dialog has been asked to close.
                dismiss();
                onAffirm();
            }
        });
    }

    public abstract void onAffirm();
}
