// Stand-in for the itotem copy of android-wheel com.itotem.view.wheelview.WheelView: shows the current item in the middle row with its neighbours; drag or tap to select.
package com.itotem.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.itotem.view.wheelview.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends LinearLayout {

    /**
     * Fixed at five rows, whereas android-wheel's WheelView also defaults to five but lets
     * setVisibleItems change the count.
     */
    private static final int VISIBLE_ITEMS = 5;

    private AbstractWheelTextAdapter viewAdapter;
    private int currentItem;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final Paint centerPaint = new Paint();
    private float downY;
    private int downItem;
    private boolean dragged;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        centerPaint.setColor(0x220F7AE8);
    }

    public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Sets the current item and tells the listeners; an index outside the items is ignored. */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount()
                || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        rebuild();
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, old, currentItem);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void rebuild() {
        removeAllViews();
        int count = viewAdapter != null ? viewAdapter.getItemsCount() : 0;
        if (count == 0) {
            return;
        }
        for (int row = 0; row < VISIBLE_ITEMS; row++) {
            int index = currentItem - VISIBLE_ITEMS / 2 + row;
            View view;
            if (index >= 0 && index < count) {
                view = viewAdapter.getItem(index, null, this);
            } else {
                // Rows past either end keep their place but show nothing.
                view = viewAdapter.getItem(Math.min(currentItem, count - 1), null, this);
                view.setVisibility(View.INVISIBLE);
            }
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
    }

    private int rowHeight() {
        return Math.max(1, getHeight() / VISIBLE_ITEMS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int row = rowHeight();
        canvas.drawRect(0, row * (VISIBLE_ITEMS / 2), getWidth(), row * (VISIBLE_ITEMS / 2 + 1), centerPaint);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downItem = currentItem;
                dragged = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // This stub moves one whole item per row height dragged, with no smooth scroll or
                // fling, whereas android-wheel scrolls by pixels and flings.
                int steps = (int) ((downY - event.getY()) / rowHeight());
                if (steps != 0) {
                    dragged = true;
                }
                if (dragged) {
                    setCurrentItem(Math.max(0, Math.min(viewAdapter.getItemsCount() - 1, downItem + steps)));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    int index = currentItem + (int) (event.getY() / rowHeight()) - VISIBLE_ITEMS / 2;
                    setCurrentItem(index);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
