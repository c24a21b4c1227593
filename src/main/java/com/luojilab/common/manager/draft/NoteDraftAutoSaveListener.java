/*
 * Interface whose onSave is called by the draft manager's auto-save runnable each time it fires.
 */
package com.luojilab.common.manager.draft;

/**
 * description:定时保存接口监听
 */

public interface NoteDraftAutoSaveListener {
    void onSave();
}
