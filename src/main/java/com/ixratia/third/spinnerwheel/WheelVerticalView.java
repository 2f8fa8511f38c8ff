package com.ixratia.third.spinnerwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

/**
 * Vertical wheel: the current item sits in the middle between two divider lines, the others above
 * and below it.
 */
public class WheelVerticalView extends AbstractWheel {

	private final Paint dividerPaint = new Paint();

	public WheelVerticalView(Context context) {
		this(context, null);
	}

	public WheelVerticalView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelVerticalView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		dividerPaint.setColor(0xFFCCCCCC);
		dividerPaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
	}

	@Override
	protected int measureItemSize(View item) {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		item.measure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return item.getMeasuredHeight();
	}

	@Override
	protected float getMotionPosition(MotionEvent event) {
		return event.getY();
	}

	@Override
	protected float getMotionVelocity(VelocityTracker tracker) {
		return tracker.getYVelocity();
	}

	@Override
	protected int getCenterPosition() {
		return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getPaddingLeft() + getPaddingRight();
		int height = getPaddingTop() + getPaddingBottom();
		if (getItemsCount() > 0) {
			View item = getSlotView(0, 0);
			item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			width += item.getMeasuredWidth();
			height += getItemSize() * visibleItems;
		}
		setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int size = getItemSize();
		if (getItemsCount() == 0 || size == 0) {
			return;
		}
		int left = getPaddingLeft();
		int width = getWidth() - left - getPaddingRight();
		int center = getCenterPosition();
		int half = visibleItems / 2 + 1;
		canvas.save();
		canvas.clipRect(left, getPaddingTop(), left + width, getHeight() - getPaddingBottom());
		for (int i = -half; i <= half; i++) {
			int index = indexAt(i);
			if (index == -1) {
				continue;
			}
			View item = getSlotView(i + half, index);
			item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
			item.layout(0, 0, width, size);
			canvas.save();
			canvas.translate(left, center - size / 2 + i * size + scrollOffset);
			item.draw(canvas);
			canvas.restore();
		}
		// 选中区域的分隔线
		canvas.drawLine(left, center - size / 2, left + width, center - size / 2, dividerPaint);
		canvas.drawLine(left, center + size / 2, left + width, center + size / 2, dividerPaint);
		canvas.restore();
	}
}
