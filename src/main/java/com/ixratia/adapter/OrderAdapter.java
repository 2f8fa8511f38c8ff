/*
 * Binds order records into rows from item_order_list, each showing a car picture and text for
 * city, status, car type, order number, and pick-up and return times. Views are looked up once per
 * inflated row and kept in a ViewHolder tag. The holder also keeps the image URL and the
 * AsyncLoadImageTask loading into that row. Each bind shows a placeholder image, cancels the row's
 * earlier task and starts a new one, so a recycled row stops waiting on the picture of its
 * previous order. The flag from setIsShowState controls whether the status text is visible.
 */
package com.ixratia.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.bean.Order;
import com.ixratia.widget.AsyncLoadImageTask;

import java.util.List;

public class OrderAdapter extends BaseAdapter {

    private Context mContext;
    private List<Order> mData;
    private boolean mIsShowState;

    public OrderAdapter(Context context, List<Order> data) {
        mContext = context;
        mData = data;
        mIsShowState = true;
    }

    /**
     * Applies to rows bound after the call; rows already on screen keep their visibility until the
     * list binds them again, for example after notifyDataSetChanged.
     */
    public void setIsShowState(boolean isShowState) {
        this.mIsShowState = isShowState;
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
            convertView = View.inflate(mContext, R.layout.item_order_list, null);
            holder = new ViewHolder();
            holder.carImg = (ImageView) convertView.findViewById(R.id.car_img);
            holder.takeCity = (TextView) convertView.findViewById(R.id.take_city_text);
            holder.orderStatus = (TextView) convertView.findViewById(R.id.order_status_text);
            holder.carType = (TextView) convertView.findViewById(R.id.type_text);
            holder.orderNumber = (TextView) convertView.findViewById(R.id.order_number_text);
            holder.takeTime = (TextView) convertView.findViewById(R.id.take_time_text);
            holder.returnTime = (TextView) convertView.findViewById(R.id.return_time_text);
            holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_order);
            // Gives the inner layout match-parent size and a 10-pixel top margin, set once when
            // the row is created.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.topMargin = 10;
            holder.relativeLayout.setLayoutParams(lp);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        if (position >= 0 && position < getCount()) {
        	Order order = mData.get(position);
            if (order != null) {
                holder.imageUrl = order.getPicture();
                // Shows the placeholder at once so the row never displays the previous order's
                // picture while the new one loads.
                holder.carImg.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.default_rectangle));
                if (holder.imageTask != null) {
                    // Cancels the task this row started for its earlier order before the new
                    // request starts; cancel is passed false.
                    holder.imageTask.cancel(false);
                }
                holder.imageTask = new AsyncLoadImageTask();
                // The task receives the URL and the target ImageView together as its two
                // parameters.
                holder.imageTask.execute(holder.imageUrl , holder.carImg);
                holder.takeCity.setText(order.getFromCity());
                // INVISIBLE keeps the status view's space, so row content does not shift when the
                // flag is off.
                holder.orderStatus.setVisibility(mIsShowState ? View.VISIBLE : View.INVISIBLE);
                holder.orderStatus.setText(order.getOrderStatus());
                holder.carType.setText(order.getCarType());
                holder.orderNumber.setText(order.getOrderNo());
                holder.takeTime.setText(order.getFromDate());
                holder.returnTime.setText(order.getToDate());
            }
        }
        return convertView;
    }

    //构造缓存类
    class ViewHolder {
        /**
         * imageUrl and imageTask belong to the row, not the order, and are overwritten each time
         * the row is bound.
         */
        String imageUrl;
        AsyncLoadImageTask imageTask;
        ImageView carImg; //预定的车的图片
        TextView takeCity; //取车的城市
        TextView orderStatus; //订单状态
        TextView carType; //车型
        TextView orderNumber; //订单号
        TextView takeTime; //取车时间
        TextView returnTime; //预计还车时间
        RelativeLayout relativeLayout;
    }
}
