// Stand-in for the carrier one-key login SDK, which can't be had here (see PhoneNumberAuthHelper).
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

/** Fills a layout registered on the auth page once its view exists. */
public abstract class AbstractPnsViewDelegate {

    private View mRootView;

    public abstract void onViewCreated(View view);

    public void setRootView(View view) {
        mRootView = view;
    }

    public View getRootView() {
        return mRootView;
    }

    public View findViewById(int id) {
        return mRootView == null ? null : mRootView.findViewById(id);
    }
}
