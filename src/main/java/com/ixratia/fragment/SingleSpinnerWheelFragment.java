/*
 * Shows a single scrolling wheel of DaiItem entries inside a fragment and reports the chosen entry
 * to a DateSelectListener. Callers construct it with a context and label, then set the listener,
 * an optional title and the item list before the view is created. onCreateView inflates the
 * layout, and setupWheels binds the wheel, the buttons and the title from that stored state. The
 * inner adapter reads the fragment's items list directly, so it follows whatever list setItems
 * last stored. notifySelection lets code outside the class trigger the private dispatch.
 */
package com.ixratia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.base.DateSelectListener;
import com.ixratia.model.DaiItem;
import com.ixratia.third.spinnerwheel.AbstractWheel;
import com.ixratia.third.spinnerwheel.AbstractWheelTextAdapter;

import java.util.ArrayList;

public class SingleSpinnerWheelFragment extends Fragment{
    private View rootView;
    DateSelectListener selectionListener;
    ArrayList<? extends DaiItem> items;
    String title = "";
    boolean blankTitle = false;
    Context context;
    String label = "";

    /**
     * Static entry point into the private dispatchSelection; a null fragment throws
     * NullPointerException.
     */
    static void notifySelection(SingleSpinnerWheelFragment fragment, DaiItem item) {
	fragment.dispatchSelection(item);
    }

    public SingleSpinnerWheelFragment(Context applicationContext, String label) {
	this.context = applicationContext;
	this.label = label;
    }

    public void setSelectionListener(DateSelectListener l) {
	this.selectionListener = l;
    }

    public void setTitle(String title) {
	this.title = title;
    }

    /**
     * When true, the title bar is shown with empty text even if a title is set.
     */
    public void setBlankTitle(boolean bTitle) {
	this.blankTitle = bTitle;
    }

    public void setItems(ArrayList<? extends DaiItem> list) {
	this.items = list;
    }

    /**
     * With no listener set, the item is dropped silently.
     */
    private void dispatchSelection(final DaiItem item) {
	if (this.selectionListener != null) {
	    this.selectionListener.onItemSelected(item);
	}
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
	    final ViewGroup container, final Bundle savedInstanceState) {
	this.rootView = inflater.inflate(
		R.layout.fragment_single_spinner_wheel_layout, null);
	this.setupWheels();

	return this.rootView;
    }

    private void setupWheels() {
	// With no items the method returns before any adapter or click listener is attached, so the
	// cancel, complete and outside areas do nothing.
	if (items == null || items.isEmpty()) {
	    return;
	}

	final AbstractWheel spinner = (AbstractWheel) this.rootView
		.findViewById(R.id.spinner);
	spinner.setViewAdapter(new ItemWheelAdapter(this.context));
	spinner.setCurrentItem(0);
	spinner.setVisibleItems(5);

	this.rootView.findViewById(R.id.cancel).setOnClickListener(new SingleWheelCancelClickListener(this));
	this.rootView.findViewById(R.id.complete).setOnClickListener(new SingleWheelCompleteClickListener(this, spinner));
	this.rootView.findViewById(R.id.mark_layout).setOnClickListener(new SingleWheelOutsideClickListener(this));
	// The title bar appears only for a non-empty title or a blank-title request, and the changing
	// listener that receives the title TextView is added only in that case.
	if (!TextUtils.isEmpty(title) || blankTitle) {
	    this.rootView.findViewById(R.id.title_layout).setVisibility(
		    View.VISIBLE);
	    final TextView textView = (TextView) this.rootView
		    .findViewById(R.id.title_text);
	    textView.setText(this.blankTitle? "" : this.title);
	    spinner.addChangingListener(new SingleWheelChangedListener(this, textView));
	}
    }

    /**
     * Wheel adapter showing the display text of each item.
     */
    private class ItemWheelAdapter extends AbstractWheelTextAdapter {
	protected ItemWheelAdapter(final Context context) {
	    super(context, R.layout.time_picker_custom_time, R.id.time_value);
	}

	@Override
	public int getItemsCount() {
	    // Reads the outer list on every call rather than a copy.
	    return SingleSpinnerWheelFragment.this.items.size();
	}

	@Override
	protected CharSequence getItemText(final int index) {
	    return SingleSpinnerWheelFragment.this.items
		    .get(this.clampIndex(index)).displayName;
	}

	/**
	 * Pins an index into 0..size-1: with three items, -1 gives 0, 5 gives 2 and 1 stays 1.
	 */
	public int clampIndex(int idx) {
	    final int fixedIdx;
	    if (idx <= 0) {
		fixedIdx = 0;
	    } else if (idx >= SingleSpinnerWheelFragment.this.items.size()) {
		fixedIdx = SingleSpinnerWheelFragment.this.items.size() - 1;
	    } else {
		fixedIdx = idx;
	    }
	    return fixedIdx;
	}

	@Override
	public View getItem(final int i, final View view,
		final ViewGroup viewGroup) {
	    return super.getItem(i, view, viewGroup);
	}
    }
}
