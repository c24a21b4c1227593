/*
 * Represents one chosen image with local identifiers (id, uri string, path), size and dimension
 * values, a content md5 string, a compressed File, an object key and flags for compression, upload
 * and original state. It implements Parcelable to pass between Android components: the Parcel
 * constructor must read fields in exactly the order writeToParcel writes them. It also implements
 * Serializable for Java serialization.
 */
package com.luojilab.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.Serializable;
import java.util.UUID;

public class SelectedPhoto implements Serializable, Parcelable {
    /**
     * Starts at -1 for instances made with the no-arg constructor. The other two constructors
     * overwrite it, and createId does not set it.
     */
    private long id = -1;
    private String uriStr;
    private String path;
    private float height,width;
    private String contenMd5;//文件md5
    private boolean hasCompress;
    private String object_key;
    private boolean hasUploadSuccess;
    /**
     * Not written to the Parcel, so a copy rebuilt from a Parcel has compressFile null. Java
     * serialization does include it, since File is Serializable and the field is not transient.
     */
    private File compressFile;
    private String netWorkUrl;//网络路径
    private float dimension;
    private boolean isOriginalState;
    private String Size;
    private long imageSize;

    public SelectedPhoto() {
    }

    public long getImageSize() {
        return imageSize;
    }

    public void setImageSize(long imageSize) {
        this.imageSize = imageSize;
    }

    public String getObject_key() {
        return object_key;
    }

    public void setObject_key(String object_key) {
        this.object_key = object_key;
    }

    public boolean isHasCompress() {
        return hasCompress;
    }

    public void setHasCompress(boolean hasCompress) {
        this.hasCompress = hasCompress;
    }

    public String getUriStr() {
        return uriStr;
    }

    public void setUriStr(String uriStr) {
        this.uriStr = uriStr;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setHasUploadSuccess(boolean hasUploadSuccess) {
        this.hasUploadSuccess = hasUploadSuccess;
    }

    public boolean isHasUploadSuccess() {
        return hasUploadSuccess;
    }

    public File getCompressFile() {
        return compressFile;
    }

    public void setCompressFile(File compressFile) {
        this.compressFile = compressFile;
    }

    public String getNetWorkUrl() {
        return netWorkUrl;
    }

    public void setNetWorkUrl(String netWorkUrl) {
        this.netWorkUrl = netWorkUrl;
    }

    public float getDimension() {
        return dimension;
    }

    public void setDimension(float dimension) {
        this.dimension = dimension;
    }

    public SelectedPhoto(long id, String uriStr, String path) {
        this.id = id;
        this.uriStr = uriStr;
        this.path = path;
    }

    public boolean isOriginalState() {
        return isOriginalState;
    }

    public void setOriginalState(boolean originalState) {
        isOriginalState = originalState;
    }

    public String getSize() {
        return Size;
    }

    public void setSize(String size) {
        Size = size;
    }

    public String getContenMd5() {
        return contenMd5;
    }

    public void setContenMd5(String contenMd5) {
        this.contenMd5 = contenMd5;
    }


    /**
     * Each call hashes a fresh random UUID. hashCode yields an int, so results lie within the int
     * range, negatives included, and the caller has to store the value with setId.
     */
    public long createId(){
        return UUID.randomUUID().hashCode();
    }
    /**
     * Reads in the exact order writeToParcel writes. Adding, removing or reordering a field on one
     * side without the other misaligns every later read. Booleans travel as one byte, and any
     * non-zero byte reads back as true.
     */
    protected SelectedPhoto(Parcel in) {
        id = in.readLong();
        uriStr = in.readString();
        path = in.readString();
        netWorkUrl = in.readString();
        dimension = in.readFloat();
        contenMd5 = in.readString();
        hasUploadSuccess = in.readByte() != 0;
        imageSize = in.readLong();
        hasCompress = in.readByte() != 0;
        height = in.readFloat();
        width = in.readFloat();
        isOriginalState = in.readByte() != 0;
        Size = in.readString();
        object_key = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeString(uriStr);
        parcel.writeString(path);
        parcel.writeString(netWorkUrl);
        parcel.writeFloat(dimension);
        parcel.writeString(contenMd5);
        parcel.writeByte((byte) (hasUploadSuccess ? 1 : 0));
        parcel.writeLong(imageSize);
        parcel.writeByte((byte) (hasCompress ? 1 : 0));
        parcel.writeFloat(height);
        parcel.writeFloat(width);
        parcel.writeByte((byte) (isOriginalState ? 1 : 0));
        parcel.writeString(Size);
        parcel.writeString(object_key);
    }

    @Override
    public int describeContents() {
        // Returns no flags, since nothing written here is a file descriptor.
        return 0;
    }
    /**
     * Android finds this static field named CREATOR to rebuild instances from a Parcel; newArray
     * returns an array whose slots are all null.
     */
    public static final Creator<SelectedPhoto> CREATOR = new Creator<SelectedPhoto>() {
        @Override
        public SelectedPhoto createFromParcel(Parcel in) {
            return new SelectedPhoto(in);
        }
        @Override
        public SelectedPhoto[] newArray(int size) {
            return new SelectedPhoto[size];
        }
    };
}
