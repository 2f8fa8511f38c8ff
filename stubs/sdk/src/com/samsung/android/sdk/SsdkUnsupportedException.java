// Stand-in for Samsung SDK com.samsung.android.sdk.SsdkUnsupportedException.
package com.samsung.android.sdk;

public class SsdkUnsupportedException extends Exception {

    public SsdkUnsupportedException(String message) {
        super(message);
    }
}
