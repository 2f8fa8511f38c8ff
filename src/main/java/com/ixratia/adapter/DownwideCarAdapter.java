/*
 * Binds one-way car offers to rows: the car's name, its from and to cities, the start and end of
 * the period it may be taken in, and its price. Views are looked up once when a row is inflated
 * and kept in a ViewHolder in the view's tag. Each bind sets every field again, so recycled rows
 * show no stale text.
 */
package com.ixratia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.bean.DownwideCar;

import java.util.List;

/**
 * Lists one-way cars: car, from and to city, the period it may be taken in and its price.
 */
public class DownwideCarAdapter extends BaseAdapter {

    private Context mContext;
    private List<DownwideCar> mData;

    public DownwideCarAdapter(Context context, List<DownwideCar> data) {
        mContext = context;
        mData = data;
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
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row gets its views found and stored in the holder; a recycled row reads them back
        // from its tag.
        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.item_downwide_car, null);
            holder = new ViewHolder();
            holder.carType = (TextView) convertView.findViewById(R.id.car_type_text);
            holder.takeCity = (TextView) convertView.findViewById(R.id.take_city_text);
            holder.returnCity = (TextView) convertView.findViewById(R.id.return_city_text);
            holder.takeTime = (TextView) convertView.findViewById(R.id.take_time_text);
            holder.returnTime = (TextView) convertView.findViewById(R.id.return_time_text);
            holder.price = (TextView) convertView.findViewById(R.id.price_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DownwideCar car = mData.get(position);
        holder.carType.setText(car.getName());
        holder.takeCity.setText(car.getFromCityName());
        holder.returnCity.setText(car.getToCityName());
        // getXstart and getXend fill the take and return time fields as they are given, without
        // formatting.
        holder.takeTime.setText(car.getXstart());
        holder.returnTime.setText(car.getXend());
        holder.price.setText(car.getPrice());
        return convertView;
    }

    /**
     * Holds the six text views of one row.
     */
    class ViewHolder {
        TextView carType;
        TextView takeCity;
        TextView returnCity;
        TextView takeTime;
        TextView returnTime;
        TextView price;
    }
}
