/*
 * A two-choice dialog whose labels come from switchSex; after closing, it passes the pick to onMen
 * or onWoman.
 */
package com.lc.randian.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.randian.R;
import com.fenrilio.helper.bound.BoundView;

/**
 * Picks the sex; the server stores "1" for men and "2" for women.
 */
public abstract class SexDialog extends BaseDialog implements View.OnClickListener {

    @BoundView(value = R.id.choose_one, isClick = true)
    private TextView men;
    @BoundView(value = R.id.choose_two, isClick = true)
    private TextView woman;
    @BoundView(value = R.id.choose_cancel, isClick = true)
    private View cancel;

    public SexDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_choose);
        men.setText(switchSex("1"));
        woman.setText(switchSex("2"));
    }

    /**
     * The label of a sex code; any other code has none.
     */
    public static String switchSex(String sex) {
        // Example: "1" gives 男, "2" gives 女, and "3" or null gives an empty string.
        return "1".equals(sex) ? "男" : "2".equals(sex) ? "女" : "";
    }

    @Override
    public void onClick(View v) {
        // The cancel view is handled by neither branch, so it only closes the dialog.
        dismiss();
        if (v == men) {
            onMen();
        } else if (v == woman) {
            onWoman();
        }
    }

    protected abstract void onMen();

    protected abstract void onWoman();
}
