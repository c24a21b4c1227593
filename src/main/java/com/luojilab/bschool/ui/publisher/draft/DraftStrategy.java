package com.luojilab.bschool.ui.publisher.draft;

/**
 * Storage for one kind of draft. Content, title and an int type are each saved and read back
 * separately.
 */
public interface DraftStrategy {

    /**
     * 保存草稿内容
     * @param draft 草稿内容
     */
    public void saveDraft(String draft);

    /**
     * 获得草稿内容
     * @return 草稿内容
     */
    public String getdraft();

    /**
     * 保存草稿标题
     * @param draftTitle 草稿标题
     */
    void saveDraftTitle(String draftTitle);

    /**
     * 获取草稿标题
     * @return 草稿标题
     */
    String getDraftTitle();

    /**
     * 保存草稿类型
     * @param draftType 草稿类型
     */
    void saveDraftType(int draftType);

    /**
     * 获取草稿类型
     * @return 草稿类型
     */
    int getDraftType();


}
