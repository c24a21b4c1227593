/*
 * Binds the current user's own chat messages: name with optional location, time, avatar, text, and
 * a success or failure mark for sending. The text and UUID of the bound message are kept so that
 * tapping the failure mark resends them through CourseMsgPostNet. A successful resend is reported
 * straight to the adapter by UUID, a failed one is posted as a MsgSendStatusEvent. For ASKME
 * messages the holder also subscribes to LiveAskVoteCountUpdateEvent and copies the count from
 * LiveAskVoteCache into the vote counter, which setMsg itself hides.
 */
package com.luojilab.bschool.ui.live.viewholder;

import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.google.common.base.Strings;
import com.luojilab.bschool.R;
import com.luojilab.bschool.data.bean.entity.LiveAskVoteEntity;
import com.luojilab.bschool.data.event.live.LiveAskVoteCountUpdateEvent;
import com.luojilab.bschool.data.event.live.MsgSendStatusEvent;
import com.luojilab.bschool.live.message.ICallback;
import com.luojilab.bschool.live.message.entity.live.MessageShow;
import com.luojilab.bschool.rong.RongMessageProvider;
import com.luojilab.bschool.ui.live.MessageAdapter;
import com.luojilab.bschool.utils.live.CourseMsgPostNet;
import com.luojilab.bschool.utils.live.LiveAskVoteCache;
import com.luojilab.common.utils.live.RxViewUtils;
import com.luojilab.ddlibrary.baseconfig.AccountUtils;
import com.luojilab.ddui.roundwidget.RadiusImageView;
import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;
import com.squareup.picasso.Picasso;

