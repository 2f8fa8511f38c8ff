/*
 * A focusable, wrap-content popup that lists the string-array items under the title. Picking a row
 * dismisses the popup first, then passes the row position to the registered listener, if one is
 * set.
 */
package com.ixratia.activity.shortlease;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixratia.R;

/**
 * 标题下拉的业务切换：短租自驾、特惠套餐。点选后收起并通知所选位置
 */
public class TitlePopup extends PopupWindow {

	/**
	 * 点选一项时通知其位置
	 */
	public interface OnItemListener {
		/**
		 * The position is the index into the shortlease_title_items array.
		 */
		void onItemClick(int position);
	}

	private OnItemListener itemListener;

	public TitlePopup(Activity activity) {
		// The final true makes the popup focusable. Together with outside-touchable, this lets a
		// tap elsewhere close it.
		super(LayoutInflater.from(activity).inflate(R.layout.shortlease_title_popup, null),
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		setOutsideTouchable(true);
		ListView list = (ListView) getContentView().findViewById(R.id.title_popup_list);
		list.setAdapter(new ArrayAdapter<String>(activity, R.layout.shortlease_title_popup_item,
				activity.getResources().getStringArray(R.array.shortlease_title_items)));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				// If no listener is set, a pick only closes the popup.
				if (itemListener != null) {
					itemListener.onItemClick(position);
				}
			}
		});
	}

	public void setOnItemListener(OnItemListener listener) {
		itemListener = listener;
	}
}
