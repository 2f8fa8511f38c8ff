package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Abstract wheel adapter that shows one text per item, in an item layout of its own.
 */
public abstract class AbstractWheelTextAdapter {

	/** No resource constant. */
	protected static final int NO_RESOURCE = 0;

	protected Context context;
	protected LayoutInflater inflater;

	/** Item layout, and the id of the text view in it (NO_RESOURCE: the layout is the text view) */
	protected int itemResourceId;
	protected int itemTextResourceId;

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	/**
	 * Returns the items count
	 */
	public abstract int getItemsCount();

	/**
	 * Returns text for specified item
	 */
	protected abstract CharSequence getItemText(int index);

	/**
	 * Returns the view of the item at the index, with its text set; null outside the items.
	 */
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		if (convertView == null) {
			convertView = itemResourceId != NO_RESOURCE
					? inflater.inflate(itemResourceId, parent, false) : new TextView(context);
		}
		TextView textView = itemTextResourceId != NO_RESOURCE
				? (TextView) convertView.findViewById(itemTextResourceId)
				: convertView instanceof TextView ? (TextView) convertView : null;
		if (textView != null) {
			CharSequence text = getItemText(index);
			textView.setText(text != null ? text : "");
		}
		return convertView;
	}
}
