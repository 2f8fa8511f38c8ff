package com.ixratia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixratia.R;

import java.util.List;

/**
 * Rows of an account log (points, coins, gift-card use): time, kind, amount and, where the log
 * has one, a fourth column. Rows alternate their background.
 */
public abstract class LogListAdapter<T> extends BaseAdapter {

    private static final int[] COLUMNS = { R.id.textView7, R.id.textView8, R.id.textView9,
            R.id.textView10 };

    private Context mContext;
    private List<T> mData;

    protected LogListAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data;
    }

    /** The texts of one row, three or four. */
    protected abstract String[] getColumns(T item);

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.item_log_list, null);
        }
        convertView.setBackgroundResource(position % 2 == 0 ? R.drawable.item_log0 : R.drawable.item_log1);
        String[] columns = getColumns(mData.get(position));
        for (int i = 0; i < COLUMNS.length; i++) {
            TextView text = (TextView) convertView.findViewById(COLUMNS[i]);
            text.setVisibility(i < columns.length ? View.VISIBLE : View.GONE);
            text.setText(i < columns.length ? columns[i] : "");
        }
        return convertView;
    }
}
