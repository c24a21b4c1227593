/*
 * Integer codes used across the share module, in two groups. Content types 0 to 6 are held in
 * ShareData.shareFlag, and channel codes run from 0 to 17. The groups reuse numbers, for example 6
 * is both TYPE_FILE and PHOTO, so a value only means something next to the field it came from. The
 * channel codes skip 3 and 12.
 */
package com.luojilab.share.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ShareFlag {
    public static final String DEFAULT_IMAGE = "default_img";
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_WEBPAGE = 1;       //网页:包括了图片
    public static final int TYPE_IMG = 2;           //单张图
    public static final int TYPE_MUSIC = 3;         //音乐
    public static final int TYPE_VIDEO = 4;         //视频
    public static final int TYPE_MINI_PROGRAM = 5;  //打开小程序
    public static final int TYPE_FILE = 6;          //文件
    public static final int WX_F = 0;
    public static final int WX_PYQ = 1;
    public static final int QQ = 2;
    public static final int QZONE = 7;
    public static final int PHOTO = 6;
    public static final int EVERNOTE = 4;
    public static final int YOUDAO = 5;
    public static final int SYS = 9;
    public static final int COPY = 8;
    public static final int KNOWLEDGE = 14; // trinity 的长图
    public static final int KNOWLEDGE_NEW = 15; // 创建的分享 分享出去卡片
    public static final int CREATE_POSTER = 10;
    public static final int WX_MINI_PROGRAM = 11; // 打开小程序
    public static final int WW = 13; // 企业微信
    public static final int FLOMO = 16;
    public static final int LARK = 17;

    /**
     * Has no members and no target, and with source retention none of it exists at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContentShareType {
    }
}
