/*
 * Passes the context, row layout id and airport names straight to TimeLengthAdapter, which
 * supplies all row behavior.
 */
package com.ixratia.ui.other_services.plane;

import android.content.Context;

import com.ixratia.adapter.TimeLengthAdapter;

import java.util.List;

/**
 * 机场下拉框适配器（接机、送机共用），风格同时长下拉框
 */
public class AirportAdapter extends TimeLengthAdapter {

	public AirportAdapter(Context context, int textViewResourceId, List<String> objects) {
		super(context, textViewResourceId, objects);
	}
}
