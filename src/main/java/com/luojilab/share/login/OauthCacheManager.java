package com.luojilab.share.login;

/**
 * Process-wide holder of the QQ SSO token that QQShare saves after a QQ login.
 */
public class OauthCacheManager {
    private static volatile OauthCacheManager instance;

    private String qqSSOToken;
    private String qqSSOExpriesIn;
    private String qqSSOOpenId;

    private OauthCacheManager() {
    }

    public static OauthCacheManager getInstance() {
        if (instance == null) {
            synchronized (OauthCacheManager.class) {
                if (instance == null) {
                    instance = new OauthCacheManager();
                }
            }
        }
        return instance;
    }

    public void setQQSSOToken(String token) {
        this.qqSSOToken = token;
    }

    public String getQQSSOToken() {
        return qqSSOToken;
    }

    public void setQQSSOExpriesIn(String expiresIn) {
        this.qqSSOExpriesIn = expiresIn;
    }

    public String getQQSSOExpriesIn() {
        return qqSSOExpriesIn;
    }

    public void setQQSSOOpenId(String openId) {
        this.qqSSOOpenId = openId;
    }

    public String getQQSSOOpenId() {
        return qqSSOOpenId;
    }
}
