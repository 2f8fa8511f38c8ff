/*
 * SimpleAdapter that builds each coin-log row by hand: it inflates the row layout and fills four
 * TextViews with the values stored under the first four from keys. The six-argument constructor
 * also keeps a per-row status list.
 */
package com.ixratia.ui.mychina;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixratia.R;

import java.util.List;
import java.util.Map;

public class Mychina_adapter extends SimpleAdapter {

	Context context;

	List<? extends Map<String, ?>> _list = null;
	String[] from = null;
	int[] to = null;
	List<Integer> statusList = null;

	public Mychina_adapter(Context context,
			List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to) {
		super(context, data, resource, from, to);
		this.from = from;
		this.to = to;
		_list = data;
		this.context = context;
	}

	public Mychina_adapter(Context context,
			List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to, List<Integer> statusList) {
		this(context, data, resource, from, to);
		this.statusList = statusList;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each call inflates a fresh row layout instead of using convertView.
		View v = View.inflate(context, R.xml.szzc_v1_order_adapter, null);
		TextView number = (TextView) v.findViewById(R.id.number);
		TextView date = (TextView) v.findViewById(R.id.date);
		TextView project = (TextView) v.findViewById(R.id.project);
		TextView type = (TextView) v.findViewById(R.id.type);

		// from must hold at least four keys, and every row map needs a non-null value for each of
		// them; a missing value makes toString throw.
		number.setText(_list.get(position).get(from[0]).toString());
		date.setText(_list.get(position).get(from[1]).toString());
		project.setText(_list.get(position).get(from[2]).toString());
		type.setText(_list.get(position).get(from[3]).toString());

		return v;
	}
}
