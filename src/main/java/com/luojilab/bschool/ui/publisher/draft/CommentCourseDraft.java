/*
 * Stores the course-comment draft's content, title and type in static fields, so any number of
 * CommentCourseDraft objects share one draft, and a save through any of them is seen by all the
 * others.
 */
package com.luojilab.bschool.ui.publisher.draft;

public class CommentCourseDraft implements DraftStrategy {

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
        CommentCourseDraft.draft = draft;
    }

    @Override
    public String getdraft() {
        return draft;
    }

    @Override
    public void saveDraftTitle(String draftTitle) {
        CommentCourseDraft.draftTitle = draftTitle;
    }

    @Override
    public String getDraftTitle() {
        return draftTitle;
    }

    @Override
    public void saveDraftType(int draftType) {
        CommentCourseDraft.draftType = draftType;
    }

    @Override
    public int getDraftType() {
        // Gives 0 before any save, since a static int starts at zero. DraftCalculator's discard
        // path stores -1 here instead.
        return draftType;
    }
}
