/*
 * Supplies a wheel of clock times taken from fixed slot tables, where each slot maps to an hour
 * and a minute. Type 0 uses 48 half-hour slots and type 1 uses 96 quarter-hour slots. The wheel
 * shows the inclusive slot range start to end, so wheel index i is slot start+i, and getItem and
 * the getSelected methods read the same two tables.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixratia.R;

/**
 * Hour adapter
 */
public class HourArrayAdapter extends AbstractWheelTextAdapter {

	static int HOURS_COUNT = 48;
	private int hoursCount;
	private int startIndex;
	private int endIndex;
	private int type;
	private int[] hoursDisplay;
	private int[] minsDisplay;
	
	/**
	 * Default half-hour tables, used until a type 0 or 1 adapter replaces them; slot s is hour s/2
	 * and minute 0 or 30.
	 */
	private static int[] HOURS_DISPLAY = {
		0,  0,  1,  1,  2,  2,  3,  3,
		4,  4,  5,  5,  6,  6,  7,  7,
		8,  8,  9,  9,  10, 10, 11, 11,
		12, 12, 13, 13, 14, 14, 15, 15,
		16, 16, 17, 17, 18, 18, 19, 19,
		20, 20, 21, 21, 22, 22, 23, 23
		
	};

	private static int[] MINS_DISPLAY = {
		0,  30,  0,  30,  0,  30,  0,  30,
		0,  30,  0,  30,  0,  30,  0,  30,
		0,  30,  0,  30,  0, 30, 0,  30,
		0, 30, 0, 30, 0, 30, 0, 30,
		0, 30, 0, 30, 0, 30, 0, 30,
		0, 30, 0, 30, 0,  30, 0, 30
	};

	/**
	 * Constructor
	 */
	public HourArrayAdapter(Context context, int start, int end, int type) {
		super(context, R.layout.time2_hour_mins, 0);
		// start and end are slot indices into the chosen table (0–47 for type 0, 0–95 for type 1)
		// and end must not be below start; type 1 with start 36 and end 39 gives 4 items.
		this.hoursCount = end-start+1;
		this.startIndex = start;
		this.endIndex = end;
		this.type = type;
		// The static tables hold the mapping set by the last adapter built with type 0 or 1; each
		// adapter keeps the tables in force when it is built. Any other type leaves the tables as they were.
		if(this.type == 0){ //0代表半小时
			int[] HOURS_0_DISPLAY = {
					0,  0,  1,  1,  2,  2,  3,  3,
					4,  4,  5,  5,  6,  6,  7,  7,
					8,  8,  9,  9,  10, 10, 11, 11,
					12, 12, 13, 13, 14, 14, 15, 15,
					16, 16, 17, 17, 18, 18, 19, 19,
					20, 20, 21, 21, 22, 22, 23, 23
					
				};

				int[] MINS_0_DISPLAY = {
					0,  30,  0,  30,  0,  30,  0,  30,
					0,  30,  0,  30,  0,  30,  0,  30,
					0,  30,  0,  30,  0, 30, 0,  30,
					0, 30, 0, 30, 0, 30, 0, 30,
					0, 30, 0, 30, 0, 30, 0, 30,
					0, 30, 0, 30, 0,  30, 0, 30
				};


				HOURS_DISPLAY = HOURS_0_DISPLAY;
				MINS_DISPLAY = MINS_0_DISPLAY;
			}
		// Quarter-hour tables: slot s is hour s/4 and minute (s%4)*15, so slot 37 is 09:15.
		if(this.type == 1){ //1代表十五分钟
			int[] HOURS_1_DISPLAY = {
					0,  0,  0,  0,  1,  1,  1,  1,
					2,  2,  2,  2,  3,  3,  3,  3,
					4,  4,  4,  4,  5,  5,  5,  5,
					6,  6,  6,  6,  7,  7,  7,  7,
					8,  8,  8,  8,  9,  9,  9,  9,
					10, 10, 10, 10, 11, 11, 11, 11,
					12, 12, 12, 12, 13, 13, 13, 13,
					14, 14, 14, 14, 15, 15, 15, 15,
					16, 16, 16, 16, 17, 17, 17, 17,
					18, 18, 18, 18, 19, 19, 19, 19,
					20, 20, 20, 20, 21, 21, 21, 21,
					22, 22, 22, 22, 23, 23, 23, 23
				};

				int[] MINS_1_DISPLAY = {
					0,  15,  30,  45,  0,  15,  30,  45,
					0,  15,  30,  45,  0,  15,  30,  45,
					0,  15,  30,  45,  0,  15,  30,  45,
					0,  15,  30,  45,  0,  15,  30,  45,
					0,  15,  30,  45,  0,  15,  30,  45,
					0,  15,  30,  45,  0,  15,  30,  45,
					0,  15,  30,  45,  0,  15,  30,  45,
					0,  15,  30,  45,  0,  15,  30,  45,
					0,  15,  30,  45,  0,  15,  30,  45,
					0,  15,  30,  45,  0,  15,  30,  45,
					0,  15,  30,  45,  0,  15,  30,  45,
					0,  15,  30,  45,  0,  15,  30,  45
				};

				
				HOURS_DISPLAY = HOURS_1_DISPLAY;
				
				MINS_DISPLAY = MINS_1_DISPLAY;

		}

		this.hoursDisplay = HOURS_DISPLAY;
		this.minsDisplay = MINS_DISPLAY;

		setItemTextResource(R.id.time2_hm);
	}
	
	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		// Wheel index 2 with start 36 under type 1 reads slot 38, shown as "09:30" with two-digit
		// fields.
		int hour = hoursDisplay[startIndex+index];
		int mins = minsDisplay[startIndex+index];
		
		View view = super.getItem(index, cachedView, parent);
		TextView hour_view = (TextView) view.findViewById(R.id.time2_hm);
		hour_view.setText(String.format("%02d:%02d", hour, mins));
		hour_view.setTextColor(0xFF111111);
		return view;
	}
	
	@Override
	public int getItemsCount() {
		return hoursCount;
	}
	
	@Override
	protected CharSequence getItemText(int index) {
		// Empty because getItem writes the time label itself.
		return "";
	}



	/**
	 * Adding a wheel index to this start gives the table slot that item came from.
	 */
	public int getStartIndex() {
		return startIndex;
	}


	public int getSelectedHour(int index) {
		return hoursDisplay[startIndex+index];
	}

	public int getSelectedMins(int index) {
		return minsDisplay[startIndex+index];
	}
}
