/*
 * Binds self-drive orders into list rows and routes taps on them. Pages are appended through
 * addOrders, which also records the server-side total; the scroll listener compares that total
 * with getCount to decide whether another page exists, and clear empties the rows before a reload
 * from page one. Each row and its comment button carry the bound OrderEntry as a tag, so the
 * single onClick reads the order from whichever view was tapped. It then opens either the comment
 * screen or the order detail, both for a result.
 */
package com.ixratia.activity.myself;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.model.CommentDataPass;
import com.ixratia.model.OrderEntry;

import java.util.ArrayList;

/**
 * 自驾订单列表：车型和状态、租期、门店和金额；点一单打开订单详情，已完成的订单可以点评或查看点评
 */
class OrderListAdapter extends BaseAdapter implements View.OnClickListener {
	private Context context;
	// shortLease 或 freedrive
	private String orderType;
	// 0 为顺风车订单
	private int type = 1;
	private ArrayList<OrderEntry> orders = new ArrayList<OrderEntry>();
	// 符合条件的订单总数
	private int total;

	OrderListAdapter(Context context, String orderType) {
		this.context = context;
		this.orderType = orderType;
	}

	void setType(int type) {
		this.type = type;
	}

	/**
	 * Appends rather than replaces, so callers clear first when reloading page one; total is
	 * overwritten with the latest reported count.
	 */
	void addOrders(ArrayList<OrderEntry> list, int total) {
		orders.addAll(list);
		this.total = total;
		notifyDataSetChanged();
	}

	int getTotal() {
		return total;
	}

	/**
	 * Leaves total unchanged; the next addOrders sets it again.
	 */
	void clear() {
		orders.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public OrderEntry getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Listeners are attached only when a row is inflated and recycled rows keep them; the tags
		// set below are refreshed on every bind, so a click reaches the order now shown.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.myself_order_item, parent, false);
			convertView.setOnClickListener(this);
			convertView.findViewById(R.id.myself_order_comment).setOnClickListener(this);
		}
		OrderEntry order = getItem(position);
		convertView.setTag(order);
		// For example, type 0 gives the free-drive label, two spaces and the car type; any other
		// type gives the car type alone, and the state follows after two more spaces.
		String title = (type == 0 ? context.getString(R.string.myself_freedrive_title) + "  " : "") + order.carType;
		((TextView) convertView.findViewById(R.id.myself_order_title)).setText(title + "  " + order.orderState);
		((TextView) convertView.findViewById(R.id.myself_order_time)).setText(order.fromDate + " 至 " + order.toDate);
		((TextView) convertView.findViewById(R.id.myself_order_store)).setText(order.fromStore + " - " + order.toStore + "  "
				+ context.getString(R.string.RMB) + order.amount);
		TextView comment = (TextView) convertView.findViewById(R.id.myself_order_comment);
		comment.setTag(order);
		// An order that already has comments always shows the view-comment label, even when
		// canComment is also true.
		if (order.commentCount > 0) {
			comment.setVisibility(View.VISIBLE);
			comment.setText(R.string.myself_order_comment_view);
		} else if (order.canComment) {
			comment.setVisibility(View.VISIBLE);
			comment.setText(R.string.myself_order_comment);
		} else {
			comment.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		OrderEntry order = (OrderEntry) v.getTag();
		// The context must be an Activity or this cast fails; request codes 1 and 2 let the
		// hosting activity tell the two results apart.
		Activity activity = (Activity) context;
		if (v.getId() == R.id.myself_order_comment) {
			CommentDataPass pass = new CommentDataPass();
			// Status 2 means comments already exist and 1 means none yet; both orderCode and
			// orderKey take the order's orderKey.
			pass.commentStatus = order.commentCount > 0 ? 2 : 1;
			pass.orderCode = order.orderKey;
			pass.orderKey = order.orderKey;
			pass.commentSource = order.commentSource;
			Intent intent = new Intent(activity, ActivityOrderComment.class);
			intent.putExtra("OrderEntry", order);
			intent.putExtra("CommentDataPass", pass);
			activity.startActivityForResult(intent, 1);
		} else {
			Intent intent = new Intent(activity, ActivityZiDrivingOrderDetail.class);
			intent.putExtra("id", order.orderKey);
			activity.startActivityForResult(intent, 2);
		}
	}
}
