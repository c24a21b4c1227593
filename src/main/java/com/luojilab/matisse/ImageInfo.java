/*
 * Holds one image's addresses, sizes and cache or download state, and carries it between
 * components either as a Parcel or through Java serialization. Through the Photo interface it
 * exposes its id and its subsampling flag. The Parcel constructor reads fields in exactly the
 * order writeToParcel writes them, so both must change together. QRInfo, imageSize and tag are not
 * parceled, so after a Parcel round trip they come back as null, 0 and null.
 */
package com.luojilab.matisse;

import android.os.Parcel;
import android.os.Parcelable;

import com.luojilab.watcher.core.Photo;

import java.io.File;
import java.io.Serializable;

public class ImageInfo implements Parcelable, Serializable, Photo {
    /**
     * Integer.MAX_VALUE is widened to a long here, so the default id is 2147483647 and not
     * Long.MAX_VALUE.
     */
    public long                     id        = Integer.MAX_VALUE;  // 唯一标示id，原始图片上是原始图片的Id，
    // 不多选模式下默认为Integer.Max_VALUE 以示区分
    public boolean              subsampling;                //是否支持大图功能
    public String               url;     // 本地路径或者网络图片地址
    public float                width;      // 可不填
    public float                height;     // 可不填
    public String               QRInfo;  // 扫一扫图片
    public File                 cacheFile;
    public boolean              originDownLoading;
    public boolean              hasCache;
    public long                 imageSize;
    public boolean              is_origin_image;   //是否选中了原图 / 是否被压缩了
    public String               image_size;        //压缩的图片尺寸
    public float                dimension;
    public Object               tag;                //存放附加数据
    public String               thumbnail;           // 缩略图
    public String               large_size;          // 大图
    public String               original_size;       // 原始图

    public ImageInfo() {
    }

    protected ImageInfo(Parcel in) {
        id = in.readLong();
        // Booleans travel as a single byte: writeToParcel writes 1 or 0, and any nonzero byte
        // reads back as true.
        subsampling = in.readByte() != 0;
        url = in.readString();
        width = in.readFloat();
        height = in.readFloat();
        cacheFile = (File) in.readSerializable();
        originDownLoading = in.readByte() != 0;
        hasCache = in.readByte() != 0;
        is_origin_image = in.readByte() != 0;
        image_size = in.readString();
        dimension = in.readFloat();
        thumbnail = in.readString();
        large_size = in.readString();
        original_size = in.readString();
    }



    @Override public long id() {
        return id;
    }

    @Override public boolean subsampling() {
        return subsampling;
    }


    /**
     * Parcelable requires this static CREATOR; it rebuilds an instance through the Parcel
     * constructor.
     */
    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel in) {
            return new ImageInfo(in);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that the parceled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the Parcel constructor field for field; one swapped pair
        // would shift every later read.
        dest.writeLong(id);
        dest.writeByte((byte) (subsampling ? 1 : 0));
        dest.writeString(url);
        dest.writeFloat(width);
        dest.writeFloat(height);
        dest.writeSerializable(cacheFile);
        dest.writeByte((byte) (originDownLoading ? 1 : 0));
        dest.writeByte((byte) (hasCache ? 1 : 0));
        dest.writeByte((byte) (is_origin_image ? 1 : 0));
        dest.writeString(image_size);
        dest.writeFloat(dimension);
        dest.writeString(thumbnail);
        dest.writeString(large_size);
        dest.writeString(original_size);
    }
}
