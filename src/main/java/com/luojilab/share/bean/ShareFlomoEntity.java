package com.luojilab.share.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Content for a flomo note, carried as Parcelable inside ShareData. FlomoDDShare joins the text
 * fields into the note body and sends the image urls as a list.
 */
public class ShareFlomoEntity implements Parcelable {
    private String transmitContent;
    private String title;
    private String content;
    private String goodsContent;
    private String goodsInfo;
    private String topic;
    private String label;
    private String url;
    private ArrayList<String> imgUrlList;

    public ShareFlomoEntity() {
    }

    protected ShareFlomoEntity(Parcel in) {
        transmitContent = in.readString();
        title = in.readString();
        content = in.readString();
        goodsContent = in.readString();
        goodsInfo = in.readString();
        topic = in.readString();
        label = in.readString();
        url = in.readString();
        imgUrlList = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(transmitContent);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(goodsContent);
        dest.writeString(goodsInfo);
        dest.writeString(topic);
        dest.writeString(label);
        dest.writeString(url);
        dest.writeStringList(imgUrlList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShareFlomoEntity> CREATOR = new Creator<ShareFlomoEntity>() {
        @Override
        public ShareFlomoEntity createFromParcel(Parcel in) {
            return new ShareFlomoEntity(in);
        }

        @Override
        public ShareFlomoEntity[] newArray(int size) {
            return new ShareFlomoEntity[size];
        }
    };

    public String getTransmitContent() {
        return transmitContent;
    }

    public void setTransmitContent(String transmitContent) {
        this.transmitContent = transmitContent;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGoodsContent() {
        return goodsContent;
    }

    public void setGoodsContent(String goodsContent) {
        this.goodsContent = goodsContent;
    }

    public String getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(String goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ArrayList<String> getImgUrlList() {
        return imgUrlList;
    }

    public void setImgUrlList(ArrayList<String> imgUrlList) {
        this.imgUrlList = imgUrlList;
    }
}
