// Stand-in for the carrier one-key login SDK, which can't be had here (see PhoneNumberAuthHelper).
package com.mobile.auth.gatewayauth;

import android.content.Context;

/** Clicks on the auth page's own controls: a code and a JSON payload. */
public interface AuthUIControlClickListener {

    void onClick(String code, Context context, String jsonString);
}
