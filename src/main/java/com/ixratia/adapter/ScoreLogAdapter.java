/*
 * Supplies points-log rows to LogListAdapter as three columns.
 */
package com.ixratia.adapter;

import android.content.Context;

import com.ixratia.bean.ScoreLog;

import java.util.List;

/**
 * Points log: time, kind, points.
 */
public class ScoreLogAdapter extends LogListAdapter<ScoreLog> {

    public ScoreLogAdapter(Context context, List<ScoreLog> data) {
        super(context, data);
    }

    @Override
    protected String[] getColumns(ScoreLog log) {
        // Three entries, so LogListAdapter hides the fourth column.
        return new String[] { log.getScoretime(), log.getScoretype(), log.getScore() };
    }
}
