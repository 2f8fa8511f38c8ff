/*
 * Feeds a sticky-header city list with fast-scroll sections. The cities must arrive with equal
 * sectionKey values next to each other. The constructor scans them once to record each group's key
 * and first position, and the section methods read those records. Rows with no name are
 * placeholders: in the # group the placeholder draws the located-city and hot-city grid, and
 * elsewhere it draws an empty view. In multi-select mode city rows show a check box, and a tap
 * toggles the city's membership by id.
 */
package com.ixratia.activity.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.model.CityInfo;
import com.ixratia.third.stickylistheaders.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 按拼音首字母分组的城市列表。没有城市名的行是占位行："#" 行依次显示定位城市和热门城市，
 * 其余占位行不显示。多选时城市行带勾选框。
 */
public class CityListAdapter2 extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

	private static final int TYPE_CITY = 0;
	private static final int TYPE_HOT = 1;
	private static final int TYPE_EMPTY = 2;
	// 热门城市每行的个数
	private static final int HOT_COLUMNS = 3;

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<CityInfo> cities;
	private boolean locationEnabled;
	private List<CityInfo> hotCities;
	private boolean multiSelect = false;
	/**
	 * Matched by city id through findSelected, so a different object with the same id counts as
	 * selected.
	 */
	private ArrayList<CityInfo> selectedCities = new ArrayList<CityInfo>();
	// 分组：各组的 key 和起始位置
	private ArrayList<String> sectionKeys = new ArrayList<String>();
	private ArrayList<Integer> sectionStarts = new ArrayList<Integer>();

	public CityListAdapter2(Context context, ArrayList<CityInfo> cities, boolean locationEnabled, List<CityInfo> hotCities) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.cities = cities;
		this.locationEnabled = locationEnabled;
		// A null hot list becomes empty. The grid then holds only the located-city cell, or
		// nothing at all.
		this.hotCities = hotCities != null ? hotCities : new ArrayList<CityInfo>();
		for (int i = 0; i < cities.size(); i++) {
			String key = cities.get(i).sectionKey;
			// A new group starts at index 0 and wherever the key differs from the previous row.
			// For example, keys #, A, A, B give keys [#, A, B] and starts [0, 1, 3]. Keys must not
			// be null, since equals is called on them.
			if (i == 0 || !key.equals(cities.get(i - 1).sectionKey)) {
				sectionKeys.add(key);
				sectionStarts.add(i);
			}
		}
	}

	public void setMultiSelect(boolean multiSelect, ArrayList<CityInfo> selected) {
		this.multiSelect = multiSelect;
		// Copies the given list so later toggles leave the caller's list unchanged. Then redraws
		// to show or hide the check boxes.
		selectedCities = new ArrayList<CityInfo>();
		if (selected != null) {
			selectedCities.addAll(selected);
		}
		notifyDataSetChanged();
	}

	public boolean isMultiSelect() {
		return multiSelect;
	}

	public ArrayList<CityInfo> getSelectedCities() {
		return selectedCities;
	}

	/**
	 * 选中或取消一个城市（按城市 id）
	 */
	public void toggleSelected(CityInfo city) {
		CityInfo found = findSelected(city);
		if (found != null) {
			selectedCities.remove(found);
		} else {
			selectedCities.add(city);
		}
		notifyDataSetChanged();
	}

	private CityInfo findSelected(CityInfo city) {
		for (CityInfo c : selectedCities) {
			if (c.id == city.id) {
				return c;
			}
		}
		return null;
	}

	/**
	 * key 对应的分组，没有时为 -1
	 */
	public int getSectionForKey(String key) {
		return sectionKeys.indexOf(key);
	}

	@Override
	public Object[] getSections() {
		return sectionKeys.toArray();
	}

	@Override
	public int getPositionForSection(int section) {
		return sectionStarts.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the last group whose start is at or before the position. With starts [0, 1, 3],
		// position 2 gives section 1 and position 5 gives section 2. An empty list gives 0.
		int section = 0;
		for (int i = 0; i < sectionStarts.size(); i++) {
			if (sectionStarts.get(i) <= position) {
				section = i;
			}
		}
		return section;
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		CityInfo city = cities.get(position);
		if (city.name != null) {
			return TYPE_CITY;
		}
		return "#".equals(city.sectionKey) ? TYPE_HOT : TYPE_EMPTY;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		if (type == TYPE_EMPTY) {
			return convertView != null ? convertView : new View(context);
		}
		if (type == TYPE_HOT) {
			// The hot grid is rebuilt on every call and never recycled, so it shows currentCity as
			// it stands at draw time.
			return getHotView();
		}
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_select_city, null);
		}
		CityInfo city = cities.get(position);
		((TextView) convertView.findViewById(R.id.city_item_name)).setText(city.name);
		CheckBox check = (CheckBox) convertView.findViewById(R.id.city_check);
		check.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
		check.setChecked(findSelected(city) != null);
		return convertView;
	}

	/**
	 * 定位城市在前、热门城市在后，每行 HOT_COLUMNS 个
	 */
	private View getHotView() {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		ArrayList<View> cells = new ArrayList<View>();
		if (locationEnabled) {
			View cell = inflater.inflate(R.layout.item_select_city_cell, null);
			// The context must be ActivitySelectCity for this cast. While currentCity is null, the
			// cell shows the locating text and the re-locate control instead.
			CityInfo located = ((ActivitySelectCity) context).currentCity;
			ImageView flag = (ImageView) cell.findViewById(R.id.loc_flag);
			flag.setVisibility(View.VISIBLE);
			if (located != null) {
				((TextView) cell.findViewById(R.id.city_name)).setText(located.name);
				flag.setBackgroundResource(R.drawable.loc_success);
				cell.setOnClickListener(new LocationItemClickListener((ActivitySelectCity) context));
			} else {
				((TextView) cell.findViewById(R.id.city_name)).setText(R.string.city_locing);
				cell.findViewById(R.id.re_loc).setVisibility(View.VISIBLE);
			}
			cells.add(cell);
		}
		for (CityInfo city : hotCities) {
			View cell = inflater.inflate(R.layout.item_select_city, null);
			((TextView) cell.findViewById(R.id.city_item_name)).setText(city.name);
			cell.findViewById(R.id.city_check).setVisibility(View.GONE);
			cell.setOnClickListener(new LocatedCityClickListener((ActivitySelectCity) context, city));
			cells.add(cell);
		}
		LinearLayout row = null;
		for (int i = 0; i < cells.size(); i++) {
			// A new row starts every HOT_COLUMNS cells. Each cell gets zero width and weight 1, so
			// the cells in a row share the width equally.
			if (i % HOT_COLUMNS == 0) {
				row = new LinearLayout(context);
				layout.addView(row);
			}
			row.addView(cells.get(i), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		// 最后一行补齐空位，格子宽度一致
		for (int i = cells.size() % HOT_COLUMNS; i > 0 && i < HOT_COLUMNS; i++) {
			// With 4 cells, 4 % 3 = 1, so two blank views are added. With 3 or 0 cells the loop
			// body never runs.
			row.addView(new View(context), new LinearLayout.LayoutParams(0, 0, 1));
		}
		return layout;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		CityInfo city = cities.get(position);
		// Placeholders outside # get an empty header. The # placeholder shows the hot-section
		// title, and city rows show their section name.
		if (city.name == null && !"#".equals(city.sectionKey)) {
			return new View(context);
		}
		TextView header = (TextView) inflater.inflate(R.layout.item_select_city_header, null);
		if (city.name == null) {
			header.setText(R.string.city_hot_section);
		} else {
			header.setText(city.sectionName);
		}
		return header;
	}

	@Override
	public long getHeaderId(int position) {
		// Rows of one group share a header because the id is the hash of their sectionKey.
		return cities.get(position).sectionKey.hashCode();
	}
}
