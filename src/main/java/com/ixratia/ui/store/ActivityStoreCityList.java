/*
 * Shows a city picker and returns the chosen City to the caller with RESULT_OK under the extra
 * "city". A fixed row of sixteen hot cities is built from two parallel arrays matched by index.
 * The full list, read from the "CityList" bundle entry, is grouped into MyCinemaList sections
 * keyed by the first-letter result of each city's enname. A click on either part builds the result
 * and finishes the activity. A hot-city click builds a City from name and id only, while a section
 * click returns the matching object from the received list.
 */
package com.ixratia.ui.store;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.bean.City;
import com.ixratia.bean.CityListEntity;
import com.ixratia.ui.BaseUI;
import com.ixratia.util.MyCityList;
import com.ixratia.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 城市店铺所在城市列表activity
 */
public class ActivityStoreCityList extends BaseUI {

	/** 内容区域视图显示城市名称 */
	private LinearLayout cityListLayout = null;
	private LinearLayout citylist01 = null;
	ArrayList<City> getMyReserveCityEntity = null;
	
	/** 城市集合 */
	CityListEntity cityListEntity = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.szzc_v1_store_citylist);
		initVariable();
		init();
		initContent();
	}

	/**
	 * 初始化变量
	 */
	protected void initVariable() {
		//内容区域布局
		cityListLayout = (LinearLayout) findViewById(R.id.cityList);
		citylist01 = (LinearLayout) findViewById(R.id.citylist01);
		
		getMyReserveCityEntity = new ArrayList<City>();
	}
	/**
	 * 初始化内容方法
	 */
	protected void initContent() {
		// A null list shows a tip dialog, but the hot-city row below is still built.
		cityListEntity = (CityListEntity) bundle.getSerializable("CityList");
		
		if(cityListEntity == null){
			Utils.showTipDialogRtn(getActivity(), "提示", "未获取到城市信息,请返回重试！");
		}
		
		in = getIntent();
		//热门城市
		List<String> cityNameList = new ArrayList<String>();
		List<String> cityCodeList = new ArrayList<String>();
		// Names and ids pair by position, so both arrays must keep the same length and order; 北京
		// pairs with "1".
		String [] HOTCITYNAME = {"北京","上海","广州","深圳","杭州","武汉","成都","沈阳","厦门","长沙","西安","南京","重庆","三亚","昆明","哈尔滨"};
		String [] HOTCITYID = {"1","6","14","15","8","20","11","21","18","24","22","7","12","17","27","25"};
		for (int i = 0; i < HOTCITYNAME.length; i++) {
			cityNameList.add(HOTCITYNAME[i]);
			cityCodeList.add(HOTCITYID[i]);
		}
		
		final List<String> cityNameList1 = cityNameList;
		final List<String> cityCodeList1 = cityCodeList;
		// 第一行：热门城市
		
		final TextView[] itemView = new TextView[Math.min(cityNameList.size(), cityCodeList.size())];
		
		// The loop is bounded by the shorter list, so an index never runs past either one.
		for (int i = 0; i < Math.min(cityNameList.size(), cityCodeList.size()); i++) {
			itemView[i]= new TextView(getContext());
			
			// Gives each hot-city view a distinct id, which the click handler compares to find the
			// tapped index.
			itemView[i].setId(983040 + 1 + i);
			
			// The first and last items get their own backgrounds, and the rest share the middle
			// one.
			if (i == 0) {
				itemView[i] = currentItemView(false,
						cityNameList.get(i),
						R.drawable.szzc_v1_pirce_list_bg03, R.color.black, itemView[i]);
			}else if (i == Math.min(cityNameList.size(), cityCodeList.size()) - 1) {
				itemView[i] = currentItemView(false,
						cityNameList.get(i),
						R.drawable.szzc_v1_pirce_list_bg02, R.color.black, itemView[i]);
			} else {
				itemView[i] = currentItemView(false,
						cityNameList.get(i),
						R.drawable.szzc_v1_pirce_list_bg, R.color.black, itemView[i]);
			}
			itemView[i].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					City ct = null;
					// Finds the tapped view by id; ct stays null only if no id matches.
					for (int i = 0; i < Math.min(cityNameList1.size(), cityCodeList1.size()); i++) {
						if(view.getId() == itemView[i].getId())
						{
							ct = new City();
							ct.setName(cityNameList1.get(i));
							ct.setXid(cityCodeList1.get(i));
							break;
						}
					}
					
					bundle = new Bundle();
					bundle.putSerializable("city", ct);
					// Puts the chosen city into the activity's intent and returns it as the
					// result.
					in.putExtras(bundle);
					setResult(RESULT_OK, in);
					finish();
				}
			});
			
			citylist01.addView(itemView[i]);
		}
		//第二行开始（首字母）
		if(cityListEntity != null && cityListEntity.getLs().size()>0)
		{
			
			// Copied in order, so an index into getMyReserveCityEntity matches
			// cityListEntity.getLs() when a section entry is clicked.
			for (int i = 0; i < cityListEntity.getLs().size(); i++) {
				getMyReserveCityEntity.add(cityListEntity.getLs().get(i));
		    }
			//初始化城市列表
			initStore(getMyReserveCityEntity);
		}
		else if(cityListEntity != null)
		{
			// Reached for a received but empty list; a null list was already reported above.
			Utils.showTipDialogRtn(getActivity(), "提示", "未获取到城市信息,请返回重试！");
		}
	}
	
	/**
	 * 城市列表排列方式
	 */
	public void initStore(List<City> cityList)
	{
		// Each inner list holds its letter key at index 0, followed by city names; if
		// getFirstLetter gives B, B and C for 北京, 保定 and 成都, this yields [B, 北京, 保定] and [C, 成都].
		List<List<String>> storeByDistrict = new ArrayList<List<String>>();
		List<String> tempArray = null;
		for(City city : cityList)
		{ 
			String district = Utils.getFirstLetter(city.getEnname()).toUpperCase();
			// Linear search of the existing groups, so sections appear in order of first
			// occurrence, not sorted.
			for(List<String> array: storeByDistrict)
			{
				if(array.get(0).equals(district))
				{
					tempArray = array;
					break;
				}
			}
			if(tempArray == null)
			{
				tempArray = new ArrayList<String>();
				tempArray.add(district);
				storeByDistrict.add(tempArray);
			}
			tempArray.add(city.getName());
			// Reset so that the next city searches the groups again.
			tempArray = null;
		}
		
		for(List<String> array: storeByDistrict)
		{
			String titleName = array.get(0);
			// The key is removed so that only city names reach the section view, and the key
			// becomes its title.
			array.remove(0);
			MyCinemaList myCinemaList = new MyCinemaList(getContext(), array, titleName);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			myCinemaList.setLayoutParams(params);
			myCinemaList.setPadding(8, 0, 8, 10);
			
			
			cityListLayout.addView(myCinemaList);
		}
	}
	
	protected Activity getActivity() {
		return this;
	}
	@Override
	protected Context getContext() {
		return this;
	}
	private class MyCinemaList extends MyCityList {
		protected MyCinemaList(Context c,List<String> items, String title) {
			super(c, items, title);
			for (TextView itemView : itemsView) {
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Matches by displayed name, so with duplicate names the first one wins;
						// the same index is then read from cityListEntity.
						for(int i = 0;i<getMyReserveCityEntity.size();i++){
							if(getMyReserveCityEntity.get(i).getName().equals(((TextView) v).getText().toString())){
								bundle = new Bundle();
								bundle.putSerializable("city", (Serializable) cityListEntity.getLs().get(i));
								in.putExtras(bundle);
								setResult(RESULT_OK, in);
								finish();
								break;
							}
						}
					}
				});
			}
		}
	
	}
	int i = 0;
	TextView itemView;
	private TextView currentItemView(boolean istitle, String value, int bgId, int textColor, TextView itemView) {

		// The title style sets no background, so bgId is ignored on that path.
		if (istitle) {
			if(itemView == null)
				itemView = new TextView(getContext());
			itemView.setGravity(Gravity.CENTER_VERTICAL);
			itemView.setText(value);
			itemView.setTextColor(getResources().getColor(textColor));
			itemView.setTextSize(14);
			itemView.setPadding(22, 0, 0, 0);
			itemView.setSingleLine();
		} else {
			if(itemView == null)
				itemView = new TextView(getContext());
			
			itemView.setBackgroundResource(bgId);
			itemView.setGravity(Gravity.CENTER_VERTICAL);
			itemView.setText(value);
			itemView.setTextColor(getResources().getColor(textColor));
			itemView.setTextSize(14);
			itemView.setPadding(22, 0, 0, 0);
			itemView.setSingleLine();
		}
		return itemView;
	}
}
