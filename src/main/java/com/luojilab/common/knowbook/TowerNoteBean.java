package com.luojilab.common.knowbook;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One note as the server sends it (Gson). classX is the note's "class": NoteClass.ORIGIN_NOTE original,
 * REPOST_NOTE repost; a repost keeps its origin's owner and id in origin_notes_owner and origin_note_id.
 */
public class TowerNoteBean implements Serializable {

    @SerializedName("class")
    private int classX;
    private int content_type;
    private long note_id;
    private long origin_note_id;
    private long uid;
    private int state;
    private int note_type;
    private String note_line;
    private String tips;
    private boolean permission;
    private NotesOwnerBean notes_owner;
    private NotesOwnerBean origin_notes_owner;
    private ExtraBean extra;

    public int getClassX() {
        return classX;
    }

    public int getContent_type() {
        return content_type;
    }

    public long getNote_id() {
        return note_id;
    }

    public long getOrigin_note_id() {
        return origin_note_id;
    }

    public long getUid() {
        return uid;
    }

    public int getState() {
        return state;
    }

    public int getNote_type() {
        return note_type;
    }

    public String getNote_line() {
        return note_line;
    }

    public String getTips() {
        return tips;
    }

    public boolean isPermission() {
        return permission;
    }

    public NotesOwnerBean getNotes_owner() {
        return notes_owner;
    }

    public NotesOwnerBean getOrigin_notes_owner() {
        return origin_notes_owner;
    }

    public ExtraBean getExtra() {
        return extra;
    }

    /** The author of a note (or of the origin of a repost). */
    public static class NotesOwnerBean implements Serializable {
        private int uid;
        private String name;
        private String avatar;
        private String presenter_icon;
        private int follow;
        private int isV;
        private String log_id;
        private String log_type;

        public int getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getPresenter_icon() {
            return presenter_icon;
        }

        public int getFollow() {
            return follow;
        }

        public int getIsV() {
            return isV;
        }

        public String getLog_id() {
            return log_id;
        }

        public String getLog_type() {
            return log_type;
        }
    }

    /** Extra content of a note: its pictures' urls. */
    public static class ExtraBean implements Serializable {
        private List<String> images = new ArrayList<>();

        public List<String> getImages() {
            return images;
        }
    }

    /** A tag on a note (kept with note drafts, so also Parcelable). */
    public static class TagsBean implements Serializable, Parcelable {
        private String id;
        private String name;

        public TagsBean() {
        }

        protected TagsBean(Parcel in) {
            id = in.readString();
            name = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<TagsBean> CREATOR = new Creator<TagsBean>() {
            @Override
            public TagsBean createFromParcel(Parcel in) {
                return new TagsBean(in);
            }

            @Override
            public TagsBean[] newArray(int size) {
                return new TagsBean[size];
            }
        };
    }

    /** A place picked for a note (NoteLocationSelectedEvent). */
    public static class NoteLocationEntity implements Serializable {
    }
}
