// Stand-in for the carrier one-key login SDK, which can't be had here (see PhoneNumberAuthHelper).
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

/** A layout the app adds to the auth page, with the delegate that fills it. */
public class AuthRegisterXmlConfig {

    private final int mLayoutId;
    private final AbstractPnsViewDelegate mDelegate;

    private AuthRegisterXmlConfig(Builder b) {
        mLayoutId = b.layoutId;
        mDelegate = b.delegate;
    }

    public int getLayoutId() {
        return mLayoutId;
    }

    public AbstractPnsViewDelegate getDelegate() {
        return mDelegate;
    }

    public static class Builder {
        private int layoutId;
        private AbstractPnsViewDelegate delegate;

        public Builder setLayout(int layoutId, AbstractPnsViewDelegate delegate) {
            this.layoutId = layoutId;
            this.delegate = delegate;
            return this;
        }

        public AuthRegisterXmlConfig build() {
            return new AuthRegisterXmlConfig(this);
        }
    }
}
