/*
 * Home title bar with scan, search and message buttons; the annotation binding routes their clicks
 * to onClick, which maps them to OnTitleCallBack. The white background starts fully transparent.
 * The host passes the list's layout manager and calls onScroll as the list moves, and the alpha
 * follows how far the banner has scrolled off.
 */
package com.lc.randian.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.lc.randian.R;

/**
 * 首页标题栏：扫一扫、搜索、消息；列表滚过轮播图时背景由透明变为不透明
 */
public class HomeTitleView extends LinearLayout implements View.OnClickListener {

    @BoundView(isClick = true, value = R.id.home_title_qr)
    private View qr;
    @BoundView(isClick = true, value = R.id.home_title_search)
    private View search;
    @BoundView(isClick = true, value = R.id.home_title_message)
    private View message;

    private LinearLayoutManager layoutManager;
    private OnTitleCallBack onTitleCallBack;
    private ColorDrawable background;

    public HomeTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        BoundViewHelper.boundView(this, View.inflate(context, R.layout.view_home_title, this));
        setGravity(Gravity.CENTER_VERTICAL);
        setBackground(background = new ColorDrawable(getResources().getColor(R.color.white)));
        // The drawable is kept in a field so onScroll can change its alpha alone without replacing
        // the background.
        background.setAlpha(0);
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void setOnTitleCallBack(OnTitleCallBack onTitleCallBack) {
        this.onTitleCallBack = onTitleCallBack;
    }

    /**
     * 位置 0 是下拉刷新头，位置 1 是轮播图
     */
    public void onScroll() {
        // When position 1 is not laid out, the banner has scrolled away and the bar becomes fully
        // opaque; layoutManager must be set before the first call.
        View banner = layoutManager.findViewByPosition(1);
        // Alpha runs from 0 to 255 over the banner's height less the bar's: a 500 px banner, 100
        // px bar and top of -200 give 200 * 255 / 400 = 127; max(1, ...) avoids dividing by zero
        // when the bar is as tall as the banner.
        background.setAlpha(banner == null ? 255 : Math.max(0, Math.min(255, -banner.getTop() * 255 / Math.max(1, banner.getHeight() - getHeight()))));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_title_qr:
                onTitleCallBack.onQR();
                break;
            case R.id.home_title_message:
                onTitleCallBack.onMessage();
                break;
            // The only other bound clickable view is search, so it lands here.
            default:
                onTitleCallBack.onOther();
                break;
        }
    }

    public interface OnTitleCallBack {
        void onQR();

        void onMessage();

        void onOther();
    }
}
