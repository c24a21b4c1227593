// Stand-in for the QQ open SDK (com.tencent.connect), which can't be had here: a QQ login token as
// the SDK hands it over. Only the members the project calls.
package com.tencent.connect.auth;

public class QQToken {
    private final String accessToken;
    private final long expireTimeInSecond;
    private final String openId;

    public QQToken(String accessToken, long expireTimeInSecond, String openId) {
        this.accessToken = accessToken;
        this.expireTimeInSecond = expireTimeInSecond;
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpireTimeInSecond() {
        return expireTimeInSecond;
    }

    public String getOpenId() {
        return openId;
    }
}
