/*
 * Holds the comment draft's content, title and type as static fields shared by every CommentDraft
 * instance, which makes each object a view onto a single process-wide draft rather than its own
 * copy.
 */
package com.luojilab.bschool.ui.publisher.draft;

public class CommentDraft implements DraftStrategy {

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
        CommentDraft.draft = draft;
    }

    @Override
    public String getdraft() {
        return draft;
    }

    @Override
    public void saveDraftTitle(String draftTitle) {
        // Replaces the title for every CommentDraft instance, not only this one.
        CommentDraft.draftTitle =draftTitle;
    }

    @Override
    public String getDraftTitle() {
        return draftTitle;
    }

    @Override
    public void saveDraftType(int draftType) {
        CommentDraft.draftType =draftType;
    }

    @Override
    public int getDraftType() {
        return draftType;
    }
}