import java.util.Locale;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ViewHolderMine extends BaseLiveMsgViewHolder implements View.OnClickListener {

    private TextView contentTextView;
    private final TextView tvTime;
    private final TextView tvName;
    private final ImageView ivHead;
    private View chatMessageView;
    private final View msgSendSuccessMark;
    private final View msgSendFailedMark;
    private View guideline;
    /**
     * Text and UUID of the last bound message, kept only so that the failure mark can resend it.
     */
    private String msg;
    private UUID uuid;
    private MessageAdapter messageAdapter;
    private final TextView tvAskVote;
    private  View ivLocationTag;

    public ViewHolderMine(View itemView, FragmentManager fragmentManager, String roomId, MessageAdapter messageAdapter) {
        super(itemView, fragmentManager, roomId);
        this.messageAdapter = messageAdapter;
        contentTextView = itemView.findViewById(R.id.tv_message);
        chatMessageView = itemView.findViewById(R.id.chatMessageView);
        tvTime = itemView.findViewById(R.id.tv_time);
        tvName = itemView.findViewById(R.id.tv_name);
        ivHead = (RadiusImageView) itemView.findViewById(R.id.iv_head);
        msgSendSuccessMark = itemView.findViewById(R.id.msg_success_mark);
        msgSendFailedMark = itemView.findViewById(R.id.msg_failed_mark);
        guideline = itemView.findViewById(R.id.guideline);
        ivLocationTag = itemView.findViewById(R.id.iv_location_tag);
        tvAskVote = itemView.findViewById(R.id.tv_ask_vote);
        msgSendFailedMark.setOnClickListener(this);
        //应用皮肤样式
        //时间
        mLiveCustomThemeMode.setTextColor(tvTime, mActionIndicatorTheme.textColor);
        //name
        mLiveCustomThemeMode.setTextColor(tvName, mMsgTheme.nameColor);
        //消息区
        mLiveCustomThemeMode.setTextColor(contentTextView, mMsgTheme.mineTextColor);
        // The cast requires the bubble background to be a GradientDrawable; any other drawable
        // throws ClassCastException while the holder is built.
        mLiveCustomThemeMode.setBackground(chatMessageView, mMsgTheme.mineBackgroundColor, (GradientDrawable) chatMessageView.getBackground());
    }

    @Override
    public boolean needRegisterEventBus() {
        if (messageShow == null) {
            return super.needRegisterEventBus();
        }
        // Only ASKME messages subscribe, so the answer depends on the bound message and must be
        // asked after setMsg.
        return "ASKME".equals(messageShow.getContentType());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LiveAskVoteCountUpdateEvent event) {
        if (messageShow == null) {
            return;
        }
        // The event only signals a change; the count itself is read from the shared cache under
        // this message's ask-me id.
        LiveAskVoteEntity.AskVoteItem update = LiveAskVoteCache.askVoteCache.get(messageShow.getAskMeId());
        if (update == null) {
            return;
        }
        // Ignores cache entries older than the message's own vote timestamp, e.g. a cache
        // timestamp of 100 against a message timestamp of 120 leaves the text unchanged.
        if (update.timestamp < messageShow.getUpVoteTimeStamp()) {
            return;
        }
        // Unlike ViewHolderOther, a count of zero is still shown as "0人同问".
        tvAskVote.setText(getAskVoteText(update.up_vote));
        Log.e("LiveAskVoteCountUpdate", "LiveAskVoteCountUpdateEvent 唢呐更新同问数量 : " + update.up_vote);
    }

    @Override
    public void setMsg(MessageShow msg, String time, MessageShow preMsg) {
        super.setMsg(msg, time, preMsg);
        String uid = msg.getUserId();
        String name = msg.getUsername();
        String location = msg.getLocation();
        String iconURL = msg.getPortraitUri();
        String content = msg.getMessage();
        // This local shadows the field until it is copied into it below.
        UUID uuid = msg.getmMessageId();
        boolean sendSuccess = msg.isSendSuccess();
        boolean locationTag = "LOCATION".equals(msg.getContentType());
        // With no user id the method returns before any view is updated, so a recycled row keeps
        // the previous message's content, mark and resend data.
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        this.uuid = uuid;
        this.msg = content;
        // Exactly one of the two marks is visible: success when sent, failure otherwise.
        msgSendSuccessMark.setVisibility(sendSuccess ? View.VISIBLE : View.GONE);
        msgSendFailedMark.setVisibility(sendSuccess ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(location)) {
            // nullToEmpty makes a missing name show as nothing in front of the location suffix.
            tvName.setText(TextUtils.concat(Strings.nullToEmpty(name), getLocationStr(location)));
        } else {
            tvName.setText(Strings.nullToEmpty(name));
        }
        ivLocationTag.setVisibility(locationTag ? View.VISIBLE : View.GONE);

        if (!TextUtils.isEmpty(time)) {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(time);
        } else {
            tvTime.setVisibility(View.GONE);
        }

        Picasso.get()
                .load(iconURL)
                .error(R.drawable.default_subsc_head)
                .placeholder(R.drawable.default_subsc_head)
                .config(Bitmap.Config.RGB_565)
                .into(ivHead);
        contentTextView.setText(content);
        // The vote counter is hidden on every bind of the user's own messages.
        tvAskVote.setVisibility(View.GONE);
        //设置头像点击事件
        RxViewUtils.setOnClickListener(ivHead, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGuidAttentionDialog(uid, iconURL, name);
            }
        });
        // The guideline is collapsed together with the name and avatar when the previous message
        // has the same sender.
        resetSameUserMessageUi(uid, tvName, ivHead, guideline, preMsg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.msg_failed_mark:
                // Resends whatever text and UUID were stored by the most recent setMsg.
                reSendMessage(msg, uuid);
                break;
            default:
                break;
        }
    }

    private void reSendMessage(String msg, final UUID uuid) {
        // Without a UUID the send cannot be matched back to its row, so nothing is resent.
        if (uuid == null) {
            return;
        }
        //本地的message
        new CourseMsgPostNet(mContext, String.valueOf(mRoomId), AccountUtils.getInstance().getUserName(),
                AccountUtils.getInstance().getAvatar(), msg,
                uuid.toString(),
                new ICallback() {

                    @Override
                    public void onSuccess(int status, Object data) {
                        if (messageAdapter == null) {
                            return;
                        }
                        // The adapter marks the message with this UUID as sent; this requires the
                        // adapter passed in the constructor.
                        messageAdapter.parserMsgSendStatus(uuid, true);
                    }

                    @Override
                    public void onFail(RequestErrorInfo errorinfo) {
                        // Failure takes a different route from success: it is broadcast on the
                        // EventBus with RongMessageProvider as its source instead of calling the
                        // adapter.
                        EventBus.getDefault().post(new MsgSendStatusEvent(RongMessageProvider.class, uuid, false));
                    }
                });
    }

    private String getAskVoteText(int count) {
        // Locale.US keeps the digits ASCII whatever the device locale is, e.g. 5 gives "5人同问".
        return String.format(Locale.US, "%d人同问", count);
    }
}
