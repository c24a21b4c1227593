/*
 * Event carrying a target class handed to BaseEvent and a tab index, plus optional homeTabId,
 * needIntent, fromUserGuid and ddUrl. Each constructor sets only its own subset, so unset booleans
 * stay false and homeTabId stays null.
 */
package com.luojilab.ddlibrary.event;

public class TabSelectorEvent extends BaseEvent {

    public int index;

    public String homeTabId;

    public boolean needIntent;

    public boolean fromUserGuid;
    /**
     * Defaults to an empty string rather than null; only the five-argument constructor replaces
     * it.
     */
    public String ddUrl = "";

    public TabSelectorEvent(Class<?> target, int index) {
        super(target);
        this.index = index;
    }

    public TabSelectorEvent(Class<?> target, int index, String homeTabId, boolean needIntent) {
        super(target);
        this.index = index;
        this.needIntent = needIntent;
        this.homeTabId = homeTabId;
    }

    public TabSelectorEvent(Class<?> target, int index, boolean needIntent, boolean fromUserGuid) {
        super(target);
        this.index = index;
        this.needIntent = needIntent;
        this.fromUserGuid = fromUserGuid;
    }

    public TabSelectorEvent(Class<?> target, int index, String homeTabId, boolean needIntent, String ddUrl) {
        super(target);
        this.index = index;
        this.needIntent = needIntent;
        this.homeTabId = homeTabId;
        this.ddUrl = ddUrl;
    }
}
