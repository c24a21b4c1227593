/*
 * Describes a note's topic: its id, its name, and whether the note is elected or pinned in that
 * topic, with @SerializedName mapping the JSON keys, plus a local showFlag. It travels as a Parcel
 * in the fixed order id, elected, topmost, name, showFlag, which the Parcel constructor reads back
 * in the same order.
 */
package com.luojilab.common.knowbook;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NoteTopic implements Parcelable, Serializable {

    @SerializedName("notes_topic_id")
    public String notesTopicId;
    @SerializedName("is_topic_notes_elected")
    public boolean isTopicNotesElected;
    @SerializedName("is_topic_notes_topmost")
    public boolean isTopicNotesTopmost;
    @SerializedName("notes_topic_name")
    public String notesTopicName;
    public boolean showFlag = true;//本地存储下，是否需要显示本话题

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.notesTopicId);
        dest.writeByte(this.isTopicNotesElected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTopicNotesTopmost ? (byte) 1 : (byte) 0);
        dest.writeString(this.notesTopicName);
        // Writing showFlag last keeps this local setting when the topic is parceled between
        // components.
        dest.writeByte(this.showFlag ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public NoteTopic() {
    }

    protected NoteTopic(Parcel in) {
        this.notesTopicId = in.readString();
        this.isTopicNotesElected = in.readByte() != 0;
        this.isTopicNotesTopmost = in.readByte() != 0;
        this.notesTopicName = in.readString();
        // This is the fifth read, matching the fifth write; any byte other than 0 restores true.
        this.showFlag = in.readByte() != 0;
    }

    public static final Creator<NoteTopic> CREATOR = new Creator<NoteTopic>() {
        @Override
        public NoteTopic createFromParcel(Parcel source) {
            return new NoteTopic(source);
        }

        @Override
        public NoteTopic[] newArray(int size) {
            return new NoteTopic[size];
        }
    };
}
