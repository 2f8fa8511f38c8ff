/*
 * Switches the evaluation list between its two kinds. It keeps the items loaded for each kind by
 * swapping the shown and backup lists, then shows the list for the newly checked kind.
 */
package com.ixratia.activity.store.detail;

import android.widget.RadioGroup;

import com.ixratia.model.Evaluate;

import java.util.ArrayList;

/**
 * 切换全部评价、好评：换上另一种的已加载评价，还没有时加载第一页
 */
class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
	private EvaluateList activity;

	CheckedChangeListener(EvaluateList activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The mode is the checked button's position in the group, so the button order sets the
		// mode numbers: the first is 0 and the second is 1.
		int mode = group.indexOfChild(group.findViewById(checkedId));
		// A check id that is not a child, such as -1 after clearCheck, gives -1 and is ignored;
		// checking the current mode again does nothing.
		if (mode < 0 || mode == activity.mode) {
			return;
		}
		// mode -1 means nothing is shown yet, so the first choice swaps nothing.
		if (activity.mode != -1) {
			ArrayList<Evaluate> shown = activity.evaluates;
			activity.evaluates = activity.evaluatesBackup;
			activity.evaluatesBackup = shown;
		}
		activity.mode = mode;
		activity.fillList(activity.evaluates);
	}
}
