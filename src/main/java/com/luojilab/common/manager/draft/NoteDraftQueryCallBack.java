package com.luojilab.common.manager.draft;

import com.luojilab.common.bean.NoteDraftItem;

import java.util.List;

/**
 * description:操作结果回调监听
 */

public interface NoteDraftQueryCallBack {

    /**
     * 查询到最新的草稿
     *
     * @param list 草稿列表
     */
    void getDraftList(List<NoteDraftItem> list);

    /**
     * 查询到草稿数
     *
     * @param i 草稿数
     */
    void getDraftCount(int i);

    /**
     * 完成一次查询
     *
     * @param noteDraftItem 查询到的草稿
     */
    void queryDraftFinish(NoteDraftItem noteDraftItem);

    /**
     * 保存成功
     */
    void saveDraftSuccess();

    /**
     * 保存失败
     */
    void saveDraftFail();

    /**
     * 更新成功
     *
     * @param bookIds 更新了的草稿
     */
    void updateDraftSuccess(List<NoteDraftItem> bookIds);

    /**
     * 更新失败
     */
    void updateDraftFail();

    /**
     * 删除草稿成功
     *
     * @param bookIds 被删除的草稿
     */
    void deleteDraftSuccess(List<NoteDraftItem> bookIds);

    /**
     * 删除草稿失败
     */
    void deleteDraftFail();
}
