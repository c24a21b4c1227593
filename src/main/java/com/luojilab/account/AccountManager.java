package com.luojilab.account;

import com.luojilab.ddlibrary.baseconfig.AccountUtils;

/**
 * Keeps the signed-in (formal) user: every login route hands its user here.
 */
public class AccountManager {

    private AccountManager() {
    }

    /**
     * Stores the user's id, profile and phone in AccountUtils. The id goes last, so anything that
     * reacts to the new id already sees the rest of the profile.
     */
    public static void saveFormalUserInfo(int uid, String nickname, String avatar, String phone, String countryCode) {
        AccountUtils accountUtils = AccountUtils.getInstance();
        accountUtils.setUserName(nickname);
        accountUtils.setAvatar(avatar);
        accountUtils.setUserMobileNum(phone);
        accountUtils.setUserMobileArea(countryCode == null ? "" : countryCode);
        accountUtils.setUserId(uid);
    }
}
