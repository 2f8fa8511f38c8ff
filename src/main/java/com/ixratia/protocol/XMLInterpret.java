/*
 * Callback for a request's response text and its progress indicator.
 */
package com.ixratia.protocol;

/**
 * xml解析回调
 */
public interface XMLInterpret {
    public void interpret(String response);

    public void launchProgress();

    public void cancelProgress();
}
