/*
 * Carries a lesson's ptype, pid and pid_str as a value that is both Parcelable and Serializable,
 * with plain getters and setters. writeToParcel writes the fields as long, long, string, and the
 * Parcel constructor reads them back in that order. CREATOR rebuilds instances from a Parcel.
 */
package com.luojilab.common.knowbook;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Lesson implements Parcelable, Serializable {
    private long ptype;
    private long pid;
    private String pid_str;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel format; changing it here without changing the Parcel
        // constructor would swap ptype and pid.
        dest.writeLong(this.ptype);
        dest.writeLong(this.pid);
        dest.writeString(this.pid_str);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Lesson() {
    }

    protected Lesson(Parcel in) {
        this.ptype = in.readLong();
        this.pid = in.readLong();
        this.pid_str = in.readString();
    }

    public long getPtype() {
        return ptype;
    }

    public void setPtype(long ptype) {
        this.ptype = ptype;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public String getPid_str() {
        return pid_str;
    }

    public void setPid_str(String pid_str) {
        this.pid_str = pid_str;
    }

    /**
     * Android looks up this field by name when unmarshalling, and newArray supplies typed arrays
     * for lists of lessons.
     */
    public static final Creator<Lesson> CREATOR = new Creator<Lesson>() {
        @Override
        public Lesson createFromParcel(Parcel source) {
            return new Lesson(source);
        }

        @Override
        public Lesson[] newArray(int size) {
            return new Lesson[size];
        }
    };
}
