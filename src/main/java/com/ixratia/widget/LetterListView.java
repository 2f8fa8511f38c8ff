/*
 * Draws the index entries in equal horizontal bands from top to bottom and maps a touch's y
 * position to a band. While a finger is down or moving, the band under it is highlighted red and
 * reported once per change; any other action clears the highlight. The first entry is drawn with a
 * shorter label but reported with its full text.
 */
package com.ixratia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A-Z index bar beside the city list; the top entry stands for the hot cities. Touching or
 * sliding over an entry reports it.
 */
public class LetterListView extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private static final String[] LETTERS = { "热门城市", "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private OnTouchingLetterChangedListener mListener;
	private int mChoose = -1;
	private Paint mPaint = new Paint();

	public LetterListView(Context context) {
		super(context);
	}

	public LetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		int singleHeight = height / LETTERS.length;
		mPaint.setAntiAlias(true);
		// Text size is 70% of a band with a 10 px floor; a 540 px tall view gives 20 px bands and
		// 14 px text.
		mPaint.setTextSize(Math.max(10, singleHeight * 0.7f));
		for (int i = 0; i < LETTERS.length; i++) {
			String text = i == 0 ? "热门" : LETTERS[i];
			mPaint.setColor(i == mChoose ? Color.RED : Color.DKGRAY);
			float x = width / 2 - mPaint.measureText(text) / 2;
			// The band's bottom edge serves as the text baseline.
			float y = singleHeight * i + singleHeight;
			canvas.drawText(text, x, y, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Example: on a 540 px view, y = 100 gives 100 / 540 * 27 = 5, the entry "E"; the clamp
		// keeps a finger dragged above or below the view on the first or last entry.
		int index = getHeight() > 0 ? (int) (event.getY() / getHeight() * LETTERS.length) : 0;
		index = Math.max(0, Math.min(LETTERS.length - 1, index));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (index != mChoose) {
				mChoose = index;
				if (mListener != null) {
					mListener.onTouchingLetterChanged(LETTERS[index]);
				}
				invalidate();
			}
			break;
		default:
			mChoose = -1;
			invalidate();
			break;
		}
		// Returning true keeps the gesture's later move and up events coming to this view.
		return true;
	}
}
