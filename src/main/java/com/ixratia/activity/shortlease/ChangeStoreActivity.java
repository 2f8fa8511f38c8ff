/*
 * Lets the user pick a different store for an order that already has a car, showing the car and
 * the original pickup store above a list of stores loaded by StoreListLoader. initServices reads
 * the order and an int type from the intent, starts the load and fills the header, and
 * onStoresLoaded fills the list. From a row, selectStore rewrites the order's store ids and opens
 * the "car_price" fragment with type "chang_store_type". onStoreChosen takes another route: it
 * checks login (request 1000) and user info (request 999), then applyFirstStore prices the store's
 * first rate through PriceQuery.
 */
package com.ixratia.activity.shortlease;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.activity.account.ActivityAddMessage;
import com.ixratia.activity.account.ActivityLogin;
import com.ixratia.activity.store.detail.ActivityStoreDetail;
import com.ixratia.application.ZuCheApp;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.util.ImageLoader;
import com.ixratia.model.OrderInfo2;
import com.ixratia.model.StoreInfo;
import com.ixratia.model.StoreInfo2;
import com.ixratia.request.PriceQuery;
import com.ixratia.request.StoreListLoader;
import com.ixratia.application.ActivityHelper;

import java.util.ArrayList;

/**
 * One order object is shared by the header, the adapter and the pricing methods. Every store
 * choice writes into it before it is priced or passed on.
 */
