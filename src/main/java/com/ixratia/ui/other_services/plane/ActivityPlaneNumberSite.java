/*
 * Lists the arrival options for one flight and returns the one the user picks to the calling
 * activity. The flight list and the selected city come in the bundle; adapter builds parallel time
 * and city lists, turns them into maps for Search_adapter, and sets the click handler. A click is
 * accepted only when the arrival city abbreviation matches the chosen city and the airport flag is
 * not "0"; otherwise a dialog explains why. On acceptance the chosen item is returned with
 * RESULT_OK, and the screen finishes.
 */
package com.ixratia.ui.other_services.plane;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.bean.getFlitInfoResult;
import com.ixratia.ui.BaseUI;
import com.ixratia.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 接送点
 */
public class ActivityPlaneNumberSite extends BaseUI {
	/**
	 * Filled in adapter and read by getData by the same index, so both must be built before
	 * getData runs.
	 */
	private ArrayList<String> time_list, city_list;
	private ArrayList<getFlitInfoResult> getFlitInfoData;
	private Search_adapter search_adapter;
	private ListView lv = null;
	private TextView title;
	private String cityName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.szzc_v1_otherservices_planenumbersite);
		init();
		initVariable();
		initContent();
	}

	/**
	 * The bundle entry must be an ArrayList of getFlitInfoResult; the cast is unchecked.
	 */
	protected void initVariable() {
		getFlitInfoData = (ArrayList<getFlitInfoResult>) bundle
				.getSerializable("getFlitInfoResult");
		cityName = bundle.getString("cityName");

		title = (TextView) findViewById(R.id.title);
		lv = (ListView) findViewById(R.id.listview);
	};

	protected void initContent() {
		// The title comes from the first item, so the list must not be empty.
		title.setText(getFlitInfoData.get(0).getFlightInfo_Number());
		adapter();

	}

	protected void adapter() {
		time_list = new ArrayList<String>();
		city_list = new ArrayList<String>();
		for (int i = 0; i < getFlitInfoData.size(); i++) {
			time_list.add(getFlitInfoData.get(i).getFlightInfo_Arrtime());
			city_list.add(getFlitInfoData.get(i).getFlightInfo_ArrCity());
		}
		// The keys "time" and "city" map to the number and date views; getView reads them through
		// from[0] and from[1].
		search_adapter = new Search_adapter(this, getData(),
				R.xml.szzc_v1_search_adapter, new String[] { "time", "city" },
				new int[] { R.id.number, R.id.date });
		lv.setAdapter(search_adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Compares the chosen city with the arrival city abbreviation; a mismatch shows a
				// dialog asking the user to pick another city.
				if (cityName
						.equals(getFlitInfoData.get(position)
								.getFlightInfo_ArrCityAbbreviation())) {
					// An airport flag of "0" blocks selection with a dialog naming the airport.
					if (getFlitInfoData.get(position)
							.getFlightInfo_ArrAirportflag().equals("0")) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								ActivityPlaneNumberSite.this);
						String information = "抱歉，您选择的 "
								+ getFlitInfoData.get(position)
										.getFlightInfo_ArrName()
								+ "暂不提供接机服务";
						builder.setMessage(information);
						builder.setTitle("提示");
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						builder.create().show();
					} else {
						// Clears the shared time text on Utils before returning, as onBackPressed
						// also does.
						Utils.givetimetext = null;
						Intent intent = new Intent();
						// A new Bundle replaces the inherited field so the result carries only the
						// selected flight item.
						bundle = new Bundle();
						bundle.putSerializable("getFlitInfoResult",
								(Serializable) getFlitInfoData.get(position));
						intent.putExtras(bundle);
						ActivityPlaneNumberSite.this.setResult(RESULT_OK,
								intent);
						ActivityPlaneNumberSite.this.finish();
					}
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							ActivityPlaneNumberSite.this);
					String information = "航班到达城市与您所选城市不符，请重新选择城市";
					builder.setMessage(information);
					builder.setTitle("提示");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();
				}
			}
		});
	}

	/**
	 * Builds one map per flight, so time_list and city_list must be at least as long as
	 * getFlitInfoData.
	 */
	private List<Map<String, String>> getData() {
		List<Map<String, String>> listletter = new ArrayList<Map<String, String>>();
		for (int i = 0; i < getFlitInfoData.size(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("time", time_list.get(i));
			map.put("city", city_list.get(i));
			listletter.add(map);
		}
		return listletter;
	}

	/**
	 * Binds each row by hand from the stored list and keys instead of relying on SimpleAdapter's
	 * own binding.
	 */
	public class Search_adapter extends SimpleAdapter {
		// 数据的序列化列表
		List<? extends Map<String, ?>> _list = null;
		String[] from = null;
		int[] to = null;
		List<Integer> statusList = null;
		Context context = null;

		public Search_adapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
			this.from = from;
			this.to = to;
			this._list = data;
			this.context = context;
		}

		public Search_adapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to, List<Integer> statusList) {
			this(context, data, resource, from, to);

			this.statusList = statusList;
		}

		/**
		 * Inflates a new szzc_v1_site_adapter row on every call, ignoring convertView and the
		 * resource passed to the constructor.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View v = View.inflate(context, R.xml.szzc_v1_site_adapter, null);
			TextView number = (TextView) v.findViewById(R.id.number);
			TextView date = (TextView) v.findViewById(R.id.date);
			// A missing key or null value throws on toString, and the catch shows an empty label
			// instead.
			try {
				number.setText(_list.get(position).get(from[0]).toString());
			} catch (Exception e) {
				number.setText("");
			}
			try {
				date.setText(_list.get(position).get(from[1]).toString());
			} catch (Exception e) {
				date.setText("");
			}
			return v;
		}
	}

	/**
	 * Finishes without setting a result and clears the shared time text on Utils.
	 */
	public void onBackPressed() {
		finish();
		Utils.givetimetext = null;
	}
}
