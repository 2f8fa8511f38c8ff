/*
 * Shows one car's image, name, description and rental length above a list of price options, and
 * turns a tapped option into a price request. The list reads from the order's car price list for
 * "common_type" or from its chosen store's rates for "chang_store_type", and both the adapter and
 * applySelectedItem branch on that type string. A tap goes through onItemSelected: if user info is
 * already present it goes straight to applySelectedItem, otherwise it opens ActivityAddMessage and
 * resumes from onActivityResult. applySelectedItem writes the price fields and member flag into
 * the shared order object and hands it to PriceQuery.
 */
package com.ixratia.activity.shortlease;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.activity.account.ActivityAddMessage;
import com.ixratia.application.ZuCheApp;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.util.ImageLoader;
import com.ixratia.model.CarInfo;
import com.ixratia.model.OrderInfo2;
import com.ixratia.model.StoreInfo2;
import com.ixratia.request.PriceQuery;

/**
 * 车辆价格表页面
 */
@SuppressLint("ValidFragment")
public class CarPriceFragment extends Fragment{
	/**
	 * fragment显示view 
	 */
	private View rootView;
	/**
	 * 车辆型号 
	 */
	private TextView titleView;
	/**
	 * 车辆描述
	 */
	private TextView descView;
	/**
	 * 天数显示
	 */
	private TextView dateView;
	/**
	 * 车辆图片
	 */
	private ImageView imageView;
	/**
	 * 价格表显示view
	 */
	ListView listView;
	/**
	 * 图片loader
	 */
	private ImageLoader imageLoader;
	/**
	 * 每次租车的state信息，包括了车辆，门店，时间，支付信息等
	 */
	OrderInfo2 orderInfo;
	/**
	 * 静态页面名称
	 */
	public String pageName = "";
	/**
	 * 判断是异地还是同店价格表
	 */
	private String type = "";
	/**
	 * fragment的联系对象
	 */
	public Context context;
	/**
	 * 全局对象
	 */
	public ZuCheApp app;
	/**
	 * 补充信息返回后需要处理的价格项位置
	 */
	public int pendingIndex ;
	
