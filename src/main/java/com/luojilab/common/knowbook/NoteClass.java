/*
 * Static helpers that read a TowerNoteBean and decide how to present it. They test whether a note
 * is original, repost or chain, and pick whose uid, name, avatar, follow state, badge and log
 * fields to show. They also check whether the note belongs to the signed-in account and work out
 * the note line and the deleted or hidden tip. Most owner getters use notes_owner when classX is
 * ORIGIN_NOTE and origin_notes_owner otherwise, so a repost shows its original author. Two helpers
 * read A/B strategy strings from ABManager. No state is kept between calls; each call reads the
 * bean and the current account again.
 */
package com.luojilab.common.knowbook;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.luojilab.common.bean.NoteLikeConfig;
import com.luojilab.ddlibrary.application.BaseApplication;
import com.luojilab.ddlibrary.baseconfig.AccountUtils;
import com.luojilab.ddlibrary.baseservice.ab.ABManager;

/**
 * 笔记类型
 */

public class NoteClass {

    /**
     * 原创笔记
     */
    public static final int ORIGIN_NOTE = 1;
    /**
     * 转发笔记
     */
    public static final int REPOST_NOTE = 2;

    /**
     * 是否原创笔记
     * return
     */
    public static boolean isOriginNote(TowerNoteBean tna) {
        // Only the value 1 counts as original. A classX that is neither ORIGIN_NOTE nor REPOST_NOTE is neither
        // original nor repost.
        if (ORIGIN_NOTE == tna.getClassX())
            return true;
        return false;
    }

    /**
     * 是否转发笔记
     * return
     */
    public static boolean isRepostNote(TowerNoteBean tna) {
        if (REPOST_NOTE == tna.getClassX())
            return true;
        return false;
    }

    /**
     * 是否是接力笔记
     *
     * @param note
     * @return
     */
    public static boolean isChainNote(TowerNoteBean note) {
        // Only content type 2 counts as a chain note; any other value, including 0, gives false.
        if (note.getContent_type() == 2)
            return true;
        return false;
    }

    /**
     * 取得用户id
     *
     * @param tna
     * @return
     */
    public static String getUserId(TowerNoteBean tna) {
        // Only this bean helper returns early on a null note, giving an empty string; the others
        // call getters on the bean directly.
        if (tna == null) {
            return "";
        }
        int type_x = tna.getClassX();
        // Any classX other than ORIGIN_NOTE, not just REPOST_NOTE, takes the origin owner. Concatenating with ""
        // turns the numeric uid into text.
        return (type_x == ORIGIN_NOTE ? tna.getNotes_owner().getUid() + ""
                : tna.getOrigin_notes_owner().getUid() + "");
    }

    /***
     * 取得用户昵称
     * @param tna
     * @return
     */
    public static String getNickname(TowerNoteBean tna) {

        // Appending "" turns a null name into the text "null" rather than returning null.
        return (tna.getClassX() == ORIGIN_NOTE ? tna
                .getNotes_owner().getName() + ""
                : tna
                .getOrigin_notes_owner().getName() + "");
    }

    /***
     * 获取用户第三方标签地址
     * @param tna
     * @return
     */
    public static String getUserSupporterUrl(TowerNoteBean tna) {
        // Unlike the name and avatar getters, this returns the icon without the + "" conversion.
        TowerNoteBean.NotesOwnerBean presenter = (tna.getClassX() == ORIGIN_NOTE ? tna
                .getNotes_owner() : tna
                .getOrigin_notes_owner());
        return presenter.getPresenter_icon();
    }

    /**
     * 取得用户头像
     *
     * @param tna
     * @return
     */
    public static String getAvatar(TowerNoteBean tna) {
        return (tna.getClassX() == ORIGIN_NOTE ? tna.getNotes_owner()
                .getAvatar() + ""
                : tna
                .getOrigin_notes_owner().getAvatar() + "");
    }

