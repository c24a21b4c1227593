/*
 * MessageShow models one chat message for display: who sent it, its text or image data, reply and
 * card details, like and share counters, and a type code. Instances are made only through the
 * nested Builder, which gathers values and copies them into a new object in build(); a few setters
 * can change send status, ids and counters later. Two static helpers work on lists ordered by
 * messageTime: one keeps messages strictly inside a time window, and the other merges a local and
 * a network list into one time-ordered list, using next() to step each iterator.
 */
package com.luojilab.bschool.live.message.entity.live;

import android.text.TextUtils;

import com.luojilab.bschool.live.message.entity.MsgHistoryEntity.ListBean;
import com.luojilab.bschool.live.utils.NumberUtil;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * Writing an instance with Java serialization also needs the ListBean objects and lists it holds
 * to be serializable, since they are ordinary fields.
 */
public class MessageShow implements Serializable {

    /**
     * String values meant for the contentType field; nothing in this class checks contentType
     * against them.
     */
    public static final String CONTENT_TYPE_TEXT = "TEXT";
    public static final String CONTENT_TYPE_IMG = "IMAGE";
    public static final String CONTENT_TYPE_CARD = "CARD";
    public static final String CONTENT_TYPE_LOCATION = "LOCATION";
    public static final String CONTENT_TYPE_QA = "QA";
    public static final String CONTENT_TYPE_ASKME = "ASKME";
    public static final String CONTENT_TYPE_DIALOGUE_REPLY = "DIALOGUE_REPLY";
    public static final String CONTENT_TYPE_DIALOGUE_REPLY_NEW = "DIALOGUE_REPLY_NEW";
    public static final String CONTENT_TYPE_CARD_REPLY = "CARD_REPLY";

    /**
     * Codes stored in mType; the numbers are not consecutive, so test against the named constants
     * rather than a numeric range.
     */
    public static final int TYPE_MESSAGE_ME = 0;//0是自己
    public static final int TYPE_MESSAGE_OTHER = 1;//1是别人
    public static final int TYPE_TEACHER_REPLY = 7;
    public static final int TYPE_SPEAKER = 4;
    public static final int TYPE_NAME_CARD = 5;//名片投稿消息
    public static final int TYPE_SPEAKER_ACTION = 6;
    public static final int TYPE_MANAGER_REPLY = 8;//客服回复
    public static final int TYPE_MANAGER_REPLY_DIALOG = 9;//客服回复聊天内容

    /**
     * Fixed when build() runs; no setter changes it afterwards.
     */
    private int mType;
    private String mUsername;//用户名
    private String mMessage;//内容
    private String mPortraitUri;//用户头像
    private String userId;
    private long messageTime;
    private String contentType;
    /**
     * UUID identifier, kept apart from the String msgID, which getAskMeId also reads as a
     * fallback.
     */
    private UUID mMessageId;
    private String mImageUrl;
    private String mLargeImageUrl;
    private float mAspectRatio;
    /**
     * Defaults to true and the Builder has no option for it, so every built message counts as sent
     * until setSendSuccess(false) is called.
     */
    private boolean mSuccess = true;
    private int mImageSize;
    private String msgID;
    private List<ListBean.ReplyUserInfo> mUserInfoList;
    private List<ListBean.RefererQuestion> mQuestionList;
    private ListBean.ReplyInfoMsg mReplyInfo;
    /**
     * Comes from the Builder constructor's second argument.
     */
    private boolean mIsAdminMsg;//运营消息
    private ListBean.CardInfoBean mCardInfoBean;
    private String mImageLinkStr;//点击图片跳转
    private String mImageForwardUrl;

    private String location;
    //消息点赞数据
    private int mImageLikeStatus;
    private int mImageLikeCount;
    private int mImageShareCount;
    private long mImageTimeStamp;
    /**
     * Not set by the Builder, so it starts false on every new message.
     */
    private boolean hasExpo;
    private int mAskMeCount;
    private long mUpVoteTimeStamp;
    /**
     * Zero means not yet known; getAskMeId then tries to fill it from msgID.
     */
    private long mAskMeId;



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

