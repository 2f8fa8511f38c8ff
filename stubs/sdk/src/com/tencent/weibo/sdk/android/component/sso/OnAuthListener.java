// Stand-in for Tencent Weibo SDK com.tencent.weibo.sdk.android.component.sso.OnAuthListener.
package com.tencent.weibo.sdk.android.component.sso;

/**
 * Callbacks for each sign-in outcome.
 */
public interface OnAuthListener {

    void onAuthFail(int result, String error);

    void onAuthPassed(String name, WeiboToken token);

    void onWeiBoNotInstalled();

    void onWeiboVersionMisMatch();
}
