/*
 * Holds one note draft (identifiers, text, media, topic, tags, notebooks and flags) and lets it
 * move between Android components as a Parcelable as well as through Java serialization.
 * writeToParcel and the Parcel constructor transfer every field in one fixed order that differs
 * from the declaration order, and the two must stay in lockstep because a Parcel carries no field
 * names. The CREATOR objects rebuild drafts and their nested NoteBookEntity lists. The remaining
 * methods are plain accessors.
 */
package com.luojilab.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.luojilab.common.entity.SelectedPhoto;
import com.luojilab.common.entity.SelectedVideo;
import com.luojilab.common.knowbook.TowerNoteBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization picks up the declared fields automatically, while the Parcel path uses only
 * the explicit calls below, so the two formats are separate and a new field reaches the Parcel
 * only if it is written and read there. Serializing an instance succeeds only if the photo, video
 * and tag objects it holds are themselves serializable; NoteBookEntity is.
 */
public class NoteDraftItem implements Serializable, Parcelable {

    /**
     * 核心数据结构
     */
    private String coreDataId;

    /**
     * 草稿ID
     */
    private String draftId;

    /**
     * 笔记数据类型
     */
    private String type;

    /**
     * 笔记类型
     */
    private int noteType;

    /**
     * 编辑类型
     */
    private int editType;

    /**
     * 编辑ID
     */
    private String detailId;

    /**
     * 保存时间
     */
    private long saveTime;

    /**
     * 笔记标题（可为空）
     */
    private String noteTitle;

    /**
     * 跟随相关视频内容
     */
    private String videoGood;

    /**
     * 笔记内容
     */
    private String noteContent;

    /**
     * An int paired with the String source below. Each is set, parcelled and read on its own, so
     * nothing keeps them in agreement.
     */
    private int sourceType;

    private String source;

    /**
     * 动态Id
     */
    private long pid;

    /**
     * 动态类型
     */
    private int ptype;

    /**
     * 上传状态
     */
    private int state;

    /**
     * 图片集
     */
    private ArrayList<SelectedPhoto> photos;

    /**
     * 视频消息
     */
    private SelectedVideo video;

    /**
     * 地理位置
     */
    private String location;

    /**
     * 核心概念id
     */
    private String topicId;

    /**
     * 核心概念名称
     */
    private String topicName;

    /**
     * 核心概念是否可编辑
     */
    private boolean topicReadOnly;

    /**
     * 标签
     */
    private ArrayList<TowerNoteBean.TagsBean> tagsList;

    /**
     * 笔记本
     */
    private ArrayList<NoteBookEntity> noteBookList;

    /**
     * 原始的私密状态 true 私密 false 公开
     */
    private boolean originPrivate;
    /**
     * 该笔记是否用来编辑评论
     */
    private boolean isCommentEdit;

    /**
     * 手帐内容
     */
    private String styleNoteContent;

    /**
     * 得分
     */
    private int score;

    /**
     * 存储具体不同类型的参数
     */
    private String noteParams;
    /**
     * Carried as an opaque String like noteParams; this class neither parses nor checks it.
     */
    private String commentParams;

    /**
     * 私有的标记
     */
    private String privateTitle;

    /**
     * An int, not a boolean, and parcelled with writeInt, so any value survives a round trip, not
     * just 0 or 1.
     */
    private int isHomeWork;

    /**
     * 是否同时转发
     */
    private boolean withRepost;

    /**
     * Leaves every field at its default: Strings, lists and video are null, numbers are 0 and
     * flags are false. Lists are not created empty, so callers must allocate them before adding.
     */
    public NoteDraftItem() {
    }

    public String getCoreDataId() {
        return coreDataId;
    }

    public void setCoreDataId(String coreDataId) {
        this.coreDataId = coreDataId;
    }

    public String getNoteTitle() {
        return noteTitle;
    }

    public void setNoteTitle(String noteTitle) {
        this.noteTitle = noteTitle;
    }

    public String getNoteContent() {
        return noteContent;
    }