    /**
     * Reads the flag that defaults to true, see mSuccess.
     */
    public boolean isSendSuccess() {
        return mSuccess;
    }

    public void setSendSuccess(boolean sendSuccess) {
        mSuccess = sendSuccess;
    }

    public int getmImageSize() {
        return mImageSize;
    }

    public ListBean.CardInfoBean getCardInfoBean() {
        return mCardInfoBean;
    }

    public void setCardInfoBean(ListBean.CardInfoBean cardInfoBean) {
        mCardInfoBean = cardInfoBean;
    }

    public ListBean.ReplyInfoMsg getReplyInfo() {
        return mReplyInfo;
    }

    public List<ListBean.RefererQuestion> getQuestionList() {
        return mQuestionList;
    }

    public List<ListBean.ReplyUserInfo> getUserInfoList() {
        return mUserInfoList;
    }

    public String getMsgID() {
        return msgID;
    }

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

    public void setmImageLikeStatus(int mImageLikeStatus) {this.mImageLikeStatus = mImageLikeStatus;}

    public int getImageLikeStatus() {return mImageLikeStatus;}

    public void setmImageLikeCount(int mImageLikeCount) {this.mImageLikeCount = mImageLikeCount;}

    public int getImageLikeCount() {return mImageLikeCount;}

    public void setmImageShareCount(int mImageShareCount) {this.mImageShareCount = mImageShareCount;}

    public int getImageShareCount() {return mImageShareCount;}

    public long getmImageTimeStamp() {return mImageTimeStamp;}

    public void setmImageTimeStamp(long mImageTimeStamp) {this.mImageTimeStamp = mImageTimeStamp;}

    public boolean isHasExpo() {
        return hasExpo;
    }

    public void setHasExpo(boolean hasExpo) {
        this.hasExpo = hasExpo;
    }

    public void setAskMeCount(int mAskMeCount) {this.mAskMeCount = mAskMeCount;}

    public int getAskMeCount() {return mAskMeCount;}

    public void setUpVoteTimeStamp(long upVoteTimeStamp) {this.mUpVoteTimeStamp = upVoteTimeStamp;}

    public long getUpVoteTimeStamp() {return mUpVoteTimeStamp;}

    /**
     * Fills the id lazily and caches it: with mAskMeId 0 and msgID "12345", the first call parses
     * and stores 12345, and later calls return the field without parsing.
     */
    public long getAskMeId() {
        // An empty or null msgID skips parsing and returns 0; if parsing gives 0, the check runs
        // again on the next call.
        if (mAskMeId ==0 && !TextUtils.isEmpty(msgID)){
            mAskMeId = NumberUtil.parseLong(msgID);
        }
        return mAskMeId;
    }

    /**
     * Setting 0 here brings back the lazy parse from msgID on the next getAskMeId call.
     */
    public void setAskMeId(long askMeId) {this.mAskMeId = askMeId;}

    /**
     * Collects optional values, then copies them into a new MessageShow in build(); anything not
     * set keeps Java's default of null, 0 or false.
     */
    public static class Builder {

        /**
         * Final because the type is chosen once in the constructor and cannot change through a
         * chained call.
         */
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
        private List<ListBean.ReplyUserInfo> mUserInfoList;
        private List<ListBean.RefererQuestion> mQuestionList;
        private ListBean.ReplyInfoMsg mReplyInfo;
        private boolean isAdminMsg;
        private ListBean.CardInfoBean mCardInfoBean;
        private String mImageLinkStr;
        private String mImageForwardUrl;
        private String location;
        //点赞数据
        private int mImageLikeStatus;
        private int mImageLikeCount;
        private int mImageShareCount;
        private long mImageTimeStamp;
        private int mAskMeCount;
        private long mUpVoteTimeStamp;
        private long mAskMeId;

