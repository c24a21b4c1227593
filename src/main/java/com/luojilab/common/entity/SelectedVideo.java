/*
 * Describes one chosen video through public fields: its uri string, path, id, media id, cover,
 * upload flag, width, height, duration and customize value. It passes between Android components
 * as a Parcelable, and the Parcel constructor reads fields in the same order writeToParcel writes
 * them, so both must change together.
 */
package com.luojilab.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.UUID;

public class SelectedVideo implements Parcelable, Serializable {

    public String uriStr;
    public String path;

    /**
     * Defaults to 0, unlike SelectedPhoto's -1, and is set only by direct assignment or the Parcel
     * constructor; createId returns a value without storing it here.
     */
    public long id;

    public String mediaId;

    public String cover;

    public boolean hasUploaded;

    public int width;

    public int height;

    public int duration;

    public int customize;

    public SelectedVideo() {
    }

    public long createId(){
        return UUID.randomUUID().hashCode();
    }

    protected SelectedVideo(Parcel in) {
        uriStr = in.readString();
        path = in.readString();
        id = in.readLong();
        mediaId = in.readString();
        cover = in.readString();
        hasUploaded = in.readByte() != 0;
        width = in.readInt();
        height = in.readInt();
        duration = in.readInt();
        customize = in.readInt();
    }

    public static final Creator<SelectedVideo> CREATOR = new Creator<SelectedVideo>() {
        @Override
        public SelectedVideo createFromParcel(Parcel in) {
            return new SelectedVideo(in);
        }

        @Override
        public SelectedVideo[] newArray(int size) {
            return new SelectedVideo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(uriStr);
        parcel.writeString(path);
        parcel.writeLong(id);
        parcel.writeString(mediaId);
        parcel.writeString(cover);
        // Written as one byte, 1 for true and 0 for false; the reader treats any non-zero byte as
        // true.
        parcel.writeByte((byte) (hasUploaded ? 1 : 0));
        parcel.writeInt(width);
        parcel.writeInt(height);
        parcel.writeInt(duration);
        parcel.writeInt(customize);
    }

}
