/*
 * Supplies rows for an Android list of getOrderVOListResult records. Each row comes from
 * item_djorder_list, which is inflated only when no recycled view is offered, and its views are
 * cached in a ViewHolder kept as the view's tag. For each row, getView turns the record's type
 * code into a Chinese service label, takes the status name, and writes both into the row along
 * with the order number and start position. The constructor keeps the caller's list itself, so
 * getCount and getView see any later changes to it.
 */
package com.ixratia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.bean.getOrderVOListResult;

import java.util.List;

public class DjOrderAdapter extends BaseAdapter {

    private Context mContext;
    private List<getOrderVOListResult> mData;
    private boolean mIsShowState;
    /**
     * status and carType are shared by every row, but each bind resets them to null first, so a
     * value from one row never carries into the next.
     */
    private String status;
    private String carType;

    public DjOrderAdapter(Context context, List<getOrderVOListResult> data) {
        mContext = context;
        mData = data;
        mIsShowState = true;
    }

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

        // A null convertView means no recycled row is available, so the layout is inflated and its
        // views are looked up once; otherwise the holder from the tag is reused without calling
        // findViewById again.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_djorder_list, null);
            holder = new ViewHolder();
            holder.orderStatus = (TextView) convertView.findViewById(R.id.order_status);
            holder.orderNumber = (TextView) convertView.findViewById(R.id.order_number);
            holder.orderType = (TextView) convertView.findViewById(R.id.order_type);
            holder.orderPosition = (TextView) convertView.findViewById(R.id.order_position);
            holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_order);
            // Gives the inner layout match-parent size and a 10-pixel top margin; margins in
            // LayoutParams are raw pixels, not density-scaled units.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.topMargin = 10;
            holder.relativeLayout.setLayoutParams(lp);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // An out-of-range position or a null record skips binding, and a recycled row then keeps
        // the text it showed before.
        if (position >= 0 && position < getCount()) {
            getOrderVOListResult getOrderVOList_Result = mData.get(position);
            if (getOrderVOList_Result != null) {
                carType = null;
                status = null;
                if (getOrderVOList_Result.getType() != null) {
                    carType = getOrderVOList_Result.getType();
                    // The codes are checked one after another, and a code with no match keeps its
                    // raw value. For example, "7" becomes the airport pickup label, while "3" is
                    // shown as "3".
                    if (carType.equals("1")) {
                        carType = "时租服务";
                    }
                    if (carType.equals("7")) {
                        carType = "接机服务";
                    }
                    if (carType.equals("8")) {
                        carType = "送机服务";
                    }
                    if (carType.equals("11")) {
                        carType = "半日租服务";
                    }
                    if (carType.equals("12")) {
                        carType = "日租服务";
                    }
                }

                // The status name is shown only when the raw status is non-null; otherwise
                // setText(null) leaves the status view empty.
                if (getOrderVOList_Result.getStatus() != null) {
                    status = getOrderVOList_Result.getStatusName();
                }

                holder.orderStatus.setText(status);
                holder.orderNumber.setText(getOrderVOList_Result.getOrderno());
                holder.orderType.setText(carType);
                holder.orderPosition.setText(getOrderVOList_Result.getStart_position());
            }

        }
        return convertView;
    }

    //构造缓存类
    class ViewHolder {
        TextView orderStatus;//订单状态
        TextView orderNumber;//订单编号
        TextView orderType;//订单类型
        TextView orderPosition;//订单服务地点
        RelativeLayout relativeLayout;
    }
}
