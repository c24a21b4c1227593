/*
 * Holds one photo as a Parcelable so it can pass between Android components: a local path, a
 * content Uri, a sequence string, a numeric id and an optional network address marked by isNetUrl.
 * The Parcel constructor and writeToParcel must keep the same field order, because Parcel reads
 * are positional.
 */
package com.luojilab.matisse.ui;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class MatissePhoto implements Parcelable {

    /**
     * 图片路径
     */
    public String path;

    /**
     * 图片uri
     */
    public Uri uri;

    /**
     * 图片序号
     */
    public String no;

    /**
     * 图片ID
     */
    public long id;

    //是否为网络地址
    public boolean isNetUrl;
    //网络地址
    public String netUrl;

    public MatissePhoto() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; the boolean comes back from
     * one byte, where any non-zero value means true.
     */
    protected MatissePhoto(Parcel in) {
        path = in.readString();
        uri = in.readParcelable(Uri.class.getClassLoader());
        no = in.readString();
        id = in.readLong();
        isNetUrl = in.readByte() != 0;
        netUrl = in.readString();
    }

    public static final Creator<MatissePhoto> CREATOR = new Creator<MatissePhoto>() {
        @Override
        public MatissePhoto createFromParcel(Parcel in) {
            return new MatissePhoto(in);
        }

        @Override
        public MatissePhoto[] newArray(int size) {
            return new MatissePhoto[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeParcelable(uri, flags);
        dest.writeString(no);
        dest.writeLong(id);
        // The flag is stored as one byte, 1 or 0, which matches the readByte check in the Parcel
        // constructor.
        dest.writeByte((byte) (isNetUrl ? 1 : 0));
        dest.writeString(netUrl);
    }
}
