// Stand-in for the carrier one-key login SDK, which can't be had here (see PhoneNumberAuthHelper).
package com.mobile.auth.gatewayauth;

/** The SDK's logger switch. */
public class PnsReporter {

    private boolean mLoggerEnable = true;

    public void setLoggerEnable(boolean enable) {
        mLoggerEnable = enable;
    }

    boolean isLoggerEnable() {
        return mLoggerEnable;
    }
}
