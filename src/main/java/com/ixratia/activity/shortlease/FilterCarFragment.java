/*
 * Shows a plain list of car types with a checkbox on each row, loaded by a CarTypeLoader from the
 * OrderInfo2 under "carInfo" in the fragment's arguments. Unlike the price and brand pages, it can
 * rebuild itself after recreation: onSaveInstanceState stores the arguments bundle and
 * onCreateView takes it back, and a missing context falls back to the hosting activity. initViews
 * starts the load, shows the loading view and wires cancel and complete. setupTypeList then binds
 * the loaded items to CarTypeAdapter, whose checkedMap holds one checked flag for each row
 * position.
 */
package com.ixratia.activity.shortlease;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.base.DateSelectListener;
import com.ixratia.loader.CarTypeLoader;
import com.ixratia.model.FilterCondition;
import com.ixratia.model.OrderInfo2;

import java.util.ArrayList;
import java.util.HashMap;

public class FilterCarFragment extends Fragment
{
	private View rootView;
	private ListView listView;
	public String filterTag = "";
	public Context context;
	public Bundle arguments;

	private ArrayList<FilterCondition.CarTypeItem> typeItems;
	CarTypeAdapter adapter;
	public DateSelectListener listener;
	/**
	 * Filter chosen on this page; refreshTypeViews walks its carTypes list.
	 */
	FilterCondition filterModel = new FilterCondition();

	public FilterCarFragment()
	{
	}

	public FilterCarFragment(Context context, String tag,
			DateSelectListener listener)
	{
		this.context = context;
		filterTag = tag;
		this.listener = listener;
		typeItems = new ArrayList<FilterCondition.CarTypeItem>();
	}

	public void setFilterArguments(Bundle arg)
	{
		this.arguments = arg;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Only reached when the framework recreated the fragment through the empty constructor, so
		// setFilterArguments was never called; a bundle that was set directly takes precedence
		// over saved state.
		if (arguments == null && savedInstanceState != null)
		{
			arguments = savedInstanceState.getBundle("filterArguments");
		}
		// The no-argument constructor leaves context null, so the hosting activity is used
		// instead.
		if (context == null)
		{
			context = getActivity();
		}
		rootView = inflater.inflate(R.layout.filter_car_type, null);
		initViews();
		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Saved under the same "filterArguments" key that onCreateView reads back; a null bundle
		// writes nothing.
		if (arguments != null)
		{
			outState.putBundle("filterArguments", arguments);
		}
	}

	public void initViews()
	{

		listView = (ListView) rootView.findViewById(R.id.filter_car_type_list);

		// arguments is read with no null check, so this page needs either setFilterArguments or a
		// saved "filterArguments" bundle before its view is made.
		OrderInfo2 model = (OrderInfo2) arguments.getSerializable("carInfo");
		CarTypeLoader loader = new CarTypeLoader(context);
		showLoading(true);
		loader.setOrderInfo(model);
		loader.send(new CarTypeLoadCallback(this, loader));

		rootView.findViewById(R.id.cancel).setOnClickListener(
				new CarTypeCancelClickListener(this));

		rootView.findViewById(R.id.complete).setOnClickListener(
				new CarTypeCompleteClickListener(this));

	}

	public void showLoading(boolean show)
	{
		FrameLayout loadingView = (FrameLayout) rootView
				.findViewById(R.id.base_loading);
		// Same rule as the other filter pages: the runnable is posted only for a
		// VehicletListActivity host with a handler and a base_loading view.
		if (context instanceof VehicletListActivity)
		{
			if (loadingView != null
					&& ((VehicletListActivity) context).handler != null)
			{
				((VehicletListActivity) context).handler.post(
						new CarTypeLoadingRunnable(this, loadingView, show));
			}
		}
	}

	public void setupTypeList(CarTypeLoader loader)
	{
		// The adapter's getCount, getItemAt and getView read this field rather than their own
		// items, and here both refer to the same list.
		typeItems = loader.getItems();
		adapter = new CarTypeAdapter(typeItems, context);
		listView.setAdapter(adapter);
		// The click listener receives the whole fragment, so it can reach the adapter and
		// filterModel through it.
		listView.setOnItemClickListener(new CarTypeItemClickListener(this));
	}

	public void refreshTypeViews()
	{
		// Redraws the rows, which applies any change to checkedMap, then builds one text layout
		// for each type in filterModel.carTypes.
		adapter.notifyDataSetChanged();
		for (int i = 0; i < filterModel.carTypes.size(); i++)
		{
			addTypeView(filterModel.carTypes.get(i));
		}
	}

	public void addTypeView(FilterCondition.CarTypeItem item)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(
				R.layout.filter_text_layout, null);
		TextView title = (TextView) layout
				.findViewById(R.id.filter_text_layout);
		title.setText(item.name);
	}

	class CarTypeAdapter extends BaseAdapter
	{
		private Context context;
		private ArrayList<FilterCondition.CarTypeItem> items;
		/**
		 * Checked flag for each row position from 0 to items.size() minus 1; it is filled from the
		 * list size at construction.
		 */
		private HashMap<Integer, Boolean> checkedMap;

		public CarTypeAdapter(ArrayList<FilterCondition.CarTypeItem> items,
				Context context)
		{
			this.context = context;
			this.items = items;
			checkedMap = new HashMap<Integer, Boolean>();
			initCheckedMap();
		}

		/**
		 * Every position starts unchecked, so no car type is selected until the map changes.
		 */
		public void initCheckedMap()
		{
			for (int i = 0; i < items.size(); i++)
			{
				getCheckedMap().put(i, false);
			}
		}

		@Override
		public int getCount()
		{
			return typeItems.size();
		}

		public FilterCondition.CarTypeItem getItemAt(int position)
		{
			return typeItems.get(position);
		}

		@Override
		public Object getItem(int position)
		{
			return getItemAt(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// The ViewHolder saves the two findViewById lookups when a row view is recycled.
			ViewHolder holder = null;
			if (convertView == null)
			{
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(
						R.layout.filter_car_type_list_item, null);
				holder = new ViewHolder();
				holder.nameView = (TextView) convertView
						.findViewById(R.id.filter_car_type_text);
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.filter_car_type_icon);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			String nameStr = typeItems.get(position).name;
			holder.nameView.setText(nameStr);
			// Both branches set the checkbox because a recycled row still shows the state of the
			// row it held before; the map is the only source of checked state.
			if (getCheckedMap().get(position))
			{
				holder.checkBox.setChecked(true);
			}
			else
			{
				holder.checkBox.setChecked(false);
			}

			return convertView;
		}

		public HashMap<Integer, Boolean> getCheckedMap()
		{
			return checkedMap;
		}

		public class ViewHolder
		{
			TextView nameView;
			CheckBox checkBox;
		}
	}

}
