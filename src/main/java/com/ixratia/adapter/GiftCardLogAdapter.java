/*
 * Supplies gift-card log rows to LogListAdapter as four columns.
 */
package com.ixratia.adapter;

import android.content.Context;

import com.ixratia.bean.GiftCardConsumeLog;

import java.util.List;

/**
 * Gift-card use log: time, kind, amount, card number.
 */
public class GiftCardLogAdapter extends LogListAdapter<GiftCardConsumeLog> {

    public GiftCardLogAdapter(Context context, List<GiftCardConsumeLog> data) {
        super(context, data);
    }

    @Override
    protected String[] getColumns(GiftCardConsumeLog log) {
        // Four entries, so LogListAdapter shows all four columns; the order of the entries sets
        // the column order.
        return new String[] { log.getConsumetime(), log.getType(), log.getConsumevalue(),
                log.getGiftcardno() };
    }
}
