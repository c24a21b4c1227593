/*
 * Implements ShareListener with empty bodies, so a caller can extend it and override only the
 * callbacks it cares about; every callback it does not override is ignored.
 */
package com.luojilab.share.core;

import com.luojilab.share.channel.ShareType;

public class SimpleShareListener implements ShareType.ShareListener {
    @Override
    public void shareLoading(ShareData shareData) {

    }

    @Override
    public void shareLoadingSuccess(ShareData shareData) {

    }

    @Override
    public void shareSuccess(ShareData shareData) {

    }

    @Override
    public void shareFail(ShareData shareData, String errorMessage) {

    }

    @Override
    public void shareCancel(ShareData shareData) {

    }

    @Override
    public void toast(String shareChannel) {

    }

    @Override
    public void shareResponseSuccess(ShareData shareData) {

    }
}
