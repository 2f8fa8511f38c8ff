/*
 * Shows a sticky-header list of car brands for filtering, loaded by a CarBrandsLoader from the
 * OrderInfo2 stored under "carInfo" in the bundle given to setFilterArguments. onCreateView
 * inflates the layout and runs initViews, which starts the load, shows the loading view and wires
 * the cancel and complete buttons to listeners that receive this fragment. setupBrandList then
 * binds the loader's items to a BrandAdapter, and refreshBrandViews redraws the list and walks
 * filterModel.brands. The arguments must be set before the view is created, because initViews
 * reads them only once.
 */
package com.ixratia.activity.shortlease;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.base.DateSelectListener;
import com.ixratia.loader.CarBrandsLoader;
import com.ixratia.model.FilterCondition;
import com.ixratia.model.OrderInfo2;
import com.ixratia.third.stickylistheaders.StickyListHeadersListView;

import java.util.ArrayList;

/**
 * Lint's ValidFragment check is silenced because of the constructor with arguments; a fragment the
 * framework restores goes through the empty constructor, which leaves context, listener, arguments
 * and brandItems unset.
 */
@SuppressLint("ValidFragment")
public class FilterCarBrandsFragment extends Fragment
{
	private View rootView;
	private StickyListHeadersListView listView;
	public String filterTag = "";
	public Context context;
	public Bundle arguments;

	private ArrayList<FilterCondition.BrandItem> brandItems;
	BrandAdapter adapter;
	DateSelectListener listener;
	FilterCondition filterModel = new FilterCondition();

	public FilterCarBrandsFragment()
	{
	}

	public FilterCarBrandsFragment(Context context, String tag,
			DateSelectListener listener)
	{
		this.context = context;
		filterTag = tag;
		this.listener = listener;
		brandItems = new ArrayList<FilterCondition.BrandItem>();
	}

	public void setFilterArguments(Bundle arg)
	{
		this.arguments = arg;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.filter_car_brands, null);
		initViews();
		return rootView;
	}

	public void initViews()
	{

		listView = (StickyListHeadersListView) rootView
				.findViewById(R.id.filter_car_brands_list);

		// Without arguments nothing is loaded and the cancel and complete buttons get no
		// listeners, so the list stays empty.
		if (arguments == null)
		{
			return;
		}
		OrderInfo2 model = (OrderInfo2) arguments.getSerializable("carInfo");
		CarBrandsLoader loader = new CarBrandsLoader(context);
		loader.setOrderInfo(model);
		showLoading(true);
		// The callback is handed both this fragment and the loader, so the loaded items can be
		// read from the loader once it answers.
		loader.send(new BrandsLoadCallback(this, loader));

		rootView.findViewById(R.id.cancel).setOnClickListener(
				new BrandsCancelClickListener(this));

		rootView.findViewById(R.id.complete).setOnClickListener(
				new BrandsCompleteClickListener(this));

	}

	public void showLoading(boolean show)
	{
		FrameLayout loadingView = (FrameLayout) rootView
				.findViewById(R.id.base_loading);
		// Visibility is changed through a runnable posted to the host VehicletListActivity's
		// handler; with any other context, a missing base_loading view or a null handler this call
		// does nothing.
		if (context instanceof VehicletListActivity)
		{
			if (loadingView != null
					&& ((VehicletListActivity) context).handler != null)
			{
				((VehicletListActivity) context).handler.post(
						new BrandsLoadingRunnable(this, loadingView, show));
			}
		}
	}

	public void setupBrandList(CarBrandsLoader loader)
	{

		// Replaces the empty list made in the constructor, so this must run only after the loader
		// has its items.
		brandItems = loader.getItems();
		Log.e("FilterCarBrands", brandItems.toString());

		adapter = new BrandAdapter(context, brandItems,listView);
		listView.setAdapter(adapter);
		// The divider is made transparent, so rows sit together with no visible line between them.
		listView.setListDivider(new ColorDrawable(Color.TRANSPARENT));
		listView.setItemClickListener(new BrandItemClickListener(this));

	}

	public void refreshBrandViews()
	{
		// Redraws the rows from the adapter's data, then builds one text layout for each brand in
		// filterModel.brands; an empty list inflates nothing.
		adapter.notifyDataSetChanged();
		for (int i = 0; i < filterModel.brands.size(); i++)
		{
			addBrandView(filterModel.brands.get(i));
		}
	}

	public void addBrandView(FilterCondition.BrandItem item)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(
				R.layout.filter_text_layout, null);
		TextView title = (TextView) layout
				.findViewById(R.id.filter_text_layout);
		title.setText(item.name);
	}

}
