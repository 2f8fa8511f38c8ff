/*
 * Draws a ruler of 48 vertical ticks spread evenly across the view's width and supplies the tick
 * spacing to a linked CustomMagnifier and CustomCircleView. Every onDraw recomputes the spacing
 * from the current width and pushes it to both linked views, so their markers line up with the
 * ticks.
 */
package com.ixratia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ixratia.R;

public class CustomImageView extends View {
    private float mLeftPadding;
    private static final int TOTAL_NUM = 48;
    private int mOffset;
    private CustomMagnifier mCustomMagnifier;
    private CustomCircleView mCustomCircleView;
    private Paint mPaint;

    public CustomImageView(Context context) {
        super(context);
        init();
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(2);
        mPaint.setColor(getResources().getColor(R.color.color_black));
    }

    public void setCustomMagnifier(CustomMagnifier customMagnifier) {
        mCustomMagnifier = customMagnifier;

        // mOffset stays 0 until the first onDraw, so a view linked before layout gets its spacing
        // only on that draw, while one linked afterwards gets it at once.
        if (mOffset != 0) {
            mCustomMagnifier.setOffset(mOffset);
        }
    }

    public void setCustomCircleView(CustomCircleView customCircleView) {
        mCustomCircleView = customCircleView;

        if (mOffset != 0) {
            mCustomCircleView.setOffset(mLeftPadding, mOffset);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        // spacing between two adjacent tick lines
        mOffset = (getWidth() / (TOTAL_NUM - 1) - 1);
        mLeftPadding = (getWidth() - mOffset * (TOTAL_NUM - 1)) / 2;

        if (mCustomMagnifier != null) {
            mCustomMagnifier.setOffset(mOffset);
        }
        if (mCustomCircleView != null) {
            mCustomCircleView.setOffset(mLeftPadding, mOffset);
        }
        // begin to draw
        int iLoop;
        for (iLoop = 0; iLoop < TOTAL_NUM; iLoop++) {
            if ((iLoop % 2) == 0) {// long line on even ticks, short line on odd ticks
                canvas.drawLine(mLeftPadding + iLoop * mOffset, 0, mLeftPadding + iLoop * mOffset, getHeight(), mPaint);
            } else {
                // Odd ticks run from two thirds of the height to the bottom, computed in integers,
                // so a height of 30 gives a tick from 20 to 30.
                canvas.drawLine(mLeftPadding + iLoop * mOffset, getHeight() / 3 * 2, mLeftPadding + iLoop * mOffset, getHeight(),
                        mPaint);
            }
        }
    }
}
