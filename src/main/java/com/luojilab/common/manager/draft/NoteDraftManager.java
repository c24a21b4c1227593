/*
 * Lazily created singleton that owns a preferences helper bound to the note-draft store and a
 * self-rescheduling auto-save timer. Each run of the timer calls the listener's onSave and posts
 * itself again after AUTO_SAVE_INTERVAL milliseconds. When the listener is null, the chain ends.
 */
package com.luojilab.common.manager.draft;

import android.os.Handler;

import com.luojilab.ddlibrary.utils.SPUtilFav;

/**
 * description:写笔记草稿箱管理类(单例)
 */

public class NoteDraftManager {

    public static final String PATH_KNOWBOOK_NOTE_DRAFT = "KNOWBOOK_NOTE_DRAFT";

    /**
     * 自动保存频率
     */
    public static final int AUTO_SAVE_INTERVAL = 1000 * 2;

    /**
     * 自动保存用的Handler
     */
    private Handler mAutoSaveHandler = new Handler();

    //SharedPreferences工具类
    private final SPUtilFav mSpUtilFav;

    //自动保存回调监听
    private NoteDraftAutoSaveListener mListener;


    public static NoteDraftManager getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        /**
         * Built on the first getInstance call through the holder-class idiom. The no-argument
         * Handler binds to the Looper of the thread that makes that call.
         */
        private static NoteDraftManager instance = new NoteDraftManager();
    }

    /**
     * 自动保存Runnable
     */
    private Runnable mAutoSaveRunnable = new Runnable() {

        @Override
        public void run() {
            //每隔2秒自动保存草稿
            mAutoSaveHandler.removeCallbacks(this);
            // Re-posting happens only inside this branch, so a null listener stops the timer for
            // good until something posts the runnable again.
            if (mListener != null) {
                mListener.onSave();
                mAutoSaveHandler.postDelayed(this, AUTO_SAVE_INTERVAL);
            }
        }
    };

    //构造函数
    private NoteDraftManager() {
        mSpUtilFav = new SPUtilFav(PATH_KNOWBOOK_NOTE_DRAFT);
    }
}
