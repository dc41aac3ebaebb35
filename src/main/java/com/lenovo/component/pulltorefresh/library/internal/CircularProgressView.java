/*
 * Draws a single arc whose sweep is proportional to a stored progress value. A new value is set
 * through setProgress, which asks for a redraw. onDraw recomputes the arc's bounds from the
 * current size each time, so the ring follows size changes without extra bookkeeping.
 */
package com.lenovo.component.pulltorefresh.library.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that shows a progress from 0 (nothing) to 1 (a whole circle), drawn clockwise from the
 * top.
 */
public class CircularProgressView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private float mProgress = 0f;

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        // The stroke is 3 dp, converted to pixels with the screen density.
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setProgress(float progress) {
        mProgress = progress;
        // A new value appears only after this redraw request is served.
        invalidate();
    }

    public float getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Moving the bounds in by half the stroke keeps the outer edge of the line inside the view
        // instead of clipped.
        float inset = mPaint.getStrokeWidth() / 2;
        mBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Starting at -90 degrees puts the start at the top, and the sweep grows clockwise; a
        // progress of 0.75 gives 270 degrees, ending at the nine o'clock position.
        canvas.drawArc(mBounds, -90, 360 * mProgress, false, mPaint);
    }
}
