/*
 * Carries everything one share needs: text, URLs, the content type, mini-program settings, logging
 * fields, entity beans and optional image bytes. Share code reads and sets the public fields
 * directly. Parcelable is implemented by hand: writeToParcel and the Parcel constructor walk the
 * same fixed field sequence, and CREATOR connects that constructor to Android's unparceling.
 * toString builds a one-line dump for logging.
 */
package com.luojilab.share.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.luojilab.share.bean.ShareFlomoEntity;
import com.luojilab.share.bean.ShareKnowledgeEntity;

public class ShareData implements Parcelable {

    /**
     * These first string fields start as empty strings, so an untouched instance reads "" rather
     * than null. After a parcel round trip they hold whatever was written, null included.
     */
    public String title = "";
    public String desc = "";
    public String content = "";
    public String imageUrl = "";
    public String fileUrl = "";
    public String link = "";
    /**
     * Defaults to TYPE_TEXT (0) and holds one of ShareFlag's content type values.
     */
    public int shareFlag = ShareFlag.TYPE_TEXT; //文字
    public String musicUrl = "";
    public String videoUrl = "";
    public String copyValue = "";


    /**
     * -1 is the unset default and lies outside the 0 to 3 values listed in the comment.
     */
    public int shareType = -1; //0 代表文档  1 代表图文  2代表是其他  3代表的是长图 trinity
    public String channelName; //trinity 渠道名
    public String pageFrom; //trinity pageFrom
    public String reserved; //trinity reserved
    public String otherData; //trinity otherData
    public boolean onlyLocalImage = false; // 只以本地图片形式分享，sharekit不做任何操作
    public String log_id = null; // 埋点统计用
    public String log_type = null; // 埋点统计用
    public String logInfo = null;
    public String logRelation = null;
    public String pid = null;
    public String ptype = null;
    public boolean useRedPackageLog = false; // 微信sdk回调中决定是否调用红包接口

    public boolean needNightMode = true; // 是否需要夜间模式判断
    //小程序相关参数
    public String programWebpageUrl;
    public String programUserName;
    public String programPath;
    public String programImg;
    /**
     * When never assigned it is 0, which is the link-only value in that list.
     */
    public int miniprogramType;//是否进行推荐分享转发 默认转发  1.转发 2.不转发 3开发版b版 0 只分享链接
    public boolean needShareInvite;//沉浸式阅读页面  分享给好友才出现邀请入口

    public int shareInviteCount;//分享邀请计数
    public int sharePageHashCode;//当前分享标记

    public String innerShareTitle;
    public String innerShareSummary;
    public String innerShareUrl;
    public String innerShareImageUrl;
    public String shareStyleType;
    public String pageJson;
    public String businessJson;
    public String innerdData;


    //创建分享的pb数据  显示文字和图片；
    public boolean isNewShare = false;
    public boolean isNewSharePoint = false; // 是否需要提现上报

    public ShareKnowledgeEntity knowledgeBean;
    public ShareFlomoEntity flomoBean;
    public int flomoIndex; // Flomo分享个数
    public int knowledgeIndex; // 竖版知识卡片个数
    /**
     * Raw image bytes carried with the share; writeByteArray and createByteArray keep a null array
     * as null across the parcel.
     */
    public byte[] shareBitmapBytes;

