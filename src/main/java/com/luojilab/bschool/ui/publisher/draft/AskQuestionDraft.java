/*
 * Keeps one ask-question draft, meaning its content, title and type, in static fields. Every
 * instance therefore reads and writes the same values, and they last only while the class stays
 * loaded in the running process.
 */
package com.luojilab.bschool.ui.publisher.draft;

public class AskQuestionDraft implements DraftStrategy {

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
        AskQuestionDraft.draft = draft;
    }

    @Override
    public String getdraft() {
        // Returns null until saveDraft is first called, because a static String starts out null.
        return draft;
    }

    @Override
    public void saveDraftTitle(String draftTitle) {
        AskQuestionDraft.draftTitle = draftTitle;
    }

    @Override
    public String getDraftTitle() {
        return draftTitle;
    }

    @Override
    public void saveDraftType(int draftType) {
        AskQuestionDraft.draftType = draftType;
    }

    @Override
    public int getDraftType() {
        return draftType;
    }
}
