/*
 * Vertical letter index for jumping through a sorted list. onDraw splits the height into 27 equal
 * cells and draws one letter centred in each. onTouchEvent maps the finger's y position to a cell
 * with the same split, reports a letter only when the cell changes, and forgets the last cell when
 * the touch ends, so touching the same letter again reports it again.
 */
package com.lc.randian.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letters "#", A to Z from top to bottom; touching or dragging over them reports each letter
 * the finger reaches.
 */
public class QuickIndexBar extends View {

    private static final String LETTERS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int index = -1;
    private OnLetterChangeListener onLetterChangeListener;

    public QuickIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnLetterChangeListener(OnLetterChangeListener onLetterChangeListener) {
        this.onLetterChangeListener = onLetterChangeListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getHeight() / (float) LETTERS.length();
        // Text size is 70% of the smaller of cell height and view width, so letters fit a narrow
        // bar as well as a short one.
        paint.setTextSize(Math.min(cell, getWidth()) * 0.7f);
        for (int i = 0; i < LETTERS.length(); i++) {
            // The baseline sits 80% of the way down each cell: with a 540 px height each cell is
            // 20 px and "A" (i = 1) is drawn at y = 36.
            canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2f, cell * (i + 0.8f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Same split as onDraw: y = 50 on a 540 px bar gives 1350 / 540 = 2, the letter B; a y
        // just above the top truncates to 0, while cells beyond either end fail the range check
        // below.
        int i = (int) (event.getY() * LETTERS.length() / getHeight());
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            index = -1;
        } else if (i != index && i >= 0 && i < LETTERS.length()) {
            index = i;
            // A listener must be set before the first touch, or this call throws.
            onLetterChangeListener.onLetterChange(LETTERS.substring(i, i + 1));
        }
        // Returning true keeps the gesture, so the moves and the final up or cancel arrive here.
        return true;
    }

    public interface OnLetterChangeListener {
        void onLetterChange(String letter);
    }
}
