/*
 * Message carrying a page identifier; the four constants name page ids, though the constructor
 * stores whatever string it receives, including null.
 */
package com.luojilab.bschool.data.event;

public class AppShopScoreEvent {

    public static final String POST_DETAIL_PAGE = "post_detail_page";
    public static final String COURSE_DETAIL_PAGE = "course_detail_page";
    public static final String ACTIVITY_DETAIL_PAGE = "activity_detail_page";
    public static final String LIVE_BACK_PAGE = "live_back_page";

    private String pageId;

    public AppShopScoreEvent(String pageId) {
        this.pageId = pageId;
    }

    public String getPageId() {
        return pageId;
    }
}
