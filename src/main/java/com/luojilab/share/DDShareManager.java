/*
 * Process-wide registry of custom DDShare channels keyed by share id. ShareActivity looks up a
 * share flag here when it matches no built-in channel, and the registry is cleared when the share
 * dialog is dismissed.
 */
package com.luojilab.share;

import com.luojilab.share.channel.DDShare;
import com.luojilab.share.channel.ShareType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DDShareManager {

    /**
     * Volatile with double-checked locking, so only one instance is created across threads.
     */
    private static volatile DDShareManager instance;
    private Map<Integer, DDShare> shareTypeMap = new HashMap<>();

    public static DDShareManager getInstance() {
        if (instance == null) {
            synchronized (DDShareManager.class) {
                if (instance == null) {
                    instance = new DDShareManager();
                }
            }
        }
        return instance;
    }

    public ArrayList<DDShare> getShareTypeList() {
       // Returns a copy in hash-map order; changing the list does not alter the registry.
       return new ArrayList<>(shareTypeMap.values());
    }

    public ShareType getShareType(Integer shareId) {
        return shareTypeMap.get(shareId);
    }

    public void addShareType(DDShare shareType) {
        // A second share with the same id replaces the first.
        shareTypeMap.put(shareType.getShareId(), shareType);
    }

    public void clearShareType() {
        if (shareTypeMap != null) {
            shareTypeMap.clear();
        }
    }
}
