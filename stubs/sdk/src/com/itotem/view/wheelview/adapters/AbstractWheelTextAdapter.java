// Stand-in for the itotem copy of android-wheel com.itotem.view.wheelview.adapters.AbstractWheelTextAdapter: one text per item, in an item layout of its own.
package com.itotem.view.wheelview.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter {

    protected static final int NO_RESOURCE = 0;

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;

    /** NO_RESOURCE as the item layout gives a plain text view per item. */
    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    /** The view of the item at the index, with its text set; null outside the items. */
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            if (itemResourceId != NO_RESOURCE) {
                convertView = inflater.inflate(itemResourceId, parent, false);
            } else {
                TextView text = new TextView(context);
                text.setGravity(android.view.Gravity.CENTER);
                text.setTextSize(18);
                text.setPadding(0, 12, 0, 12);
                convertView = text;
            }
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
