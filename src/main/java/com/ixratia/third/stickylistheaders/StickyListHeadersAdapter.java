package com.ixratia.third.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * List adapter whose items fall in sections: items next to each other with the same header id
 * share one header, shown above the first of them and pinned at the top while they scroll by.
 */
public interface StickyListHeadersAdapter extends ListAdapter {

	View getHeaderView(int position, View convertView, ViewGroup parent);

	long getHeaderId(int position);
}
