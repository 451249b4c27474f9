package com.fenrilio.helper.view.asy;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The async content layout: holds a screen's content and can switch to a "nothing" state
 * when a request brings nothing to show.
 */
public class AsyViewLayout extends FrameLayout {

    private TextView nothingView;

    public AsyViewLayout(Context context) {
        super(context);
    }

    public AsyViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Hides the content and shows the nothing state.
     */
    public void nothing() {
        if (nothingView == null) {
            nothingView = new TextView(getContext());
            nothingView.setGravity(Gravity.CENTER);
            nothingView.setText("暂无数据");
            addView(nothingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(getChildAt(i) == nothingView ? VISIBLE : GONE);
        }
    }

    /**
     * Shows the nothing state on the screen of context, after the request of that class brought
     * nothing: the innermost async layout of the screen shows it.
     */
    public static void nothing(Context context, Class<?> requestClass) {
        find(((Activity) context).getWindow().getDecorView()).nothing();
    }

    private static AsyViewLayout find(View view) {
        AsyViewLayout found = null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AsyViewLayout child = find(((ViewGroup) view).getChildAt(i));
                if (child != null) {
                    found = child;
                }
            }
        }
        return found != null ? found : view instanceof AsyViewLayout ? (AsyViewLayout) view : null;
    }
}
