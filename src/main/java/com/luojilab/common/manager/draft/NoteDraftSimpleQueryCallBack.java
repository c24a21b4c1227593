/*
 * No-op adapter for NoteDraftQueryCallBack. Every callback has an empty body, so a subclass
 * overrides only the query, count, save, update or delete results it needs and ignores the rest.
 * Because the class is abstract, it must be subclassed before use.
 */
package com.luojilab.common.manager.draft;

import com.luojilab.common.bean.NoteDraftItem;

import java.util.List;

public abstract class NoteDraftSimpleQueryCallBack implements NoteDraftQueryCallBack {
    @Override
    public void getDraftList(List<NoteDraftItem> list) {

    }

    @Override
    public void getDraftCount(int i) {

    }

    @Override
    public void queryDraftFinish(NoteDraftItem noteDraftItem) {

    }

    @Override
    public void saveDraftSuccess() {

    }

    @Override
    public void saveDraftFail() {

    }

    @Override
    public void updateDraftSuccess(List<NoteDraftItem> bookIds) {

    }

    @Override
    public void updateDraftFail() {

    }

    @Override
    public void deleteDraftSuccess(List<NoteDraftItem> bookIds) {

    }

    @Override
    public void deleteDraftFail() {

    }
}
