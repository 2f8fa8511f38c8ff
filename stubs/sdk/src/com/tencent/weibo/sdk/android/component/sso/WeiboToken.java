// Stand-in for Tencent Weibo SDK com.tencent.weibo.sdk.android.component.sso.WeiboToken (never produced: sign-in never passes here).
package com.tencent.weibo.sdk.android.component.sso;

public class WeiboToken {

    public String accessToken;
    public long expiresIn;
    public String openID;
    public String refreshToken;
}
