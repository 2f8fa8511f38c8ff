// Stand-in for Samsung SDK com.samsung.android.sdk.multiwindow.SMultiWindow: this is not a Samsung device.
package com.samsung.android.sdk.multiwindow;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class SMultiWindow {

    public void initialize(Context context) throws SsdkUnsupportedException {
        throw new SsdkUnsupportedException("This is not a Samsung device.");
    }
}
