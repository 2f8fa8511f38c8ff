/*
 * Shows each string of the given array, such as the week-day names, as one title cell above the
 * calendar grid.
 */
package com.ixratia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixratia.R;

/**
 * The week-day titles above the calendar grid.
 */
public class TitleAdapter extends BaseAdapter {

    private Context mContext;
    private String[] mData;

    public TitleAdapter(Context context, String[] data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        // The count is the array length; each title's position is also its id.
        return mData.length;
    }

    @Override
    public Object getItem(int position) {
        return mData[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // There is no view holder; each bind looks up the text view again and sets its title.
        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.item_canlendar_title, null);
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(mData[position]);
        return convertView;
    }
}
