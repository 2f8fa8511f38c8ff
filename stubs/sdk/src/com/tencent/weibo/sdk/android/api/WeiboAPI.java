// Stand-in for Tencent Weibo SDK com.tencent.weibo.sdk.android.api.WeiboAPI: Tencent Weibo cannot be reached here, so no post is made.
package com.tencent.weibo.sdk.android.api;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

import sdkstandin.StandInData;

public class WeiboAPI {

    private final AccountModel account;

    public WeiboAPI(AccountModel account) {
        this.account = account;
    }

    /** Answers later on the main thread: without a token it has expired, else the post failed. */
    public void addPicUrl(Context context, String content, String format, double longitude,
            double latitude, String picUrl, int syncFlag, int compatibleFlag,
            final HttpCallback callback, Class<?> targetClass, int resultType) {
        final ModelResult result = TextUtils.isEmpty(account.getAccessToken())
                ? new ModelResult(false, true)
                : new ModelResult(false, false);
        StandInData.post(new Runnable() {
            public void run() {
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }
}