	/**
	 * 构造函数
	 * @param context
	 * @param pageName 静态页面名称
	 * @param bundle  需要的数据
	 */
	public CarPriceFragment(Context context,String pageName,Bundle bundle){
		// The bundle must carry the order under "carInfo" and a "type" string. initViews relies on
		// the fields set here; a fragment the system re-creates through the no-argument constructor
		// takes them from these arguments in onCreateView.
		setArguments(bundle);
		this.context = context;
		this.pageName = pageName;
		// A re-created fragment takes pageName from its tag instead (see onCreateView), so after
		// re-creation switchPage targets the page named by that tag.
		orderInfo = (OrderInfo2) bundle.getSerializable("carInfo");
		type = bundle.getString("type");
		imageLoader = ImageLoader.getInstance(context);
		app = ZuCheApp.getInstance();
	}
	/**
	 * 默认构造函数
	 */
	public CarPriceFragment(){
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// orderInfo is null when the no-argument constructor was used. In that case every field
		// the other constructor sets is rebuilt from the host activity, the fragment tag and the
		// saved arguments.
		if (orderInfo == null) {
			context = getActivity();
			pageName = getTag();
			orderInfo = (OrderInfo2) getArguments().getSerializable("carInfo");
			type = getArguments().getString("type");
			imageLoader = ImageLoader.getInstance(context);
			app = ZuCheApp.getInstance();
		}
		// Inflated without a parent, so the container's layout parameters are not applied to the
		// layout root.
		rootView = inflater.inflate(R.layout.vehiclet_detail_layout, null);
		initViews();
		return rootView;
	}
	/**
	 * 初始化页面ui
	 */
	public void initViews(){
		imageView = (ImageView) rootView.findViewById(R.id.car_detail_image);
		titleView = (TextView) rootView.findViewById(R.id.car_detail_title);
		descView= (TextView) rootView.findViewById(R.id.car_des);
		dateView= (TextView) rootView.findViewById(R.id.day_id);
		listView = (ListView) rootView.findViewById(R.id.detail_list);
		// Needs orderInfo and its carInfo set, and imageLoader and context filled by the
		// constructor or onCreateView.
		imageLoader.displayImage(orderInfo.carInfo.imageUrl, imageView);
		titleView.setText(orderInfo.carInfo.name);
		descView.setText(orderInfo.carInfo.description);
		showRentDate();
		// The adapter's type decides which list it reads. A type other than the two known strings
		// gives an empty list.
		PriceAdapter adapter = new PriceAdapter(context,type);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PriceItemClickListener(this));
		rootView.findViewById(R.id.mark_layout).setOnClickListener(new MarkClickListener(this));
	}
	/**
	 * 显示租车日期
	 */
	public void showRentDate(){
		// Every % in the rent_date text is replaced by the day count. The spans run from index 2
		// to one before the end. With a formatted length of 8, characters 2 to 6 get the price
		// color and 32px size, while the first two and the last stay plain. The text must be at
		// least 3 characters long for that range to be valid.
		String stringToShow = getResources().getString(R.string.rent_date).replaceAll("%", String.valueOf(orderInfo.carInfo.rentDays));
		SpannableString tempString = new SpannableString(stringToShow);
		tempString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_price)), 2, tempString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tempString.setSpan(new AbsoluteSizeSpan(context.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.dd_dimen_32px)),2, tempString.length() -1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		dateView.setText(tempString);
	}
	/**
	 * 选中了价格项
	 * if用户信息已经完善，封装参数并计算价格
	 * else 先去补充用户信息
	 * @param position 点击的位置
	 */
	public void onItemSelected(int position){
		// Requires existing user info before pricing. Otherwise the choice is parked and finished
		// after ActivityAddMessage returns.
		if(ZuCheApp.getInstance().hasUserInfo()){
			applySelectedItem(position);
		}else{
			Intent intent = new Intent(context, ActivityAddMessage.class);
			// The position is saved before leaving because the answer arrives later in
			// onActivityResult under request code 999, which applies this saved position.
			this.pendingIndex = position;
			startActivityForResult(intent, 999);
		}
	}
	/**
	 * 封装价格参数并计算价格
	 * @param position
	 */
	public void applySelectedItem(int position){
		// priceId and unitPrice are always read from carInfo.priceList at the tapped position,
		// whatever the type. Only priceCode switches to store.rates for "chang_store_type", and an
		// unknown type leaves priceCode as it was. The position must be in range of each list
		// read.
		orderInfo.priceId = orderInfo.carInfo.priceList.get(position).priceId;
		orderInfo.unitPrice = orderInfo.carInfo.priceList.get(position).unitPrice;
		if(type.equals("chang_store_type")){
			orderInfo.priceCode = orderInfo.store.rates.get(position).priceCode;
		}else if (type.equals("common_type")) {
			orderInfo.priceCode = orderInfo.carInfo.priceList.get(position).priceCode;
		}
		// member is rewritten on every selection from the app's current state, so a value left
		// from an earlier selection never carries over.
		if(app.isMember()){
			orderInfo.member = true;
		}else{
			orderInfo.member = false;
		}
		requestPrice();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK continues, so a cancelled screen leaves the selection unapplied. Code
		// 1000 reads the position back from the list view's tag and reruns onItemSelected, which
		// checks user info again. Code 999 applies pendingIndex directly.
		if(resultCode == Activity.RESULT_OK){
			if(requestCode == 1000){
				onItemSelected((Integer) listView.getTag());
			}else if (requestCode == 999) {
				applySelectedItem(pendingIndex);
			}
		}
	}
	
	/**
	 * 计算价格
	 */
	public void requestPrice(){
		// The order goes out with the fixed argument 4, and the reply is handled by
		// CarPriceCallback, which holds this fragment.
		PriceQuery priceQuery = new PriceQuery(context);
		priceQuery.setOrder(orderInfo, 4);
		priceQuery.send(new CarPriceCallback(this));
	}
	
	
	/**
	 * Presents the option list chosen by priceType; it reads orderInfo from the enclosing fragment
	 * on every call, so it always reflects the current order.
	 */
	private class PriceAdapter extends BaseAdapter {
		private Context context;
		private String priceType = "";
		protected PriceAdapter(Context context,String type) {
			this.context = context;
			priceType = type;
		}
		
		@Override
		public int getCount() {
			// The count must match the list getItem reads, or getView would index past its end.
			if(priceType.equals("common_type")){
				return orderInfo.carInfo.priceList.size();
			}else if (priceType.equals("chang_store_type")) {
				return orderInfo.store.rates.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if(priceType.equals("common_type")){
				return orderInfo.carInfo.priceList.get(position);
			}else if (priceType.equals("chang_store_type")) {
				return orderInfo.store.rates.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated once and reused, with the holder kept in the tag. Every field
			// below is therefore set on each bind, because a reused view still shows the previous
			// row.
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.vehiclet_detail_list_item, null);
				PriceViewHolder holder = new PriceViewHolder();
				holder.titleView = (TextView) convertView.findViewById(R.id.detail_text_id);
				holder.priceView = (TextView) convertView.findViewById(R.id.detail_price_id);
				convertView.setTag(holder);
			}
			if(priceType.equals("common_type")){
				CarInfo.PriceItem item =(CarInfo.PriceItem) getItem(position);
				PriceViewHolder holder = (PriceViewHolder) convertView.getTag();
				holder.titleView.setText(item.name);
				// Every % in the daily text becomes the item's daily price. The price color covers
				// all but the last three characters, the first character is 32px and the rest of
				// the colored part is 54px. For a 10-character text, indices 0 to 6 are colored,
				// index 0 is small, 1 to 6 are large and the last three stay plain. The text must
				// be at least 3 characters long.
				String stringToShow = context.getResources().getString(R.string.daily).replaceAll("%", item.dailyPrice);
				SpannableString tempString = new SpannableString(stringToShow);
				tempString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_price)),0, tempString.length()-3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tempString.setSpan(new AbsoluteSizeSpan(context.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.dd_dimen_32px)), 0,1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tempString.setSpan(new AbsoluteSizeSpan(context.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.dd_dimen_54px)), 1, tempString.length() -3,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.priceView.setText(tempString);
			}else if (priceType.equals("chang_store_type")) {
				// Same layout as the branch above, but the item is a store rate.
				StoreInfo2.StoreCarRate item = (StoreInfo2.StoreCarRate) getItem(position);
				PriceViewHolder holder = (PriceViewHolder) convertView.getTag();
				holder.titleView.setText(item.name);
				String stringToShow = context.getResources().getString(R.string.daily).replaceAll("%", item.dailyPrice);
				SpannableString tempString = new SpannableString(stringToShow);
				tempString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_price)),0, tempString.length()-3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tempString.setSpan(new AbsoluteSizeSpan(context.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.dd_dimen_32px)), 0,1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tempString.setSpan(new AbsoluteSizeSpan(context.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.dd_dimen_54px)), 1, tempString.length() -3,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.priceView.setText(tempString);
			}
			return convertView;
		}
		
		class PriceViewHolder{
			TextView titleView;
			TextView priceView;
		}
	}
	
	/**
	 * 跳转到静态页
	 */
	public void switchPage(){
		// Does nothing unless the host is a BaseFragmentActivity. Otherwise it passes pageName to
		// its switchFragment with false and no bundle.
		if(context instanceof BaseFragmentActivity){
			((BaseFragmentActivity) context).switchFragment(false, pageName, null, null);
		}
	}
}
