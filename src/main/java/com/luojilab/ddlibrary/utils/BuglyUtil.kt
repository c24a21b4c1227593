package com.luojilab.ddlibrary.utils

import com.luojilab.ddlibrary.baseconfig.AccountUtils

/**
 * The user id the crash reports carry: the account's user id ("0" before login).
 */
object BuglyUtil {
    fun getBuglyUserId(): String = AccountUtils.getInstance().userIdAsString
}
