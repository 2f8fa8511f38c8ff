/*
 * Draws a row of 24 filled dots along the top of the view, painting dots 0 through the current
 * index with the active paint and the rest with the inactive paint. Spacing and left margin come
 * from setOffset, which CustomImageView calls after measuring its ruler, and setPosition moves the
 * boundary and redraws.
 */
package com.ixratia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CustomCircleView extends View {
    public static final int TOTAL_NUM = 24;
    private float mLeftPadding;
    private int mIndex;
    private float mOffset;
    private float mRadius = 3;
    private final Paint mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomCircleView(Context context) {
        super(context);
        init();
    }

    public CustomCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        int colorActive;
        int colorInactive;
        mIndex = 0;
        colorActive = -17328;
        colorInactive = -6052957;
        initColors(colorActive, colorInactive);
    }

    private void initColors(int colorActive, int colorInactive) {
        mPaintActive.setStyle(Paint.Style.FILL);
        mPaintActive.setColor(colorActive);

        mPaintInactive.setStyle(Paint.Style.FILL);
        mPaintInactive.setColor(colorInactive);
        postInvalidate();
    }

    public void setOffset(float left, int offset) {
        mLeftPadding = left;
        // Each dot covers two ruler ticks, so the spacing is doubled: a tick spacing of 9 puts
        // dots 18 px apart, on every even, long tick.
        mOffset = offset * 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int iLoop;
        // draw inactive position
        for (iLoop = mIndex + 1; iLoop < TOTAL_NUM; iLoop++) {
            // Until setOffset runs both values are 0 and every dot lands on the same spot; y = top
            // padding + radius keeps each dot just inside the padding.
            canvas.drawCircle(mLeftPadding + iLoop * mOffset - mRadius / 2, getPaddingTop() + mRadius, mRadius, mPaintInactive);
        }

        // draw active position
        for (iLoop = 0; iLoop <= mIndex; iLoop++) {
            canvas.drawCircle(mLeftPadding + iLoop * mOffset - mRadius / 2, getPaddingTop() + mRadius, mRadius, mPaintActive);
        }
    }

    /**
     * Dots 0 through index are active, so 23 or more lights every dot and -1 lights none.
     */
    public void setPosition(int index) {
        mIndex = index;
        postInvalidate();
    }
}
