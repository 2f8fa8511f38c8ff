/*
 * A container that lays its children out in a three-column grid of equal cells, each a fixed 42 dp
 * tall. onMeasure computes the cell size and the total height from the child count. onLayout uses
 * the values onMeasure stored, so layout depends on a measure pass having run first.
 */
package com.ixratia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixratia.utils.DensityUtils;

public class ItemContainer extends LinearLayout {

    private int childCount = 0;
    private int measuredHeight;
    private int measuredWidth;
    private int itemWidth;
    private int itemHeight;
    /**
     * Field initializers run after the LinearLayout constructor returns, so getContext() already
     * works here.
     */
    private int horizontalGap = DensityUtils.dip2px(getContext(), 8);
    private int verticalPadding = DensityUtils.dip2px(getContext(), 10);
    private int rowGap = DensityUtils.dip2px(getContext(),8);

    public ItemContainer(Context context) {
        super(context);
    }

    public ItemContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        childCount = getChildCount();
        if(childCount>0) {
            // Three columns share the width with four gaps: at 1080 px and a 24 px gap, each item
            // is (1080 - 96) / 3 = 328 px. This uses the width taken from the current
            // measure spec above.
            itemWidth = (measuredWidth - horizontalGap * 4) / 3;
            itemHeight = DensityUtils.dip2px(getContext(),42);
            // The row count is (childCount - 1) / 3 + 1. For 7 children that gives 3 rows, so the
            // height is 3 cells plus two vertical paddings plus 2 row gaps; with no children the
            // height is 0.
            measuredHeight = itemHeight * ((childCount - 1) / 3 + 1) + verticalPadding * 2 + rowGap * ((childCount - 1) / 3);
            Log.d("childHeight", itemHeight + "");
        }else{
            measuredHeight = 0;
        }
        measuredWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        Log.d("height", measuredHeight+"");
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Child i goes to column i % 3 and row i / 3. For example, child 4 has its left edge at
        // itemWidth + 2 gaps and its top edge at the top padding plus one cell and one row gap.
        // Each child's layout params are then set to the cell size.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            child.layout(i%3 * itemWidth + (1+i%3) * horizontalGap,
                        i/3 * itemHeight + verticalPadding + i/3 * rowGap,
                        (1+i%3) * itemWidth + (1+i%3)*horizontalGap,
                        (i/3+1)* itemHeight + verticalPadding + i/3 * rowGap);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            params.width = itemWidth;
            params.height = itemHeight;
            child.setLayoutParams(params);
        }
    }
}
