/*
 * Carries one login-state flag, set once in the constructor and read through isLogin.
 */
package com.luojilab.bschool.data.event;

public class LoginCallBackEvent {
    private boolean isLogin;

    public LoginCallBackEvent(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public boolean isLogin() {
        return isLogin;
    }
}
