/*
 * Backs the course-discussion draft with static content, title and type fields, so creating a new
 * DiscussCourseDraft does not clear anything. It sees whatever the last save through any instance
 * left behind.
 */
package com.luojilab.bschool.ui.publisher.draft;

public class DiscussCourseDraft implements DraftStrategy {

    /**
     * 草稿内容
     */
    public static String draft;

    /**
     * 草稿标题
     */
    public static String draftTitle;

    /**
     * 草稿类型
     */
    public static int draftType;
    @Override
    public void saveDraft(String draft) {
        DiscussCourseDraft.draft = draft;
    }

    @Override
    public String getdraft() {
        // Returns null before the first save, or "" after DraftCalculator's discard path has run.
        return draft;
    }

    @Override
    public void saveDraftTitle(String draftTitle) {
        DiscussCourseDraft.draftTitle = draftTitle;
    }

    @Override
    public String getDraftTitle() {
        return draftTitle;
    }

    @Override
    public void saveDraftType(int draftType) {
        DiscussCourseDraft.draftType = draftType;
    }

    @Override
    public int getDraftType() {
        return draftType;
    }
}
