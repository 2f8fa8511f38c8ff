/*
 * Shows the booked car from the "order_Info" extra and loads alternative stores through
 * StoreListLoader. Each store is listed with its price, service icon and flags. The adapter's
 * selectStore rewrites the booking's store ids and switches to the "car_price" fragment with the
 * updated order. onStoreSelected first ensures login (request 1000) and user info (request 999).
 * It then lets applyStoreToOrder copy the first store service into the order and start a
 * PriceQuery. Both paths mutate the one shared orderInfo.
 */
package com.ixratia.activity.shortlease;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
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
import com.ixratia.model.CalendarDay;
import com.ixratia.model.OrderInfo2;
import com.ixratia.model.StoreInfo;
import com.ixratia.model.StoreInfo2;
import com.ixratia.request.PriceQuery;
import com.ixratia.request.StoreListLoader;
import com.ixratia.application.ActivityHelper;

import java.util.ArrayList;

public class SpecialChangeStoreActivity extends BaseFragmentActivity {
	private TextView titleView;
	private ImageView carImage;
	private TextView carTitleView, carDesView, storeIdView, priceIdView;
	private TextView priceDescriptionView;
	private ListView storeListView;
	private ArrayList<StoreInfo2> storeList;
	/**
	 * Replaced by the intent extra in initServices; when the extra is absent it is null and
	 * nothing is loaded, yet the adapter and selection methods still dereference it.
	 */
	OrderInfo2 orderInfo = new OrderInfo2();
	/**
	 * Read from the intent with a default of -1. Only 10 turns on the week, month and work price
	 * labels.
	 */
	private int type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_change_store_main_special);
		initServices();
		ActivityHelper.registerHandler(1000, new ChangeStoreDelayedTask(this));
	}

	public void initServices() {
		type = this.getIntent().getIntExtra("type", -1);
		titleView = (TextView) findViewById(R.id.base_title);
		carImage = (ImageView) findViewById(R.id.changge_car_image);
		carTitleView = (TextView) findViewById(R.id.change_car_title);
		carDesView = (TextView) findViewById(R.id.change_car_des);
		storeIdView = (TextView) findViewById(R.id.store_id);
		priceDescriptionView = (TextView) findViewById(R.id.price_description);
		priceIdView = (TextView) findViewById(R.id.price_id);
		storeListView = (ListView) findViewById(R.id.change_store_listview);
		storeList = new ArrayList<StoreInfo2>();
		titleView.setText(getResources().getString(R.string.change_store));
		
		orderInfo = (OrderInfo2) getIntent().getSerializableExtra("order_Info");
		if (orderInfo != null) {
			// The loader gets the type read above. Its listener is given the loader so the loaded
			// list can be read back from it.
			StoreListLoader loader = new StoreListLoader(context, orderInfo,type);
			loader.setListener(new StoreListLoadedListener(this, loader));
			ImageLoader.getInstance(context).displayImage(orderInfo.car.imageUrl, carImage);
			carTitleView.setText(orderInfo.car.title);
			carDesView.setText(orderInfo.car.description);
			storeIdView.setText(orderInfo.booking.pickupStoreName);
			// The order's car is a CalendarDay, and its priceInfo.price fills the "%" in the
			// special price text.
			CalendarDay calendarDay = orderInfo.car;
			String priceTypeString = getResources().getString(R.string.special_text).replaceAll("%",
					calendarDay.priceInfo.price + "");
			// Only price types 3, 4 and 5 set a label here; any other value leaves the layout's
			// own text.
			if(type == 10){
				switch (orderInfo.booking.priceType) {
				case 3:
					priceDescriptionView.setText(R.string.week);
					break;
				case 4:
					priceDescriptionView.setText(R.string.month);
					break;
				case 5:
					priceDescriptionView.setText(R.string.work);
					break;
				default:
					break;
				}
			}
			// The whole string takes the price color, its first character the 32px size, and the
			// rest the 54px size. For example, a four-character string gets index 0 small and
			// indices 1 to 3 large. An empty string would make the 0 to 1 span throw.
			SpannableString priceSp = new SpannableString(priceTypeString);
			priceSp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_price)), 0,
					priceSp.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			priceSp.setSpan(new AbsoluteSizeSpan(context.getApplicationContext().getResources()
					.getDimensionPixelSize(R.dimen.dd_dimen_32px)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			priceSp.setSpan(new AbsoluteSizeSpan(context.getApplicationContext().getResources()
					.getDimensionPixelSize(R.dimen.dd_dimen_54px)), 1, priceSp.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			priceIdView.setText(priceSp);
		}
	}

	public void onStoreListLoaded(StoreListLoader loader) {
		storeList = loader.getStoreList();
		// The loader's list must be non-null. An empty list shows the empty-state fragment and
		// sets no adapter.
		if (storeList.size() == 0) {
			showEmptyFragment(getString(R.string.store_no_car_data), true);
		} else {
			StoreListAdapter adapter = new StoreListAdapter(storeList, context);
			storeListView.setAdapter(adapter);
		}
	}

	class StoreListAdapter extends BaseAdapter {
		ArrayList<StoreInfo2> stores = new ArrayList<StoreInfo2>();
		Context context;

		public StoreListAdapter(ArrayList<StoreInfo2> storeList, Context context) {
			this.context = context;
			// Keeps the caller's list itself rather than a copy, so the field's initial list is
			// discarded.
			stores = storeList;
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
			// Builds a holder only for new rows; recycled rows reuse the holder stored in their
			// tag.
			if (convertView == null) {
				StoreItemHolder holder = new StoreItemHolder();
				convertView = View.inflate(context, R.layout.change_store_item_special, null);
				holder.titleView = (TextView) convertView.findViewById(R.id.change_store_title);
				holder.addressView = (TextView) convertView.findViewById(R.id.change_store_address);
				holder.takeStoreNameView = (TextView) convertView.findViewById(R.id.change_take_store_name);
				holder.serviceTypeView = (ImageView) convertView.findViewById(R.id.serviceType);
				holder.priceView = (TextView) convertView.findViewById(R.id.price_id);
				holder.locationLayout = (LinearLayout) convertView.findViewById(R.id.location_rel);
				holder.descriptionView = (TextView) convertView.findViewById(R.id.price_description);
				holder.rentCarLayout = (LinearLayout) convertView.findViewById(R.id.rent_car_id);
				convertView.setTag(holder);
			}
			StoreItemHolder holder = (StoreItemHolder) convertView.getTag();
			StoreInfo2 store = (StoreInfo2) getItem(position);
			holder.titleView.setText(store.name);
			String takeCarStoreString = getResources().getString(R.string.change_take_store_name).replaceAll("%",
					orderInfo.booking.pickupStoreName);
			// The distance is appended straight after the pickup store text, with no separator.
			holder.takeStoreNameView.setText(takeCarStoreString + store.distance);
			holder.addressView.setText(store.address);
			// A result of 0 means no drawable, which clears any flag left on a recycled row.
			holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, chainIconFor(store), 0);
			// Resets to white before applying an icon, so a recycled row does not keep the
			// previous store's service icon when serviceIconFor returns -1.
			holder.serviceTypeView.setBackgroundColor(context.getResources().getColor(R.color.white));
			if (serviceIconFor(store) != -1) {
				holder.serviceTypeView.setBackgroundResource(serviceIconFor(store));
			}
			if(type == 10){
				switch (store.priceType) {
				case 3:
					holder.descriptionView.setText(R.string.week);
					break;
				case 4:
					holder.descriptionView.setText(R.string.month);
					break;
				case 5:
					holder.descriptionView.setText(R.string.work);
					break;
				default:
					// Unlike the header, rows clear the label for other types, because a recycled
					// row could still show an old label.
					holder.descriptionView.setText("");
					break;
				}
			}
			String priceTypeString = getResources().getString(R.string.special_text).replaceAll("%",
					store.price);
			SpannableString priceSp = new SpannableString(priceTypeString);
			priceSp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_price)), 0,
					priceSp.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			priceSp.setSpan(new AbsoluteSizeSpan(context.getApplicationContext().getResources()
					.getDimensionPixelSize(R.dimen.dd_dimen_32px)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			priceSp.setSpan(new AbsoluteSizeSpan(context.getApplicationContext().getResources()
					.getDimensionPixelSize(R.dimen.dd_dimen_54px)), 1, priceSp.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.priceView.setText(priceSp);
			// Listeners are rebuilt on every bind, so a recycled row acts on its current position.
			holder.locationLayout.setOnClickListener(new StoreLocationClickListener(this, position));
			holder.rentCarLayout.setOnClickListener(new EmailSubmitCallback(this, position));
			return convertView;
		}

		public void openStoreDetail(StoreInfo2 store) {
			// Only the store id is copied into the StoreInfo passed to the detail screen.
			StoreInfo storeInfo = new StoreInfo();
			if (store != null) {
				Intent intent = new Intent();
				storeInfo.id = store.id;
				intent.setClass(context, ActivityStoreDetail.class);
				intent.putExtra("store_info", storeInfo);
				intent.putExtra("commitIsShow", false);
				startActivity(intent);
			}
		}

		public class StoreItemHolder {
			TextView titleView;
			TextView addressView;
			TextView takeStoreNameView;
			ImageView serviceTypeView;
			TextView priceView;
			LinearLayout locationLayout;
			TextView descriptionView;
			LinearLayout rentCarLayout;
		}

		private int chainIconFor(StoreInfo2 store) {
			// A store that is both 24-hour and chain gets the combined flag. Either alone gets its
			// own flag, and neither gets 0.
			if (store.open24Hours && store.chain) {
				return R.drawable.hours_chain;
			} else if (store.open24Hours) {
				return R.drawable.store_24_hours_flag;
			} else if (store.chain) {
				return R.drawable.link_store_flag;
			} else {
				return 0;
			}
		}

		/**
		 * 当前的service类型，0机场，11地铁
		 * */
		private int serviceIconFor(StoreInfo2 store) {
			// Returns -1 rather than 0 when there is no icon; getView tests for -1 before setting
			// a background.
			if (store.serviceType == 0) {
				return R.drawable.airport_icon;
			} else if (store.serviceType == 11) {
				return R.drawable.subway_icon;
			} else {
				return -1;
			}
		}

		public void selectStore(StoreInfo2 store) {
			if (store != null) {
				// Same city, same store and no addresses: both pickup and return move to the
				// chosen store, so 5/5 becomes 9/9. Same store with no addresses but different
				// cities: both ids stay. Any other case moves only the pickup, so 5/7 becomes 9/7.
				if (orderInfo.booking.pickupCityId.equals(orderInfo.booking.returnCityId) && orderInfo.booking.pickupStoreId.equals(orderInfo.booking.returnStoreId)
						&& TextUtils.isEmpty(orderInfo.booking.pickupAddress) && TextUtils.isEmpty(orderInfo.booking.returnAddress)) {
					orderInfo.booking.pickupStoreId = String.valueOf(store.id);
					orderInfo.booking.returnStoreId = String.valueOf(store.id);
					orderInfo.selectedStore = store;
					orderInfo.booking.pickupStoreName = store.name;
				} else {
					if (orderInfo.booking.pickupStoreId.equals(orderInfo.booking.returnStoreId) && TextUtils.isEmpty(orderInfo.booking.pickupAddress)
							&& TextUtils.isEmpty(orderInfo.booking.returnAddress)) {
					} else {
						orderInfo.booking.pickupStoreId = String.valueOf(store.id);
						orderInfo.selectedStore = store;
						orderInfo.booking.pickupStoreName = store.name;
					}
				}
				// CarPriceFragment reads the chosen store's rates from orderInfo.store.
				orderInfo.store = store;
				Bundle bundle = new Bundle();
				bundle.putString("type", "chang_store_type");
				bundle.putSerializable("carInfo", orderInfo);
				// The whole order, with its updated store, travels to the "car_price" fragment as
				// the "carInfo" extra.
				switchFragment(true, "car_price", bundle, null);
			}
		}
	}

	/**
	 * This is the second selection path: it records the store, then continues through login and
	 * user-info checks before applyStoreToOrder runs.
	 */
	public void onStoreSelected(StoreInfo2 store) {
		if (store != null) {
			orderInfo.selectedStore = store;
			if(ZuCheApp.getInstance().isLogin()){
				ensureUserInfo();
			}else{
				Intent intent = new Intent(context,ActivityLogin.class);
				// Request code 1000 is handled in onActivityResult by continuing to
				// ensureUserInfo.
				startActivityForResult(intent, 1000);
			}
		}
	}

	public void ensureUserInfo() {
		if (ZuCheApp.getInstance().hasUserInfo()) {
			applyStoreToOrder();
		} else {
			Intent intent = new Intent(context, ActivityAddMessage.class);
			startActivityForResult(intent, 999);
		}
	}

	/**
	 * 回填store信息
	 * */
	public void applyStoreToOrder() {
		// When the selected store has no services, nothing is copied and no price is requested.
		// Otherwise only the first service is used.
		if (orderInfo.selectedStore.services.size() != 0) {
			orderInfo.airport = orderInfo.selectedStore.services.get(0).airport;
			orderInfo.flight = orderInfo.selectedStore.services.get(0).flight;
			orderInfo.serviceFee = orderInfo.selectedStore.services.get(0).serviceFee;
			if(ZuCheApp.getInstance().isVerified()){
				orderInfo.verified = true;
			}else{
				orderInfo.verified = false;
			}
			
			// Applies the same store-id rules as selectStore but uses selectedStore's id, and does
			// not change the store name.
			if (orderInfo.booking.pickupCityId.equals(orderInfo.booking.returnCityId) && orderInfo.booking.pickupStoreId.equals(orderInfo.booking.returnStoreId)
					&& TextUtils.isEmpty(orderInfo.booking.pickupAddress) && TextUtils.isEmpty(orderInfo.booking.returnAddress)) {
				orderInfo.booking.pickupStoreId = String.valueOf(orderInfo.selectedStore.id);
				orderInfo.booking.returnStoreId = String.valueOf(orderInfo.selectedStore.id);
			} else {
				if (orderInfo.booking.pickupStoreId.equals(orderInfo.booking.returnStoreId) && TextUtils.isEmpty(orderInfo.booking.pickupAddress)
						&& TextUtils.isEmpty(orderInfo.booking.returnAddress)) {
				} else {
					orderInfo.booking.pickupStoreId = String.valueOf(orderInfo.selectedStore.id);
				}
			}
			requestPriceDetail();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled login or user-info screen stops the flow; the user must select a store
		// again.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1000) {
				ensureUserInfo();
			} else if (requestCode == 999) {
				applyStoreToOrder();
			}
		}
	}
	
	public void requestPriceDetail() {
		// The listener receives the price result; the query is built with the current orderInfo,
		// so the store-id changes made above must come first.
		PriceQuery priceQuery = new PriceQuery(context);
		priceQuery.setOrder(orderInfo, 4);
		priceQuery.setListener(new PriceDetailLoadedListener(this));
	}
	
}
