package com.luojilab.share.event;

import com.luojilab.share.core.ShareData;

/**
 * Asks the host to save the share data to the knowledge feed.
 */
public class KnowledgeEvent {
    public final ShareData shareData;

    public KnowledgeEvent(ShareData shareData) {
        this.shareData = shareData;
    }
}