    public ShareData() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. That order differs from the
     * declaration order: onlyLocalImage comes before shareType, and logRelation comes after
     * innerdData. A field added, removed or moved on only one side shifts every later read onto
     * the wrong value.
     */
    protected ShareData(Parcel in) {
        title = in.readString();
        desc = in.readString();
        content = in.readString();
        imageUrl = in.readString();
        fileUrl = in.readString();
        link = in.readString();
        shareFlag = in.readInt();
        musicUrl = in.readString();
        videoUrl = in.readString();
        copyValue = in.readString();
        // Booleans travel as a single byte, 1 or 0, and any non-zero byte reads back as true.
        onlyLocalImage = in.readByte() != 0;
        shareType = in.readInt();
        channelName = in.readString();
        pageFrom = in.readString();
        reserved = in.readString();
        otherData = in.readString();
        log_id = in.readString();
        log_type = in.readString();
        logInfo = in.readString();
        useRedPackageLog = in.readByte() != 0;
        needNightMode = in.readByte() != 0;
        programWebpageUrl = in.readString();
        programUserName = in.readString();
        programPath = in.readString();
        programImg = in.readString();
        miniprogramType = in.readInt();
        needShareInvite = in.readByte()!=0;
        shareInviteCount = in.readInt();
        sharePageHashCode = in.readInt();
        innerShareTitle = in.readString();
        innerShareSummary = in.readString();
        innerShareUrl = in.readString();
        innerShareImageUrl = in.readString();
        innerdData = in.readString();
        logRelation = in.readString();
        pid = in.readString();
        ptype = in.readString();
        shareStyleType = in.readString();
        pageJson = in.readString();
        businessJson = in.readString();
        isNewShare = in.readByte() != 0;
        isNewSharePoint = in.readByte() != 0;
        // Each entity is read with its own class's loader, and a null bean written by
        // writeParcelable reads back as null.
        knowledgeBean = in.readParcelable(ShareKnowledgeEntity.class.getClassLoader());
        flomoBean = in.readParcelable(ShareFlomoEntity.class.getClassLoader());
        flomoIndex = in.readInt();
        knowledgeIndex = in.readInt();
        shareBitmapBytes = in.createByteArray();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(content);
        dest.writeString(imageUrl);
        dest.writeString(fileUrl);
        dest.writeString(link);
        dest.writeInt(shareFlag);
        dest.writeString(musicUrl);
        dest.writeString(videoUrl);
        dest.writeString(copyValue);
        dest.writeByte((byte) (onlyLocalImage ? 1 : 0));
        dest.writeInt(shareType);
        dest.writeString(channelName);
        dest.writeString(pageFrom);
        dest.writeString(reserved);
        dest.writeString(otherData);
        dest.writeString(log_id);
        dest.writeString(log_type);
        dest.writeString(logInfo);
        dest.writeByte((byte) (useRedPackageLog ? 1 : 0));
        dest.writeByte((byte) (needNightMode ? 1 : 0));
        dest.writeString(programWebpageUrl);
        dest.writeString(programUserName);
        dest.writeString(programPath);
        dest.writeString(programImg);
        dest.writeInt(miniprogramType);
        dest.writeByte((byte) (needShareInvite?1:0));
        dest.writeInt(shareInviteCount);
        dest.writeInt(sharePageHashCode);
        dest.writeString(innerShareTitle);
        dest.writeString(innerShareSummary);
        dest.writeString(innerShareUrl);
        dest.writeString(innerShareImageUrl);
        dest.writeString(innerdData);
        dest.writeString(logRelation);
        dest.writeString(pid);
        dest.writeString(ptype);
        dest.writeString(shareStyleType);
        dest.writeString(pageJson);
        dest.writeString(businessJson);
        dest.writeByte((byte) (isNewShare ? 1 : 0));
        dest.writeByte((byte) (isNewSharePoint ? 1 : 0));
        // The incoming flags are passed through, so the nested entities are written with the same
        // flags.
        dest.writeParcelable(knowledgeBean,flags);
        dest.writeParcelable(flomoBean,flags);
        dest.writeInt(flomoIndex);
        dest.writeInt(knowledgeIndex);
        dest.writeByteArray(shareBitmapBytes);
    }

    /**
     * Android finds this static field by name to rebuild instances through the Parcel constructor;
     * newArray only allocates an empty array of the requested size.
     */
    public static final Creator<ShareData> CREATOR = new Creator<ShareData>() {
        @Override
        public ShareData createFromParcel(Parcel in) {
            return new ShareData(in);
        }

        @Override
        public ShareData[] newArray(int size) {
            return new ShareData[size];
        }
    };

    @Override
    public String toString() {
        // Leaves out copyValue, needNightMode, both beans, both counts and the bitmap bytes, so a
        // logged string does not show them; null fields print as "null".
        return " title=" + title
                + " desc=" + desc
                + " content=" + content
                + " imageUrl=" + imageUrl
                + " fileUrl=" + fileUrl
                + " link=" + link
                + " shareFlag=" + shareFlag
                + " musicUrl=" + musicUrl
                + " videoUrl=" + videoUrl
                + " shareType=" + shareType
                + " channelName=" + channelName
                + " pageFrom=" + pageFrom
                + " reserved=" + reserved
                + " otherData=" + otherData
                + " onlyLocalImage=" + onlyLocalImage
                + " log_id=" + log_id
                + " log_type=" + log_type
                + " logInfo=" + logInfo
                + " useRedPackageLog=" + useRedPackageLog
                + " programWebpageUrl=" + programWebpageUrl
                + " programUserName=" + programUserName
                + " programPath=" + programPath
                + " programImg=" + programImg
                + " miniprogramType=" + miniprogramType
                + " needShareInvite=" + needShareInvite
                + " shareInviteCount=" + shareInviteCount
                + " sharePageHashCode=" + sharePageHashCode
                + " innerShareTitle=" + innerShareTitle
                + " innerShareSummary=" + innerShareSummary
                + " innerShareUrl=" + innerShareUrl
                + " innerShareImageUrl=" + innerShareImageUrl
                + " innerdData=" + innerdData
                + " logRelation=" + logRelation
                + " pid=" + pid
                + " ptype=" + ptype
                + " shareStyleType=" + shareStyleType
                + " pageJson=" + pageJson
                + " businessJson=" + businessJson
                + " isNewShare=" + isNewShare
                + " isNewSharePoint=" + isNewSharePoint;
    }
}
