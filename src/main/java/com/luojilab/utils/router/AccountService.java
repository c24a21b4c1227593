/*
 * Declares two guest-login overloads taking a Context; the second adds a goMsgPage flag.
 */
package com.luojilab.utils.router;

import android.content.Context;

public interface AccountService {
    void guestLogin(Context from);

    void guestLogin(final Context from, boolean goMsgPage);
}
