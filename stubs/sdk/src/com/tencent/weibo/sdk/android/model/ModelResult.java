// Stand-in for Tencent Weibo SDK com.tencent.weibo.sdk.android.model.ModelResult (the answer to a post).
package com.tencent.weibo.sdk.android.model;

public class ModelResult {

    private final boolean success;
    private final boolean expires;

    public ModelResult(boolean success, boolean expires) {
        this.success = success;
        this.expires = expires;
    }

    public boolean isSuccess() {
        return success;
    }

    /** True when the token is missing or out of date, so the user must sign in again. */
    public boolean isExpires() {
        return expires;
    }
}