        /**
         * Type and admin flag are the only required values; every other field is optional.
         */
        public Builder(int type,boolean isAdminMsg) {
            mType = type;
            this.isAdminMsg = isAdminMsg;
        }

        public Builder userId(String userId) {
            this.mUserId = userId;
            return this;
        }

        public Builder imgLink(String imgLink) {
            this.mImageLinkStr = imgLink;
            return this;
        }

        public Builder imageForwardUrl(String imageForwardUrl) {
            this.mImageForwardUrl = imageForwardUrl;
            return this;
        }

        public Builder username(String username) {
            this.mUsername = username;
            return this;
        }

        public Builder messageId(UUID messageId) {
            this.mMessageId = messageId;
            return this;
        }

        public Builder cardInfo(ListBean.CardInfoBean cardInfoBean) {
            this.mCardInfoBean = cardInfoBean;
            return this;
        }

        /**
         * Stored as given, with no range check.
         */
        public Builder imageSize(int size) {
            this.mImageSize = size;
            return this;
        }

        public Builder message(String message) {
            this.mMessage = message;
            return this;
        }

        public Builder contentType(String contentType) {
            this.mContentType = contentType;
            return this;
        }

        public Builder portraitUri(String uri) {
            this.mPortraitUri = uri;
            return this;
        }

        public Builder imageUrl(String imgUrl) {
            this.mImageUrl = imgUrl;
            return this;
        }

        public Builder largeImageUrl(String imgUrl) {
            this.mLargeImageUrl = imgUrl;
            return this;
        }

        public Builder aspectRatio(float ratio) {
            this.mAspectRatio = ratio;
            return this;
        }

        public Builder time(long time) {
            this.mMessageTime = time;
            return this;
        }

        public Builder msgID(String msgID) {
            this.msgID = msgID;
            return this;
        }

        public Builder replyInfo(ListBean.ReplyInfoMsg replyInfo) {
            this.mReplyInfo = replyInfo;
            return this;
        }

        /**
         * The list is kept by reference, so later changes to it by the caller show up in the built
         * message.
         */
        public Builder questionList(List<ListBean.RefererQuestion> questionList) {
            this.mQuestionList = questionList;
            return this;
        }

        public Builder userInfoList(List<ListBean.ReplyUserInfo> userInfoList) {
            this.mUserInfoList = userInfoList;
            return this;
        }

        public Builder location(String location) {
            this.location = location;
            return this;
        }

        /**
         * Like status, counts and timestamps below are stored as given, with no validation.
         */
        public Builder imageLikeStatus(int top) {
            this.mImageLikeStatus = top;
            return this;
        }

        public Builder imageLikeCount(int top) {
            this.mImageLikeCount = top;
            return this;
        }

        public Builder imageShareCount(int top) {
            this.mImageShareCount = top;
            return this;
        }

        public Builder imageLikeTimeStamp(long top) {
            this.mImageTimeStamp = top;
            return this;
        }

        public Builder askMeCount(int top) {
            this.mAskMeCount = top;
            return this;
        }

        public Builder upVoteTimeStamp(long top) {
            this.mUpVoteTimeStamp = top;
            return this;
        }

        /**
         * A value of 0 leaves the message's id to be parsed from msgID later, see getAskMeId.
         */
        public Builder askMeId(long top) {
            this.mAskMeId = top;
            return this;
        }

