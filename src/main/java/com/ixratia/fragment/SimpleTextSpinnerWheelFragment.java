/*
 * A fragment that reuses the date-wheel layout to offer one wheel of fixed hour counts, 1 to 8,
 * each shown with the 小时 suffix. bindViews hides the date wheel, binds SimpleTextAdapter to the
 * time wheel at position 0 and gives the complete button a SimpleTextCompleteListener built with
 * this fragment, the adapter and the wheel. Cancel and the mark_layout area only pop the back
 * stack.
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
import com.ixratia.third.spinnerwheel.AbstractWheel;

public class SimpleTextSpinnerWheelFragment extends Fragment {
    private View rootView;

    /**
     * The context stored here is the one SimpleTextAdapter is built with in bindViews.
     */
    public SimpleTextSpinnerWheelFragment(Context context) {
        this.context = context;
    }

    public void setListener(DateSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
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
        SimpleTextAdapter adapter = new SimpleTextAdapter(context);
        wheel.setViewAdapter(adapter);
        wheel.setCurrentItem(0);

        rootView.findViewById(R.id.cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SimpleTextSpinnerWheelFragment.this.getFragmentManager().popBackStack();
                    }

                });

        rootView.findViewById(R.id.complete).setOnClickListener(
                new SimpleTextCompleteListener(this, adapter, wheel));
        rootView.findViewById(R.id.mark_layout).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SimpleTextSpinnerWheelFragment.this.getFragmentManager().popBackStack();
                    }

                });
    }

    Context context;
    DateSelectListener listener;

    class SimpleTextAdapter extends com.ixratia.third.spinnerwheel.AbstractWheelTextAdapter {
        /**
         * getItemsCount reports this constant, which equals items.length.
         */
        private final int itemCount = 8;
        String[] items = {"1", "2", "3", "4", "5", "6", "7", "8"};

        protected SimpleTextAdapter(Context context) {
            super(context, R.layout.time_picker_custom_time, 0);

            this.setItemTextResource(R.id.time_value);
        }

        /**
         * Maps an index into 0..7; for example, -1 becomes 0 and 10 becomes 7.
         */
        public int clampIndex(int index) {
            if (index <= 0) {
                index = 0;
            } else if (index >= items.length) {
                index = items.length - 1;
            }
            return index;
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {

            // Only the lookup is clamped; the row's tag holds the bare number string without the
            // suffix.
            int idx = clampIndex(index);

            String item = items[idx];
            View view = super.getItem(index, cachedView, parent);
            TextView timeView = (TextView) view.findViewById(R.id.time_value);
            timeView.setText(item + "小时");
            view.setTag(item);

            return view;
        }

        @Override
        public int getItemsCount() {
            return itemCount;
        }

        /**
         * Returns the same suffixed label that getItem writes, so both paths show identical text.
         */
        @Override
        protected CharSequence getItemText(int index) {
            index = clampIndex(index);
            return items[index] + "小时";
        }
    }
}
