/*
 * Groups integer codes for creating notes (the CREATE_ values) and for editing them (NOTE through
 * EDIT_NOTE_WITH_VIDEO), plus a shared UNKNOWN of -1 and a process-wide video-tab flag. The two
 * code sets overlap, so NOTE and CREATE_DRAW_POINT are both 1 and a code only has meaning with its
 * set. The annotation types declare no elements; NoteType has CLASS retention by default, while
 * EditType is kept only in source.
 */
package com.luojilab.common.knowbook;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NoteConst {

    //创建类型
    public @interface NoteType {
    }

    //更新类型
    @Retention(RetentionPolicy.SOURCE)
    public @interface EditType {
    }

    public static final int UNKNOWN = -1;

    //创建类型
    public static final int CREATE_ARTICLE_NOTE = 0;
    public static final int CREATE_DRAW_POINT = 1;
    public static final int CREATE_EBOOK_NOTE = 2;
    public static final int CREATE_LEVEL_MESSAGE = 3;
    public static final int CREATE_CLASSROOM_MESSAGE = 9;
    public static final int CREATE_NOTE_WITH_IMAGE = 10;
    public static final int CREATE_TASK_WITH_IMAGE = 11;
    public static final int CREATE_COMMENT_WITH_TASK = 12;

    //编辑类型
    public static final int NOTE = 1;
    public static final int LEVEL_MESSAGE = 2;
    public static final int DRAW_POINT = 3;
    /**
     * EBOOK_NOTE and UPDATE_NOTE share the value 4, so a switch on edit type cannot tell them
     * apart.
     */
    public static final int EBOOK_NOTE = 4;
    public static final int UPDATE_NOTE = 4;
    public static final int REPOST_WITH_COMMENT = 5;
    public static final int COMMENT_NOTE = 6;
    public static final int REPLY_COMMENT = 7;
    public static final int EDIT_NOTE_WITH_IMAGE = 13;
    public static final int SHARE_TO_KNOWBOOK = 14;
    public static final int EDIT_NOTE_WITH_VIDEO = 15;

    //是否处于视频页签
    public static boolean isInVideoTab = false;

}
