/*
 * Binds stores to rows with a type icon, name, address, opening hours, distance and score stars.
 * Views are looked up once when a row is inflated and kept in a ViewHolder in its tag. The score
 * image comes from CommentAdapter.getScoreResource, so stores and comments map scores to stars the
 * same way.
 */
package com.ixratia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.bean.Store;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Lists stores with name, address, hours, distance and score. The icon tells a 24-hour store, a
 * store and a no-store point (depType 300 / 400) apart, as the map markers do.
 */
public class StoreAdapter extends BaseAdapter {

    private Context mContext;
    private List<Store> mData;

    public StoreAdapter(Context context, List<Store> data) {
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
        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.item_store_list_mode, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.store_icon);
            holder.name = (TextView) convertView.findViewById(R.id.store_name);
            holder.address = (TextView) convertView.findViewById(R.id.store_address);
            holder.time = (TextView) convertView.findViewById(R.id.store_time);
            holder.distance = (TextView) convertView.findViewById(R.id.store_distance);
            holder.score = (ImageView) convertView.findViewById(R.id.store_score);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Store store = mData.get(position);
        // Only depType "300" gets a store icon; any other value, including null, gets the virtual
        // icon. Calling equals on the literal means a null depType does not throw.
        if ("300".equals(store.getDepType())) {
            // The 24-hour icon needs exactly "00:00" and "24:00"; hours of "00:00" to "23:59" show
            // the normal icon.
            holder.icon.setImageResource("00:00".equals(store.getFromTime())
                    && "24:00".equals(store.getToTime()) ? R.drawable.full_hour
                    : R.drawable.normal_store_icon);
        } else {
            holder.icon.setImageResource(R.drawable.virtual_store_icon);
        }
        holder.name.setText(store.getName());
        holder.address.setText(store.getAddress());
        holder.time.setText(store.getFromTime() + "-" + store.getToTime());
        // Two decimals with DecimalFormat's default half-even rounding: 1.5 shows "1.50km" and
        // 0.126 shows "0.13km".
        holder.distance.setText(new DecimalFormat("0.00").format(store.getDistance()) + "km");
        holder.score.setImageResource(CommentAdapter.getScoreResource(store.getScore()));
        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        TextView name;
        TextView address;
        TextView time;
        TextView distance;
        ImageView score;
    }
}
