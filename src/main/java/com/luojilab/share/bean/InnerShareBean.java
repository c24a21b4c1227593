/*
 * Carries six strings for an inner share (title, summary, link, image URL and the two ddurl
 * values) and can travel both as a Parcelable and as Serializable. The Parcel constructor reads
 * the strings in exactly the order writeToParcel writes them, so a new field must go at the same
 * position in both. A null string comes back as null.
 */
package com.luojilab.share.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * @Description 内部分享数据
 */
public class InnerShareBean implements Parcelable, Serializable {
    /**
     * 分享标题
     */
    public String share_title;
    /**
     * 分享内容
     */
    public String share_summary;
    /**
     * 分享链接
     */
    public String share_url;
    /**
     * 分享图片
     */
    public String share_image_url;

    public String ddurl;
    public String no_buy_ddurl;

    public InnerShareBean() {
    }

    protected InnerShareBean(Parcel in) {
        share_title = in.readString();
        share_summary = in.readString();
        share_url = in.readString();
        share_image_url = in.readString();
        ddurl = in.readString();
        no_buy_ddurl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(share_title);
        dest.writeString(share_summary);
        dest.writeString(share_url);
        dest.writeString(share_image_url);
        dest.writeString(ddurl);
        dest.writeString(no_buy_ddurl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name when it rebuilds an instance from a Parcel.
     */
    public static final Creator<InnerShareBean> CREATOR = new Creator<InnerShareBean>() {
        @Override
        public InnerShareBean createFromParcel(Parcel in) {
            return new InnerShareBean(in);
        }

        @Override
        public InnerShareBean[] newArray(int size) {
            return new InnerShareBean[size];
        }
    };
}