    public void setNoteContent(String noteContent) {
        this.noteContent = noteContent;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public int getNoteType() {
        return noteType;
    }

    public void setNoteType(int noteType) {
        this.noteType = noteType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public SelectedVideo getVideo() {
        return video;
    }

    public void setVideo(SelectedVideo video) {
        this.video = video;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public boolean isTopicReadOnly() {
        return topicReadOnly;
    }

    public void setTopicReadOnly(boolean topicReadOnly) {
        this.topicReadOnly = topicReadOnly;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    /**
     * Returns the stored list itself, so edits through the result change the draft; it is null
     * until setPhotos is called.
     */
    public ArrayList<SelectedPhoto> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<SelectedPhoto> photos) {
        this.photos = photos;
    }

    public String getDraftId() {
        return draftId;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public int getEditType() {
        return editType;
    }

    public void setEditType(int editType) {
        this.editType = editType;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public int getPtype() {
        return ptype;
    }

    public void setPtype(int ptype) {
        this.ptype = ptype;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean isOriginPrivate() {
        return originPrivate;
    }

    public void setOriginPrivate(boolean originPrivate) {
        this.originPrivate = originPrivate;
    }

    public boolean isCommentEdit() {
        return isCommentEdit;
    }

    /**
     * Writes the isCommentEdit field; the parameter name differs, so no this qualifier is needed.
     */
    public void setCommentEdit(boolean commentEdit) {
        isCommentEdit = commentEdit;
    }

    public String getVideoGood() {
        return videoGood;
    }

    public void setVideoGood(String videoGood) {
        this.videoGood = videoGood;
    }

    public String getStyleNoteContent() {
        return styleNoteContent;
    }

    public void setStyleNoteContent(String styleNoteContent) {
        this.styleNoteContent = styleNoteContent;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setNoteParams(String noteParams) {
        this.noteParams = noteParams;
    }

    public String getNoteParams() {
        return noteParams;
    }

    public void setCommentParams(String commentParams) {
        this.commentParams = commentParams;
    }

    public String getCommentParams() {
        return commentParams;
    }

    public int getIsHomeWork() {
        return isHomeWork;
    }

    public void setIsHomeWork(int isHomeWork) {
        this.isHomeWork = isHomeWork;
    }

    public ArrayList<TowerNoteBean.TagsBean> getTagsList() {
        return tagsList;
    }

    public void setTagsList(ArrayList<TowerNoteBean.TagsBean> tagsList) {
        this.tagsList = tagsList;
    }

    public ArrayList<NoteBookEntity> getNoteBookList() {
        return noteBookList;
    }

    public void setNoteBookList(ArrayList<NoteBookEntity> noteBookList) {
        this.noteBookList = noteBookList;
    }

    public String getPrivateTitle() {
        return privateTitle;
    }

    public void setPrivateTitle(String privateTitle) {
        this.privateTitle = privateTitle;
    }

    public boolean isWithRepost() {
        return withRepost;
    }

    public void setWithRepost(boolean withRepost) {
        this.withRepost = withRepost;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Each read consumes the next value in sequence, so a skipped or reordered line here would
     * misassign every field after it.
     */
    protected NoteDraftItem(Parcel in) {
        draftId = in.readString();
        noteTitle = in.readString();
        noteContent = in.readString();
        saveTime = in.readLong();
        state = in.readInt();
        // Uses SelectedVideo's class loader so unparcelling can resolve that class. A null video
        // written by writeParcelable comes back as null.
        video = in.readParcelable(SelectedVideo.class.getClassLoader());
        videoGood = in.readString();
        // Returns null when the list was written as null. Otherwise it builds a new ArrayList
        // through SelectedPhoto.CREATOR, so the draft never shares the sender's list.
        photos = in.createTypedArrayList(SelectedPhoto.CREATOR);
        topicId = in.readString();
        topicName = in.readString();
        // Booleans travel as one byte; any non-zero byte reads as true, matching the 1 written for
        // true.
        topicReadOnly = in.readByte() != 0;
        tagsList = in.createTypedArrayList(TowerNoteBean.TagsBean.CREATOR);
        noteBookList = in.createTypedArrayList(NoteBookEntity.CREATOR);
        type = in.readString();
        noteType = in.readInt();
        sourceType = in.readInt();
        editType = in.readInt();
        detailId = in.readString();
        location = in.readString();
        pid = in.readLong();
        ptype = in.readInt();
        score = in.readInt();
        styleNoteContent = in.readString();
        source = in.readString();
        originPrivate = in.readByte() != 0;
        isCommentEdit = in.readByte() != 0;
        noteParams = in.readString();
        commentParams = in.readString();
        privateTitle = in.readString();
        isHomeWork = in.readInt();
        withRepost = in.readByte() != 0;
        // Read last because it is written last, even though it is declared first.
        coreDataId = in.readString();
    }

    /**
     * Required by the Parcelable contract. createFromParcel rebuilds a draft, and newArray
     * allocates an array of the given size filled with nulls.
     */
    public static final Creator<NoteDraftItem> CREATOR = new Creator<NoteDraftItem>() {
        @Override
        public NoteDraftItem createFromParcel(Parcel in) {
            return new NoteDraftItem(in);
        }

        @Override
        public NoteDraftItem[] newArray(int size) {
            return new NoteDraftItem[size];
        }
    };

    /**
     * The 0 result flags no special objects, such as file descriptors, for this parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A new field must be written and read at the same position in both methods. The simplest way
     * is to append it after coreDataId in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(draftId);
        dest.writeString(noteTitle);
        dest.writeString(noteContent);
        dest.writeLong(saveTime);
        dest.writeInt(state);
        // Passes the caller's flags on to the nested video. A null video is written as a null
        // marker instead of failing.
        dest.writeParcelable(video, flags);
        dest.writeString(videoGood);
        // writeTypedList writes -1 for a null list, which is how createTypedArrayList knows to
        // return null instead of an empty list.
        dest.writeTypedList(photos);
        dest.writeString(topicId);
        dest.writeString(topicName);
        dest.writeByte((byte) (topicReadOnly ? 1 : 0));
        dest.writeTypedList(tagsList);
        dest.writeTypedList(noteBookList);
        dest.writeString(type);
        dest.writeInt(noteType);
        dest.writeInt(sourceType);
        dest.writeInt(editType);
        dest.writeString(detailId);
        dest.writeString(location);
        dest.writeLong(pid);
        dest.writeInt(ptype);
        dest.writeInt(score);
        dest.writeString(styleNoteContent);
        dest.writeString(source);
        dest.writeByte((byte) (originPrivate ? 1 : 0));
        dest.writeByte((byte) (isCommentEdit ? 1 : 0));
        dest.writeString(noteParams);
        dest.writeString(commentParams);
        dest.writeString(privateTitle);
        // Written with writeInt to match readInt in the constructor; changing isHomeWork's type
        // means changing both calls.
        dest.writeInt(isHomeWork);
        dest.writeByte((byte) (withRepost ? 1 : 0));
        dest.writeString(coreDataId);
    }

    /**
     * Small notebook record used as the element type of noteBookList. It is both Serializable and
     * Parcelable, so it can travel with the draft either way.
     */
    public static class NoteBookEntity implements Serializable, Parcelable {
        private long id;
        private String name;

        public NoteBookEntity() {
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Reads id then name, the same order writeToParcel uses below.
         */
        protected NoteBookEntity(Parcel in) {
            id = in.readLong();
            name = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeString(name);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The outer draft passes this CREATOR to createTypedArrayList, which calls
         * createFromParcel once per stored notebook.
         */
        public static final Creator<NoteBookEntity> CREATOR = new Creator<NoteBookEntity>() {
            @Override
            public NoteBookEntity createFromParcel(Parcel in) {
                return new NoteBookEntity(in);
            }

            @Override
            public NoteBookEntity[] newArray(int size) {
                return new NoteBookEntity[size];
            }
        };
    }
}