    public static int getFollowState(TowerNoteBean tna) {

        return (tna.getClassX() == ORIGIN_NOTE ? tna.getNotes_owner().getFollow()
                : tna
                .getOrigin_notes_owner().getFollow());
    }

    /***
     * 是否大V 0-不是 1是
     *
     * @param tna
     * @return
     */
    public static int getIsV(TowerNoteBean tna) {

        return (tna.getClassX() == ORIGIN_NOTE ? tna.getNotes_owner().getIsV()
                : tna
                .getOrigin_notes_owner().getIsV());
    }

    /***
     * 取得笔记id
     *
     * @param tna
     * @return
     */
    public static long getNoteId(TowerNoteBean tna) {
        // For any non-original note this returns origin_note_id, the id of the source note, not of
        // the repost itself.
        return (tna.getClassX() == ORIGIN_NOTE ? tna.getNote_id()
                : tna
                .getOrigin_note_id());
    }

    /**
     * 是否是我的笔记(包括自己原创和转发的笔记)
     *
     * @return
     */
    public static boolean isMySelfNote(TowerNoteBean tna) {
        // Worked cases: ORIGIN_NOTE compares the bean's own uid, and REPOST_NOTE compares the
        // original author's uid. Any other classX compares -1, so it matches only if getUserId()
        // returns -1.
        int type_x = tna.getClassX();
        // The bean's uid is narrowed to int before it is compared with the account id.
        final int uid_x = (type_x == ORIGIN_NOTE) ? (int) tna.getUid() : -1;
        final int uid_n = (type_x == REPOST_NOTE) ? tna.getOrigin_notes_owner().getUid() : uid_x;
        if (uid_n == AccountUtils.getInstance().getUserId())
            return true;
        return false;
    }

    /**
     * 是否是我自己的转发笔记
     *
     * @param note
     * @return
     */
    public static boolean isMyRepostNote(TowerNoteBean note) {
        // This compares the repost's own owner, whereas isMySelfNote compares the original author
        // for reposts.
        if (isRepostNote(note))
            if (note.getNotes_owner().getUid() == AccountUtils.getInstance()
                    .getUserId())
                return true;
        return false;
    }

