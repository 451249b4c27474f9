package com.fenrilio.helper.scale;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Scales sizes given in pixels of the design (designWidth wide, 750 by default) to the screen's
 * width. Layouts are written in px of the design; loadView scales an inflated tree.
 */
public class ScaleScreenHelperFactory {

    private static ScaleScreenHelperFactory instance;

    private Context context;
    private int designWidth;

    private ScaleScreenHelperFactory(Context context, int designWidth) {
        this.context = context;
        this.designWidth = designWidth;
    }

    public static void create(Context context, int designWidth) {
        instance = new ScaleScreenHelperFactory(context.getApplicationContext(), designWidth);
    }

    public static ScaleScreenHelperFactory getInstance() {
        if (instance == null) {
            instance = new ScaleScreenHelperFactory(null, 750);
        }
        return instance;
    }

    private float ratio() {
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        return (float) resources.getDisplayMetrics().widthPixels / designWidth;
    }

    /**
     * A design size in screen pixels. A non-zero size never rounds to 0, so a 1px line stays.
     */
    public int getWidthHeight(int designPx) {
        int px = Math.round(designPx * ratio());
        if (px == 0 && designPx != 0) {
            px = designPx > 0 ? 1 : -1;
        }
        return px;
    }

    /**
     * Scales the view and its children: layout sizes, margins, paddings and text sizes.
     */
    public View loadView(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            if (params.width > 0) {
                params.width = getWidthHeight(params.width);
            }
            if (params.height > 0) {
                params.height = getWidthHeight(params.height);
            }
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) params;
                margin.setMargins(getWidthHeight(margin.leftMargin), getWidthHeight(margin.topMargin),
                        getWidthHeight(margin.rightMargin), getWidthHeight(margin.bottomMargin));
            }
        }
        view.setPadding(getWidthHeight(view.getPaddingLeft()), getWidthHeight(view.getPaddingTop()),
                getWidthHeight(view.getPaddingRight()), getWidthHeight(view.getPaddingBottom()));
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * ratio());
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                loadView(viewGroup.getChildAt(i));
            }
        }
        return view;
    }

    public ViewGroup loadViewGroup(ViewGroup viewGroup) {
        return (ViewGroup) loadView(viewGroup);
    }

    /**
     * Sets a TextView's text size to the scaled design size.
     */
    public void loadViewSize(View view, int designTextSize) {
        if (view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, getWidthHeight(designTextSize));
        }
    }
}
