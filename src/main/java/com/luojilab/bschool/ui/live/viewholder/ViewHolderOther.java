/*
 * Binds chat messages from other users and, for ASKME messages, keeps the "same question" vote
 * counter current. The avatar tap asks for login, then membership, before the follow dialog opens.
 * Vote state reaches the row from three places: the reply to requestAskVote after
 * AskVoteClickListener, LiveAskVoteCountUpdateEvent reading LiveAskVoteCache, and
 * LiveAskVoteUpdateByJsEvent carrying count and status. The vote timestamp stored on MessageShow
 * stops an older cache entry from overwriting a newer count. setMsg hides the vote block on every
 * bind.
 */
package com.luojilab.bschool.ui.live.viewholder;

import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.airbnb.lottie.LottieAnimationView;
import com.luojilab.bschool.R;
import com.luojilab.bschool.data.bean.entity.LiveAskVoteEntity;
import com.luojilab.bschool.data.event.live.LiveAskVoteCountUpdateEvent;
import com.luojilab.bschool.data.event.live.LiveAskVoteUpdateByJsEvent;
import com.luojilab.bschool.live.message.entity.live.MessageShow;
import com.luojilab.bschool.ui.live.LiveCustomThemeMode;
import com.luojilab.bschool.utils.live.LiveAnmiatorHelper;
import com.luojilab.bschool.utils.live.LiveAskVoteCache;
import com.luojilab.bschool.utils.live.LiveAskVoteRequest;
import com.luojilab.bschool.utils.live.LiveAskVoteUtil;
import com.luojilab.common.utils.ToastUtils;
import com.luojilab.common.utils.live.RxViewUtils;
import com.luojilab.ddlibrary.baseconfig.AccountUtils;
import com.luojilab.ddui.roundwidget.RadiusImageView;
import com.luojilab.utils.RouterMapping;
import com.luojilab.utils.router.ServiceNavigator;
import com.squareup.picasso.Picasso;

