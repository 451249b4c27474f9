/*
 * Draws a line along the bottom edge that slides between titles as the pager scrolls.
 * onPageScrolled stores the title row and scroll state and then calls invalidate. onDraw
 * interpolates the line's left and right edges between the current title and the next one.
 * lineHeight sets the thickness, measured up from the bottom of the view.
 */
package com.lc.randian.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 标题下的横线。mode 1 时线和标题文字一样宽，否则和整个标题一样宽
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    private int mode;
    private float lineHeight;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewGroup titles;
    private int position;
    private float positionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Only the first color is used, so at least one color must be passed.
     */
    public void setColors(Integer... colors) {
        paint.setColor(colors[0]);
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    @Override
    public void onPageScrolled(ViewGroup titles, int position, float positionOffset) {
        this.titles = titles;
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    private float[] bounds(int index) {
        // The index is clamped, so on the last title the next bounds are the same title and the
        // line stays put.
        View title = titles.getChildAt(Math.min(index, titles.getChildCount() - 1));
        // In mode 1 the width is the measured text width; for a child that is not a TextView, and
        // in every other mode, the whole view width is used.
        float width = mode == 1 && title instanceof TextView ? ((TextView) title).getPaint().measureText(((TextView) title).getText().toString()) : title.getWidth();
        float center = title.getLeft() + title.getWidth() / 2f;
        return new float[]{center - width / 2, center + width / 2};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // There is nothing to draw before the first scroll event or when the row has no titles.
        if (titles == null || titles.getChildCount() == 0) {
            return;
        }
        // For example, from spanning 0 to 100 and to spanning 100 to 200 with offset 0.5 gives a
        // line from 50 to 150.
        float[] from = bounds(position), to = bounds(position + 1);
        canvas.drawRect(from[0] + (to[0] - from[0]) * positionOffset, getHeight() - lineHeight,
                from[1] + (to[1] - from[1]) * positionOffset, getHeight(), paint);
    }
}
