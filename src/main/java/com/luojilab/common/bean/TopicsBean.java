/*
 * Topic model read through Gson field names from SerializedName and passed between Android
 * components as a Parcelable. Two beans count as equal when their notesTopicId matches, and
 * hashCode follows the same id, so hash-based collections keep one entry per topic. The display
 * getters build their strings and the cover PicassoBean from the current fields on each call.
 */
package com.luojilab.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.luojilab.common.R;
import com.luojilab.common.knowbook.NoteClass;

public class TopicsBean implements Parcelable {
    @SerializedName("has_new_notes")
    public String hasNewNotes;
    public String img;
    public String name;
    @SerializedName("notes_topic_id")
    public String notesTopicId;
    public int tag;
    public String topmost;
    @SerializedName("view_count")
    public int viewCount;
    @SerializedName("notes_count")
    public int notesCount;
    @SerializedName("intro")
    public String hint;


    /**
     * The result comes from NoteClass.valueNoteAB() on every call.
     */
    public String getCityab() {
        return NoteClass.valueNoteAB();
    }

    public void setCityab(String cityab) {
        this.cityab = cityab;
    }

    private String cityab;

    private String readContent;
    private String discussContent;

    public String getReadContent() {
       // Prefixes the view count, so viewCount 12 yields "阅读12".
       return "阅读"+viewCount;
    }

    public void setReadContent(String readContent) {
        this.readContent = readContent;
    }

    public String getDiscussContent() {
        return "讨论"+notesCount;
    }

    public void setDiscussContent(String discussContent) {
        this.discussContent = discussContent;
    }

    /**
     * Builds a new bean on each call from img, with auto-resize on and the placeholder drawable as
     * the error image.
     */
    public PicassoBean getPricassBean() {
        return PicassoBean.create(img, R.drawable.knowbook_placeholder);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0; equal ids give equal hashes, which keeps this consistent with
        // equals.
        return notesTopicId == null ? 0 : notesTopicId.hashCode();
    }

    /**
     * 以notesTopicId判断是否为同一话题
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TopicsBean) {
            TopicsBean topicsBean = (TopicsBean) obj;
            // Only notesTopicId is compared; name, counts and all other fields are ignored.
            return topicsBean.notesTopicId.equals(notesTopicId);
        }
        return false;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly. cityab,
        // readContent and discussContent are not written, so they do not survive a parcel round
        // trip.
        dest.writeString(this.hasNewNotes);
        dest.writeString(this.img);
        dest.writeString(this.name);
        dest.writeString(this.notesTopicId);
        dest.writeInt(this.tag);
        dest.writeString(this.topmost);
        dest.writeInt(this.viewCount);
        dest.writeInt(this.notesCount);
        dest.writeString(this.hint);
    }

    public TopicsBean() {
    }

    protected TopicsBean(Parcel in) {
        this.hasNewNotes = in.readString();
        this.img = in.readString();
        this.name = in.readString();
        this.notesTopicId = in.readString();
        this.tag = in.readInt();
        this.topmost = in.readString();
        this.viewCount = in.readInt();
        this.notesCount = in.readInt();
        this.hint = in.readString();
    }

    public static final Parcelable.Creator<TopicsBean> CREATOR = new Parcelable.Creator<TopicsBean>() {
        @Override
        public TopicsBean createFromParcel(Parcel source) {
            return new TopicsBean(source);
        }

        @Override
        public TopicsBean[] newArray(int size) {
            return new TopicsBean[size];
        }
    };
}
