// Stand-in for the Alipay SDK's PayTask (alipaysdk), which the registry doesn't serve. No Alipay app
// or service can be reached here, so every payment answers unpaid: resultStatus 6002 (network
// error) in Alipay's "key={value};" result form, with the order left unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6002};memo={Alipay can't be reached};result={}";
    }
}
