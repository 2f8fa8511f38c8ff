/*
 * Shows an empty-result view: it inflates no_data_layout, picks the two warning lines from the
 * "data_type" value given to the constructor, and passes taps on the mark layout to
 * NoDataClickListener.
 */
package com.ixratia.activity.shortlease;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixratia.R;

@SuppressLint("ValidFragment")
public class DataEmptyFragment extends Fragment {
	
	private View rootView;
	String message = "";
	private String dataType = "";
	private TextView messageView1;
	private TextView messageView2;
	
	/**
	 * Leaves context null and dataType empty, so bindViews keeps the layout's own text and never
	 * touches context.
	 */
	public DataEmptyFragment()
	{
		
	};
	Context context;
	public DataEmptyFragment(Context context,String message,Bundle bundle)
	{
		this.context = context;
		this.message = message;
		if (bundle != null) 
		{
			// A missing key gives null, which TextUtils.isEmpty in bindViews treats like an empty
			// string.
			dataType = bundle.getString("data_type");
		}
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent,Bundle b) 
	{
		rootView = layoutInflater.inflate(R.layout.no_data_layout, null);
		bindViews();
		return rootView;
	}
	
	public void bindViews() {
		messageView1 = (TextView) rootView.findViewById(R.id.warn_message_1);
		messageView2 = (TextView) rootView.findViewById(R.id.warn_message_2);
		
		// Only "all_type" and "filter_type" replace the text; any other value keeps the layout's
		// defaults.
		if (!TextUtils.isEmpty(dataType)) 
		{
			if (dataType.equals("all_type")) {
				messageView1.setText(context.getString(R.string.no_car_mes));
				messageView2.setText(context.getString(R.string.no_car_mes_1));
			} else if (dataType.equals("filter_type")) {
				messageView1.setText(context.getString(R.string.no_filter_car_mes));
				messageView2.setText(context.getString(R.string.no_filter_car_mes_1));
			}
		}
		rootView.findViewById(R.id.mark_layout).setOnClickListener(new NoDataClickListener(this));
		
	}

}
