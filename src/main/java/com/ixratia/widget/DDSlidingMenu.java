/*
 * Slides a content view sideways to reveal a left or right menu behind it, moving a shadow layer
 * with it. onInterceptTouchEvent decides from the first horizontal motion whether a drag starts.
 * onTouchEvent then moves the content with the finger; on release it picks open or closed from the
 * fling speed or the half-way point and hands the rest to a Scroller, whose steps computeScroll
 * applies. Negative content scrollX reveals the left menu and positive the right; leftEnabled and
 * rightEnabled choose which side may open, and lastX and isDragging are shared by both touch
 * methods.
 */
package com.ixratia.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class DDSlidingMenu extends RelativeLayout {

	private int screenWidth;
	private int screenHeight;

	private Context context;
	private Scroller scroller;
	private VelocityTracker velocityTracker;

	private float lastX;
	private float lastY;

	/**
	 * 滑动的最小距离
	 */
	private int touchSlop;

	private View leftMenu;

	private View contentView;

	private RelativeLayout shadowLayout;

	private View rightMenu;

	private boolean isDragging = true;

	private boolean leftEnabledDefault = true;
	private boolean rightEnabledDefault = false;

	private boolean leftPendingReset = false;
	private boolean rightPendingReset = false;

	private boolean leftEnabled = true;
	private boolean rightEnabled = false;

	public DDSlidingMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public DDSlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * The context must be an Activity; the shadow layer is sized to the full display and centred.
	 */
	private void init(Context context) {
		this.context = context;

		shadowLayout = new RelativeLayout(context);
		scroller = new Scroller(getContext());
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

		Display display = ((Activity) context).getWindow().getWindowManager()
				.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		screenWidth = outMetrics.widthPixels;
		screenHeight = outMetrics.heightPixels;

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				screenWidth, screenHeight);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		shadowLayout.setLayoutParams(params);
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
		postInvalidate();
	}

	@Override
	public void computeScroll() {
		// Only the content and shadow views scroll here, not this layout; the shadow's scroll
		// stays 20 pixels nearer 0 than the content's.
		if (scroller.isFinished()) {
			return;
		}

		if (scroller.computeScrollOffset()) {
			int oldX = contentView.getScrollX();
			int oldY = contentView.getScrollY();
			int x = scroller.getCurrX();
			int y = scroller.getCurrY();

			if (oldX != x || oldY != y) {
				if (contentView != null) {
					contentView.scrollTo(x, y);
					if (x < 0) {
						shadowLayout.scrollTo(x + 20, y);
					} else {
						shadowLayout.scrollTo(x - 20, y);
					}
				}

			}

			// Invalidating again keeps computeScroll being called until the Scroller finishes.
			invalidate();
		}
	}

	public void setSlideEnabled(boolean left, boolean right) {
		this.leftEnabled = left;
		this.rightEnabled = right;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		float currX = ev.getX();
		float currY = ev.getY();

		float dx;

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastX = currX;
			lastY = currY;

			isDragging = false;

			// If both sides are enabled the right block runs last, so the right menu ends up
			// visible.
			if (leftEnabled) {
				leftMenu.setVisibility(View.VISIBLE);

				if (rightMenu != null) {
					rightMenu.setVisibility(View.INVISIBLE);
				}
			}

			if (rightEnabled) {
				leftMenu.setVisibility(View.INVISIBLE);

				if (rightMenu != null) {
					rightMenu.setVisibility(View.VISIBLE);
				}
			}

			break;
		case MotionEvent.ACTION_MOVE:
			dx = currX - lastX;
			float absDx = Math.abs(dx);
			float absDy = Math.abs(currY - lastY);

			/**
			 * 当滑动的最小距离大于touchSlop && 当滑动的最小距离大于滑动在y轴上的距离 即我们是在拖动该控件
			 */
			if (absDx > touchSlop && absDx > absDy) {

				// With the left side enabled, a drag starts if the left menu is already partly
				// open or the finger moves right; the right side mirrors this with signs reversed.
				if (leftEnabled) {
					if (contentView.getScrollX() < 0.0f) {
						isDragging = true;
						lastX = currX;

						break;
					}

					if (dx > 0.0f) {
						isDragging = true;
						lastX = currX;
					}
				} else if (rightEnabled) {
					if (contentView.getScrollX() > 0.0f) {
						isDragging = true;
						lastX = currX;

						break;
					}

					if (dx < 0.0f) {
						isDragging = true;
						lastX = currX;
					}
				}
			}

			break;
		}
		// Returning true takes the rest of the gesture from the children and routes it to
		// onTouchEvent.
		return isDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}

		velocityTracker.addMovement(event);

		int action = event.getAction();
		float currX = event.getX(); // 相对于本控件左上角的坐标
		float currY = event.getY();

		float dx;

		float velocityX;

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}

			lastX = currX;
			lastY = currY;

			// With a menu fully open, a press on that menu declines the gesture, so this layout
			// gets no further events from it.
			if (contentView.getScrollX() == -getLeftWidth()
					&& lastX < getLeftWidth()) {
				return false;
			}

			if (contentView.getScrollX() == getRightWidth()
					&& lastX > getWidth() - getRightWidth()) {
				return false;
			}

			break;
		case MotionEvent.ACTION_MOVE:
			if (isDragging) {
				// dx is reversed so moving the finger right lowers scrollX; e.g. with scrollX
				// -100, a 50-pixel move right gives -150.
				dx = lastX - currX;
				lastX = currX;

				int scrollX = contentView.getScrollX();
				float newScrollX = scrollX + dx;

				// An enabled left side keeps the scroll at or below 0, and an enabled right side
				// at or above 0.
				if (leftEnabled && newScrollX > 0) {
					newScrollX = 0;
				}

				if (rightEnabled && newScrollX < 0) {
					newScrollX = 0;
				}

				// 边界处理
				if (dx < 0 && scrollX < 0) { // 向右滑动，菜单未全隐藏
					if (newScrollX > 0) {
						newScrollX = 0; // 边界控制，左滑不能超过初始位置（并不是屏幕左边界）
					} else if (newScrollX < -getLeftWidth()) {
						newScrollX = -getLeftWidth(); // 边界控制，左滑不能超过菜单宽度
					}
				} else if (dx > 0 && scrollX > 0) {
					if (newScrollX < 0) {
						newScrollX = 0;
					} else if (newScrollX > getRightWidth()) {
						newScrollX = getRightWidth();
					}
				}

				if (contentView != null) {
					contentView.scrollTo((int) newScrollX,
							contentView.getScrollY());

					if (newScrollX < 0) {
						shadowLayout.scrollTo((int) newScrollX + 20,
								contentView.getScrollY());
					} else {
						shadowLayout.scrollTo((int) newScrollX - 20,
								contentView.getScrollY());
					}
				}
			}

			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (isDragging) {
				float targetScrollX;
				final VelocityTracker velocityTracker = this.velocityTracker;
				// Velocity is in pixels per 100 ms, so 50 means 500 pixels a second.
				velocityTracker.computeCurrentVelocity(100);
				velocityX = velocityTracker.getXVelocity();
				int currScroll = contentView.getScrollX();
				if (currScroll <= 0 && leftEnabled) {
					if (velocityX > 50) {
						// targetScrollX is a delta: with leftWidth 300 and scroll -120, -180 ends
						// fully open at -300, while -currScroll (120) ends closed at 0. A slow
						// release opens only past half the menu width.
						targetScrollX = -getLeftWidth() - currScroll;
					} else if (velocityX < -50) {
						targetScrollX = -currScroll;

						// A pending reset restores the default enabled sides once the menu closes.
						if (leftPendingReset) {
							leftPendingReset = false;
							setSlideEnabled(leftEnabledDefault,
									rightEnabledDefault);
						}
					} else if (currScroll < -getLeftWidth() / 2) {
						targetScrollX = -getLeftWidth() - currScroll;
					} else if (currScroll >= -getLeftWidth() / 2) {
						targetScrollX = -currScroll;

						if (leftPendingReset) {
							leftPendingReset = false;
							setSlideEnabled(leftEnabledDefault,
									rightEnabledDefault);
						}
					} else {
						targetScrollX = 0;
					}
				} else {
					targetScrollX = 0;
				}

				// Mirror of the left case; when both sides are enabled and the scroll is 0, this
				// result replaces the left one.
				if (currScroll >= 0 && rightEnabled) {
					if (velocityX < -50) {
						targetScrollX = getRightWidth() - currScroll;
					} else if (velocityX > 50) {
						targetScrollX = -currScroll;

						if (rightPendingReset) {
							rightPendingReset = false;
							setSlideEnabled(leftEnabledDefault,
									rightEnabledDefault);
						}
					} else if (currScroll > getRightWidth() / 2) {
						targetScrollX = getRightWidth() - currScroll;
					} else if (currScroll <= getRightWidth() / 2) {
						targetScrollX = -currScroll;

						if (rightPendingReset) {
							rightPendingReset = false;
							setSlideEnabled(leftEnabledDefault,
									rightEnabledDefault);
						}
					}
				}

				this.animateScrollBy((int) targetScrollX);
			}

			break;
		}

		return true;
	}

	private int getLeftWidth() {
		// Zero when the menu is absent, which collapses its clamps to 0.
		return leftMenu == null ? 0 : leftMenu.getWidth();
	}

	private int getRightWidth() {
		return rightMenu == null ? 0 : rightMenu.getWidth();
	}

	/**
	 * 以动画方式滚动内容视图
	 */
	void animateScrollBy(int targetScrollX) {
		int currentScrollX = contentView.getScrollX();
		// The Scroller runs for 500 ms; invalidate starts the computeScroll steps.
		scroller.startScroll(currentScrollX, contentView.getScrollY(),
				targetScrollX, contentView.getScrollY(), 500);
		invalidate();
	}
}
