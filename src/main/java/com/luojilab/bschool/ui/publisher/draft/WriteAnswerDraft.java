/*
 * Holds the answer-writing draft as static content, title and type, so a fresh WriteAnswerDraft
 * immediately returns whatever was saved through an earlier instance in the same process.
 */
package com.luojilab.bschool.ui.publisher.draft;

public class WriteAnswerDraft implements DraftStrategy {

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
        WriteAnswerDraft.draft = draft;
    }

    @Override
    public String getdraft() {
        return draft;
    }

    @Override
    public void saveDraftTitle(String draftTitle) {
        WriteAnswerDraft.draftTitle = draftTitle;
    }

    @Override
    public String getDraftTitle() {
        // Returns null if no title has been saved yet, or "" after DraftCalculator's discard path
        // has run.
        return draftTitle;
    }

    @Override
    public void saveDraftType(int draftType) {
        WriteAnswerDraft.draftType = draftType;
    }

    @Override
    public int getDraftType() {
        return draftType;
    }
}
