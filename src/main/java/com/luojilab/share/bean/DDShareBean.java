/*
 * Parcelable request that ShareDialogActivity reads from its KEY_DD_SHARE_DATA extra. It carries a
 * ShareData, the channel numbers to offer, two analytics JSON strings, and the dialog header's
 * title, night title and image id. writeToParcel and the Parcel constructor handle the fields in
 * the same order, and both must change together when a field is added.
 */
package com.luojilab.share.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.luojilab.share.core.ShareData;

public class DDShareBean implements Parcelable {

    public ShareData shareData;
    /**
     * Bit positions, not masks: ShareDialogActivity sets 1 << n for each value, so {0, 12} yields
     * 0x1001.
     */
    public int[] shareChannels;   //分享渠道

    public String pageJson;  //息埋点
    public String businessJson;  //息埋点

    public String shareViewTitle;       //免费 七折 等 自定义标签
    public String shareViewNightTitle;

    public int shareViewTitleImageid;
    public boolean  isHtmlText ;


    public DDShareBean() {
    }


    protected DDShareBean(Parcel in) {
        shareData = in.readParcelable(ShareData.class.getClassLoader());
        shareChannels = in.createIntArray();
        pageJson = in.readString();
        businessJson = in.readString();
        shareViewTitle = in.readString();
        shareViewNightTitle = in.readString();
        shareViewTitleImageid = in.readInt();
        // The boolean travels as one byte, and any nonzero byte reads back as true.
        isHtmlText = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(shareData, flags);
        dest.writeIntArray(shareChannels);
        dest.writeString(pageJson);
        dest.writeString(businessJson);
        dest.writeString(shareViewTitle);
        dest.writeString(shareViewNightTitle);
        dest.writeInt(shareViewTitleImageid);
        dest.writeByte((byte) (isHtmlText ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DDShareBean> CREATOR = new Creator<DDShareBean>() {
        @Override
        public DDShareBean createFromParcel(Parcel in) {
            return new DDShareBean(in);
        }

        @Override
        public DDShareBean[] newArray(int size) {
            return new DDShareBean[size];
        }
    };
}
