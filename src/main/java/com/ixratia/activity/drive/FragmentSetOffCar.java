/*
 * Fragment for typing the drop-off address of an airport pickup. It prefills the field from the
 * "info" argument's drop-off location when that argument is present. Each of its three buttons
 * pops the back stack; the complete button first passes the trimmed address to the listener. The
 * listener must be set through setListener before the click, or the address is dropped.
 */
package com.ixratia.activity.drive;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixratia.R;
import com.ixratia.base.DateSelectListener;
import com.ixratia.model.DriveInfo;

/**
 * 接机的下车地点：输入地址后确定。参数 "info" 为已有下车地点的 DriveInfo
 */
public class FragmentSetOffCar extends Fragment implements View.OnClickListener {

	public static abstract class OnSetOffCarChosenListener extends DateSelectListener {

		public abstract void onSetOffCarChosen(String address);
	}

	/**
	 * Optional: when null, the complete button just closes without reporting.
	 */
	private OnSetOffCarChosenListener listener;
	private EditText addressText;

	public void setListener(OnSetOffCarChosenListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_set_off_car, container, false);
		addressText = (EditText) view.findViewById(R.id.off_car_address);
		if (getArguments() != null && getArguments().getSerializable("info") != null) {
			// When "info" is given, its dropoffLocation must be non-null, or this line throws.
			addressText.setText(((DriveInfo) getArguments().getSerializable("info")).dropoffLocation.name);
		}
		view.findViewById(R.id.cancel).setOnClickListener(this);
		view.findViewById(R.id.mark_layout).setOnClickListener(this);
		view.findViewById(R.id.complete).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Cancel and mark_layout close without reporting. The text is trimmed, so "  Gate 3 "
		// becomes "Gate 3", and a blank field reports an empty string.
		if (v.getId() == R.id.complete && listener != null) {
			listener.onSetOffCarChosen(addressText.getText().toString().trim());
		}
		// Runs for every button, removing the top back stack entry, which closes this fragment
		// when it is the latest entry.
		getFragmentManager().popBackStack();
	}
}
