/*
 * Supplies rental-coin log rows to LogListAdapter as three columns.
 */
package com.ixratia.adapter;

import android.content.Context;

import com.ixratia.bean.RentautocoinLog;

import java.util.List;

/**
 * Rental-coin log: time, kind, coins.
 */
public class RentautocoinLogAdapter extends LogListAdapter<RentautocoinLog> {

    public RentautocoinLogAdapter(Context context, List<RentautocoinLog> data) {
        super(context, data);
    }

    @Override
    protected String[] getColumns(RentautocoinLog log) {
        // Three entries, so LogListAdapter hides the fourth column.
        return new String[] { log.getRentautocointime(), log.getRentautocointype(), log.getCoin() };
    }
}
