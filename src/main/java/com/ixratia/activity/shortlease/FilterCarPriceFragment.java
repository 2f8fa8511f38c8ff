/*
 * Shows a single-choice list of price ranges, loaded by a CarPriceLoader from the OrderInfo2 under
 * "carInfo" in the arguments. After the load, setupPriceList binds the items to PriceAdapter,
 * checks the first row and copies its value into filterModel.price and its name into
 * selectedPrice, so a price filter is already set before any tap. The ListView's single choice
 * mode keeps the checked state; getView only sets row text. refreshSelectedPrice builds a text
 * layout from selectedPrice.name.
 */
package com.ixratia.activity.shortlease;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.base.DateSelectListener;
import com.ixratia.loader.CarPriceLoader;
import com.ixratia.model.FilterCondition;
import com.ixratia.model.OrderInfo2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The check is silenced for the constructor with arguments; a framework-restored instance gets
 * none of these fields set.
 */
@SuppressLint("ValidFragment")
public class FilterCarPriceFragment extends Fragment
{
	private View rootView;
	private ListView listView;
	public String filterTag = "";
	public Context context;
	public Bundle arguments;

	private ArrayList<FilterCondition.PriceItem> priceItems;
	private PriceAdapter adapter;

	DateSelectListener listener;
	FilterCondition filterModel = new FilterCondition();

	/**
	 * Holds only the display name of the chosen price; the value goes into filterModel.price.
	 */
	FilterCondition.PriceItem selectedPrice = new FilterCondition.PriceItem();

	public FilterCarPriceFragment()
	{
	}

	public FilterCarPriceFragment(Context context, String tag,
			DateSelectListener listener)
	{
		this.context = context;
		filterTag = tag;
		this.listener = listener;
		priceItems = new ArrayList<FilterCondition.PriceItem>();
	}

	public void setFilterArguments(Bundle arg)
	{
		this.arguments = arg;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.filter_car_price, null);
		initViews();
		return rootView;
	}

	public void initViews()
	{

		listView = (ListView) rootView.findViewById(R.id.filter_car_price_list);

		// With no arguments no load starts and neither button gets a listener.
		if (arguments == null)
		{
			return;
		}
		OrderInfo2 model = (OrderInfo2) arguments.getSerializable("carInfo");
		CarPriceLoader loader = new CarPriceLoader(context);
		showLoading(true);
		loader.setOrderInfo(model);
		loader.send(new PriceLoadCallback(this, loader));

		rootView.findViewById(R.id.cancel).setOnClickListener(
				new PriceCancelClickListener(this));

		rootView.findViewById(R.id.complete).setOnClickListener(
				new PriceCompleteClickListener(this));

	}

	public void showLoading(boolean show)
	{
		FrameLayout loadingView = (FrameLayout) rootView
				.findViewById(R.id.base_loading);
		// The loading view is changed only through the handler of a VehicletListActivity host; any
		// other context makes this a no-op.
		if (context instanceof VehicletListActivity)
		{
			if (loadingView != null
					&& ((VehicletListActivity) context).handler != null)
			{
				((VehicletListActivity) context).handler.post(
						new PriceLoadingRunnable(this, loadingView, show));
			}
		}
	}

	public void setupPriceList(CarPriceLoader loader)
	{
		// Replaces the constructor's empty list; PriceAdapter's getView also reads names from this
		// field.
		priceItems = loader.getItems();
		adapter =new PriceAdapter(priceItems, context);
		listView.setAdapter(adapter);

		// A transparent selector hides the press highlight, so only the checked state marks a row,
		// and single choice mode makes the ListView uncheck the previous row whenever another is
		// checked.
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Row 0 is checked, and its value and name become the current filter. This matches
		// checkedMap, where position 0 starts true. An empty result leaves nothing checked.
		if (!priceItems.isEmpty())
		{
			listView.setItemChecked(0, true);
			// Row 0 is read back through the adapter set just above, so it is the same element as
			// priceItems.get(0).
			FilterCondition.PriceItem selectItem= ((PriceAdapter) listView.getAdapter()).getItemAt(0);
			FilterCondition.PriceItem item = selectItem;
			filterModel.price = item.value;
			selectedPrice.name = item.name;
		}

		// The listener is attached after the default row is set, so that setup does not pass
		// through it.
		listView.setOnItemClickListener(new PriceItemClickListener(this));
	}

	/**
	 * Uses whatever selectedPrice holds at the time; before a load fills it, that is the name of a
	 * freshly built PriceItem.
	 */
	public void refreshSelectedPrice()
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(
				R.layout.filter_text_layout, null);
		TextView title = (TextView) layout
				.findViewById(R.id.filter_text_layout);
		title.setText(selectedPrice.name);
	}

	private class PriceAdapter extends BaseAdapter
	{

		private Context context;
		private ArrayList<FilterCondition.PriceItem> items;
		private HashMap<Integer, Boolean> checkedMap;
		private boolean firstSelected = false;

		public PriceAdapter(ArrayList<FilterCondition.PriceItem> items, Context context)
		{
			this.context = context;
			this.items = items;
			checkedMap = new HashMap<Integer, Boolean>();
			initCheckedMap();
		}

		/**
		 * Position 0 starts true and every other position false, matching the row setupPriceList
		 * checks.
		 */
		public void initCheckedMap()
		{
			for (int i = 0; i < items.size(); i++)
			{
				if (i == 0)
				{
					getCheckedMap().put(i, true);
				}
				else
				{
					getCheckedMap().put(i, false);
				}
			}
		}

		@Override
		public int getCount()
		{
			return items.size();
		}

		public FilterCondition.PriceItem getItemAt(int position)
		{
			return items.get(position);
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
			ViewHolder holder = null;
			if (convertView == null)
			{
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(
						R.layout.filter_car_price_list_item1, null);
				holder = new ViewHolder();
				holder.nameView = (CheckedTextView) convertView
						.findViewById(R.id.text1);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			// The name comes from the fragment's priceItems, the same list this adapter was given
			// as items.
			String nameStr = priceItems.get(position).name;
			holder.nameView.setText(nameStr);

			return convertView;
		}

		public HashMap<Integer, Boolean> getCheckedMap()
		{
			return checkedMap;
		}

		public class ViewHolder
		{
			CheckedTextView nameView;
		}
	}
}
