/*
 * Draws a zoomed view of the ruler around the selected tick: the width is split into five columns
 * and only the inner three get a line, the middle one standing for the selected tick and its
 * neighbors for the ticks on either side.
 */
package com.ixratia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ixratia.R;

public class CustomMagnifierTime extends View {
    private Paint mPaint;
    private int mIndex;

    public CustomMagnifierTime(Context context) {
        super(context);
        init();
    }

    public CustomMagnifierTime(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(3);
        mPaint.setColor(getResources().getColor(R.color.color_black));
    }

    public void setTime(int index) {
        mIndex = index;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For a width of 100 each column is 20 px and line i sits at 10.5 + 20*i, so the lines
        // fall at 30.5, 50.5 and 70.5.
        float offset = getWidth() / 5.0f;
        for (int iLoop = 0; iLoop < 5; iLoop++) {
            if (iLoop == 0 || iLoop == 4) {// skip the two outermost positions
                continue;
            }
            // Index 0 and 47 are the first and last of the ruler's 48 ticks, so the neighbor
            // beyond that end is left out.
            if (mIndex == 0 && iLoop == 1) {
                continue;
            }
            if (mIndex == 47 && iLoop == 3) {
                continue;
            }
            float top;
            float bottom = getHeight() - 5;
            // Mirrors the ruler, where even ticks are long: for an even index the middle line runs
            // the full height and its neighbors half, and for an odd index the reverse.
            if (mIndex % 2 == 0) {
                if ((iLoop % 2) == 0) {
                    top = 0;
                } else {
                    top = bottom / 2.0f;
                }
            } else {
                if ((iLoop % 2) == 0) {
                    top = bottom / 2.0f;
                } else {
                    top = 0;
                }
            }
            canvas.drawLine(offset / 2 + 0.5f + iLoop * offset, top, offset / 2 + 0.5f + iLoop * offset, bottom, mPaint);
        }
    }
}
