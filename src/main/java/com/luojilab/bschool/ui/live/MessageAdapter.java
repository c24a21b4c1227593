/*
 * Feeds a RecyclerView of live-room chat messages from an in-memory LinkedList of MessageShow. It
 * picks a view holder for each message type and draws each row against the row above it, so a
 * sender's repeated messages drop the name, avatar and time header. Messages come in through
 * addMsg (appended), insertHistory (prepended) and a separate temp cache that only
 * parserMsgSendStatus reads; a send result marks the message and, on success, persists it through
 * MsgPersistUtil. Inner holders style themselves from theme objects captured at construction and
 * call back into the adapter for the avatar dialog, same-user collapsing and location text. The
 * speaker holder adds image messages with like and share buttons, whose counts are reconciled by
 * timestamp across server replies, EventBus events and the shared LiveImageLikeCache; its bus
 * registration follows view attach and detach.
 */
package com.luojilab.bschool.ui.live;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.bumptech.glide.request.FutureTarget;
import com.google.common.base.Strings;
import com.google.gson.JsonObject;
import com.luojilab.baselibrary.utils.CoreUtils;
import com.luojilab.bschool.R;
import com.luojilab.bschool.data.bean.entity.ImageLinkBean;
import com.luojilab.bschool.data.bean.entity.LiveImageLikeEntity;
import com.luojilab.bschool.data.event.live.LiveImageLikeUpdateEvent;
import com.luojilab.bschool.data.event.live.LiveImageShareChannelClickEvent;
import com.luojilab.bschool.data.event.live.LiveMessageIdleEvent;
import com.luojilab.bschool.live.message.entity.MsgHistoryEntity;
import com.luojilab.bschool.live.message.entity.live.MessageShow;
import com.luojilab.bschool.ui.live.fragment.GuideAttentionDialog;
import com.luojilab.bschool.ui.live.viewholder.BaseLiveMsgViewHolder;
import com.luojilab.bschool.ui.live.viewholder.ViewHolderMine;
import com.luojilab.bschool.ui.live.viewholder.ViewHolderOther;
import com.luojilab.bschool.utils.live.LiveHelper;
import com.luojilab.bschool.utils.live.LiveImageLikeCache;
import com.luojilab.bschool.utils.live.LiveImageLikeRequest;
import com.luojilab.bschool.utils.live.MsgPersistUtil;
import com.luojilab.bschool.utils.live.UiThreadUtil;
import com.luojilab.common.utils.ImagePreviewUtil;
import com.luojilab.common.utils.ToastUtils;
import com.luojilab.common.utils.live.MsgTimeFormat;
import com.luojilab.common.utils.live.RxViewUtils;
import com.luojilab.common.utils.live.consts.LiveConstant;
import com.luojilab.ddlibrary.baseconfig.AccountUtils;
import com.luojilab.ddlibrary.baseconfig.SYB_Config;
import com.luojilab.ddlibrary.common.manage.NightModelManage;
import com.luojilab.ddlibrary.constants.Constants;
import com.luojilab.ddlibrary.going.PartJump;
import com.luojilab.ddlibrary.utils.DeviceUtils;
import com.luojilab.ddlibrary.utils.ThreadUtils;
import com.luojilab.ddui.roundwidget.RadiusImageView;
import com.luojilab.matisse.GlideApp;
import com.luojilab.netsupport.autopoint.AutoPointer;
import com.luojilab.netsupport.autopoint.library.LayoutInflaterWrapper;
import com.luojilab.netsupport.autopoint.widget.adapter.DDRecyclerAdapter;
import com.luojilab.share.core.ShareConfig;
import com.luojilab.utils.RouterMapping;
import com.luojilab.utils.data.CollectionUtil;
import com.luojilab.utils.router.ServiceNavigator;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageAdapter extends DDRecyclerAdapter<RecyclerView.ViewHolder> {
    /**
     * Rows in display order: addMsg appends at the tail and insertHistory prepends, so index 0 is
     * the top row and position - 1 is always the row directly above. getItemCount, getItemViewType
     * and onBindViewHolder all index this list, so it must only change together with a notify
     * call.
     */
    private LinkedList<MessageShow> mMessageShows = new LinkedList<>();
    /**
     * Holds messages that are not shown in the list. parserMsgSendStatus searches it before the
     * visible list. Nothing in this class removes entries from it, and clear() leaves it
     * untouched.
     */
    private LinkedList<MessageShow> mMessageShowTempCache = new LinkedList<>();
    private Context mContext;
    private FragmentManager mFragmentManager;
    private String mRoomId;
    private String mRoomTitle;
    /**
     * 150dp converted to pixels once, using the density of the context passed to the constructor.
     */
    private final int imgWidth;
    /**
     * The singleton and its two sub-themes are read once here. Holders apply them in their
     * constructors, so a later reassignment of the singleton's mMsgTheme or mActionIndicatorTheme
     * fields is not seen by this adapter.
     */
    private LiveCustomThemeMode mLiveCustomThemeMode;
    private LiveCustomThemeMode.MsgTheme mMsgTheme;
    private LiveCustomThemeMode.ActionIndicatorTheme mActionIndicatorTheme;

    public MessageAdapter(Context context, FragmentManager fragmentManager, String workshopId) {
        this.mContext = context;
        this.mFragmentManager = fragmentManager;
        this.mRoomId = workshopId;
        imgWidth = DeviceUtils.dip2px(mContext, 150);
        mLiveCustomThemeMode = LiveCustomThemeMode.getInstance();
        mMsgTheme = LiveCustomThemeMode.getInstance().mMsgTheme;
        mActionIndicatorTheme = LiveCustomThemeMode.getInstance().mActionIndicatorTheme;
    }

    /**
     * Stored only so that getItem can attach it as live_title to each row's JSON.
     */
    public void setLiveTitle(String roomTitle) {
        this.mRoomTitle = roomTitle;
    }

    /**
     * A null message is ignored. notifyDataSetChanged rebinds every visible row, not just the new
     * tail row.
     */
    public void addMsg(MessageShow messageShow) {
        if (messageShow == null) return;
        mMessageShows.add(messageShow);
        notifyDataSetChanged();
    }

    /**
     * Empties only the visible list; messages waiting in the temp cache stay there.
     */
    public void clear() {
        mMessageShows.clear();
        notifyDataSetChanged();
    }

    /**
     * The message is not shown and no notify is sent. It only becomes reachable to
     * parserMsgSendStatus, which looks here first when a send result arrives.
     */
    public void addMsgToTempCache(MessageShow messageShow) {
        mMessageShowTempCache.add(messageShow);
    }

    /**
     * The batch is inserted at the head in its own order, ahead of the existing rows. The row that
     * used to be first now has a predecessor, so its time label and header may change; the full
     * refresh rebinds it too. A null batch is ignored, and an empty one still triggers a refresh.
     */
    public void insertHistory(LinkedList<MessageShow> messageShows) {
        if (messageShows == null) return;
        mMessageShows.addAll(0, messageShows);
        notifyDataSetChanged();
    }

    /**
     * Walks from the top and returns the first row whose msg ID is neither null nor empty. It
     * returns null when the list is empty or no row has an ID. Rows without an ID are skipped, so
     * the result need not be index 0.
     */
    public MessageShow getFirstMessage() {
        if (mMessageShows.isEmpty()) return null;
        for (MessageShow messageShow : mMessageShows) {
            if (!TextUtils.isEmpty(messageShow.getMsgID())) {
                return messageShow;
            }
        }
        return null;
    }

    /**
     * msgID must not be null, because equals is called on it. Only the first matching row is
     * removed. The break right after remove is needed: continuing the for-each after changing the
     * LinkedList would throw ConcurrentModificationException on the next step.
     */
    public void deleteMsg(String msgID) {
        for (MessageShow messageShow : mMessageShows) {
            if (msgID.equals(messageShow.getMsgID())) {
                mMessageShows.remove(messageShow);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Does nothing when the list is empty; otherwise drops the top row and redraws.
     */
    public void removeFirst() {
        if (mMessageShows.size() > 0) {
            mMessageShows.removeFirst();
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the backing list itself, not a copy. Changes made through it are not followed by a
     * notify from this adapter.
     */
    public LinkedList<MessageShow> getAllMsg() {
        return mMessageShows;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // ViewHolderSpeaker extends RecyclerView.ViewHolder directly, so the else branch never
        // covers it. Only speaker rows bound to an IMAGE message subscribe, and speaker TEXT rows
        // never do. messageShow is set at the start of setMsg, which runs during binding before
        // the view is attached.
        if (holder instanceof ViewHolderSpeaker && "IMAGE".equals(((ViewHolderSpeaker) holder).messageShow.getContentType())) {
            ((ViewHolderSpeaker) holder).registerEventBus();
        } else if (holder instanceof BaseLiveMsgViewHolder) {
            BaseLiveMsgViewHolder viewHolder = (BaseLiveMsgViewHolder) holder;
            if (viewHolder.needRegisterEventBus()) {
                viewHolder.registerEventBus();
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Uses the same content-type test as attach, so each registration made there is undone
        // here while the holder keeps its message. EventBus refuses to register the same
        // subscriber twice, which is why the two must stay paired. hideLottieAnim restores the
        // inspire button and hides the animation view, so a recycled holder does not come back
        // mid-animation.
        if (holder instanceof ViewHolderSpeaker && "IMAGE".equals(((ViewHolderSpeaker) holder).messageShow.getContentType())) {
            ((ViewHolderSpeaker) holder).unRegisterEventBus();
            ((ViewHolderSpeaker) holder).hideLottieAnim();
        } else if (holder instanceof BaseLiveMsgViewHolder) {
            BaseLiveMsgViewHolder viewHolder = (BaseLiveMsgViewHolder) holder;
            if (viewHolder.needRegisterEventBus()) {
                viewHolder.unRegisterEventBus();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // The view type comes from MessageShow.getType() through getItemViewType. Each case
        // inflates its own layout; the Mine and Other holders also receive the fragment manager
        // and room id, and Mine also receives this adapter.
        switch (viewType) {
            case MessageShow.TYPE_MESSAGE_ME://"我"的聊天
                viewHolder = new ViewHolderMine(LayoutInflaterWrapper.from(parent.getContext()).inflate(R.layout.live_msg_item_minemsg, parent, false), mFragmentManager, mRoomId, this);
                break;
            case MessageShow.TYPE_MESSAGE_OTHER://对方的聊天（学员）
                viewHolder = new ViewHolderOther(LayoutInflaterWrapper.from(parent.getContext()).inflate(R.layout.live_msg_item_commonmsg, parent, false), mFragmentManager, mRoomId);
                break;
            case MessageShow.TYPE_SPEAKER:// 嘉宾说
                viewHolder = new ViewHolderSpeaker(LayoutInflaterWrapper.from(parent.getContext()).inflate(R.layout.live_msg_item_speakermsg, parent, false));
                break;
            case MessageShow.TYPE_SPEAKER_ACTION:
                viewHolder = new ViewHolderSpeakerAction(LayoutInflaterWrapper.from(parent.getContext()).inflate(R.layout.live_msg_item_onlysee_speaker, parent, false));
                break;
            case MessageShow.TYPE_TEACHER_REPLY:
                viewHolder = new ViewHolderTeacherReply(LayoutInflaterWrapper.from(parent.getContext()).inflate(R.layout.live_msg_item_reply_by_teacher, parent, false));
                break;
            case MessageShow.TYPE_MANAGER_REPLY:
                viewHolder = new ViewHolderManagerReply(LayoutInflaterWrapper.from(parent.getContext()).inflate(R.layout.live_msg_item_reply_by_manager, parent, false));
                break;
            // View type 9 has no named constant here. onBindViewHolder uses the same literal, and
            // ViewHolderTeacherReplyDialog compares preMsg.getType() with 9, so all three must
            // change together.
            case 9:
                viewHolder = new ViewHolderTeacherReplyDialog(LayoutInflaterWrapper.from(parent.getContext()).inflate(R.layout.live_msg_item_reply_by_teacher_dialog, parent, false));
                break;
            // Any type not listed, including values unknown to this build, gets a holder that
            // binds nothing and shows only its layout's fixed content.
            default:
                viewHolder = new ViewHolderVersionNotSupported(LayoutInflaterWrapper.from(parent.getContext()).inflate(R.layout.live_msg_version_not_supported, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public Object getItem(int position) {
        // Converts the row's bean to JSON and adds live_id and live_title to it. If
        // CoreUtils.bean2Json does not return a JsonObject, the raw MessageShow is returned
        // instead, without the room fields.
        MessageShow message = mMessageShows.get(position);
        JsonObject jsonObject = (JsonObject) CoreUtils.bean2Json(message);
        if (jsonObject == null) {
            return message;
        }
        jsonObject.addProperty("live_id", mRoomId);
        jsonObject.addProperty("live_title", mRoomTitle);
        return jsonObject;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MessageShow messageShow = mMessageShows.get(position);
        // The first row has no predecessor, so 0 is passed as the previous time. Holders hide
        // their time label when the resulting stamp is empty.
        long preMessageTime = position >= 1 ? mMessageShows.get(position - 1).getMessageTime() : 0;
        String timeStamp = MsgTimeFormat.getTimeStamp(mContext, messageShow.getMessageTime(), preMessageTime);
        // The switch uses the holder's own view type, which onCreateViewHolder chose from the same
        // getItemViewType value, so each cast below matches the holder class built for that case.
        switch (holder.getItemViewType()) {
            case MessageShow.TYPE_MESSAGE_ME://我的聊天
                ViewHolderMine viewHolderMine = (ViewHolderMine) holder;
                if (viewHolderMine == null) {
                    return;
                }
                viewHolderMine.setMsg(messageShow, timeStamp, getPreMsg(position));
                break;
            case MessageShow.TYPE_MESSAGE_OTHER://对方的聊天（学员）
                ViewHolderOther viewHolderOther = (ViewHolderOther) holder;
                if (viewHolderOther == null) {
                    return;
                }
                viewHolderOther.setMsg(messageShow, timeStamp, getPreMsg(position));
                break;
            case MessageShow.TYPE_SPEAKER:// 嘉宾说
                ViewHolderSpeaker viewHolderSpeaker = (ViewHolderSpeaker) holder;
                if (viewHolderSpeaker == null) {
                    return;
                }
                viewHolderSpeaker.setMsg(messageShow, timeStamp, getPreMsg(position));
                break;
            case MessageShow.TYPE_SPEAKER_ACTION:
                ViewHolderSpeakerAction viewHolderSpeakerAction = (ViewHolderSpeakerAction) holder;
                if (viewHolderSpeakerAction == null) {
                    return;
                }
                // Action rows receive only the message text, with no time stamp and no previous
                // message.
                viewHolderSpeakerAction.setMsg(messageShow.getMessage());
                break;
            case MessageShow.TYPE_TEACHER_REPLY:
                final ViewHolderTeacherReply viewHolderTeacherReply = (ViewHolderTeacherReply) holder;
                viewHolderTeacherReply.setMsg(messageShow.getUserId(), messageShow.getUsername(), messageShow.getLocation(), messageShow.getPortraitUri(), timeStamp, messageShow.getReplyInfo(), messageShow.getQuestionList(), getPreMsg(position));
                break;
            case MessageShow.TYPE_MANAGER_REPLY:
                final ViewHolderManagerReply viewHolderManagerReply = (ViewHolderManagerReply) holder;
                if (viewHolderManagerReply == null) {
                    return;
                }
                // A single space stands in when the message carries no reply info, so the card's
                // content view is never given null.
                String replyTitle = " ";
                if (messageShow.getReplyInfo() != null) {
                    replyTitle = messageShow.getReplyInfo().getReply_title();
                }
                viewHolderManagerReply.setMsg(messageShow.getUserId(), messageShow.getUsername(), messageShow.getLocation(), messageShow.getPortraitUri(), timeStamp, replyTitle, messageShow.getUserInfoList(), getPreMsg(position));
                break;
            case 9:
                final ViewHolderTeacherReplyDialog viewHolderTeacherReplyDialog = (ViewHolderTeacherReplyDialog) holder;
                viewHolderTeacherReplyDialog.setMsg(messageShow.getUserId(), messageShow.getUsername(), messageShow.getLocation(), messageShow.getPortraitUri(), timeStamp, messageShow.getReplyInfo(), messageShow.getQuestionList(), getPreMsg(position));
                break;
            // Nothing is bound here; the holder shows its static layout as it was inflated.
            default://版本没有及时更新，展示对应文案
                final ViewHolderVersionNotSupported viewHolderVersionNotSupported = (ViewHolderVersionNotSupported) holder;
                break;
        }
    }

    /**
     * For position 0, get(-1) throws IndexOutOfBoundsException, which is caught and printed, and
     * null is returned. Holders pass null on to resetSameUserMessageUi, which then shows the full
     * header. For position 5 the result is the row at index 4.
     */
    public MessageShow getPreMsg(int position) {
        MessageShow preMsg = null;
        try {
            preMsg = mMessageShows.get(position - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return preMsg;
    }

    @Override
    public int getItemCount() {
        return mMessageShows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The returned value must be one of the cases handled in onCreateViewHolder and
        // onBindViewHolder; any other value falls to the not-supported holder.
        MessageShow messageShow = mMessageShows.get(position);
        return messageShow.getType();
    }

    /**
     * Scans from the newest row to the oldest and stops at the first row whose local UUID matches,
     * then stores the server id as its msg ID string. A null UUID returns at once. No notify is
     * sent, so the row is not redrawn by this call.
     */
    public void updateMinMsg(UUID msgUuid, long minMsgID) {
        if (msgUuid == null) return;
        for (int i = mMessageShows.size() - 1; i >= 0; i--) {
            MessageShow messageShow = mMessageShows.get(i);
            // compareTo == 0 means the two UUIDs are equal; rows without a UUID are skipped.
            if (messageShow.getmMessageId() != null && msgUuid.compareTo(messageShow.getmMessageId()) == 0) {
                messageShow.setMsgID(String.valueOf(minMsgID));
                return;
            }
        }
    }

    public void parserMsgSendStatus(UUID uuid, boolean isSuccess) {
        if (uuid == null) return;
        // The temp cache is checked first. A match there updates the flag and returns, so the
        // visible list is not searched, and no notify is sent because cached messages are not
        // shown.
        for (int i = mMessageShowTempCache.size() - 1; i >= 0; i--) {
            MessageShow messageShow = mMessageShowTempCache.get(i);
            if (messageShow.getmMessageId() != null && uuid.compareTo(messageShow.getmMessageId()) == 0) {
                messageShow.setSendSuccess(isSuccess);
                if (isSuccess) {
                    // Only successful sends are appended to the room's persisted history; a
                    // failure only sets the flag.
                    MsgPersistUtil.appendMsg(mContext, mRoomId, messageShow);
                }
                return;
            }
        }
        // Otherwise the visible list is searched from the newest row. Here the change is drawn
        // with a refresh. If neither list holds the UUID, nothing happens.
        for (int i = mMessageShows.size() - 1; i >= 0; i--) {
            MessageShow messageShow = mMessageShows.get(i);
            if (messageShow.getmMessageId() != null && uuid.compareTo(messageShow.getmMessageId()) == 0) {
                messageShow.setSendSuccess(isSuccess);
                notifyDataSetChanged();
                if (isSuccess) {
                    MsgPersistUtil.appendMsg(mContext, mRoomId, messageShow);
                }
                return;
            }
        }
    }

    /**
     * 点击头像的 弹框
     */
    public void showGuidAttentionDialog(String userId, String avatar, String name) {
        // A userId that is null or not a number makes parseInt throw; the catch below swallows it,
        // so no dialog appears. For example "abc" shows nothing, "0" returns early, and "123"
        // opens the dialog when 123 is not the signed-in user.
        try {
            int otherUserId = Integer.parseInt(userId);
            //等于0 或是自己时不弹框
            if (otherUserId == 0 || otherUserId == AccountUtils.getInstance().getUserId()) {
                return;
            }
            // Builds the deep link the dialog is given, carrying the tapped user's id.
            String ddurl = "bschool://homePage/index?uid=" + userId + "";
            new GuideAttentionDialog.Builder()
                    .iconUrl(avatar)
                    .name(name)
                    .ddurl(ddurl)
                    .builder()
                    .show(mFragmentManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 与上一条消息为同一用户时，隐藏名字和头像
     */
    public void resetSameUserMessageUi(String userId, View timeLayout, View layoutHead, View extraLayout, MessageShow preMsg) {
        // Same as the overload below, without an official-logo view to toggle.
        resetSameUserMessageUi(userId, timeLayout, layoutHead, extraLayout, preMsg, null);
    }

    /**
     * Callers pass their name view as timeLayout, so for a repeat sender it is the name line that
     * disappears, while the time label is handled only by the timestamp. Both branches set every
     * view, which matters because holders are recycled and may arrive with an earlier row's
     * collapsed state.
     */
    public void resetSameUserMessageUi(String curUserId, View timeLayout, View layoutHead, View extraLayout, MessageShow preMsg, ImageView officialView) {
        if (preMsg != null) {
            // TextUtils.equals treats two nulls as equal, so two consecutive rows without a user
            // id also collapse.
            boolean isSameUser = TextUtils.equals(preMsg.getUserId(), curUserId);
            timeLayout.setVisibility(isSameUser ? View.GONE : View.VISIBLE);
            if (officialView != null) {
                officialView.setVisibility(isSameUser ? View.GONE : View.VISIBLE);
            }
            // INVISIBLE keeps the avatar's width in the layout, so the message body stays indented
            // under the previous row's avatar. The height change below collapses it vertically.
            layoutHead.setVisibility(isSameUser ? View.INVISIBLE : View.VISIBLE);
            ViewGroup.LayoutParams headLayoutParams = layoutHead.getLayoutParams();
            // Example: previous and current rows both from user "42" give a 1dp head and a hidden
            // name; a different sender, or none, restores 26dp.
            headLayoutParams.height = DeviceUtils.dip2px(mContext, isSameUser ? 1 : 26);
            layoutHead.setLayoutParams(headLayoutParams);
            if (extraLayout != null) {
                extraLayout.setVisibility(isSameUser ? View.GONE : View.VISIBLE);
            }
        } else {
            // No previous row, as for the first row or when getPreMsg failed: the full header is
            // shown.
            timeLayout.setVisibility(View.VISIBLE);
            if (officialView != null) {
                officialView.setVisibility(View.VISIBLE);
            }

            layoutHead.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams headLayoutParams = layoutHead.getLayoutParams();
            headLayoutParams.height = DeviceUtils.dip2px(mContext, 26);
            layoutHead.setLayoutParams(headLayoutParams);
            if (extraLayout != null) {
                extraLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Prefixes the location with a middle dot and colors the whole span, dot included, so it reads
     * differently from the name it is appended to. For "Beijing" the result is "·Beijing".
     */
    private SpannableString getLocationStr(String location) {
        String locationStr = "·" + location;
        SpannableString spannableString = new SpannableString(locationStr);
        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.common_base_color_d8d8d8_6b6b6b)), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    /**
     * Holder for view types this build does not handle; it holds no views and binds nothing.
     */
    public class ViewHolderVersionNotSupported extends RecyclerView.ViewHolder {
        public ViewHolderVersionNotSupported(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for view type 9. It shows a reply together with a quoted question card, and hides the
     * card when the row above quotes the same question.
     */
    public class ViewHolderTeacherReplyDialog extends RecyclerView.ViewHolder {
        private final TextView tvTime;
        private final TextView tvName;
        private final TextView tv_name_question;
        private final ImageView ivHead;
        private final ImageView iv_head_question;
        private final TextView tvQuestion;
        private final TextView tv_message_question;
        private final TextView tvReply;
        private final View chatMessageView;
        private final View layout_question;
        private final LinearLayoutCompat chatMessageViewQuestion;

        /**
         * Theme colors are applied once per holder, not on each bind. The casts require the time
         * label, the question layout and the message bubble to have GradientDrawable backgrounds
         * in the layout file, or construction fails with ClassCastException.
         */
        public ViewHolderTeacherReplyDialog(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvName = itemView.findViewById(R.id.tv_name);
            tv_name_question = itemView.findViewById(R.id.tv_name_question);
            ivHead = itemView.findViewById(R.id.iv_head);
            iv_head_question = itemView.findViewById(R.id.iv_head_question);
            tvQuestion = itemView.findViewById(R.id.tv_question);
            tv_message_question = itemView.findViewById(R.id.tv_message_question);
            tvReply = itemView.findViewById(R.id.tv_reply);
            chatMessageView = itemView.findViewById(R.id.chatMessageView);
            layout_question = itemView.findViewById(R.id.layout_question);
            chatMessageViewQuestion = itemView.findViewById(R.id.chatMessageView_question);
            // 设置主题色
            mLiveCustomThemeMode.setTextColor(tvTime, mActionIndicatorTheme.textColor);
            mLiveCustomThemeMode.setBackground(tvTime, mActionIndicatorTheme.backgroundColor, (GradientDrawable) tvTime.getBackground());
            mLiveCustomThemeMode.setTextColor(tvName, mMsgTheme.nameColor);
            mLiveCustomThemeMode.setTextColor(tvReply, mMsgTheme.dialogueReplyContentColor);
            mLiveCustomThemeMode.setTextColor(tvQuestion, mMsgTheme.dialogueReplyQuestionColor);
            mLiveCustomThemeMode.setBackground(layout_question, mMsgTheme.dialogueReplyQuestionBackgroundColor, (GradientDrawable) layout_question.getBackground());
            mLiveCustomThemeMode.setBackground(chatMessageView, mMsgTheme.backgroundColor, (GradientDrawable) chatMessageView.getBackground());
        }

        /**
         * Returns before touching any view when userId is empty. Only the first entry of
         * questionList is used.
         */
        public void setMsg(String userId, String name, String location, String avatar, String timeStamp, MsgHistoryEntity.ListBean.ReplyInfoMsg replyInfoMsg, List<MsgHistoryEntity.ListBean.RefererQuestion> questionList, MessageShow preMsg) {
            if (TextUtils.isEmpty(userId)) return;
            // The time label appears only when the adapter computed a non-empty stamp for this
            // row.
            if (!TextUtils.isEmpty(timeStamp)) {
                tvTime.setVisibility(View.VISIBLE);
                tvTime.setText(timeStamp);
            } else {
                tvTime.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(location)) {
                tvName.setText(TextUtils.concat(name, getLocationStr(location)));
            } else {
                tvName.setText(name);
            }
            // RGB_565 decodes the avatar at two bytes per pixel with no alpha. The default head
            // image is shown while loading and on failure.
            Picasso.get().load(avatar).error(R.drawable.default_subsc_head).placeholder(R.drawable.default_subsc_head).config(Bitmap.Config.RGB_565).into(ivHead);
            if (!CollectionUtil.isEmpty(questionList)) {
                MsgHistoryEntity.ListBean.RefererQuestion refererQuestion = questionList.get(0);

                // This compares against the question of the previous message when that message is
                // also a dialog reply. The quoted question card is filled only when the content
                // differs from that one.
                String preQuestionText = null;
                if (preMsg != null && preMsg.getType() == 9 && !CollectionUtil.isEmpty(preMsg.getQuestionList())) {
                    preQuestionText = preMsg.getQuestionList().get(0).getContent();
                }
                // Objects.equals is null-safe. If the row above is not type 9, preQuestionText is
                // null and the card is shown for any non-null content. If both contents are null,
                // the card is hidden.
                if (!Objects.equals(preQuestionText, refererQuestion.getContent())) {
                    iv_head_question.setVisibility(View.VISIBLE);
                    tv_name_question.setVisibility(View.VISIBLE);
                    chatMessageViewQuestion.setVisibility(View.VISIBLE);
                    tv_name_question.setText(refererQuestion.getUser_name());
                    Picasso.get().load(refererQuestion.getAvatar()).error(R.drawable.default_subsc_head).placeholder(R.drawable.default_subsc_head).config(Bitmap.Config.RGB_565).into(iv_head_question);

                } else {
                    iv_head_question.setVisibility(View.GONE);
                    tv_name_question.setVisibility(View.GONE);
                    chatMessageViewQuestion.setVisibility(View.GONE);
                }
                // The reply line reads "回复 " + the asker's name + "：" + the question. It is set
                // whether or not the quoted card above is visible.
                String questionContent = "回复 " + refererQuestion.getUser_name() + "：" + refererQuestion.getContent();
                tvQuestion.setText(questionContent);
                tv_message_question.setText(refererQuestion.getContent());
            }
            // Without reply info the text becomes a single space, which replaces whatever a
            // recycled holder showed before.
            if (replyInfoMsg != null) {
                tvReply.setText(replyInfoMsg.getReply_text());
            } else {
                tvReply.setText(" ");
            }

            // The listener captures this bind's values; rebinding replaces it, so a tap always
            // uses the current row's user.
            ivHead.setOnClickListener(v -> {
                showGuidAttentionDialog(userId,avatar,name);
            });

            final GradientDrawable bg = new GradientDrawable();
            bg.setShape(GradientDrawable.RECTANGLE);
            bg.setCornerRadius(DeviceUtils.dip2px(mContext, 3));
            bg.setColor(mContext.getResources().getColor(R.color.common_base_color_ffd3b3_33ff6b00));
            if (mLiveCustomThemeMode.isActivityLive()) {
                bg.setColor(Color.parseColor("#33FF6B00"));
            }
        }
    }

    /**
     * Holder for teacher replies. It shows the reply and one quoted question line, and collapses
     * its header for repeat senders through resetSameUserMessageUi.
     */
    public class ViewHolderTeacherReply extends RecyclerView.ViewHolder {
        private final TextView tvTime;
        private final TextView tvName;
        private final ImageView ivHead;
        private final TextView tvQuestion;
        private final TextView tvReply;
        private final View chatMessageView;
        private final View layout_question;

        public ViewHolderTeacherReply(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvName = itemView.findViewById(R.id.tv_name);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvQuestion = itemView.findViewById(R.id.tv_question);
            tvReply = itemView.findViewById(R.id.tv_reply);
            chatMessageView = itemView.findViewById(R.id.chatMessageView);
            layout_question = itemView.findViewById(R.id.layout_question);
            // 设置主题色
            mLiveCustomThemeMode.setTextColor(tvTime, mActionIndicatorTheme.textColor);
            mLiveCustomThemeMode.setBackground(tvTime, mActionIndicatorTheme.backgroundColor, (GradientDrawable) tvTime.getBackground());
            mLiveCustomThemeMode.setTextColor(tvName, mMsgTheme.nameColor);
            mLiveCustomThemeMode.setTextColor(tvReply, mMsgTheme.dialogueReplyContentColor);
            mLiveCustomThemeMode.setTextColor(tvQuestion, mMsgTheme.dialogueReplyQuestionColor);
            mLiveCustomThemeMode.setBackground(layout_question, mMsgTheme.dialogueReplyQuestionBackgroundColor, (GradientDrawable) layout_question.getBackground());
            mLiveCustomThemeMode.setBackground(chatMessageView, mMsgTheme.backgroundColor, (GradientDrawable) chatMessageView.getBackground());
        }

        /**
         * Binds in the same order as the dialog holder, without the quoted question card. The
         * header collapse happens last, after the name text has been set.
         */
        public void setMsg(String userId, String name, String location, String avatar, String timeStamp, MsgHistoryEntity.ListBean.ReplyInfoMsg replyInfoMsg, List<MsgHistoryEntity.ListBean.RefererQuestion> questionList, MessageShow preMsg) {
            if (TextUtils.isEmpty(userId)) return;
            if (!TextUtils.isEmpty(timeStamp)) {
                tvTime.setVisibility(View.VISIBLE);
                tvTime.setText(timeStamp);
            } else {
                tvTime.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(location)) {
                tvName.setText(TextUtils.concat(name, getLocationStr(location)));
            } else {
                tvName.setText(name);
            }
            // 设置头像
            Picasso.get().load(avatar).error(R.drawable.default_subsc_head).placeholder(R.drawable.default_subsc_head).config(Bitmap.Config.RGB_565).into(ivHead);
            // Only the first question is quoted. With an empty or null list, the question view is
            // not touched.
            if (!CollectionUtil.isEmpty(questionList)) {
                MsgHistoryEntity.ListBean.RefererQuestion refererQuestion = questionList.get(0);
                String questionContent = "回复 " + refererQuestion.getUser_name() + "：" + refererQuestion.getContent();
                tvQuestion.setText(questionContent);
            }
            if (replyInfoMsg != null) {
                tvReply.setText(replyInfoMsg.getReply_text());
            } else {
                tvReply.setText(" ");
            }
            ivHead.setOnClickListener(view -> {
                showGuidAttentionDialog(userId,avatar,name);
            });
            final GradientDrawable bg = new GradientDrawable();
            bg.setShape(GradientDrawable.RECTANGLE);
            bg.setCornerRadius(DeviceUtils.dip2px(mContext, 3));
            bg.setColor(mContext.getResources().getColor(R.color.common_base_color_ffd3b3_33ff6b00));
            if (mLiveCustomThemeMode.isActivityLive()) {
                bg.setColor(Color.parseColor("#33FF6B00"));
            }
            // tvName fills the timeLayout slot, and there is no extra layout or logo view.
            resetSameUserMessageUi(userId, tvName, ivHead, null, preMsg);
        }
    }

    /**
     * Holder for manager replies. It shows a reply title plus the names of the users whose
     * questions it answers, with an avatar only when there is a single asker.
     */
    public class ViewHolderManagerReply extends RecyclerView.ViewHolder {
        private final TextView tvTime;
        private final TextView tvName;
        private final ImageView ivHead;

        private final ImageView ivQuestionerAvatar;
        private final TextView tvQuestioners;
        private final TextView tvQuestionContent;
        private final View chatMessageView;
        private View layout_question_content;
        private TextView tvTitle;

        public ViewHolderManagerReply(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvName = itemView.findViewById(R.id.tv_name);
            ivHead = (RadiusImageView) itemView.findViewById(R.id.iv_head);
            ivQuestionerAvatar = itemView.findViewById(R.id.iv_questioner_avatar);
            tvQuestioners = itemView.findViewById(R.id.tv_questioners);
            tvQuestionContent = itemView.findViewById(R.id.tv_question_content);
            chatMessageView = itemView.findViewById(R.id.chatMessageView);
            layout_question_content = itemView.findViewById(R.id.layout_question_content);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            // 设置主题色
            mLiveCustomThemeMode.setTextColor(tvTime, mActionIndicatorTheme.textColor);
            mLiveCustomThemeMode.setBackground(tvTime, mActionIndicatorTheme.backgroundColor, (GradientDrawable) tvTime.getBackground());
            mLiveCustomThemeMode.setTextColor(tvName, mMsgTheme.nameColor);
            mLiveCustomThemeMode.setTextColor(tvTitle, mMsgTheme.cardReplyTitleColor);
            mLiveCustomThemeMode.setTextColor(tvQuestioners, mMsgTheme.cardReplyUserNameColor);
            mLiveCustomThemeMode.setTextColor(tvQuestionContent, mMsgTheme.cardReplyQuestionColor);
            mLiveCustomThemeMode.setBackground(layout_question_content, mMsgTheme.cardReplyQuestionBackgroundColor, (GradientDrawable) layout_question_content.getBackground());
            mLiveCustomThemeMode.setBackground(chatMessageView, mMsgTheme.backgroundColor, (GradientDrawable) chatMessageView.getBackground());
        }

        /**
         * replyUserInfos must not be null, because size() is called on it. replyContent arrives as
         * the reply title, or as " " from the adapter when the message has no reply info.
         */
        public void setMsg(String userId, String name, String location, String avatar, String timeStamp, String replyContent, List<MsgHistoryEntity.ListBean.ReplyUserInfo> replyUserInfos, MessageShow preMsg) {
            if (TextUtils.isEmpty(userId)) return;
            if (!TextUtils.isEmpty(timeStamp)) {
                tvTime.setVisibility(View.VISIBLE);
                tvTime.setText(timeStamp);
            } else {
                tvTime.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(location)) {
                tvName.setText(TextUtils.concat(name, getLocationStr(location)));
            } else {
                tvName.setText(name);
            }
            // 设置头像
            Picasso.get().load(avatar).error(R.drawable.default_subsc_head).placeholder(R.drawable.default_subsc_head).config(Bitmap.Config.RGB_565).into(ivHead);
            ivHead.setOnClickListener(view -> {
                showGuidAttentionDialog(userId,avatar,name);
            });
            // An avatar is shown only for exactly one asker; with zero or several askers it is
            // hidden.
            if (replyUserInfos.size() == 1) {
                ivQuestionerAvatar.setVisibility(View.VISIBLE);
                Picasso.get().load(replyUserInfos.get(0).getAvatar()).error(R.drawable.default_subsc_head).placeholder(R.drawable.default_subsc_head).config(Bitmap.Config.RGB_565).into(ivQuestionerAvatar);
            } else {
                ivQuestionerAvatar.setVisibility(View.GONE);
            }
            // Joins the nicknames with a full-width comma and appends " 的提问". For nicknames A and
            // B the text is "A，B 的提问"; for an empty list it is just " 的提问".
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < replyUserInfos.size(); i++) {
                MsgHistoryEntity.ListBean.ReplyUserInfo refererQuestion = replyUserInfos.get(i);
                String questionerName = refererQuestion.getNickname();
                stringBuilder.append(questionerName);
                if (i != replyUserInfos.size() - 1) {
                    stringBuilder.append("，");
                }
            }
            stringBuilder.append(" 的提问");
            tvQuestioners.setText(stringBuilder);
            tvQuestionContent.setText(replyContent);

            // As in the teacher reply holder, tvName is the view that hides for a repeat sender.
            resetSameUserMessageUi(userId, tvName, ivHead, null, preMsg);
        }
    }

    /**
     * Holder for speaker messages, which are either text or an image with like ("有启发") and share
     * buttons. It subscribes to EventBus only while attached and showing an image, and keeps the
     * bound message so that events and request callbacks can check whether they still apply to it.
     */
    public class ViewHolderSpeaker extends RecyclerView.ViewHolder {
        private final TextView tvTime;
        private final TextView tvName;
        private final ImageView ivHead;
        private RelativeLayout chatMessageView;
        private TextView contentTextView;
        /**
         * Public because the adapter reads it in onViewAttachedToWindow and
         * onViewDetachedFromWindow to decide on bus registration.
         */
        public MessageShow messageShow;
        /**
         * Written on each bind. mLargeImageUrl is read at click time by the default listener, so a
         * tap previews the currently bound image.
         */
        public String mSmallImageUrl;
        public String mLargeImageUrl;
        private int mImageSize;
        private final ImageView ivImage;
        private final RelativeLayout rlImage;
        private final LinearLayout llImageInspire;
        private final LinearLayout llImageShare;
        private final ImageView ivBtnInspire;
        private final ImageView ivBtnShare;
        private final TextView tvBtnInspire;
        private final TextView tvBtnShare;
        private final ImageView tv_official_logo;
        private final LottieAnimationView ivImageInspireAnim;
        /**
         * Set to the message id when share is tapped and cleared when the share-channel event
         * reports it, so only the holder that started the share reports it.
         */
        private String shareImageId;
        /**
         * Kept so the previous listener can be removed before a new one is added on the next
         * inspire tap.
         */
        private Animator.AnimatorListener inspireAnimListener;

        public ViewHolderSpeaker(View itemView) {
            super(itemView);
            contentTextView = itemView.findViewById(R.id.tv_message);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvName = itemView.findViewById(R.id.tv_name);
            tv_official_logo = itemView.findViewById(R.id.tv_official_logo);
            ivHead = (RadiusImageView) itemView.findViewById(R.id.iv_head);
            chatMessageView = itemView.findViewById(R.id.chatMessageView);
            ivImage = itemView.findViewById(R.id.iv_image);
            rlImage = itemView.findViewById(R.id.rl_image);
            llImageInspire = itemView.findViewById(R.id.ll_image_inspire);
            llImageShare = itemView.findViewById(R.id.ll_image_share);
            ivBtnInspire = itemView.findViewById(R.id.iv_btn_inspire);
            ivBtnShare = itemView.findViewById(R.id.iv_btn_share);
            tvBtnInspire = itemView.findViewById(R.id.tv_btn_inspire);
            tvBtnShare = itemView.findViewById(R.id.tv_btn_share);
            ivImageInspireAnim = itemView.findViewById(R.id.iv_image_inspire_anim);
            // 设置主题色
            mLiveCustomThemeMode.setTextColor(tvTime, mActionIndicatorTheme.textColor);
            // This default preview listener may be replaced on each IMAGE bind by
            // updateImgLinkClick.
            ivImage.setOnClickListener(getDefaultClickListener());
            mLiveCustomThemeMode.setTextColor(tvName, mMsgTheme.nameColor);
            mLiveCustomThemeMode.setTextColor(contentTextView, mMsgTheme.textColor);
            mLiveCustomThemeMode.setBackground(chatMessageView, mMsgTheme.backgroundColor, (GradientDrawable) chatMessageView.getBackground());
            mLiveCustomThemeMode.setBackground(ivImage, mMsgTheme.backgroundColor, (GradientDrawable) ivImage.getBackground());


            // The flag is read only when the holder is built; holders that already exist do not
            // follow later changes to it.
            llImageInspire.setVisibility(LiveConstant.showImageInspire?View.VISIBLE:View.GONE);
        }

        /**
         * 灵感点击，播放动画
         */
        private void showInspireLottieAnim() {
            boolean nightMode = NightModelManage.getInstance(itemView.getContext()).getIsNightMode();
            // The night-mode asset is chosen first; the activity theme overrides both day and
            // night.
            String animFileName = nightMode ? "live_image_inspire_anim_night.json" : "live_image_inspire_anim_day.json";
            if (mLiveCustomThemeMode.isActivityLive()) {
                animFileName = "live_image_inspire_anim_activity_theme.json";
            }
            // The asset loads asynchronously. The callback bails out unless the holder's context
            // is an Activity that is neither finishing nor destroyed, so a late load does not
            // touch views of a closed screen.
            LottieComposition.Factory.fromAssetFileName(itemView.getContext(), animFileName, new OnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(LottieComposition composition) {
                    if (!(itemView.getContext() instanceof Activity)){
                        return;
                    }
                    Activity activity = (Activity) itemView.getContext();
                    if (activity.isDestroyed()|| activity.isFinishing()){
                        return;
                    }
                    ivBtnInspire.setVisibility(View.INVISIBLE);
                    ivImageInspireAnim.setVisibility(View.VISIBLE);
                    ivImageInspireAnim.setComposition(composition);
                    ivImageInspireAnim.playAnimation();
                }
            });
            // Removing the old listener first keeps at most one end listener on the view, so
            // repeated taps do not stack hideLottieAnim calls.
            ivImageInspireAnim.removeAnimatorListener(inspireAnimListener);
            inspireAnimListener = new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // When the animation finishes, the static icon returns and the animation view
                    // is hidden.
                    hideLottieAnim();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            };
            ivImageInspireAnim.addAnimatorListener(inspireAnimListener);
        }

        /**
         * Also called by the adapter on detach, so a recycled holder never keeps a half-played
         * animation.
         */
        public void hideLottieAnim() {
            ivBtnInspire.setVisibility(View.VISIBLE);
            ivImageInspireAnim.setVisibility(View.GONE);
        }

        /**
         * Opens the large image in the previewer with a live-type log payload carrying the room
         * id. It does nothing when no large URL is bound.
         */
        private View.OnClickListener getDefaultClickListener() {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(mLargeImageUrl)) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("goods_type", "live");
                        jsonObject.addProperty("goods_id", 0);
                        jsonObject.addProperty("log_id", mRoomId);
                        jsonObject.addProperty("log_type", "");
                        List<String> urlList = new ArrayList<>();
                        urlList.add(mLargeImageUrl);
                        ImagePreviewUtil.preview(urlList, 0, jsonObject.toString(), false, true);
                    }
                }
            };
        }

        public void setMsg(final MessageShow messageShow, String timeStamp, final MessageShow preMsg) {
            // Stored before the userId check, so the adapter's attach logic can read the content
            // type even when the bind returns early.
            this.messageShow = messageShow;
            messageShow.isAdminMsg();
            final String userId = messageShow.getUserId();
            final String name = messageShow.getUsername();
            String location = messageShow.getLocation();
            final String avatar = messageShow.getPortraitUri();
            String msg = messageShow.getMessage();
            String messageType = messageShow.getContentType();

            final String imgUrl = messageShow.getImageUrl();
            String largeImgUrl = messageShow.getLargeImageUrl();
            float aspectRatio = messageShow.getAspectRatio();
            int imageSize = messageShow.getmImageSize();
            String imageLinkStr = messageShow.getImageLinkStr();
            String imageForwardUrl = messageShow.getImageForwardUrl();

            // An empty user id leaves the rest of the row as a recycled holder left it; the fields
            // above were already read.
            if (TextUtils.isEmpty(userId)) return;
            //底色
            mLiveCustomThemeMode.setBackground(chatMessageView, mMsgTheme.backgroundColor, (GradientDrawable) chatMessageView.getBackground());
            mLiveCustomThemeMode.setBackground(rlImage, mMsgTheme.backgroundColor, (GradientDrawable) rlImage.getBackground());

            mSmallImageUrl = imgUrl;
            mLargeImageUrl = largeImgUrl;
            mImageSize = imageSize;
            if (!TextUtils.isEmpty(timeStamp)) {
                tvTime.setVisibility(View.VISIBLE);
                tvTime.setText(timeStamp);
            } else {
                tvTime.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(location)) {
                tvName.setText(TextUtils.concat(name, getLocationStr(location)));
            } else {
                tvName.setText(name);
            }

            Picasso.get().load(avatar).error(R.drawable.default_subsc_head).placeholder(R.drawable.default_subsc_head).config(Bitmap.Config.RGB_565).into(ivHead);
            // messageType must not be null, because switching on a null String throws
            // NullPointerException. Types other than TEXT and IMAGE change no content views here.
            switch (messageType) {
                case "TEXT":
                    contentTextView.setText(msg);
                    chatMessageView.setVisibility(View.VISIBLE);
                    contentTextView.setVisibility(View.VISIBLE);
                    rlImage.setVisibility(View.GONE);
                    break;
                case "IMAGE":
                    chatMessageView.setVisibility(View.GONE);
                    rlImage.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) ivImage.getLayoutParams();
                    // Example: a 1080px-wide screen where 20dp is 60px gives a width of 702 - 60 =
                    // 642px.
                    imageParams.width = (int) (Constants.SCREEN_WIDTH * 0.65) - DeviceUtils.dip2px(rlImage.getContext(), 20);
                    // The ratio is clamped to [0.5, 2]. With a 642px width, a ratio of 0.3 becomes
                    // 0.5 and gives a 1284px height, and a ratio of 4 becomes 2 and gives 321px.
                    if (aspectRatio < 0.5f)
                        aspectRatio = 0.5f;
                    else if (aspectRatio > 2f)
                        aspectRatio = 2f;
                    imageParams.height = (int) (imageParams.width / aspectRatio);
                    ivImage.setLayoutParams(imageParams);
                    Picasso.get().load(imgUrl).error(R.drawable.subs_default_cover).placeholder(R.drawable.subs_default_cover).config(Bitmap.Config.RGB_565).into(ivImage);
                    contentTextView.setVisibility(View.GONE);
                    // Decides what a tap on the image does for this message, replacing the
                    // constructor's default listener.
                    updateImgLinkClick(imageLinkStr, imageForwardUrl);

                    // The exposure log is sent once per message: the flag lives on the
                    // MessageShow, so scrolling back and rebinding does not log it again.
                    if(!messageShow.isHasExpo()){
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("page_id", "live_room");
                        params.put("obj_name", "互动图片曝光");
                        params.put("live_id", mRoomId);
                        params.put("click_to", TextUtils.isEmpty(imageForwardUrl)?"无":imageForwardUrl);
                        params.put("pic_id",messageShow.getMsgID());
                        AutoPointer.postNLog("s_live_picture_expo", params);
                        messageShow.setHasExpo(true);
                    }

                    if (mLiveCustomThemeMode.isActivityLive()) {
                        llImageInspire.setBackgroundResource(R.drawable.common_shape_1affffff_corner20);
                        llImageShare.setBackgroundResource(R.drawable.common_shape_1affffff_corner20);
                        ivBtnInspire.setImageResource(R.drawable.live_image_msg_inspire_activity_theme_selector);
                        ivBtnShare.setImageResource(R.drawable.live_msg_share_unclick_activity_theme);
                        ColorStateList textColorBtn = itemView.getContext().getResources().getColorStateList(R.color.live_image_msg_btn_text_color_activity_theme_selector);
                        tvBtnInspire.setTextColor(textColorBtn);
                        tvBtnShare.setTextColor(textColorBtn);
                    }

                    // A status of 1 means the current user has liked the image; any other value
                    // shows the button unselected.
                    boolean isLike = messageShow.getImageLikeStatus()==1;
                    ivBtnInspire.setSelected(isLike);
                    tvBtnInspire.setSelected(isLike);
                    int imageLikeCount = messageShow.getImageLikeCount();
                    int imageShareCount = messageShow.getImageShareCount();
                    // Image messages must carry a numeric msg ID, or parseLong throws
                    // NumberFormatException.
                    long imageId = Long.parseLong(messageShow.getMsgID());
                    // The cache wins only when it is newer than the message's own stamp. Example:
                    // the message has a timestamp of 100 with 3 likes, and the cache entry has 150
                    // with 7 likes and 2 shares, so 7 and 2 are shown.
                    if (LiveImageLikeCache.imageLikeCache.containsKey(imageId) && messageShow.getmImageTimeStamp() < LiveImageLikeCache.imageLikeCache.get(imageId).timestamp) {
                        imageLikeCount = LiveImageLikeCache.imageLikeCache.get(imageId).like_count;
                        imageShareCount = LiveImageLikeCache.imageLikeCache.get(imageId).share_count;
                    }
                    /**
                     * 这里做一下处理，特殊情况：可能存在imageStatus是1但是imageLikeCount是0的数据（推送的时候count是0，且imageLikeCache缓存中没缓存该条数据），这里手动设置一下，否则显示异常（显示“有启发”）
                     */
                    if (isLike) {
                        imageLikeCount = Math.max(1, imageLikeCount);
                    }
                    // Called after the 1-like floor, so a liked image never shows the default
                    // label.
                    updateImageLikeCount(imageParams.width, imageLikeCount, imageShareCount);

                    RxViewUtils.setOnClickListener(llImageInspire, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Guests are sent to guest login and nothing is logged or requested.
                            if (!AccountUtils.getInstance().isUserLogined()) {
                                ServiceNavigator.getAccountService().guestLogin(itemView.getContext());
                                return;
                            }
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("page_id", "live_room");
                            params.put("obj_name", "图片有启发按钮点击");
                            params.put("live_id", mRoomId);

                            params.put("pic_id",messageShow.getMsgID());
                            AutoPointer.postNLog("s_live_inspire_click", params);

                            final int type = 1;
                            // The request asks for the opposite of the button's current selection:
                            // selected sends 0 (unlike) and unselected sends 1 (like). The
                            // selection itself changes only when the request succeeds.
                            int status = !ivBtnInspire.isSelected() ? 1 : 0;


                            // The animation plays at once for a like and not for an unlike, before
                            // the server answers.
                            if (status == 1) {
                                showInspireLottieAnim();
                            }
                            imageLike(type, status, messageShow);
                        }
                    });
                    RxViewUtils.setOnClickListener(llImageShare, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!AccountUtils.getInstance().isUserLogined()) {
                                ServiceNavigator.getAccountService().guestLogin(itemView.getContext());
                                return;
                            }
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("page_id", "live_room");
                            params.put("obj_name", "图片下分享按钮点击");
                            params.put("live_id", mRoomId);
                            params.put("pic_id",messageShow.getMsgID());
                            AutoPointer.postNLog("s_live_share_click", params);

                            // Remembered so that the later LiveImageShareChannelClickEvent can be
                            // matched to this image.
                            shareImageId = messageShow.getMsgID();
                            // Downloads the small image URL, not the large one, and hands the file
                            // on from a disk IO thread.
                            shareImage(ivBtnShare,messageShow.getImageUrl());
                            // Posted right after the download task is queued, without waiting for
                            // it.
                            EventBus.getDefault().post(new LiveMessageIdleEvent());
                        }
                    });

                    break;
            }
            // Speaker avatars require a logged-in member. Guests go to login, non-members are
            // routed to the member tip page, and only members get the follow dialog.
            ivHead.setOnClickListener(v -> {
                if (!AccountUtils.getInstance().isUserLogined()) {
                    ServiceNavigator.getAccountService().guestLogin(itemView.getContext());
                    return;
                }
                if (!AccountUtils.getInstance().getIsVip()) {
                    RouterMapping.jumpHomeMemberTip(itemView.getContext(), "bschool://home/member/tip?openType=pushBottom&isTransparent=1");
                    return;
                }
                showGuidAttentionDialog(userId,avatar,name);
            });

            resetSameUserMessageUi(userId, tvName, ivHead, null, preMsg, tv_official_logo);
        }

        /**
         * LiveHelper.parseLikeNumber turns each count into display text.
         */
        private void updateImageLikeCount(final int width, int like_count, int share_count) {
            String likeStr = LiveHelper.parseLikeNumber(like_count);
            String shareStr = LiveHelper.parseLikeNumber(share_count);
            // An empty result falls back to the default labels "有启发" and "分享".
            tvBtnInspire.setText(TextUtils.isEmpty(likeStr) ? "有启发" : likeStr);
            tvBtnShare.setText(TextUtils.isEmpty(shareStr) ? "分享" : shareStr);
        }

        /**
         * Glide's FutureTarget.get() blocks until the download finishes, which is why the work
         * runs on the disk IO executor. Any failure is printed and the share is dropped without a
         * message.
         */
        private void shareImage(final ImageView view, final String imageUrl) {
            ThreadUtils.getInstance().diskIO().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        FutureTarget<File> future = GlideApp.with(view.getContext())
                                .downloadOnly()
                                .load(imageUrl)
                                .submit();
                        File gifFile = future.get();

                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("goods_type", "live");
                        jsonObject.addProperty("goods_id", 0);
                        jsonObject.addProperty("log_id", mRoomId);
                        jsonObject.addProperty("log_type", "");

                        // Runs on the IO thread; gotoShareImage posts its UI work to the main
                        // thread.
                        gotoShareImage(gifFile, jsonObject, view);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Called by the adapter only for IMAGE messages when the view is attached; the detach path
         * must unregister exactly once.
         */
        public void registerEventBus() {
            EventBus.getDefault().register(ViewHolderSpeaker.this);
        }

        public void unRegisterEventBus() {
            EventBus.getDefault().unregister(ViewHolderSpeaker.this);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(LiveImageLikeUpdateEvent event) {
            if (messageShow == null) return;
            // Like setMsg, this requires a numeric msg ID.
            long imageId = Long.parseLong(messageShow.getMsgID());
            LiveImageLikeEntity.ImageLikeItem imageLikeItem = LiveImageLikeCache.imageLikeCache.get(imageId);
            if (imageLikeItem != null && messageShow.getmImageTimeStamp() < imageLikeItem.timestamp) {
                messageShow.setmImageLikeCount(imageLikeItem.like_count);
                messageShow.setmImageShareCount(imageLikeItem.share_count);
                messageShow.setmImageTimeStamp(imageLikeItem.timestamp);
                updateImageLikeCount(ivImage.getLayoutParams().width, imageLikeItem.like_count, imageLikeItem.share_count);
            }
        }

        /**
         * 点击分享渠道后，上报分享
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(LiveImageShareChannelClickEvent event) {
            // Matches only the holder whose share was started here, then clears the id so that one
            // share tap is reported once.
            if (messageShow != null && TextUtils.equals(shareImageId, messageShow.getMsgID())) {
                shareImageId = "";
                // Reports the share with type 2 and status 0; the success callback treats any type
                // other than 1 as a share count.
                imageLike(2, 0, messageShow);

            }
        }

        private void gotoShareImage(File gifFile, JsonObject jsonObject, ImageView view) {
            // Called from the disk IO thread, so the toast is posted to the UI thread.
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToastWithApplicationContext("我是分享");
                }
            });

        }

        /**
         * Sends a like (type 1) or share report (type 2) for the given message. The callback
         * merges the server count with the shared cache by timestamp before updating the message
         * and, if still bound, the buttons.
         */
        private void imageLike(final int type, final int status, final MessageShow messageShow) {
            LiveImageLikeRequest liveImageLikeRequest = new LiveImageLikeRequest();
            liveImageLikeRequest.request("", mRoomId, messageShow.getMsgID(), status, type, new LiveImageLikeRequest.ImageLikeCallBack() {
                @Override
                public void onSuccess(int likeType, int like_count, long timestamp) {
                    if (ivBtnInspire == null) {
                        return;
                    }
                    long messageId = Long.parseLong(messageShow.getMsgID());
                    LiveImageLikeEntity.ImageLikeItem localLikeCache = LiveImageLikeCache.imageLikeCache.get(messageId);

                    // likeType 1 is a like result. Any other value is treated as a share result, and
                    // then like_count carries the share count.
                    boolean isBound = messageShow == ViewHolderSpeaker.this.messageShow;
                    // The holder may be rebound to another message while the request is in flight.
                    // Views change only when the message from the tap is still the bound one,
                    // while that message's own fields are always updated.
                    if (likeType == 1) {
                        if (isBound) {
                            ivBtnInspire.setSelected(status == 0 ? false : true);
                            tvBtnInspire.setSelected(status == 0 ? false : true);
                        }
                        if (localLikeCache != null) {
                            // Example: the cache holds timestamp 200. A reply with 8 at timestamp
                            // 250 updates the cache to 8 and 250 and shows 8. A reply at timestamp
                            // 180 is older, so the cache's count replaces the reply's value.
                            if (localLikeCache.timestamp < timestamp) {
                                localLikeCache.like_count = like_count;
                                localLikeCache.timestamp = timestamp;
                            } else {
                                like_count = localLikeCache.like_count;
                            }
                        }
                        if (isBound) {
                            updateImageLikeCount(ivImage.getLayoutParams().width, like_count, messageShow.getImageShareCount());
                        }
                        // The message keeps the requested status and the merged count, so a later
                        // rebind shows the same state.
                        messageShow.setmImageLikeStatus(status);
                        messageShow.setmImageLikeCount(like_count);
                    } else {
                        // Same timestamp merge as for likes, applied to the share count field of
                        // the cache entry.
                        if (localLikeCache != null) {
                            if (localLikeCache.timestamp < timestamp) {
                                localLikeCache.share_count = like_count;
                                localLikeCache.timestamp = timestamp;
                            } else {
                                like_count = localLikeCache.share_count;
                            }
                        }
                        if (isBound) {
                            updateImageLikeCount(ivImage.getLayoutParams().width, messageShow.getImageLikeCount(), like_count);
                        }
                        messageShow.setmImageShareCount(like_count);
                    }
                }

                @Override
                public void onError(String msg) {
                    ToastUtils.showToastWithApplicationContext(msg);
                }
            });
        }

        /**
         * Decides the image tap, in order of priority. A forward URL wins and previews that URL
         * with a click log. Otherwise a link JSON with app_type "weapp" and a schema opens a
         * WeChat mini program. Anything else, including missing or unparsable JSON, uses the
         * default large-image preview.
         */
        private void updateImgLinkClick(String imageLinkStr, final String imageForwardUrl) {
            if (!TextUtils.isEmpty(imageForwardUrl)) {
                ivImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<String> urlList = new ArrayList<>();
                        urlList.add(imageForwardUrl);
                        ImagePreviewUtil.preview(urlList, 0, "", false, true);
                        // 埋点
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("page_id", "live_room");
                        params.put("obj_name", "互动图片点击");
                        params.put("live_id", mRoomId);
                        params.put("click_to", imageForwardUrl);
                        AutoPointer.postNLog("s_live_picture_click", params);
                    }
                });
                return;
            }
            // No forward URL and no link data: the default preview listener.
            if (TextUtils.isEmpty(imageLinkStr)) {
                ivImage.setOnClickListener(getDefaultClickListener());
                return;
            }
            // A parse result of null falls back to the default preview.
            final ImageLinkBean imageLinkBean = CoreUtils.json2Bean(imageLinkStr, ImageLinkBean.class);
            if (imageLinkBean == null) {
                ivImage.setOnClickListener(getDefaultClickListener());
                return;
            }
            // Only the "weapp" app type with a non-empty schema gets the mini-program listener;
            // other link types use the default preview.
            if ("weapp".equals(imageLinkBean.getApp_type()) && !TextUtils.isEmpty(imageLinkBean.getApp_schema())) {
                ivImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The program type is read at tap time from the configured server.
                        int type = getMiniProgramType();
                        String appScheme = imageLinkBean.getApp_schema();
                        String appId = ShareConfig.KEY_WEIXIN_APPID;
                        IWXAPI wxAPI = WXAPIFactory.createWXAPI(mContext, appId);
                        // Checks that WeChat is installed, then that its API level reaches the
                        // SDK's mini-program launch level; each failure shows its own toast and no
                        // jump is made.
                        if (!wxAPI.isWXAppInstalled()) {
                            ToastUtils.showToastWithApplicationContext("请先安装微信后再使用");
                        } else if (wxAPI.getWXAppSupportAPI() < Build.LAUNCH_MINIPROGRAM_SUPPORTED_SDK_INT) {
                            ToastUtils.showToastWithApplicationContext("请先升级微信客户端后再使用");
                        } else {
                            PartJump.jumpMiniProgram(mContext, appScheme, type);
                        }
                    }
                });
            } else {
                ivImage.setOnClickListener(getDefaultClickListener());
            }
        }

        public int getMiniProgramType() {
            // Returns 0 for the "线上" server, 2 for "仿真" or "测试", and 1 for any other value; the
            // result is passed to PartJump.jumpMiniProgram.
            switch (SYB_Config.server) {
                case "线上":
                    return 0;
                case "仿真":
                case "测试":
                    return 2;
                default:
                    return 1;
            }
        }
    }

    /**
     * Holder for speaker action rows, which show a single line of text in the action-indicator
     * text color.
     */
    public class ViewHolderSpeakerAction extends RecyclerView.ViewHolder {
        private TextView tvAction;

        public ViewHolderSpeakerAction(View itemView) {
            super(itemView);
            tvAction = itemView.findViewById(R.id.tv_action);
        }

        public void setMsg(String msg) {
            // A null message becomes an empty string. The color is set again on each bind, unlike
            // the other holders, which theme themselves only in the constructor.
            tvAction.setText(Strings.nullToEmpty(msg));
            mLiveCustomThemeMode.setTextColor(tvAction, mActionIndicatorTheme.textColor);
        }
    }
}
