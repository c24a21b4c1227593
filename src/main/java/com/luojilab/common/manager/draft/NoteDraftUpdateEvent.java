/*
 * Carries a list of note draft items in a public field that the constructor sets.
 */
package com.luojilab.common.manager.draft;

import com.luojilab.common.bean.NoteDraftItem;

import java.util.List;

public class NoteDraftUpdateEvent {

    public List<NoteDraftItem> list;

    public NoteDraftUpdateEvent(List<NoteDraftItem> list) {
        this.list = list;
    }
}