        /**
         * Each call makes a new MessageShow, so one Builder can produce several messages; lists
         * and bean objects are copied by reference, so those messages share them.
         */
        public MessageShow build() {
            MessageShow msg = new MessageShow();
            msg.mType = mType;
            msg.mUsername = mUsername;
            msg.mMessage = mMessage;
            msg.mPortraitUri = mPortraitUri;
            msg.userId = mUserId;
            msg.messageTime = mMessageTime;
            msg.contentType = mContentType;
            msg.mImageUrl = mImageUrl;
            msg.mLargeImageUrl = mLargeImageUrl;
            msg.mAspectRatio = mAspectRatio;
            msg.mMessageId = mMessageId;
            msg.mImageSize = mImageSize;
            msg.msgID = msgID;
            msg.mCardInfoBean = mCardInfoBean;
            msg.mReplyInfo = mReplyInfo;
            msg.mQuestionList = mQuestionList;
            msg.mUserInfoList = mUserInfoList;
            // The Builder's isAdminMsg becomes mIsAdminMsg; mSuccess and hasExpo keep their field
            // defaults.
            msg.mIsAdminMsg = isAdminMsg;
            msg.mImageLinkStr = mImageLinkStr;
            msg.mImageForwardUrl = mImageForwardUrl;
            msg.location = location;
            msg.mImageLikeStatus = mImageLikeStatus;
            msg.mImageLikeCount = mImageLikeCount;
            msg.mImageShareCount = mImageShareCount;
            msg.mImageTimeStamp = mImageTimeStamp;
            msg.mAskMeCount = mAskMeCount;
            msg.mUpVoteTimeStamp = mUpVoteTimeStamp;
            msg.mAskMeId = mAskMeId;
            return msg;
        }
    }

    /**
     * Private so that instances come only from the Builder.
     */
    private MessageShow() {}


    /**
     * Keeps messages with startTime < time < endTime, both bounds excluded: with 100 and 200,
     * times 100 and 200 are dropped and 150 is kept; input order is preserved in a new list.
     */
    public static LinkedList<MessageShow> findMsgsDurTime(LinkedList<MessageShow> messages, long startTime, long endTime) {
        LinkedList<MessageShow> result = new LinkedList<>();
        // The input list itself must not be null, because the for-each loop would throw.
        for (MessageShow message : messages) {
            // Null elements are skipped rather than failing the time check.
            if (message != null && message.getMessageTime() > startTime && message.getMessageTime() < endTime) {
                result.add(message);
            }
        }

        return result;
    }

    /**
     * Merges two lists each sorted ascending by messageTime into one ascending list; duplicates
     * are not removed. Example: local [1,3] and net [2,3] give 1 local, 2 net, 3 net, 3 local.
     */
    public static LinkedList<MessageShow> mergeLocalNetMessages(LinkedList<MessageShow> localList, LinkedList<MessageShow> netList) {
        // When one side is null or empty the other list object itself is returned, not a copy; if
        // both are null the result is null.
        if (localList == null || localList.size() == 0) {
            return netList;
        }

        if (netList == null || netList.size() == 0) {
            return localList;
        }

        // Only the general case builds a new list; the two early returns hand back an input list.
        LinkedList<MessageShow> result = new LinkedList<>();

        Iterator<MessageShow> local = localList.iterator();
        Iterator<MessageShow> net = netList.iterator();
        MessageShow localShow = null, netShow = null;

        // Primes one current element per side; both exist here because both lists were checked
        // non-empty.
        if (local.hasNext())
            localShow = local.next();

        if (net.hasNext())
            netShow = net.next();

        // Each pass adds the smaller current element and advances only that side, so each element
        // is added exactly once.
        while (localShow !=null && netShow!=null) {
            // Strict less-than means equal times take the network message first.
            if (localShow.getMessageTime() < netShow.getMessageTime()) {
                result.add(localShow);
                localShow = next(local);
            } else {
                result.add(netShow);
                netShow = next(net);
            }
        }

        // After the main loop at most one side still has elements, so only one of these two drains
        // adds anything.
        while (localShow!=null) {
            result.add(localShow);
            localShow = next(local);
        }

        // Adds the network messages left once the local side has ended.
        while (netShow!=null) {
            result.add(netShow);
            netShow = next(net);
        }

        return result;
    }

    /**
     * Returns null when the iterator is exhausted, and the merge loops take null as the end of a
     * side, so a null element inside a list also ends that list's part of the merge and later
     * elements are not added.
     */
    private static MessageShow next(Iterator<MessageShow> iterator) {
        if (iterator.hasNext())
            return iterator.next();

        return null;
    }
}