public class ChangeStoreActivity extends BaseFragmentActivity {
	/**
	 * 车辆照片
	 */
	private ImageView carImage;
	/**
	 * 车辆描述
	 */
	private TextView carTitle,carDesc;
	/**
	 * 原始取车门店
	 */
	private TextView storeText;
	/**
	 * 标题
	 */
	private TextView titleView;
	/**
	 * 价格
	 */
	private TextView priceView;
	/**
	 * 门店列表
	 */
	private ListView listView;
	/**
	 * 门店集合
	 */
	private ArrayList<StoreInfo2> stores;
	/**
	 * 租车state
	 */
	OrderInfo2 orderInfo =  new OrderInfo2();
	/**
	 * 类型
	 */
	private int type;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_change_store_main);
		initServices();
		// Handler 1000 uses the same number as the login request code in onStoreChosen;
		// LoginResultCallback receives this activity.
		ActivityHelper.registerHandler(1000, new LoginResultCallback(this));
	}
	/**
	 * 初始化视图，加载门店
	 */
	public void initServices(){
		// type falls back to -1 when the intent has no "type" extra. In this class only the value
		// 10 changes how prices are shown.
		type = getIntent().getIntExtra("type", -1);
		titleView = (TextView) findViewById(R.id.base_title);
		carImage = (ImageView) findViewById(R.id.changge_car_image);
		carTitle = (TextView) findViewById(R.id.change_car_title);
		carDesc = (TextView) findViewById(R.id.change_car_des);
		storeText = (TextView) findViewById(R.id.store_id);
		priceView = (TextView) findViewById(R.id.price_id);
		listView = (ListView) findViewById(R.id.change_store_listview);
		stores = new ArrayList<StoreInfo2>();
		titleView.setText(getResources().getString(R.string.change_store));
		// Replaces the field's initial empty OrderInfo2. Without an "order_Info" extra, orderInfo
		// becomes null, no stores are loaded and the car header is not filled.
		orderInfo = (OrderInfo2) getIntent().getSerializableExtra("order_Info");
		if(orderInfo != null){
			// The loader gets the order and type, and its result comes back through
			// ResultCallbackRegistry, which holds both this activity and the loader.
			StoreListLoader _loader = new StoreListLoader(context, orderInfo, type);
			_loader.send(new ResultCallbackRegistry(this, _loader));
			ImageLoader.getInstance(context).displayImage(orderInfo.carInfo.imageUrl,carImage);
			carTitle.setText(orderInfo.carInfo.name);
			carDesc.setText(orderInfo.carInfo.description);
			storeText.setText(orderInfo.rentCondition.pickupStoreName);
			// The daily price is the default. With type 10, rent modes 3, 4 and 5 replace it with
			// the package price in the week, month or work text, and any other mode keeps the
			// daily text.
			String priceString = getResources().getString(R.string.daily).replaceAll("%", orderInfo.carInfo.dailyPrice);
			if(type == 10){
				switch (orderInfo.rentCondition.rentMode) {
				case 3:
					priceString = getResources().getString(R.string.daily_week).replaceAll("%",(orderInfo.carInfo.rentPackage.price + ""));
					break;
				case 4:
					priceString = getResources().getString(R.string.daily_month).replaceAll("%",  (orderInfo.carInfo.rentPackage.price + ""));
					break;
				case 5:
					priceString = getResources().getString(R.string.daily_work).replaceAll("%",  (orderInfo.carInfo.rentPackage.price + ""));
					break;
				default:
					break;
				}
			}
			// Same span layout as the list rows, except the large part is 48px here instead of
			// 54px. Color covers all but the last three characters, the first character is 32px
			// and the rest of the colored part is large. The text needs at least 3 characters.
			SpannableString tempString = new SpannableString(priceString);
			tempString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_price)),0, tempString.length()-3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tempString.setSpan(new AbsoluteSizeSpan(context.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.dd_dimen_32px)), 0,1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tempString.setSpan(new AbsoluteSizeSpan(context.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.dd_dimen_48px)),  1, tempString.length() -3,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			priceView.setText(tempString);
		}
	} 
	/**
	 * 门店加载完成
	 * 填充进门店列表
	 * @param loader
	 */
	public void onStoresLoaded(StoreListLoader loader){
		// The loader's list replaces the field. An empty list shows the empty-state fragment and
		// keeps any earlier adapter; otherwise a new adapter is built over the list.
		stores = loader.getStores();
		if(stores.size() == 0){
			showEmptyFragment(getString(R.string.store_no_car_data), true);
		}else {
			StoreAdapter adapter = new StoreAdapter(stores,context);
			listView.setAdapter(adapter);
		}
	}
	
	/**
	 * Binds each StoreInfo2 to a row and holds the row actions, reading orderInfo, type and
	 * resources from the enclosing activity.
	 */
	class StoreAdapter extends BaseAdapter{
		Context context;
		ArrayList<StoreInfo2> stores = new ArrayList<StoreInfo2>();
		public StoreAdapter(ArrayList<StoreInfo2> stores,Context context) {
			this.context = context;
			this.stores = stores;
		}
		
		@Override
		public int getCount() {
			return stores.size();
		}

		@Override
		public Object getItem(int position) {
			return stores.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated once and reused, with the holder stored in the tag. Every field
			// below is set on each bind, because a reused view still shows the previous row.
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.change_store_item, null);
				StoreViewHolder holder = new StoreViewHolder();
				holder.titleView = (TextView) convertView.findViewById(R.id.change_store_title);
				holder.addressView = (TextView) convertView.findViewById(R.id.change_store_address);
				holder.takeStoreView = (TextView) convertView.findViewById(R.id.change_take_store_name);
				holder.locationLayout =(LinearLayout) convertView.findViewById(R.id.location_view);
				holder.iconView = (ImageView) convertView.findViewById(R.id.serviceType);
				holder.priceView = (TextView) convertView.findViewById(R.id.price_id);
				holder.rentLayout = (LinearLayout) convertView.findViewById(R.id.rent_car_id);
				convertView.setTag(holder);
			}
			StoreViewHolder holder = (StoreViewHolder) convertView.getTag();
			final StoreInfo2 item = (StoreInfo2) getItem(position);
			holder.titleView.setText(item.name);
			String stringToShow = getResources().getString(R.string.change_take_store_name).replaceAll("%", orderInfo.rentCondition.pickupStoreName);
			holder.addressView.setText(item.address);
			// The distance is appended right after the formatted original-store text, with no
			// separator added here.
			holder.takeStoreView.setText(stringToShow +item.distance);
			String priceString = getResources().getString(R.string.daily).replaceAll("%", item.dailyPrice);
			// The flag drawable goes on the right of the title. A 0 from getFlagIcon clears any
			// drawable left by a recycled row.
			holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, getFlagIcon(item), 0);
			// White is set first so a reused row loses an earlier airport or subway icon when this
			// store has none.
			holder.iconView.setBackgroundColor(context.getResources().getColor(R.color.white));
			if(getTypeIcon(item) != -1){
				holder.iconView.setBackgroundResource(getTypeIcon(item));
			} 
			if(type == 10){
				// Type 10 reads the first rate's unitPrice, so each store then needs at least one
				// rate. Modes other than 3, 4 and 5 keep the daily price.
				StoreInfo2.StoreCarRate selectCar = item.rates.get(0);
				switch (orderInfo.rentCondition.rentMode) {
				case 3:
					priceString = getResources().getString(R.string.daily_week).replaceAll("%", selectCar.unitPrice);
					break;
				case 4:
					priceString = getResources().getString(R.string.daily_month).replaceAll("%", selectCar.unitPrice);
					break;
				case 5:
					priceString = getResources().getString(R.string.daily_work).replaceAll("%",  selectCar.unitPrice);
					break;
				default:
					break;
				}
			}
			SpannableString tempString = new SpannableString(priceString);
			tempString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_price)),0, tempString.length()-3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tempString.setSpan(new AbsoluteSizeSpan(context.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.dd_dimen_32px)), 0,1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tempString.setSpan(new AbsoluteSizeSpan(context.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.dd_dimen_54px)), 1, tempString.length() -3,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.priceView.setText(tempString);
			// Listeners are recreated on every bind so a reused view reports its current position,
			// not the one it was inflated for.
			holder.locationLayout.setOnClickListener(new StoreLocationClickListener(this,position));
			holder.rentLayout.setOnClickListener(new StoreRentClickListener(this, position));
			return convertView;
		}
		
		
		
		/**
		 * 打开门店详情
		 * @param store
		 */
		public void openStoreDetail(StoreInfo2 store){
			// Only the store id is copied into the StoreInfo passed on, and a null store opens
			// nothing.
			StoreInfo _mStoreInfo = new StoreInfo();
			if (null != store) {
				Intent _mIntent = new Intent();
				_mStoreInfo.storeId = store.storeId;
				_mIntent.setClass(context, ActivityStoreDetail.class);
				_mIntent.putExtra("commitIsShow", false);
				_mIntent.putExtra("store_info", _mStoreInfo);
				startActivity(_mIntent);
			}
		}
		
		
		/**
		 * Both flags give the combined drawable and one flag gives its own. Neither flag gives 0,
		 * meaning no drawable.
		 */
		private int getFlagIcon(StoreInfo2 item){
			if(item.open24Hours && item.chainStore){
				return R.drawable.hours_chain;
			}else if (item.open24Hours) {
				return R.drawable.store_24_hours_flag;
			}else if(item.chainStore){
				return R.drawable.link_store_flag;
			}else {
				return 0;
			}
		}
		
		/**
		 * Any storeType other than 0 or 11 returns -1, which getView treats as no icon and leaves
		 * the white background.
		 */
		private int getTypeIcon(StoreInfo2 item){
			if(item.storeType == 0){
				return R.drawable.airport_icon;
			}else if (item.storeType == 11) {
				return R.drawable.subway_icon;
			} 
			return -1;
		}
		
		/**
		 * 选取门店进入价格计算步骤
		 * @param store
		 */
		public void selectStore(StoreInfo2 store){
			
			if(store != null){
				// With the same city, the same pickup and return store and no addresses, both ids
				// move to the chosen store: pickup and return 12 with store 34 chosen become 34
				// and 34. With different stores or any address set, only pickup moves, so 12 and
				// 15 become 34 and 15. When the cities differ, the store ids match and no address
				// is set, neither branch runs and the order passes on unchanged.
				if(orderInfo.rentCondition.pickupCityId.equals(orderInfo.rentCondition.returnCityId) && orderInfo.rentCondition.pickupStoreId.equals(orderInfo.rentCondition.returnStoreId) && TextUtils.isEmpty(orderInfo.rentCondition.pickupAddress) && TextUtils.isEmpty(orderInfo.rentCondition.returnAddress)){
					orderInfo.rentCondition.pickupStoreId = String.valueOf(store.storeId);
					orderInfo.rentCondition.returnStoreId = String.valueOf(store.storeId);
					orderInfo.store = store;
					orderInfo.rentCondition.pickupStoreName = store.name;
				}else if (!orderInfo.rentCondition.pickupStoreId.equals(orderInfo.rentCondition.returnStoreId) || !TextUtils.isEmpty(orderInfo.rentCondition.pickupAddress) || !TextUtils.isEmpty(orderInfo.rentCondition.returnAddress)) {
					orderInfo.rentCondition.pickupStoreId = String.valueOf(store.storeId);
					orderInfo.store = store;
					orderInfo.rentCondition.pickupStoreName = store.name;
				}
				// "type" and "carInfo" are the keys CarPriceFragment reads, and "chang_store_type"
				// makes it list the chosen store's rates.
				Bundle _statusBundle = new Bundle();
				 _statusBundle.putString("type", "chang_store_type");
				 _statusBundle.putSerializable("carInfo", orderInfo);
				switchFragment(true, "car_price", _statusBundle, null);
			}
		}
				
		public class StoreViewHolder{
			TextView titleView;
			TextView addressView;
			TextView takeStoreView;
			ImageView iconView;
			TextView priceView;
			LinearLayout locationLayout,rentLayout;
		}
	}
	/**
	 * 门店选中
	 * @param storeInfo2
	 */
	public void onStoreChosen(StoreInfo2 storeInfo2){
		// A null choice is ignored. The store is set before any login or info screen opens, so
		// applyFirstStore can use it when onActivityResult resumes the flow.
		if(storeInfo2 != null){
			orderInfo.store = storeInfo2;
			if(ZuCheApp.getInstance().isLogin()){
				ensureUserFlag();
			}else {
				Intent intent = new Intent(context, ActivityLogin.class);
				startActivityForResult(intent, 1000);
			}
		}
	}
	/**
	 * 判断用户信息已经完善
	 */
	public void ensureUserFlag(){
		// Second gate after login. Request 999 brings the flow back to applyFirstStore through
		// onActivityResult.
		if(ZuCheApp.getInstance().hasUserInfo()){
			applyFirstStore();
		}else {
			Intent _Intent = new Intent(context, ActivityAddMessage.class);
			startActivityForResult(_Intent, 999);
		}
	}
	
	/**
	 * 选中门店的第一个价格
	 * 封装价格参数并计算价格
	 */
	public void applyFirstStore(){
		// A store with no rates stops here without a price request. Otherwise the first rate
		// supplies priceId, priceCode and unitPrice, and member follows the current membership.
		if(orderInfo.store.rates.size() != 0){
			orderInfo.priceId = orderInfo.store.rates.get(0).priceId;
			orderInfo.priceCode = orderInfo.store.rates.get(0).priceCode;
			orderInfo.unitPrice = orderInfo.store.rates.get(0).unitPrice;
			if(ZuCheApp.getInstance().isMember()){
				orderInfo.member = true;
			}else {
				orderInfo.member = false;
			}
			// Same store-id rules as selectStore, except pickupStoreName is not updated here.
			if(orderInfo.rentCondition.pickupCityId.equals(orderInfo.rentCondition.returnCityId) && orderInfo.rentCondition.pickupStoreId.equals(orderInfo.rentCondition.returnStoreId) && TextUtils.isEmpty(orderInfo.rentCondition.pickupAddress) && TextUtils.isEmpty(orderInfo.rentCondition.returnAddress)){
						orderInfo.rentCondition.pickupStoreId = String.valueOf(orderInfo.store.storeId);
						orderInfo.rentCondition.returnStoreId = String.valueOf(orderInfo.store.storeId);
			}else if (!orderInfo.rentCondition.pickupStoreId.equals(orderInfo.rentCondition.returnStoreId) || !TextUtils.isEmpty(orderInfo.rentCondition.pickupAddress) || !TextUtils.isEmpty(orderInfo.rentCondition.returnAddress)) {
					orderInfo.rentCondition.pickupStoreId = String.valueOf(orderInfo.store.storeId);
			}
			requestPrice();
		}
	}
	
	@Override 
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK resumes: 1000 goes on to the user-info check and 999 goes to pricing. Any
		// other result leaves the store set on the order but unpriced.
		if(resultCode == Activity.RESULT_OK){
			if(requestCode == 1000){
				ensureUserFlag();
			}else if (requestCode == 999) {
				applyFirstStore();
			}
		}
	}
	/**
	 * 计算价格
	 */
	public void requestPrice(){
		// Same request as in CarPriceFragment, with the fixed argument 4, but the reply goes to
		// ChangeStorePriceCallback, which holds this activity.
		PriceQuery priceQuery = new PriceQuery(context);
		priceQuery.setOrder(orderInfo, 4);
		priceQuery.send(new ChangeStorePriceCallback(this));
	}
}
