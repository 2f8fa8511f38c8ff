/*
 * Shows a list of strings, one text cell each, and colours the row at index yellow and every other
 * row black. The two-argument constructor leaves index at 0, so the first row is highlighted.
 */
package com.ixratia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixratia.R;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class CarBrandAdapter extends BaseAdapter {
	/**
	 * The holder is a field reassigned on each getView call, so it only refers to the row bound
	 * last.
	 */
	ViewHolder holder = null;
	private boolean mIsShowState;
	private List<String> mData;
	private Context mContext;
	private String status;
	private String carType;
	/**
	 * Position of the highlighted row; a value outside the list highlights nothing.
	 */
	private int index;

	public CarBrandAdapter( Context context, List<String> data) {
		mContext = context;
		mData = data;
		mIsShowState = true;
	}
	
	public CarBrandAdapter( Context context, List<String> data,int index) {
		mContext = context;
		mData = data;
		mIsShowState = true;
		this.index=index;
	}

	public void setIsShowState( boolean showState ) {
		mIsShowState = showState;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem( int position ) {
		return mData.get( position );
	}

	@Override
	public long getItemId( int position ) {
		return 0;
	}

	@Override
	public View getView( int position, View v, ViewGroup p ) {
		if(v==null){
			v = View.inflate( mContext, R.layout.item_carbrand_list, null );
			holder = new ViewHolder();
			holder.carbrand_position = (TextView) v.findViewById( R.id.carbrand_position );
			v.setTag( holder );
		}else{
			holder = ( ViewHolder ) v.getTag();
		}
		// Both colours are set on every bind because a recycled view keeps the colour of the row
		// it last showed.
		if (position == index){
			holder.carbrand_position.setBackgroundColor(mContext.getResources().getColor(R.color.yello));
		}else {
			holder.carbrand_position.setBackgroundColor(mContext.getResources().getColor(R.color.black));
		}
		holder.carbrand_position.setText( mData.get( position ) );
		
		return v;
	}

	class ViewHolder {
		TextView carbrand_position;
	}
}
