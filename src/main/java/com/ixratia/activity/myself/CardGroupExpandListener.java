/*
 * When a card group is expanded, requests its records only if the card exists and has no records
 * yet, so expanding it again after they are in does not reload them.
 */
package com.ixratia.activity.myself;

import android.widget.ExpandableListView;

import com.ixratia.model.MySelfCardInfoEntry;

/**
 * 展开一张卡时加载它的明细（只加载一次）
 */
class CardGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	private ActivityTheCard activity;

	CardGroupExpandListener(ActivityTheCard activity) {
		this.activity = activity;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		MySelfCardInfoEntry card = activity.cardAdapter.getCard(groupPosition);
		if (card != null && card.records == null) {
			activity.loadCardDetail(card.cardId, groupPosition);
		}
	}
}
