/*
 * Holds one chat entry's sender, text, content type, image data and counters. Instances can only
 * be made through the nested Builder. The Builder fixes the type and admin flag when it is
 * created; build() copies every other, optional field across. After build, only the send result,
 * message id, location, like, share, AskMe and exposure fields can change, through setters. Two
 * static helpers work on time-ordered LinkedLists: one keeps entries inside an open time range,
 * and the other merges a local and a network list into one.
 */
package com.luojilab.bschool.live.message.entity;

import android.text.TextUtils;

import com.luojilab.bschool.live.utils.NumberUtil;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.UUID;

public class MessageShowEntity implements Serializable {

    /**
     * Values for mType, set once through the Builder constructor and read with getType(). The
     * numbering skips 2 and 3.
     */
    public static final int TYPE_MESSAGE_ME = 0;

    public static final int TYPE_MESSAGE_OTHER = 1;

    public static final int TYPE_SPEAKER = 4;

    /*
    CARD 动态名片
     */
    public static final int TYPE_NAME_CARD = 5;

    /*
    SPEAKER_ACTION 讲师互动
     */
    public static final int TYPE_SPEAKER_ACTION = 6;

    /*
    TEACHER_REPLY 讲师回复
     */
    public static final int TYPE_TEACHER_REPLY = 7;

    /*
    MANAGER_REPLY 助教回复
     */
    public static final int TYPE_MANAGER_REPLY = 8;

    /**
     * Values for contentType. MessageStrategyContext compares against CONTENT_TYPE_ASKME to choose
     * the server send type, and tags local location entries with CONTENT_TYPE_LOCATION.
     */
    public static final String CONTENT_TYPE_TEXT = "TEXT";

    public static final String CONTENT_TYPE_IMG = "IMAGE";

    public static final String CONTENT_TYPE_CARD = "CARD";

    public static final String CONTENT_TYPE_LOCATION = "LOCATION";

    public static final String CONTENT_TYPE_ASKME = "ASKME";

    public static final String CONTENT_TYPE_QA = "QA";

    public static final String CONTENT_TYPE_DIALOGUE_REPLY = "DIALOGUE_REPLY";

    public static final String CONTENT_TYPE_CARD_REPLY = "CARD_REPLY";
    /**
     * mType has no setter, so an entry's type never changes after build().
     */
    private int mType;
    private String mMessage;
    private String mUsername;
    private String mPortraitUri;
    private String userId;
    private long messageTime;
    private String contentType;
    private String mImageUrl;
    private String mLargeImageUrl;
    private float mAspectRatio;
    /**
     * The client-side UUID given to a message. msgID below is a separate string id that getAskMeId
     * falls back on.
     */
    private UUID mMessageId;
    /**
     * Defaults to true and is not set by the Builder; setSendSuccess is the only way to change it.
     */
    private boolean mSuccess = true;

    private int mImageSize;
    private String msgID;
    private boolean mIsAdminMsg;
    private String mImageLinkStr;
    private String mImageForwardUrl;
    private String location;

    private int mImageLikeStatus; // 是否点赞
    private int mImageLikeCount; // 赞次数
    private int mImageShareCount; // 转发次数
    private long mImageTimeStamp;
    private int mAskMeCount;  //点赞个数
    private long mUpVoteTimeStamp; //点赞时间戳
    private long mAskMeId; // AskMe id
    private boolean hasExpo; //是否已经上报过曝光点

    /**
     * Private, so entries are only created by Builder.build().
     */
    private MessageShowEntity() {
    }

    public boolean isAdminMsg() {
        return mIsAdminMsg;
    }

    public void setAdminMsg(boolean adminMsg) {
        mIsAdminMsg = adminMsg;
    }

    public int getType() {
        return mType;
    }

