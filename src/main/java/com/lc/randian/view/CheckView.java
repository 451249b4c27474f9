/*
 * Round check mark drawn by hand: setCheck stores the state and requests a redraw, and onDraw
 * paints a filled circle in e7 when checked or a 2 px outlined circle in bb when not.
 */
package com.lc.randian.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lc.randian.R;

/**
 * 勾选圈：选中为实心红圈，未选为灰色空心圈
 */
public class CheckView extends View {

    private boolean check;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(2);
    }

    public void setCheck(boolean check, boolean anim) {
        this.check = check;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(getResources().getColor(check ? R.color.e7 : R.color.bb));
        paint.setStyle(check ? Paint.Style.FILL : Paint.Style.STROKE);
        // The radius is half the smaller side less 2 px, so the 2 px stroke stays inside the
        // view's bounds.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f - 2, paint);
    }
}
