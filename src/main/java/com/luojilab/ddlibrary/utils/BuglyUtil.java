package com.luojilab.ddlibrary.utils;

import com.luojilab.ddlibrary.baseconfig.AccountUtils;

/**
 * The user id the crash reports carry: the account's user id ("0" before login). A singleton
 * object, used as BuglyUtil.INSTANCE.
 */
public final class BuglyUtil {
    public static final BuglyUtil INSTANCE = new BuglyUtil();

    private BuglyUtil() {
    }

    public String getBuglyUserId() {
        return AccountUtils.getInstance().getUserIdAsString();
    }
}
