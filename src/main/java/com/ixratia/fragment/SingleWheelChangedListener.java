/*
 * Wheel change listener that, only while the fragment's blankTitle flag is set, copies the newly
 * selected item's displayName into the given title view; otherwise changes are ignored.
 */
package com.ixratia.fragment;

import android.widget.TextView;

import com.ixratia.third.spinnerwheel.AbstractWheel;
import com.ixratia.third.spinnerwheel.OnWheelChangedListener;

/**
 * 空白标题时，标题栏显示滚轮当前选中的一项
 */
class SingleWheelChangedListener implements OnWheelChangedListener {
	private SingleSpinnerWheelFragment fragment;
	private TextView titleView;

	SingleWheelChangedListener(SingleSpinnerWheelFragment fragment, TextView titleView) {
		this.fragment = fragment;
		this.titleView = titleView;
	}

	@Override
	public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
		if (fragment.blankTitle) {
			// newValue indexes the fragment's items list directly, so the wheel and the list must
			// stay the same length.
			titleView.setText(fragment.items.get(newValue).displayName);
		}
	}
}
