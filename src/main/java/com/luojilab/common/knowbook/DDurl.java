/*
 * Holds two URL strings and two boolean flags and passes them between Android components as a
 * Parcel; it is also Serializable. The Parcel constructor must read fields in the order
 * writeToParcel writes them (login flag, buy flag, url1, url2), and CREATOR is what Android calls
 * to rebuild an instance.
 */
package com.luojilab.common.knowbook;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class DDurl implements  Parcelable,Serializable{

    public boolean needCheckBuy;
    public boolean needVisitorPopLoginView;
    public String url2;
    public String url1;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean takes one byte, 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte(this.needVisitorPopLoginView ? (byte) 1 : (byte) 0);
        dest.writeByte(this.needCheckBuy ? (byte) 1 : (byte) 0);
        dest.writeString(this.url1);
        dest.writeString(this.url2);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public DDurl() {
    }

    protected DDurl(Parcel in) {
        // The reads must mirror the write order exactly, or values would land in the wrong fields.
        this.needVisitorPopLoginView = in.readByte() != 0;
        this.needCheckBuy = in.readByte() != 0;
        this.url1 = in.readString();
        this.url2 = in.readString();
    }

    public static final Creator<DDurl> CREATOR = new Creator<DDurl>() {
        @Override
        public DDurl createFromParcel(Parcel source) {
            return new DDurl(source);
        }

        @Override
        public DDurl[] newArray(int size) {
            return new DDurl[size];
        }
    };
}
