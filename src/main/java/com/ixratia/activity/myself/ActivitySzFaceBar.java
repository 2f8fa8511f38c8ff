/*
 * A five-face rating control. A touch on a face sets a level from 1 to 5, shades the faces up to
 * that one and shows a matching text label. Callers use setCallback to supply the anchor view, the
 * listener and whether touches count; until then interactive is false and touches are ignored.
 * setLevel both redraws and notifies, so calls from code fire onChanged just as touches do. The
 * face drawables are static and shared by every instance.
 */
package com.ixratia.activity.myself;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixratia.R;

/**
 * 评分控件，根据屏幕密度选择 sz_face_bar_h 或 sz_face_bar 布局
 */
public class ActivitySzFaceBar extends LinearLayout implements OnTouchListener {

	private ImageView faceOne;
	private ImageView faceTwo;
	private ImageView faceThree;
	private ImageView faceFour;
	private ImageView faceFive;
	private TextView totalResult;
	private View anchorView;

	private int level;
	private boolean interactive;
	/**
	 * Stays null until setCallback; while null, level changes notify no one.
	 */
	private OnFaceChangeListener listener = null;

	/**
	 * Class-wide cache, filled from the resources of the first instance built and then reused by
	 * all later instances.
	 */
	private static Drawable faceDefault;
	private static Drawable faceNormal;
	private static Drawable faceHigh;
	private static Drawable faceLow;

	public ActivitySzFaceBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		float density = context.getResources().getDisplayMetrics().density;
		// Densities above 1.5, such as 2.0 or 3.0, select the _h layout; 1.5 and below select the
		// plain one.
		if (density > 1.5)
			layoutInflater.inflate(R.layout.sz_face_bar_h, this);
		else
			layoutInflater.inflate(R.layout.sz_face_bar, this);

		// Both layouts must define these ids, or the casts and listener calls below fail.
		faceOne = (ImageView) findViewById(R.id.face_one);
		faceTwo = (ImageView) findViewById(R.id.face_two);
		faceThree = (ImageView) findViewById(R.id.face_three);
		faceFour = (ImageView) findViewById(R.id.face_four);
		faceFive = (ImageView) findViewById(R.id.face_five);
		totalResult = (TextView) findViewById(R.id.total_result);

		// Loaded before any setLevel call can assign the face drawables.
		loadDrawables();

		faceOne.setOnTouchListener(this);
		faceTwo.setOnTouchListener(this);
		faceThree.setOnTouchListener(this);
		faceFour.setOnTouchListener(this);
		faceFive.setOnTouchListener(this);
	}

	/**
	 * The anchor view is passed back unchanged in onChanged, so one listener can tell several bars
	 * apart.
	 */
	public void setCallback(View anchorView, OnFaceChangeListener listener,
			boolean interactive) {
		this.anchorView = anchorView;
		this.listener = listener;
		this.interactive = interactive;
	}

	private void loadDrawables() {
		Resources resource = getResources();

		// Each null check means only the first construction reads the resource.
		if (ActivitySzFaceBar.faceDefault == null)
			ActivitySzFaceBar.faceDefault = resource
					.getDrawable(R.drawable.face_default);

		if (ActivitySzFaceBar.faceHigh == null)
			ActivitySzFaceBar.faceHigh = resource
					.getDrawable(R.drawable.face_high);

		if (ActivitySzFaceBar.faceLow == null)
			ActivitySzFaceBar.faceLow = resource
					.getDrawable(R.drawable.face_low);

		if (ActivitySzFaceBar.faceNormal == null)
			ActivitySzFaceBar.faceNormal = resource
					.getDrawable(R.drawable.face_normal);
	}

	public int getLevel() {
		return level;
	}

	/**
	 * The level is stored even when it is out of range, but only 1 to 5 redraw the faces and
	 * notify. For example, setLevel(3) gives three normal faces and two default ones, the label
	 * "一般" and onChanged(anchorView, 3). setLevel(0) stores 0 and changes nothing on screen.
	 */
	public void setLevel(int level) {
		boolean levelChanged = true;
		this.level = level;

		// Levels 1 and 2 use the low face, 3 the normal face and 4 and 5 the high face; faces past
		// the level keep the default.
		switch (level) {
		case 1:
			faceOne.setBackgroundDrawable(faceLow);
			faceTwo.setBackgroundDrawable(faceDefault);
			faceThree.setBackgroundDrawable(faceDefault);
			faceFour.setBackgroundDrawable(faceDefault);
			faceFive.setBackgroundDrawable(faceDefault);
			totalResult.setText("很不好");
			break;
		case 2:
			faceOne.setBackgroundDrawable(faceLow);
			faceTwo.setBackgroundDrawable(faceLow);
			faceThree.setBackgroundDrawable(faceDefault);
			faceFour.setBackgroundDrawable(faceDefault);
			faceFive.setBackgroundDrawable(faceDefault);
			totalResult.setText("不好");
			break;
		case 3:
			faceOne.setBackgroundDrawable(faceNormal);
			faceTwo.setBackgroundDrawable(faceNormal);
			faceThree.setBackgroundDrawable(faceNormal);
			faceFour.setBackgroundDrawable(faceDefault);
			faceFive.setBackgroundDrawable(faceDefault);
			totalResult.setText("一般");
			break;
		case 4:
			faceOne.setBackgroundDrawable(faceHigh);
			faceTwo.setBackgroundDrawable(faceHigh);
			faceThree.setBackgroundDrawable(faceHigh);
			faceFour.setBackgroundDrawable(faceHigh);
			faceFive.setBackgroundDrawable(faceDefault);
			totalResult.setText("满意");
			break;
		case 5:
			faceOne.setBackgroundDrawable(faceHigh);
			faceTwo.setBackgroundDrawable(faceHigh);
			faceThree.setBackgroundDrawable(faceHigh);
			faceFour.setBackgroundDrawable(faceHigh);
			faceFive.setBackgroundDrawable(faceHigh);
			totalResult.setText("很满意");
			break;
		default:
			levelChanged = false;
			break;
		}

		// Both the listener and the anchor view must be set for a notification.
		if (levelChanged && listener != null && anchorView != null)
			listener.onChanged(anchorView, level);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int currentLevel = 0;
		boolean levelChanged = true;

		// A bar that is not interactive ignores every touch.
		if (interactive) {
			switch (v.getId()) {
			case R.id.face_one:
				currentLevel = 1;
				break;
			case R.id.face_two:
				currentLevel = 2;
				break;
			case R.id.face_three:
				currentLevel = 3;
				break;
			case R.id.face_four:
				currentLevel = 4;
				break;
			case R.id.face_five:
				currentLevel = 5;
				break;
			default:
				levelChanged = false;
				break;
			}

			if (levelChanged) {
				level = currentLevel;
				// setLevel assigns the field again, then redraws and notifies.
				setLevel(level);
			}
		}
		// Returning false leaves the event unconsumed. The event's action is not checked, so down,
		// move and up events on a face each reapply the level and notify again.
		return false;
	}

	/**
	 * Receives the anchor view given to setCallback and the new level, from 1 to 5.
	 */
	public interface OnFaceChangeListener {
		public void onChanged(View anchorView, int level);
	}

}
