/*
 * Shows a magnified readout that slides along the ruler: for a tick index it shows the matching
 * label from the time_data string array, shifts the readout area right by index times the tick
 * spacing, and redraws the zoomed ticks in CustomMagnifierTime. CustomImageView supplies the
 * spacing through setOffset, which re-places the current index.
 */
package com.ixratia.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixratia.R;

public class CustomMagnifier extends RelativeLayout {
    private RelativeLayout mTimeMagArea;
    private CustomMagnifierTime mCustomMagnifierTime;
    private TextView mTimeTxt;
    private int mIndex;
    private String[] mTimeData;
    private int mOffset;

    /**
     * Bound to the constructing thread's looper; its only job is to make the readout area visible
     * when initTime's delayed message arrives.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mTimeMagArea.setVisibility(View.VISIBLE);
            super.handleMessage(msg);
        }
    };

    public CustomMagnifier(Context context) {
        super(context);
        init(context);
    }

    public CustomMagnifier(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.item_magnifier, this);
        mTimeMagArea = (RelativeLayout) findViewById(R.id.time_magnifiter_area);
        mCustomMagnifierTime = (CustomMagnifierTime) findViewById(R.id.time_value);
        mTimeTxt = (TextView) findViewById(R.id.time_txt);

        mTimeData = getResources().getStringArray(R.array.time_data);
        mTimeTxt.setText(mTimeData[0]);
    }

    public void initTime(int index) {
        mIndex = index;
        // index must be a valid position in time_data, or the array access throws.
        mTimeTxt.setText(mTimeData[mIndex]);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTimeMagArea.getLayoutParams();
        // E.g. index 5 with a spacing of 9 gives a left margin of 45 px, the ruler's distance from
        // tick 0 to tick 5.
        lp.leftMargin = mIndex * mOffset;
        mTimeMagArea.setLayoutParams(lp);

        mCustomMagnifierTime.setTime(mIndex);

        // Each call, including every setOffset made from the ruler's onDraw, queues another
        // message that shows the area 500 ms later; setTime moves the readout without doing this.
        mHandler.sendEmptyMessageDelayed(0, 500);

    }

    public void setOffset(int offset) {
        mOffset = offset;
        initTime(mIndex);
    }

    public void setTime(int index) {
        mIndex = index;
        mTimeTxt.setText(mTimeData[mIndex]);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTimeMagArea.getLayoutParams();
        lp.leftMargin = mIndex * mOffset;
        mTimeMagArea.setLayoutParams(lp);

        mCustomMagnifierTime.setTime(mIndex);
    }

    public String getTime() {
        return mTimeTxt.getText().toString();
    }
}
