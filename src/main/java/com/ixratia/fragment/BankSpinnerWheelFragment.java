/*
 * Shows a wheel that lists bank names from a serialized BankItem list passed under "bankMap",
 * starting on the first entry. The list is read either in the two-argument constructor or, when
 * the empty constructor was used, from the fragment arguments in onCreateView. The adapter draws
 * each row from that shared list. Cancel, complete and mask-area clicks go to separate listener
 * objects, and the complete listener also receives the wheel.
 */
package com.ixratia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.model.BankItem;
import com.ixratia.third.spinnerwheel.AbstractWheel;
import com.ixratia.third.spinnerwheel.AbstractWheelTextAdapter;

import java.util.ArrayList;

public class BankSpinnerWheelFragment extends Fragment {

	private View rootView;
	com.ixratia.base.DateSelectListener listener;

	Context context;

	ArrayList<BankItem> bankList;

	/**
	 * The bundle is stored as the fragment arguments as well, so onCreateView can reload the list
	 * when only the empty constructor ran.
	 */
	public BankSpinnerWheelFragment(Context context, Bundle bundle) {
		this.context = context;
		bankList = (ArrayList<BankItem>) bundle.getSerializable("bankMap");
		setArguments(bundle);
	}

	public BankSpinnerWheelFragment() {
	}

	public void setListener(com.ixratia.base.DateSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A null context means the empty constructor was used, so both the context and the bank
		// list are taken from the host activity and the arguments.
		if (context == null) {
			context = getActivity();
			bankList = (ArrayList<BankItem>) getArguments().getSerializable("bankMap");
		}
		rootView = inflater.inflate(R.layout.fragment_bank_spinner_wheel_layout,
				null);

		initViews();

		return rootView;
	}

	private void initViews() {
		final AbstractWheel timeWheel = (AbstractWheel) rootView
				.findViewById(R.id.time);

		timeWheel.setViewAdapter(new BankWheelAdapter(context));

		timeWheel.setCurrentItem(0);

		rootView.findViewById(R.id.cancel).setOnClickListener(
				new BankCancelClickListener(this));

		rootView.findViewById(R.id.complete).setOnClickListener(
				new BankCompleteClickListener(this, timeWheel));

		rootView.findViewById(R.id.mark_layout).setOnClickListener(
				new BankMarkClickListener(this));

	}

	private class BankWheelAdapter extends AbstractWheelTextAdapter {

		protected BankWheelAdapter(Context context) {
			super(context, R.layout.time_picker_custom_time, 0);
			setItemTextResource(R.id.time_value);
		}

		@Override
		public int getItemsCount() {
			return bankList.size();
		}

		// 将索引限制在列表范围内
		public int clampIndex(int index) {

			// Pins the index to the list bounds: with three banks, index -1 gives 0 and index 5
			// gives 2.
			if (index <= 0) {
				index = 0;
			} else if (index >= bankList.size()) {
				index = bankList.size() - 1;
			}
			return index;
		}

		@Override
		protected CharSequence getItemText(int index) {
			int clampIndex = clampIndex(index);
			return bankList.get(clampIndex).name;
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			int clampIndex = clampIndex(index);
			BankItem bankItem = bankList.get(clampIndex);

			View view = super.getItem(index, convertView, parent);

			TextView textView = (TextView) view.findViewById(R.id.time_value);
			textView.setText(bankItem.name);
			// Besides having its text replaced with the bank name, the row view carries its
			// BankItem as a tag.
			view.setTag(bankItem);

			return view;
		}
	}

}
