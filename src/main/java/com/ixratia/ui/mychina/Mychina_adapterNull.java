package com.ixratia.ui.mychina;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * The list shown when a query finds nothing: each row shows its "number" text, the no-data
 * message.
 */
public class Mychina_adapterNull extends SimpleAdapter {

	public Mychina_adapterNull(Context context,
			List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to, List<Integer> statusList) {
		super(context, data, resource, from, to);
	}
}
