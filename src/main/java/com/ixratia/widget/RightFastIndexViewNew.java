/*
 * Index strip whose keys are rebuilt on each mode change: "*" first in search mode, then "#" when
 * location is on, then A to Z. Each key gets an equal vertical slot; a touch maps its y position
 * to a slot, highlights it and reports the key once per change, while up or cancel clears the
 * highlight and hides the attached hint view.
 */
package com.ixratia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 城市列表右侧的字母索引条：按住或滑过一个字母时通知监听者，松开时隐藏屏幕中间的字母提示。
 * 可用定位时最上面加 "#"（定位、热门城市），搜索模式时再加 "*"。
 */
public class RightFastIndexViewNew extends View {

	public interface OnIndexListener {
		void onIndexChanged(String key);
	}

	private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	private ArrayList<String> keys = new ArrayList<String>();
	private boolean locationEnabled = false;
	private boolean searchMode = false;
	private TextView indexTextView;
	private OnIndexListener listener;
	private int touchedIndex = -1;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RightFastIndexViewNew(Context context) {
		this(context, null);
	}

	public RightFastIndexViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		// Built in the constructor, so the list holds at least the 26 letters before the first
		// draw or touch.
		buildKeys();
	}

	public void setIndexTextView(TextView indexTextView) {
		this.indexTextView = indexTextView;
		// This class only ever hides the hint view; nothing in it makes the view visible.
		indexTextView.setVisibility(View.GONE);
	}

	public void setLocationEnabled(boolean locationEnabled) {
		this.locationEnabled = locationEnabled;
		buildKeys();
	}

	public void setSearchMode(boolean searchMode) {
		this.searchMode = searchMode;
		buildKeys();
	}

	public void setOnIndexListener(OnIndexListener listener) {
		this.listener = listener;
	}

	private void buildKeys() {
		keys.clear();
		if (searchMode) {
			keys.add("*");
		}
		if (locationEnabled) {
			keys.add("#");
		}
		for (int i = 0; i < LETTERS.length(); i++) {
			keys.add(String.valueOf(LETTERS.charAt(i)));
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Float slot height: with 28 keys on a 560 px view each slot is 20 px.
		float slot = (float) getHeight() / keys.size();
		for (int i = 0; i < keys.size(); i++) {
			paint.setColor(i == touchedIndex ? Color.rgb(0x0F, 0x7A, 0xE8) : Color.rgb(0x66, 0x66, 0x66));
			// The baseline is the slot's centre plus a third of the text size, which roughly
			// centres the glyphs in the slot.
			canvas.drawText(keys.get(i), getWidth() / 2f, slot * i + slot / 2 + paint.getTextSize() / 3, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			touchedIndex = -1;
			if (indexTextView != null) {
				indexTextView.setVisibility(View.GONE);
			}
			invalidate();
			return true;
		}
		// Example: 28 keys, height 560, y = 50 gives 50 / 560 * 28 = 2.5, index 2, which is "A"
		// with both extra keys on; the clamp keeps drags outside the view on the first or last
		// key.
		int index = (int) (event.getY() / getHeight() * keys.size());
		index = Math.max(0, Math.min(keys.size() - 1, index));
		if (index != touchedIndex) {
			touchedIndex = index;
			invalidate();
			if (listener != null) {
				listener.onIndexChanged(keys.get(index));
			}
		}
		return true;
	}
}
