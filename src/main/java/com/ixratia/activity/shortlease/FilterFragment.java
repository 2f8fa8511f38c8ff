/*
 * Hosts the filter screen: a RadioGroup bar above a ViewPager with three pages, price, car type
 * and brands, in that order. The bar and pager are linked through FilterBarCheckedListener and
 * FilterPageChangeListener, each given this fragment, and the pager starts on page 0 with the
 * first bar button checked. Every page is built with this fragment's context, listener and
 * arguments at the moment it is created, so setListener must be called before the pages are first
 * made.
 */
package com.ixratia.activity.shortlease;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixratia.R;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.base.DateSelectListener;

/**
 * Because of the constructor with arguments, a restored instance has no context, tag or arguments,
 * and initViews needs context.
 */
@SuppressLint("ValidFragment")
public class FilterFragment extends Fragment
{

	private View rootView;
	public String filterTag = "";
	public Context context;
	public DateSelectListener listener;
	public Bundle arguments;

	ViewPager viewPager;

	public FilterFragment()
	{
	}

	public FilterFragment(Context cx, String tag, Bundle arguments)
	{
		super();
		this.context = cx;
		this.filterTag = tag;
		this.arguments = arguments;
	}

	public void setListener(DateSelectListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.filter_layout, null);
		initViews();
		return rootView;
	}

	public void initViews()
	{

		viewPager = (ViewPager) rootView.findViewById(R.id.filter_view_pager);

		final RadioGroup radioGroup = (RadioGroup) rootView
				.findViewById(R.id.filter_bar);
		// The listener is attached before the first button is checked, so it also receives that
		// initial check.
		radioGroup.setOnCheckedChangeListener(new FilterBarCheckedListener(this));
		RadioButton radioButton = (RadioButton) radioGroup.getChildAt(0);
		radioButton.setChecked(true);
		// The pager uses the host activity's fragment manager, so context must be a
		// BaseFragmentActivity or this cast fails.
		SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(
				((BaseFragmentActivity) context).fragmentManager);
		viewPager.setAdapter(sectionsPagerAdapter);
		viewPager.setOnPageChangeListener(new FilterPageChangeListener(this, radioGroup));
		viewPager.setCurrentItem(0);

	}

	public class SectionsPagerAdapter extends FragmentStatePagerAdapter
	{

		public SectionsPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			return super.instantiateItem(container, position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			super.destroyItem(container, position, object);
		}

		/**
		 * FragmentStatePagerAdapter calls this each time a page must be made again, so every call
		 * builds a new page fragment that runs its own load; positions outside 0 to 2 return null,
		 * and getCount of 3 keeps them from being asked.
		 */
		@Override
		public Fragment getItem(int position)
		{
			Fragment fragment = null;
			if (position == 0)
			{
				fragment = new FilterCarPriceFragment(context,
						"filter_price", listener);
				((FilterCarPriceFragment) fragment)
						.setFilterArguments(arguments);
				return fragment;
			}

			if (position == 1)
			{
				fragment = new FilterCarFragment(context, "filter_car",
						listener);
				((FilterCarFragment) fragment).setFilterArguments(arguments);
				return fragment;
			}

			if (position == 2)
			{
				fragment = new FilterCarBrandsFragment(context, "filter_brands",
						listener);
				((FilterCarBrandsFragment) fragment)
						.setFilterArguments(arguments);
				return fragment;
			}

			return fragment;
		}

		@Override
		public int getCount()
		{
			return 3;
		}

	}

}