import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ViewHolderOther extends BaseLiveMsgViewHolder {

    private TextView contentTextView;
    private final TextView tvTime;
    private final TextView tvName;
    private final ImageView ivHead;
    private final View chatMessageView;
    private final LinearLayout llAskVote;
    private final LottieAnimationView ivAskVote;
    /**
     * Package-visible so AskVoteClickListener can read its selected state, which means "the user
     * has voted".
     */
    final TextView tvAskVote;
    private ImageView ivLocationTag ;

    public ViewHolderOther(View itemView, FragmentManager fragmentManager, String roomId) {
        super(itemView, fragmentManager, roomId);
        contentTextView = itemView.findViewById(R.id.tv_message);
        tvTime = itemView.findViewById(R.id.tv_time);
        tvName = itemView.findViewById(R.id.tv_name);
        ivHead = (RadiusImageView) itemView.findViewById(R.id.iv_head);
        chatMessageView = itemView.findViewById(R.id.chatMessageView);
        ivLocationTag = itemView.findViewById(R.id.iv_location_tag);
        llAskVote = itemView.findViewById(R.id.ll_ask_vote);
        ivAskVote = itemView.findViewById(R.id.iv_ask_vote);
        tvAskVote = itemView.findViewById(R.id.tv_ask_vote);
        //应用皮肤样式
        //时间
        mLiveCustomThemeMode.setTextColor(tvTime, mActionIndicatorTheme.textColor);
        //name
        mLiveCustomThemeMode.setTextColor(tvName, mMsgTheme.nameColor);
        //消息区
        mLiveCustomThemeMode.setTextColor(contentTextView, mMsgTheme.textColor);
        mLiveCustomThemeMode.setBackground(chatMessageView, mMsgTheme.backgroundColor, (GradientDrawable) chatMessageView.getBackground());
    }

    @Override
    public boolean needRegisterEventBus() {
        if (messageShow == null) {
            return super.needRegisterEventBus();
        }
        // Only ASKME messages subscribe, so registration must follow setMsg.
        return "ASKME".equals(messageShow.getContentType());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LiveAskVoteCountUpdateEvent event) {
        if (messageShow == null) {
            return;
        }
        LiveAskVoteEntity.AskVoteItem update = LiveAskVoteCache.askVoteCache.get(messageShow.getAskMeId());
        if (update == null) {
            return;
        }
        // Stale-update guard: a cache entry older than the last timestamp stored on the message is
        // ignored.
        if (update.timestamp < messageShow.getUpVoteTimeStamp()) {
            return;
        }
        tvAskVote.setText(getAskVoteText(update.up_vote));
        Log.e("LiveAskVoteCountUpdate", "LiveAskVoteCountUpdateEvent 唢呐更新同问数量 : " + update.up_vote);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LiveAskVoteUpdateByJsEvent event) {
        if (messageShow == null) {
            return;
        }
        // Events from another live room are dropped.
        if (event.liveId != mRoomId) {
            return;
        }
        //判断类型
        if (!"ASKME".equals(messageShow.getContentType())) {
            return;
        }
        //判断id
        if (event.messageId != messageShow.getAskMeId()) {
            return;
        }
        tvAskVote.setText(getAskVoteText(event.upvote));
        // A status of 1 marks the counter as voted, which makes the next tap a cancel.
        tvAskVote.setSelected(event.status == 1);
        // Storing the event's timestamp makes later cache entries older than it be ignored by the
        // count-update handler.
        messageShow.setUpVoteTimeStamp(event.timestamp);
        messageShow.setAskMeCount(event.upvote);
    }

    @Override
    public void setMsg(MessageShow msg, String time, MessageShow preMsg) {
        super.setMsg(msg, time, preMsg);
        String uid = msg.getUserId();
        String name = msg.getUsername();
        String location = msg.getLocation();
        String iconURL = msg.getPortraitUri();
        String content = msg.getMessage();
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        boolean locationTag = "LOCATION".equals(msg.getContentType());
        ivLocationTag.setVisibility(locationTag ? View.VISIBLE : View.GONE);
        // In activity-themed lives the location icon is switched to the activity variant.
        if (LiveCustomThemeMode.getInstance().isActivityLive()) {
            ivLocationTag.setImageResource(R.drawable.live_msg_location_tag_activity_theme);
        }

        if (!TextUtils.isEmpty(time)) {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(time);
        } else {
            tvTime.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(location)) {
            tvName.setText(TextUtils.concat(name, getLocationStr(location)));
        } else {
            tvName.setText(name);
        }

        Picasso.get()
                .load(iconURL)
                .error(R.drawable.default_subsc_head)
                .placeholder(R.drawable.default_subsc_head)
                .config(Bitmap.Config.RGB_565)
                .into(ivHead);
        contentTextView.setText(content);
        // The vote block is hidden on every bind.
        llAskVote.setVisibility(View.GONE);

        //设置头像点击事件
        RxViewUtils.setOnClickListener(ivHead, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: login, then membership, and only a logged-in member
                // sees the follow dialog.
                if (!AccountUtils.getInstance().isUserLogined()) {
                    ServiceNavigator.getAccountService().guestLogin(itemView.getContext());
                    return;
                }
                if (!AccountUtils.getInstance().getIsVip()) {
                    //不是会员
                    RouterMapping.jumpHomeMemberTip(itemView.getContext(), "bschool://home/member/tip?openType=pushBottom&isTransparent=1");
                    return;
                }
                showGuidAttentionDialog(uid, iconURL, name);
            }
        });
        // Other users' rows have no guideline, so null is passed and that part is skipped.
        resetSameUserMessageUi(uid, tvName, ivHead, null, preMsg);
    }

    /**
     * 播放动画
     */
    final void showAskVoteAnim(boolean isAskVote) {
        // Only adding a vote animates; a cancel shows no animation.
        if (isAskVote) {
            LiveAnmiatorHelper.voteScaleAnim(ivAskVote);
        }
    }

    final void requestAskVote(final boolean addAskVote) {
        // The id and message are captured now because the holder may be rebound to another message
        // before the reply arrives.
        final long messageId = messageShow.getAskMeId();
        final MessageShow requestMsg = messageShow;
        new LiveAskVoteRequest().request(mRoomId, messageId, addAskVote,
                new LiveAskVoteRequest.AskVoteCallBack() {
                    @Override
                    public void onSuccess(boolean voted, int askCount, long timeStamp) {
                        // The identity check keeps a late reply from writing into a row that now
                        // shows a different message; the cache and timestamp below are still
                        // updated.
                        if (messageShow == requestMsg) {
                            tvAskVote.setText(getAskVoteText(askCount));
                            tvAskVote.setSelected(voted);
                        }
                        //更新 askVoteCache
                        LiveAskVoteUtil.updateAskVoteCache(mRoomId, messageId, voted ? 1 : 0);
                        // The timestamp goes on the message that was requested, not on whichever
                        // message is bound now.
                        requestMsg.setUpVoteTimeStamp(timeStamp);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        // Only a toast is shown; the selection was never changed before the
                        // request, so the counter keeps its previous state.
                        ToastUtils.showToastWithApplicationContext(errorMessage);
                    }
                });

    }

    private String getAskVoteText(int count) {
        // Positive counts show the number, e.g. 3 gives "3人同问", while 0 or less shows just "同问".
        if (count > 0) {
            return String.format(Locale.US, "%d人同问", count);
        }
        return "同问";
    }

}
