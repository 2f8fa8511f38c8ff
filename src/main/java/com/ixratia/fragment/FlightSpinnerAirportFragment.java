/*
 * A fragment that reuses the date-wheel layout to show a single wheel of Airport names. The list
 * arrives in the bundle under airport_list, and the bundle is also stored as arguments so that a
 * fragment recreated through the no-argument constructor can reload the list in onCreateView.
 * bindViews hides the date wheel, fills the time wheel through AirportAdapter and gives the
 * complete button an AirportCompleteListener built with this fragment and the wheel. Cancel and
 * mark_layout only pop the back stack.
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
import com.ixratia.base.DateSelectListener;
import com.ixratia.model.Airport;
import com.ixratia.third.spinnerwheel.AbstractWheel;

import java.util.ArrayList;

public class FlightSpinnerAirportFragment extends Fragment {
    private View rootView;

    public FlightSpinnerAirportFragment(Context context, Bundle bundle) {
        this.context = context;

        airports = (ArrayList<Airport>)bundle.getSerializable("airport_list");
        setArguments(bundle);
    }

    public FlightSpinnerAirportFragment() {
    }



    public void setListener(DateSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A null context marks a fragment made by the no-argument constructor, so both the context
        // and the list are taken from the activity and the saved arguments.
        if (context == null) {
            context = getActivity();
            airports = (ArrayList<Airport>) getArguments().getSerializable("airport_list");
        }
        rootView = inflater.inflate(R.layout.fragment_date_spinner_wheel_layout, null);
        this.bindViews();

        return rootView;
    }

    private void bindViews() {
        {
            AbstractWheel wheel = (AbstractWheel) rootView.findViewById(R.id.date);
            wheel.setVisibility(View.GONE);
        }
        AbstractWheel wheel = (AbstractWheel) rootView.findViewById(R.id.time);
        AirportAdapter adapter = new AirportAdapter(context);
        wheel.setViewAdapter(adapter);
        wheel.setCurrentItem(0);

        rootView.findViewById(R.id.cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FlightSpinnerAirportFragment.this.getFragmentManager().popBackStack();
                    }

                });

        rootView.findViewById(R.id.complete).setOnClickListener(
                new AirportCompleteListener(this, wheel));
        rootView.findViewById(R.id.mark_layout).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FlightSpinnerAirportFragment.this.getFragmentManager().popBackStack();
                    }

                });
    }
    Context context;
    DateSelectListener listener;
    ArrayList<Airport> airports;
    private class AirportAdapter extends com.ixratia.third.spinnerwheel.AbstractWheelTextAdapter {
        protected AirportAdapter(Context context) {
            super(context, R.layout.time_picker_custom_time, 0);

            this.setItemTextResource(R.id.time_value);
        }

        @Override
        public int getItemsCount() {
            return airports.size();
        }

        /**
         * Maps an index into 0..size-1; for example, -2 becomes 0 and size + 3 becomes size - 1.
         * An empty list has no valid index, so the following get throws.
         */
        public int clampIndex(int index){
            if (index <= 0) {
                index = 0;
            } else if (index >= airports.size()) {
                index = airports.size() - 1;
            }
            return  index;
        }
        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {

            // Only the airport lookup uses the clamped index; the base view is still fetched with
            // the raw one, and the Airport is kept as the row's tag.
            int idx = clampIndex(index);

            Airport item = airports.get(idx);
            View view = super.getItem(index, cachedView, parent);
            TextView timeView = (TextView)view.findViewById(R.id.time_value);
            timeView.setText(item.name);
            view.setTag(item);

            return view;
        }

        @Override
        protected CharSequence getItemText(int index) {
            index = clampIndex(index);
            return airports.get(index).name;
        }
    }

}
