package com.ixratia.ui.mychina;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The gift-card numbers of the card spinner.
 */
public class MyAdapter extends ArrayAdapter<String> {

	public MyAdapter(Context context, int textViewResourceId, List<String> objects) {
		super(context, textViewResourceId, objects);
	}
}