    public String getUserId() {
        return userId;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getUsername() {
        return mUsername;
    }

    public String getPortraitUri() {
        return mPortraitUri;
    }

    public long getMessageTime() {
        return messageTime;
    }

    public String getContentType() {
        return contentType;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getLargeImageUrl() {
        return mLargeImageUrl;
    }

    public float getAspectRatio() {
        return mAspectRatio;
    }

    public UUID getmMessageId() {
        return mMessageId;
    }

    public boolean isSendSuccess() {
        return mSuccess;
    }

    public void setSendSuccess(boolean success) {
        this.mSuccess = success;
    }

    public int getmImageSize() {
        return mImageSize;
    }

    public String getMsgID() {
        return msgID;
    }

    /**
     * Changing msgID after getAskMeId has stored a non-zero id does not change that id.
     */
    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public String getImageLinkStr() {
        return mImageLinkStr;
    }

    public String getImageForwardUrl() {
        return mImageForwardUrl;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setmImageLikeStatus(int mImageLikeStatus) {
        this.mImageLikeStatus = mImageLikeStatus;
    }

    public int getImageLikeStatus() {
        return mImageLikeStatus;
    }

    public void setmImageLikeCount(int mImageLikeCount) {
        this.mImageLikeCount = mImageLikeCount;
    }

    public int getImageLikeCount() {
        return mImageLikeCount;
    }

    public void setmImageShareCount(int mImageShareCount) {
        this.mImageShareCount = mImageShareCount;
    }

    public int getImageShareCount() {
        return mImageShareCount;
    }

    public long getmImageTimeStamp() {
        return mImageTimeStamp;
    }

    public void setmImageTimeStamp(long mImageTimeStamp) {
        this.mImageTimeStamp = mImageTimeStamp;
    }

    public boolean isHasExpo() {
        return hasExpo;
    }

    public void setHasExpo(boolean hasExpo) {
        this.hasExpo = hasExpo;
    }

    public void setAskMeCount(int count) {
        mAskMeCount = count;
    }

    public int getAskMeCount() {
        return mAskMeCount;
    }

    public void setUpVoteTimeStamp(long timeStamp) {
        mUpVoteTimeStamp = timeStamp;
    }

    public long getUpVoteTimeStamp() {
        return mUpVoteTimeStamp;
    }

    /**
     * The id is derived lazily. While mAskMeId is 0 and msgID is non-empty, msgID is parsed with
     * NumberUtil.parseLong and the result is stored. A non-zero value from setAskMeId or the
     * Builder takes precedence over msgID. If parsing yields 0, later calls parse again.
     */
    public long getAskMeId() {
        if (mAskMeId == 0 && !TextUtils.isEmpty(msgID)) {
            mAskMeId = NumberUtil.parseLong(msgID);
        }
        return mAskMeId;
    }

    public void setAskMeId(long askMeId) {
        mAskMeId = askMeId;
    }

    /**
     * Collects fields for one entity. Type and admin flag are required up front. The other setters
     * return the builder for chaining and may be called in any order; a later call overwrites an
     * earlier one. Fields never set keep Java defaults: null, 0 or 0f.
     */
    public static class Builder {
        private final int mType;
        private String mMessage;
        private String mUsername;
        private String mPortraitUri;
        private String mUserId;
        private long mMessageTime;
        private String mContentType;
        private String mImageUrl;
        private String mLargeImageUrl;
        private float mAspectRatio;
        private UUID mMessageId;

        private int mImageSize;
        private String msgID;
        private boolean isAdminMsg;
        private String mImageLinkStr;
        private String mImageForwardUrl;
        private String location;

        private int mImageLikeStatus;
        private int mImageLikeCount;
        private int mImageShareCount;
        private long mImageTimeStamp;

        private int mAskMeCount;
        private long mUpVoteTimeStamp;
        private long mAskMeId;

        public Builder(int type, boolean isAdminMsg) {
            mType = type;
            this.isAdminMsg = isAdminMsg;
        }

        public Builder userId(String userId) {
            mUserId = userId;
            return this;
        }

        public Builder imgLink(String imgLink) {
            mImageLinkStr = imgLink;
            return this;
        }

        public Builder imageForwardUrl(String forwardUrl) {
            mImageForwardUrl = forwardUrl;
            return this;
        }

        public Builder username(String username) {
            mUsername = username;
            return this;
        }

        public Builder messageId(UUID messageId) {
            mMessageId = messageId;
            return this;
        }

        public Builder imageSize(int size) {
            mImageSize = size;
            return this;
        }

        public Builder message(String message) {
            mMessage = message;
            return this;
        }

        public Builder contentType(String contentType) {
            mContentType = contentType;
            return this;
        }

        public Builder portraitUri(String portraitUri) {
            mPortraitUri = portraitUri;
            return this;
        }

        public Builder imageUrl(String imageUrl) {
            mImageUrl = imageUrl;
            return this;
        }

        public Builder largeImageUrl(String imageUrl) {
            mLargeImageUrl = imageUrl;
            return this;
        }

        public Builder aspectRatio(float ratio) {
            mAspectRatio = ratio;
            return this;
        }

        public Builder time(long time) {
            mMessageTime = time;
            return this;
        }

        public Builder msgID(String msgID) {
            this.msgID = msgID;
            return this;
        }

        public Builder location(String location) {
            this.location = location;
            return this;
        }

        public Builder imageLikeStatus(int status) {
            mImageLikeStatus = status;
            return this;
        }

        public Builder imageLikeCount(int count) {
            mImageLikeCount = count;
            return this;
        }

        public Builder imageShareCount(int count) {
            mImageShareCount = count;
            return this;
        }

        public Builder imageLikeTimeStamp(long timeStamp) {
            mImageTimeStamp = timeStamp;
            return this;
        }

        public Builder askMeCount(int count) {
            mAskMeCount = count;
            return this;
        }

        public Builder upVoteTimeStamp(long timeStamp) {
            mUpVoteTimeStamp = timeStamp;
            return this;
        }

        public Builder askMeId(long askMeId) {
            mAskMeId = askMeId;
            return this;
        }

        /**
         * Each call creates a new entity from the builder's current values, so one builder can
         * produce several entries. mSuccess stays true and hasExpo stays false, because the
         * builder has no field for them.
         */
        public MessageShowEntity build() {
            MessageShowEntity msgShowEntity = new MessageShowEntity();
            msgShowEntity.mType = mType;
            msgShowEntity.mUsername = mUsername;
            msgShowEntity.mMessage = mMessage;
            msgShowEntity.mPortraitUri = mPortraitUri;
            msgShowEntity.userId = mUserId;
            msgShowEntity.messageTime = mMessageTime;
            msgShowEntity.contentType = mContentType;
            msgShowEntity.mImageUrl = mImageUrl;
            msgShowEntity.mLargeImageUrl = mLargeImageUrl;
            msgShowEntity.mAspectRatio = mAspectRatio;
            msgShowEntity.mMessageId = mMessageId;
            msgShowEntity.mImageSize = mImageSize;
            msgShowEntity.msgID = msgID;
            msgShowEntity.mIsAdminMsg = isAdminMsg;
            msgShowEntity.mImageLinkStr = mImageLinkStr;
            msgShowEntity.mImageForwardUrl = mImageForwardUrl;
            msgShowEntity.location = location;
            msgShowEntity.mImageLikeStatus = mImageLikeStatus;
            msgShowEntity.mImageLikeCount = mImageLikeCount;
            msgShowEntity.mImageShareCount = mImageShareCount;
            msgShowEntity.mImageTimeStamp = mImageTimeStamp;
            msgShowEntity.mAskMeCount = mAskMeCount;
            msgShowEntity.mUpVoteTimeStamp = mUpVoteTimeStamp;
            msgShowEntity.mAskMeId = mAskMeId;
            return msgShowEntity;
        }
    }

    // 筛选出时间在 (bTime, eTime) 区间内的消息
    public static LinkedList<MessageShowEntity> findMsgsDurTime(LinkedList<MessageShowEntity> messageShowEntityList, long bTime, long eTime) {
        // Input order is kept, the input list is not changed, and null entries are skipped. Both
        // bounds are exclusive: with bTime 100 and eTime 200, entries at 100, 150 and 200 yield
        // only the one at 150. If bTime is not below eTime, the result is empty.
        LinkedList<MessageShowEntity> msgsInRange = new LinkedList<MessageShowEntity>();
        for (MessageShowEntity entity : messageShowEntityList) {
            if (entity != null) {
                if (entity.getMessageTime() > bTime && entity.getMessageTime() < eTime) {
                    msgsInRange.add(entity);
                }
            }
        }
        return msgsInRange;
    }

    // 按消息时间合并本地与网络两个有序列表
    public static LinkedList<MessageShowEntity> mergeLocalNetMessages(LinkedList<MessageShowEntity> localList, LinkedList<MessageShowEntity> netList) {
        // If localList is null or empty, netList is returned as it is, null included. Otherwise an
        // empty or null netList returns localList as it is. Neither is copied, so the result may
        // be one of the caller's own lists.
        if (localList == null || localList.size() == 0) {
            return netList;
        }
        if (netList == null || netList.size() == 0) {
            return localList;
        }
        // A new list is built only when both inputs have entries, and the inputs are left
        // unchanged.
        LinkedList<MessageShowEntity> mergedList = new LinkedList<>();
        Iterator<MessageShowEntity> localIt = localList.iterator();
        Iterator<MessageShowEntity> remoteIt = netList.iterator();
        MessageShowEntity localEntity = localIt.hasNext() ? localIt.next() : null;
        MessageShowEntity netEntity = remoteIt.hasNext() ? remoteIt.next() : null;
        // Two-way merge; the output is ascending only if both inputs are. Ties go to the network
        // entry first: local [1, 3] and net [2, 3] give 1 local, 2 net, 3 net, 3 local. Equal
        // entries are kept, not removed.
        while (localEntity != null && netEntity != null) {
            if (localEntity.getMessageTime() < netEntity.getMessageTime()) {
                mergedList.add(localEntity);
                localEntity = next(localIt);
            } else {
                mergedList.add(netEntity);
                netEntity = next(remoteIt);
            }
        }
        // At most one of these two loops runs, appending whatever is left of the list not yet
        // finished.
        while (localEntity != null) {
            mergedList.add(localEntity);
            localEntity = next(localIt);
        }
        while (netEntity != null) {
            mergedList.add(netEntity);
            netEntity = next(remoteIt);
        }
        return mergedList;
    }

    /**
     * Returns null once the iterator is exhausted; the merge loops use that null to stop.
     */
    private static MessageShowEntity next(Iterator<MessageShowEntity> it) {
        return it.hasNext() ? it.next() : null;
    }
}