    /**
     * 是否包含图片
     *
     * @param tna
     * @return
     */
    public static boolean isIncludePic(TowerNoteBean tna) {
        TowerNoteBean.ExtraBean ei = tna.getExtra();
        if (ei == null)
            return false;
        // A non-null extra with one or more images gives true, and an empty image list gives
        // false.
        if (ei.getImages().size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 如果是转发笔记,取原笔记作者的log_id
     * return
     */
    public static String getLogId(TowerNoteBean tna) {
        return (tna.getClassX() == ORIGIN_NOTE ? tna.getNotes_owner()
                .getLog_id()
                : tna
                .getOrigin_notes_owner().getLog_id());
    }

    /**
     * 如果是转发笔记,取原笔记作者的log_type
     *
     * @param tna
     * @return
     */
    public static String getLogType(TowerNoteBean tna) {
        return (tna.getClassX() == ORIGIN_NOTE ? tna.getNotes_owner()
                .getLog_type()
                : tna
                .getOrigin_notes_owner().getLog_type());
    }


    public static final String keyNoteAB = "cityab";

    public static String valueNoteAB() {
        return ABManager.getInstance(BaseApplication.getAppContext()).getStrategy("ledgers_tab_ab", "1");
    }

    /**
     * 获取点赞配置数据
     *
     * @param topicId
     * @return
     */
    public static NoteLikeConfig.TopicLike getNoteLikeConfig(String topicId) {
        // TextUtils.isEmpty covers both null and "", so neither reaches the A/B lookup.
        if (TextUtils.isEmpty(topicId)) {
            return null;
        }
        NoteLikeConfig noteLikeConfig;
        // The like configuration is fetched and parsed again on every call; nothing is cached.
        String jsonLikeConfig = ABManager.getInstance(BaseApplication.getAppContext()).getStrategy("self_defining_like","");
        Gson gson = new Gson();
        // Gson returns null for an empty string, which the null check below handles.
        noteLikeConfig = gson.fromJson(jsonLikeConfig, NoteLikeConfig.class);
        if (noteLikeConfig != null && noteLikeConfig.topic_like != null && noteLikeConfig.topic_like.size() > 0) {
            // The scan returns the first entry whose topic_id equals topicId and skips null
            // entries, so a later duplicate topic is never returned.
            for (int i = 0; i < noteLikeConfig.topic_like.size(); i++) {
                NoteLikeConfig.TopicLike topicLike = noteLikeConfig.topic_like.get(i);
                if (null != topicLike && topicId.equals(topicLike.topic_id)) {
                    return topicLike;
                }
            }
        }
        return null;
    }

    /**
     * 判断笔记是否有笔线
     */
    public static boolean hasNoteLine(TowerNoteBean noteBean) {
        // A note whose state is not ALL shows its line only to the viewer that isMySelfNote
        // accepts.
        if (noteBean.getState() != NOTESTATE.ALL && !isMySelfNote(noteBean)){
            return false;
        }
        // Note types 7 and 11 never show a line, whatever the state or owner.
        if (noteBean.getNote_type() == 7 || noteBean.getNote_type() == 11){
            return false;
        }
        // Past those checks, the answer depends only on whether note_line holds text.
        return !TextUtils.isEmpty(noteBean.getNote_line());
    }

    //笔记状态
    public static class NOTESTATE {
        /**
         * State codes matched against getState(); getNoteTip always tips DELETE and CMS_DELETED
         * and tips SCRECT only under its condition.
         */
        public static final int DELETE = 1;
        public static final int CMS_DELETED = 2;
        public static final int SCRECT = 3;//隐藏
        public static final int FRIENDS = 4;
        public static final int ALL = 5;


        /**
         * Chinese labels naming screens where notes appear; nothing in this class reads them.
         */
        public static final String NOTE_FOLLOW = "关注";
        public static final String NOTE_RECOMMEND = "推荐";
        public static final String NOTE_MY = "我的笔记页";
        public static final String NOTE_MY_TRANSMIT = "我的笔记-转发";
        public static final String NOTE_TOPIC_DETAIL_NEW = "话题详情/最新";
        public static final String NOTE_TOPIC_DETAIL_CHOSEN = "话题详情/精选";
        public static final String NOTE_SEARCH_RESULT = "搜索结果页";
        public static final String NOTE_LOCATION = "地点笔记列表页";
        public static final String NOTE_COMMENT = "评论详情";
        public static final String NOTE_DETAIL = "笔记详情";
        public static final String NOTE_VIDEO_TAB = "视频";
        public static final String NOTE_VIDEO_PLAY = "短视频播放页";
    }

    /**
     * 获取笔记被删除或被隐藏时的tip
     *
     * @param tower 笔记
     * @return
     */
    public static String getNoteTip(TowerNoteBean tower) {
        // A blank tip from the bean falls back to the default deleted-note message.
        String tips = TextUtils.isEmpty(tower.getTips()) ? "抱歉，此条笔记已被删除" : tower.getTips();
        boolean isChainNote = NoteClass.isChainNote(tower);
        int state = tower.getState();
        boolean showTip = false;
        // FRIENDS, ALL and any unlisted state fall through with showTip false, so the tip is empty.
        switch (state) {
            case NoteClass.NOTESTATE.DELETE:
            case NoteClass.NOTESTATE.CMS_DELETED:
                showTip = true;
                break;
            // Example: permission false, an original non-chain note, owned by the viewer, gives
            // showTip false; the same note owned by someone else gives true.
            case NoteClass.NOTESTATE.SCRECT:
                // 隐藏的笔记仅对无权限且非本人原创的用户提示
                showTip = !(tower.isPermission() || (NoteClass.isOriginNote(tower) && !isChainNote && NoteClass.isMySelfNote(tower)));
                break;
        }
        // "No tip" is returned as an empty string, never null.
        return showTip ? tips : "";
    }
}
