/*
 * Backs an expandable list in which each group is one card from a list of MySelfCardInfoEntry and
 * each child is one AccountRecord from that card's records. Cards are replaced as a whole through
 * setCards, and records arrive per group through setRecords. Both call notifyDataSetChanged so the
 * list redraws. Groups and children are identified only by position, and a card whose records are
 * still null shows no children.
 */
package com.ixratia.activity.myself;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.model.AccountRecord;
import com.ixratia.model.MySelfCardInfoEntry;

import java.util.ArrayList;

/**
 * 会员卡列表：每张卡（卡号、余额）下是它的收支明细
 */
class CardListAdapter extends BaseExpandableListAdapter {
	private ActivityTheCard activity;
	private ArrayList<MySelfCardInfoEntry> cards;

	CardListAdapter(ActivityTheCard activity, ArrayList<MySelfCardInfoEntry> cards) {
		this.activity = activity;
		// A null list is replaced by an empty one, so the group count starts at zero instead of
		// failing.
		this.cards = cards == null ? new ArrayList<MySelfCardInfoEntry>() : cards;
	}

	/**
	 * 换成新取得的卡，已加载的明细保留
	 */
	void setCards(ArrayList<MySelfCardInfoEntry> newCards) {
		for (MySelfCardInfoEntry card : newCards) {
			for (MySelfCardInfoEntry old : cards) {
				// Records carry over only when a new card matches an old one by cardId and arrived
				// without its own list. For example, if old card A held 5 records and the new card
				// A has null records, the new card gets those 5. A new card that brings its own
				// list keeps it.
				if (old.cardId.equals(card.cardId) && card.records == null) {
					card.records = old.records;
				}
			}
		}
		cards = newCards;
		notifyDataSetChanged();
	}

	void setRecords(int groupPosition, ArrayList<AccountRecord> records) {
		// An index at or past the end is ignored, so records that arrive after the card list
		// shrank are dropped.
		if (groupPosition < cards.size()) {
			cards.get(groupPosition).records = records;
			notifyDataSetChanged();
		}
	}

	/**
	 * 没有这张卡时为 null
	 */
	MySelfCardInfoEntry getCard(int groupPosition) {
		return groupPosition < cards.size() ? cards.get(groupPosition) : null;
	}

	@Override
	public int getGroupCount() {
		return cards.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		MySelfCardInfoEntry card = getCard(groupPosition);
		// Null records mean the details are not loaded yet, so the group expands with no rows.
		return card == null || card.records == null ? 0 : card.records.size();
	}

	@Override
	public MySelfCardInfoEntry getGroup(int groupPosition) {
		return getCard(groupPosition);
	}

	@Override
	public AccountRecord getChild(int groupPosition, int childPosition) {
		return cards.get(groupPosition).records.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, and positions shift when setCards reorders the cards, so the list
		// must not treat them as stable.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is offered. A reused view is overwritten
		// below because both texts are set on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_expandable_list_item_2, parent, false);
		}
		MySelfCardInfoEntry card = getGroup(groupPosition);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(card.cardNo);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(
				activity.getString(R.string.myself_thecard_balance, card.balance));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		AccountRecord record = getChild(groupPosition, childPosition);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(record.type + "  " + record.amount);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(record.time);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
