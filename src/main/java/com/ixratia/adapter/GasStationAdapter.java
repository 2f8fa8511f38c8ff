/*
 * Lists gas stations, writing each one's name, distance and address into cached row views and
 * attaching a route button to each row. Pressing the button opens RouteMapUI. The route starts at
 * the coordinates last passed to setLatLog and ends at that station. The listener reads lat and
 * log only when clicked, so a later setLatLog call also moves the start point for rows already on
 * screen.
 */
package com.ixratia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.bean.GasStation;
import com.ixratia.ui.RouteMapUI;

import java.text.DecimalFormat;
import java.util.List;

public class GasStationAdapter extends BaseAdapter {

    private Context mContext;
    private List<GasStation> mData;
    /**
     * Both are 0.0 until setLatLog runs, so a route opened before that starts at 0,0.
     */
    private double lat,log;

    public GasStationAdapter(Context context, List<GasStation> data) {
        mContext = context;
        mData = data;
    }
    
    public void setLatLog(double lat,double log){
    	this.lat = lat;
    	this.log = log;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.item_station_list_mode, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.station_name);
            holder.distance = (TextView) convertView.findViewById(R.id.distance_text);
            holder.address = (TextView) convertView.findViewById(R.id.station_address);
            holder.routeBtn = (Button) convertView.findViewById(R.id.route_btn);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder)convertView.getTag();
        }

        if (position >= 0 && position < getCount()) {
            final GasStation station = mData.get(position);
            if (station != null) {
                holder.name.setText(station.getName());
                // The "0.00" pattern always shows two decimals and rounds half-even by default, so
                // a distance of 2.5 shows as "2.50km".
                DecimalFormat format = new DecimalFormat("0.00");
                String distance = format.format(station.getDistance());
                holder.distance.setText(distance+"km" );
                holder.address.setText(station.getAddress());
                // Each bind replaces the listener, so a recycled row's button always targets the
                // station it now shows; station is final so the listener can capture it.
                holder.routeBtn.setOnClickListener(new View.OnClickListener() {
                	 
					public void onClick(View v) {
						    Intent intent = new Intent(mContext,RouteMapUI.class);
						     
						    intent.putExtra("type",1);
						    intent.putExtra("StartLatitude", lat);
						    intent.putExtra("StartLongitude",log);
						    intent.putExtra("EndLatitude", station.getLatitude());
						    intent.putExtra("EndLongitude",station.getLongitude());
						    mContext.startActivity(intent);
					}
				});
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView distance;
        TextView address;
        Button routeBtn;
    }
}
