package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Wheel of items: shows the current item in the middle row with its neighbours above and below.
 * Dragging up or down moves one item per row height, a tap on a row selects it; listeners hear of
 * each change and of the start and end of each scroll.
 */
public class WheelView extends LinearLayout {

	private static final int VISIBLE_ITEMS = 5;

	private AbstractWheelTextAdapter viewAdapter;
	private int currentItem;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final Paint centerPaint = new Paint();

	private float downY;
	private int downItem;
	private boolean scrolling;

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
		if (viewAdapter != null && currentItem >= viewAdapter.getItemsCount()) {
			currentItem = Math.max(0, viewAdapter.getItemsCount() - 1);
		}
		rebuild();
	}

	public AbstractWheelTextAdapter getViewAdapter() {
		return viewAdapter;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Sets the current item; an index outside the items is ignored.
	 */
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

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	/** One row per visible position; rows outside the items keep their place but show nothing. */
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
				view = viewAdapter.getItem(Math.min(Math.max(currentItem, 0), count - 1), null, this);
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
		// The middle row is the selected one.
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
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			int steps = (int) ((downY - event.getY()) / rowHeight());
			if (steps != 0) {
				startScrolling();
			}
			if (scrolling) {
				int count = viewAdapter.getItemsCount();
				setCurrentItem(Math.max(0, Math.min(count - 1, downItem + steps)));
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!scrolling) {
				// A tap on a row above or below the middle moves that item to the middle.
				int row = (int) (event.getY() / rowHeight());
				int index = currentItem + row - VISIBLE_ITEMS / 2;
				if (index != currentItem && index >= 0 && index < viewAdapter.getItemsCount()) {
					startScrolling();
					setCurrentItem(index);
				}
			}
			finishScrolling();
			return true;
		case MotionEvent.ACTION_CANCEL:
			finishScrolling();
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	private void startScrolling() {
		if (!scrolling) {
			scrolling = true;
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		if (scrolling) {
			scrolling = false;
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				listener.onScrollingFinished(this);
			}
		}
	}
}
