package com.luojilab.share.event;

import com.luojilab.share.core.ShareData;

/**
 * Asks the host to build a poster for the share data.
 */
public class CreatePosterEvent {
    public final ShareData shareData;

    public CreatePosterEvent(ShareData shareData) {
        this.shareData = shareData;
    }
}
