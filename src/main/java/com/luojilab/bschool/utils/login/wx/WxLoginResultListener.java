package com.luojilab.bschool.utils.login.wx;

public interface WxLoginResultListener {
    /**
     * 微信登录成功
     * */
    void onWxLoginSuc();
    /**
     * 微信登录失败
     * @param getPhone 是否还需要验证手机号
     * */
    void onWxLoginFail(boolean getPhone);

}
