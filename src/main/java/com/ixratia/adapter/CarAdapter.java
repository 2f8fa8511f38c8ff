/*
 * Renders a list of Car rows grouped by level and sends the chosen car on to ChooseServiceUI.
 * getView rebuilds each recycled row from the flags isFirstMode, levelValid and modeLevel, which
 * decide headers, spacing and background shape; for long-rent cars it also fills a package
 * section. PackageTipClick expands or collapses that section and records the state per modeId in
 * mShowPackageMap, so the choice survives scrolling and rebinding. ToNextClick writes the car and
 * an order type into the stored pre-order and starts ChooseServiceUI for a result. setDayDes has
 * to be called before any long-rent row is bound, since getView calls equals on mDayDes.
 */
package com.ixratia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.bean.Car;
import com.ixratia.bean.PreOrder;
import com.ixratia.db.PreOrderSharedPreferences;
import com.ixratia.ui.ChooseServiceUI;
import com.ixratia.util.LogUtil;
import com.ixratia.widget.AsyncLoadImageTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarAdapter extends BaseAdapter {
	
	private static final String TAG = "CarAdapter";
	
	private Context mContext;
	private List<Car> mData;
	/**
	 * Package state per modeId: 2 means expanded on a first-mode row, 1 expanded on another row, 0
	 * collapsed; a missing key counts as collapsed.
	 */
	private Map<String, Integer> mShowPackageMap;
	/**
	 * Rental length label; "7-27" selects the weekly package text and "28-30" the monthly one.
	 */
	private String mDayDes;
	
	public CarAdapter(Context context,List<Car> data){
		super();
		this.mContext = context;
		this.mData = data;
		this.mShowPackageMap=new HashMap<String, Integer>();
	}

	public void setDayDes(String dayDes){
		this.mDayDes = dayDes;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_car_list, null);
			holder=new ViewHolder();
			holder.marginTopLayout=(LinearLayout)convertView.findViewById(R.id.marginTop_layout);
			holder.infoLayout=(LinearLayout)convertView.findViewById(R.id.info_layout);
			holder.noFirstMarginTopLayout=(LinearLayout)convertView.findViewById(R.id.no_first_marginTop_layout);
			holder.marginLeftLayout=(LinearLayout)convertView.findViewById(R.id.marginLeft_layout);
			holder.levelName=(TextView)convertView.findViewById(R.id.car_type_text);
			holder.thriftLayout=(ImageView)convertView.findViewById(R.id.thrift);
			holder.modeName=(TextView)convertView.findViewById(R.id.car_description_text);
			holder.modePicture=(ImageView)convertView.findViewById(R.id.car_img);
			holder.hideText1=(TextView)convertView.findViewById(R.id.bad_textView1);
			holder.insurance=(TextView)convertView.findViewById(R.id.basic_insurance_text);
			holder.hideText2=(TextView)convertView.findViewById(R.id.bad_textView2);
			holder.foregift=(TextView)convertView.findViewById(R.id.pre_authorization_text);
			holder.standAvePrice=(TextView)convertView.findViewById(R.id.price_text);
			holder.packageTip=(TextView)convertView.findViewById(R.id.package_tip);
			holder.packageLayout=(LinearLayout)convertView.findViewById(R.id.package_layout);
			holder.packageHide=(ImageView)convertView.findViewById(R.id.package_hide);
			holder.packageInfoLayout=(LinearLayout)convertView.findViewById(R.id.package_info_layout);
			holder.packageTitle=(TextView)convertView.findViewById(R.id.package_title_text);
			holder.packageDesc=(TextView)convertView.findViewById(R.id.description_text);
			holder.longRentAvePrice=(TextView)convertView.findViewById(R.id.longRentAvePrice_text);
			holder.longRentTotalPrice=(TextView)convertView.findViewById(R.id.rent_total_text);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		// Bounds check before reading mData; a position outside the list returns the view
		// unchanged.
		if(position >=0 && position <getCount() ){
			Car car=mData.get(position);
			if(null != car){
				// Resets every part that the branches below may change, because a recycled view
				// still carries the previous row's visibility, colours, background and click
				// handler.
				holder.marginTopLayout.setVisibility(View.GONE);
				holder.noFirstMarginTopLayout.setVisibility(View.GONE);
				holder.infoLayout.setBackgroundResource(R.drawable.car_item_bg1);
				holder.infoLayout.setOnClickListener(new ToNextClick(position,false));
				holder.levelName.setVisibility(View.VISIBLE);
				holder.marginLeftLayout.setVisibility(View.VISIBLE);
				holder.thriftLayout.setVisibility(View.VISIBLE);
				holder.modeName.setTextColor(mContext.getResources().getColor(R.color.tab_text_light));
				// A row with isFirstMode "0" is a further model in its group. It hides the level
				// name and badge, and uses bg2 when directly below a first-mode row whose
				// levelValid is "1", otherwise bg3.
				if(car.getIsFirstMode().equals("0")){
					holder.modeName.setTextColor(mContext.getResources().getColor(R.color.color_black));
					holder.levelName.setVisibility(View.GONE);
					holder.thriftLayout.setVisibility(View.GONE);
					if(position>0 && (mData.get(position-1).getIsFirstMode().equals("1") && mData.get(position-1).getLevelValid().equals("1"))){
						holder.infoLayout.setBackgroundResource(R.drawable.car_item_bg2);
					}else{
						holder.infoLayout.setBackgroundResource(R.drawable.car_item_bg3);
					}
				}
				
				// Adds top spacing where a new group starts, that is on a first-mode row or when
				// modeLevel differs from the row above; position 0 never gets it.
				if(position>0 && (car.getIsFirstMode().equals("1") || !car.getModeLevel().equals(mData.get(position-1).getModeLevel()))){
					holder.marginTopLayout.setVisibility(View.VISIBLE);
				}
				
				// A first-mode row with levelValid "0" is shown as a standalone header: level name
				// visible, no badge or left margin, bg4 background and the extra top spacing.
				if(car.getIsFirstMode().equals("1") && car.getLevelValid().equals("0")){
					holder.thriftLayout.setVisibility(View.GONE);
					holder.levelName.setVisibility(View.VISIBLE);
					holder.marginLeftLayout.setVisibility(View.GONE);
					holder.modeName.setTextColor(mContext.getResources().getColor(R.color.color_black));
					holder.infoLayout.setBackgroundResource(R.drawable.car_item_bg4);
					holder.noFirstMarginTopLayout.setVisibility(View.VISIBLE);
				}
				
				holder.levelName.setText(car.getLevelName());
				holder.modeName.setText(car.getModeName());
				// Shows the placeholder first, so a recycled row doesn't display the previous car
				// while AsyncLoadImageTask fetches the picture for this car's URL.
				holder.modePicture.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.default_rectangle ));
				holder.imageUrl=car.getModePicture();
				new AsyncLoadImageTask().execute(holder.imageUrl, holder.modePicture);
				holder.insurance.setText(String.format(mContext.getResources().getString(R.string.basic_insurance), car.getInsurance()));
				holder.foregift.setText(String.format(mContext.getResources().getString(R.string.pre_authorization), car.getForegift()));
				Car.Price price = car.getPrice();
				holder.standAvePrice.setText(String.valueOf(price.getStandAvePrice()));
				holder.hideText1.setVisibility(View.VISIBLE);
				holder.hideText2.setVisibility(View.VISIBLE);
				holder.packageTip.setVisibility(View.GONE);
				holder.packageLayout.setVisibility(View.GONE);
				// Long-rent rows start collapsed: the tip replaces the two hidden texts, and the
				// tip and hide button get click handlers bound to this holder and position.
				if(car.getIsLongRent().equals("1")){
					holder.packageTip.setVisibility(View.VISIBLE);
					holder.hideText1.setVisibility(View.GONE);
					holder.hideText2.setVisibility(View.GONE);
					holder.packageTip.setOnClickListener(new PackageTipClick(holder, false, position));
					holder.packageHide.setOnClickListener(new PackageTipClick(holder, true, position));
					
					// Restores an expanded package from mShowPackageMap; value 2 applies only to
					// first-mode rows, value 1 to any row.
					if(mShowPackageMap.get(car.getModeId())!=null && mShowPackageMap.get(car.getModeId())==2 && car.getIsFirstMode().equals("1")){
						holder.packageLayout.setVisibility(View.VISIBLE);
						holder.packageTip.setVisibility(View.GONE);
						holder.hideText1.setVisibility(View.VISIBLE);
						holder.hideText2.setVisibility(View.VISIBLE);
					}
					
					if(mShowPackageMap.get(car.getModeId())!=null && mShowPackageMap.get(car.getModeId())==1){
						holder.packageLayout.setVisibility(View.VISIBLE);
						holder.packageTip.setVisibility(View.GONE);
						holder.hideText1.setVisibility(View.VISIBLE);
						holder.hideText2.setVisibility(View.VISIBLE);
					}
					// Tapping the package block starts the order as a package order, whereas the
					// main info block starts a standard one.
					holder.packageInfoLayout.setOnClickListener(new ToNextClick(position,true));
					holder.packageDesc.setText(String.format(mContext.getResources().getString(R.string.package_description),price.getLongRentDiscount()));
					// Any other mDayDes value leaves the tip and title text unchanged.
					if(mDayDes.equals("7-27")){
						holder.packageTip.setText(String.format(mContext.getResources().getString(R.string.week_package), price.getLongRentAvePrice()));
						holder.packageTitle.setText("周租套餐");
					}else if(mDayDes.equals("28-30")){
						holder.packageTip.setText(String.format(mContext.getResources().getString(R.string.month_package), price.getLongRentAvePrice()));
						holder.packageTitle.setText("月租套餐");
					}
					holder.longRentAvePrice.setText(String.valueOf(price.getLongRentAvePrice()));
					holder.longRentTotalPrice.setText(String.valueOf(price.getLongRentTotalPrice()));
				}
			}
		}
		return convertView;
	}
	
	class ViewHolder{
		LinearLayout marginTopLayout;
		LinearLayout infoLayout;
		LinearLayout noFirstMarginTopLayout;
		LinearLayout marginLeftLayout;
		ImageView thriftLayout;
		TextView levelName;
		TextView modeName;
		ImageView modePicture;
		String imageUrl;
		TextView hideText1;
		TextView insurance;
		TextView hideText2;
		TextView foregift;
		TextView standAvePrice;
		
		TextView packageTip;
		
		LinearLayout packageLayout;
		ImageView packageHide;
		LinearLayout packageInfoLayout;
		TextView packageTitle;
		TextView packageDesc;
		TextView longRentAvePrice;
		TextView longRentTotalPrice;
	}
	
	/**
	 * Handler for the package tip (isPackUp false, expands) and the hide button (isPackUp true,
	 * collapses); it flips the views on the captured holder and stores the new state for the row's
	 * modeId.
	 */
	private class PackageTipClick implements View.OnClickListener{
		private ViewHolder mHolder;
		private boolean mIsPackUp;
		private int mPosition;
		
		public PackageTipClick( ViewHolder holder, boolean isPackUp, int position ){
			mHolder = holder;
			mIsPackUp = isPackUp;
			mPosition=position;
		}
		
		@Override
		public void onClick( View v ) {
			// Expanded shows the package block and both texts and hides the tip; collapsed does
			// the reverse.
			mHolder.packageLayout.setVisibility( mIsPackUp ? View.GONE : View.VISIBLE );
			mHolder.packageTip.setVisibility( mIsPackUp ? View.VISIBLE : View.GONE );
			mHolder.hideText1.setVisibility( mIsPackUp ? View.GONE : View.VISIBLE );
			mHolder.hideText2.setVisibility( !mIsPackUp? View.VISIBLE : View.GONE );
			//展开套餐时记录状态
			if(!mIsPackUp){
				//第一个车型
				if(mData.get(mPosition).getIsFirstMode().equals("1")){
					// Expanding stores 2 for a first-mode row and 1 otherwise, matching the two
					// restore checks in getView.
					mShowPackageMap.put(mData.get(mPosition).getModeId(), 2);
				}else{
					mShowPackageMap.put(mData.get(mPosition).getModeId(), 1);
				}
			}else{
				// Collapsing stores 0, which neither restore check in getView matches.
				mShowPackageMap.put(mData.get(mPosition).getModeId(), 0);
			}
		}
		
	}
	
	private class ToNextClick implements View.OnClickListener{
		
		private int mPosition;
		private boolean mIsPackage;
		
		public ToNextClick(int position,boolean isPackage){
			this.mPosition=position;
			this.mIsPackage=isPackage;
		}

		@Override
		public void onClick(View v) {
			LogUtil.i( TAG, "ToNextClick onClick!" );
			doNextSetp(mData.get(mPosition));
		}
		
		/**
		 * Reads the stored pre-order, sets the car and order type "1" for a package or "0"
		 * otherwise, and writes it back before starting the next screen.
		 */
		private void doNextSetp(Car car){
			PreOrderSharedPreferences psp = PreOrderSharedPreferences.getInstance( mContext );
			PreOrder order = psp.getPreOrder();
			order.setCar( car );
			order.setOrderType(mIsPackage?"1":"0");
			psp.setPreOrder( order );
			// The context is cast to Activity to start ChooseServiceUI with request code 3333, so
			// the adapter must be built with an Activity.
			Intent intent = new Intent( mContext ,ChooseServiceUI.class );
			((Activity)mContext).startActivityForResult( intent, 3333 );
		}
	}

}
