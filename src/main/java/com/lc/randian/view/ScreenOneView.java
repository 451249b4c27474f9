/*
 * Builds a row of five tabs that split the width evenly and sends each tap to an OnScreenCallBack.
 * The bar draws only the callback's committed SORT and FORM. A tap writes the pending sort or
 * isForm and calls the matching abstract method, and handler later copies the pending values over
 * and redraws. setOnScreenCallBack must run before any tap or handler call, because it links the
 * two objects.
 */
package com.lc.randian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.randian.R;

/**
 * 排序栏：综合、销量、新品、价格（再点一次换方向）和列表/网格切换。点击先记下待选项并回调，
 * 请求成功后由 OnScreenCallBack.handler 提交，排序栏才显示新的选中项。尺寸为设计稿 px，随所在布局缩放。
 */
public class ScreenOneView extends LinearLayout implements View.OnClickListener {

    private TextView multiple, volume, boutique, price, form;
    private OnScreenCallBack onScreenCallBack;

    public ScreenOneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        multiple = tab("综合");
        volume = tab("销量");
        boutique = tab("新品");
        price = tab("价格");
        form = tab("列表");
    }

    private TextView tab(String name) {
        TextView textView = new TextView(getContext());
        textView.setText(name);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
        textView.setPadding(0, 20, 0, 20);
        textView.setOnClickListener(this);
        addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return textView;
    }

    public void setOnScreenCallBack(OnScreenCallBack onScreenCallBack) {
        this.onScreenCallBack = onScreenCallBack;
        // This back-link lets handler redraw the bar. show then paints the starting state: sort 0
        // highlights 综合, and FORM false gives the label 列表.
        onScreenCallBack.view = this;
        show();
    }

    /**
     * 回到综合排序，提交后显示
     */
    public void refresh() {
        onScreenCallBack.sort = 0;
    }

    @Override
    public void onClick(View v) {
        OnScreenCallBack callBack = onScreenCallBack;
        if (v == form) {
            // The new value is the opposite of the committed FORM, not the pending isForm, so two
            // taps before a commit ask for the same value.
            callBack.isForm = !callBack.FORM;
            callBack.onForm(callBack.isForm);
        } else if (v == price) {
            // The toggle reads the committed SORT. If SORT is 3, the tap asks for 4 and onPrice
            // gets 1 (descending). From any other sort, the tap asks for 3 and onPrice gets 0.
            callBack.sort = callBack.SORT == 3 ? 4 : 3;
            callBack.onPrice(callBack.sort - 3);
        } else if (v == multiple) {
            callBack.sort = 0;
            callBack.onMultiple();
        } else if (v == volume) {
            callBack.sort = 1;
            callBack.onVolume();
        } else {
            callBack.sort = 2;
            callBack.onBoutique();
        }
    }

    private void show() {
        int sort = onScreenCallBack.SORT;
        TextView[] tabs = {multiple, volume, boutique, price};
        for (int i = 0; i < tabs.length; i++) {
            // Math.min folds sorts 3 and 4 onto index 3, so the price tab takes color e7 for
            // either price direction.
            tabs[i].setTextColor(getResources().getColor(i == Math.min(sort, 3) ? R.color.e7 : R.color.s46));
        }
        price.setText(sort == 3 ? "价格↑" : sort == 4 ? "价格↓" : "价格");
        form.setText(onScreenCallBack.FORM ? "网格" : "列表");
    }

    /**
     * onPrice 的 type：0 升序，1 降序；onForm 的 isForm：true 为列表（一行一个）
     */
    public abstract static class OnScreenCallBack {
        public abstract void onMultiple();

        public abstract void onVolume();

        public abstract void onBoutique();

        public abstract void onPrice(int type);

        public abstract void onForm(boolean isForm);

        /**
         * Taps write sort and isForm, the pending values. SORT and FORM are the committed values
         * that the bar draws and the toggles read.
         */
        private int sort, SORT;
        private boolean isForm, FORM;
        private ScreenOneView view;

        /**
         * 提交待选的排序和样式，排序栏随之重绘
         */
        public void handler(Context context) {
            // The context argument is not used here.
            SORT = sort;
            FORM = isForm;
            view.show();
        }
    }
}
