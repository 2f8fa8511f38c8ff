// Stand-in for Tencent Weibo SDK com.tencent.weibo.sdk.android.network.HttpCallback.
package com.tencent.weibo.sdk.android.network;

public interface HttpCallback {

    void onResult(Object result);
}
