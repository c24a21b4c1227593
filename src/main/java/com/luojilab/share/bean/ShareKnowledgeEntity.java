/*
 * Holds the data for a knowledge share: an optional InnerShareBean, the content id, type and
 * scene, the preview titles and image, an image list, two int flags that default to 1, the
 * send-box and navigation titles, the input hint, the topic and an image dimension. It can travel
 * as Serializable or as a Parcelable. writeToParcel and the Parcel constructor handle all sixteen
 * fields in the same order.
 */
package com.luojilab.share.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShareKnowledgeEntity implements Serializable, Parcelable {
    /**
     * The only field that starts as null; when it is written as null, readParcelable returns null
     * for it.
     */
    public InnerShareBean innerShare;
    //分享数据 begin
    /**
     * 分享内容Id
     */
    public String detailId = "";
    /**
     * 分享类型
     */
    public int sourceType = 0;
    /**
     * 场景
     */
    public int scene = 0;
    /**
     * 标题
     */
    public String sourceTitle = "";
    /**
     * 预览界面副标题（预览界面显示）
     */
    public String sourceSubTitle = "";
    /**
     * 预览界面图片（预览界面显示）
     */
    public String sourceImage = "";
    /**
     * 图片（数组）
     */
    public List<String> images = new ArrayList<>();

    public int canSendImage = 1;


    /**
     * 是否开启公开可见控件, 1 ：显示  0 ：不显示
     */
    public int isAllowPublic = 1;
    /**
     * 发送框－标题
     */
    public String sendTitle = "";
    /**
     * 标题
     */
    public String navTitle = "";
    /**
     * 输入框提示文字
     */
    public String holder = "分享你的收获";
    /**
     * 圈子的标题
     */
    public String topicTitle = "";
    /**
     * 圈子的id
     */
    public String topicId = "";

    public float imageDimension = 0;
    //分享数据 end

    public ShareKnowledgeEntity() {
    }

    /**
     * Sets only scene; every other field keeps its initializer default.
     */
    public ShareKnowledgeEntity(int scene) {
        this.scene = scene;
    }

    /**
     * Field initializers run before this body, but every field is then overwritten from the
     * parcel. So a null string or list that was written comes back as null, not as "" or an empty
     * list.
     */
    protected ShareKnowledgeEntity(Parcel in) {
        innerShare = in.readParcelable(InnerShareBean.class.getClassLoader());
        detailId = in.readString();
        sourceType = in.readInt();
        scene = in.readInt();
        sourceTitle = in.readString();
        sourceSubTitle = in.readString();
        sourceImage = in.readString();
        // Pairs with writeStringList in writeToParcel; mismatched read and write methods would
        // shift every field after it.
        images = in.createStringArrayList();
        canSendImage = in.readInt();
        isAllowPublic = in.readInt();
        sendTitle = in.readString();
        navTitle = in.readString();
        holder = in.readString();
        topicTitle = in.readString();
        topicId = in.readString();
        // Read last because writeToParcel writes it last.
        imageDimension = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(innerShare, flags);
        dest.writeString(detailId);
        dest.writeInt(sourceType);
        dest.writeInt(scene);
        dest.writeString(sourceTitle);
        dest.writeString(sourceSubTitle);
        dest.writeString(sourceImage);
        dest.writeStringList(images);
        dest.writeInt(canSendImage);
        dest.writeInt(isAllowPublic);
        dest.writeString(sendTitle);
        dest.writeString(navTitle);
        dest.writeString(holder);
        dest.writeString(topicTitle);
        dest.writeString(topicId);
        dest.writeFloat(imageDimension);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShareKnowledgeEntity> CREATOR = new Creator<ShareKnowledgeEntity>() {
        @Override
        public ShareKnowledgeEntity createFromParcel(Parcel in) {
            return new ShareKnowledgeEntity(in);
        }

        @Override
        public ShareKnowledgeEntity[] newArray(int size) {
            return new ShareKnowledgeEntity[size];
        }
    };
}
