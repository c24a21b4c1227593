/*
 * Shows a room's reply messages in a list and keeps a per-room, per-user count of replies.
 * processLogic sets up the list, adapter and status view, asks the view model for the reply list,
 * and observes its LiveData. Each result first stores reply_count in shared preferences, then
 * parseInteractMsg turns reply_list into MessageShow items, inserts them into the adapter and
 * scrolls to the end. An UpdateInteractMsgEvent triggers a reload one second later, and onDestroy
 * cancels any reload still pending.
 */
package com.luojilab.bschool.ui.live;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.luojilab.bschool.R;
import com.luojilab.bschool.base.BaseWebFragment;
import com.luojilab.bschool.bean.SpeakerInteractEntity;
import com.luojilab.bschool.change.SpeakerInteractModel;
import com.luojilab.bschool.data.event.HideSpeakInteractMsgEvent;
import com.luojilab.bschool.databinding.LiveFragmentSpeakerInteractBinding;
import com.luojilab.bschool.live.message.entity.MsgHistoryEntity;
import com.luojilab.bschool.live.message.entity.live.MessageShow;
import com.luojilab.bschool.live.message.event.UpdateInteractMsgEvent;
import com.luojilab.bschool.utils.MsgParseUtil;
import com.luojilab.bschool.utils.live.UiThreadUtil;
import com.luojilab.common.widgt.SpacesItemInteractDecoration;
import com.luojilab.ddlibrary.baseconfig.AccountUtils;
import com.luojilab.ddlibrary.utils.DeviceUtils;
import com.luojilab.ddlibrary.utils.SPUtilFav;
import com.luojilab.utils.data.CollectionUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播、主讲人设置 互动信息
 */
public class SpeakerInteractFragment extends BaseWebFragment<SpeakerInteractModel, LiveFragmentSpeakerInteractBinding> {

    /**
     * Room id, set only through newInstance; used for every reply request and for the read-count
     * key.
     */
    private String mRoomId;
    private LinearLayoutManager layoutManager;
    private MessageAdapter messageAdapter;

    /**
     * Name of the shared-preferences store that holds the per-room reply counts.
     */
    public static final String USER_REPLY = "USER_REPLY";

    public static SpeakerInteractFragment newInstance(String roomId) {
        SpeakerInteractFragment fragment = new SpeakerInteractFragment();
        fragment.mRoomId = roomId;
        return fragment;
    }

    /**
     * Each update event schedules a reload one second later; several events inside that second
     * post the runnable several times, and onDestroy removes any still queued.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateInteractMsgEvent event){
        binding.statusView.postDelayed(reloadMsgRunnable,1000);
    }

    Runnable reloadMsgRunnable = new Runnable() {
        @Override
        public void run() {
            viewModel.getLiveUserReplyMsgList(mRoomId);
        }
    };


    /**
     * Combines room and user, e.g. room "r1" and uid 42 give "readedReplyCount_r1_42", so each
     * user's count is kept separately for each room.
     */
    public static String getReplyMessageKey(String roomId, int uid) {
        return "readedReplyCount" + "_" + roomId + "_" + uid;
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        layoutManager = new LinearLayoutManager(getActivity());
        binding.chatRecyclerView.setLayoutManager(layoutManager);
        binding.chatRecyclerView.addItemDecoration(new SpacesItemInteractDecoration(DeviceUtils.dip2px(getActivity(), 6), DeviceUtils.dip2px(getActivity(), 8)));
        binding.ivClose.setOnClickListener(this);
        messageAdapter = new MessageAdapter(getActivity(), getChildFragmentManager(), mRoomId);
        binding.chatRecyclerView.setAdapter(messageAdapter);
        // Retry in the status view repeats the same request as the initial load below.
        binding.statusView.setReloadListener(() -> viewModel.getLiveUserReplyMsgList(mRoomId));
        viewModel.getLiveUserReplyMsgList(mRoomId);

        // Activity-themed live rooms use a fixed dark color; otherwise the color comes from
        // resources.
        if (LiveCustomThemeMode.getInstance().isActivityLive()) {
            int color = Color.parseColor("#0A0D1F");
            binding.statusView.setBackgroundColor(color);
            binding.rlContent.setBackgroundColor(color);
        } else {
            int color = getResources().getColor(R.color.common_base_color_f7f7f7_141515);
            binding.statusView.setBackgroundColor(color);
            binding.rlContent.setBackgroundColor(color);
        }

        viewModel.getSpeakerInteractEntityMutableLiveData().observe(this, new Observer<SpeakerInteractEntity>() {
            @Override
            public void onChanged(SpeakerInteractEntity interactEntity) {
                // Stores the server's reply_count before rendering, overwriting any earlier value
                // for this room and user.
                int replyCount = interactEntity.reply_count;
                SPUtilFav userReply = new SPUtilFav(USER_REPLY);
                userReply.setSharedInt(getReplyMessageKey(mRoomId, AccountUtils.getInstance().getUserId()), replyCount);
                parseInteractMsg(interactEntity);
            }
        });
    }

    private void parseInteractMsg(SpeakerInteractEntity interactMsgEntity) {
        // Ends the list's refresh state first, so it is cleared even when the list turns out
        // empty.
        binding.chatRecyclerView.refreshComplete();
        List<MsgHistoryEntity.ListBean> msgList = interactMsgEntity.reply_list;

        LinkedList<MessageShow> historyMessages = new LinkedList<>();

        // A null or empty reply_list shows the empty state and leaves the adapter unchanged.
        if (CollectionUtil.isEmpty(msgList)) {
            binding.statusView.empty();
            return;
        }

        // Walks reply_list from last to first, so the final entry becomes the first item in
        // historyMessages; entries without a user are skipped after their type is set.
        for (int i = msgList.size() - 1; i >= 0; i--) {
            MsgHistoryEntity.ListBean message = msgList.get(i);
            message.setType("DIALOGUE_REPLY_NEW");
            if (message.getUser() == null) {
                continue;
            }
            // Speaker messages get their view type from the content type; all others become chat
            // bubbles.
            if (message.getMsg_type() == MsgHistoryEntity.MSG_TYPE_SPEAKERS) {
                //主讲人消息走这个逻辑
                MessageShow liveMsg = buildSpeakerMsg(message);
                historyMessages.add(liveMsg);
            } else {
                // 0 when the author is the signed-in user, 1 for anyone else.
                int broadCastType = message.getUser().getUser_id() == AccountUtils.getInstance().getUserId() ?
                        0 : 1;
                String msguuid = message.getMsguuid();
                // The random id is the fallback when msguuid is null or cannot be parsed, since
                // either case throws into the empty catch.
                UUID messageId = UUID.randomUUID();
                try {
                    // Undashed hex is reshaped into UUID form, e.g.
                    // 0123456789abcdef0123456789abcdef becomes
                    // 01234567-89ab-cdef-0123-456789abcdef; a string with no run of at least 21
                    // hex digits is left unchanged.
                    if (!msguuid.contains("-")) {
                        msguuid = msguuid.replaceFirst("([0-9a-fA-F]{8})([0-9a-fA-F]{4})([0-9a-fA-F]{4})([0-9a-fA-F]{4})([0-9a-fA-F]+)", "$1-$2-$3-$4-$5");
                    }
                    messageId = UUID.fromString(msguuid);
                } catch (Exception e) {
                    // keep the random id when the uuid can't be parsed
                }
                MessageShow liveMsg = buildChatMsg(false, message, broadCastType, messageId);
                historyMessages.add(liveMsg);
            }
        }
        binding.statusView.dismiss();
        messageAdapter.insertHistory(historyMessages);
        // The count is taken after insertion, and the scroll to the last item runs 100 ms later on
        // the UI thread.
        final int count = messageAdapter.getItemCount();
        UiThreadUtil.runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                binding.chatRecyclerView.scrollToPosition(count - 1);
            }
        }, 100);
    }

    /**
     * parseInteractMsg passes false for isAutoReply and calls this only after checking that
     * getUser() is non-null.
     */
    private MessageShow buildChatMsg(boolean isAutoReply, MsgHistoryEntity.ListBean item, int broadcastType, UUID messageId) {
        return new MessageShow.
                Builder(broadcastType, isAutoReply).
                userId(item.getUser().getUser_id() + "").
                username(item.getUser().getNickname()).
                message(item.getContent()).
                contentType(item.getType()).
                messageId(messageId).
                portraitUri(item.getUser().getAvatar()).
                imageUrl(item.getImageUri()).
                largeImageUrl(item.getUrl()).
                time(item.getMsg_time()).
                msgID(String.valueOf(item.getMsg_id())).
                build();
    }

    private MessageShow buildSpeakerMsg(MsgHistoryEntity.ListBean item) {
        MessageShow messageShow = null;
        String contentType = item.getType();

        // CARD messages carry card info and no text, image or reply data; every other type maps
        // through MsgParseUtil and copies the reply info, question list and user list from
        // getReply_info().
        if ("CARD".equals(contentType)) {//卡片消息
            messageShow = new MessageShow.Builder(MessageShow.TYPE_NAME_CARD, true).
                    username(item.getUser().getNickname()).
                    portraitUri(item.getUser().getAvatar()).
                    userId(item.getUser().getUser_id() + "").
                    cardInfo(item.getCard_info()).msgID(String.valueOf(item.getMsg_id())).build();
        } else {
            int msgType = MsgParseUtil.getMsgTypeByContentType(contentType);
            messageShow = new MessageShow.Builder(msgType, true).
                    userId(item.getUser().getUser_id() + "").
                    username(item.getUser().getNickname()).message(item.getContent()).
                    contentType(item.getType()).
                    portraitUri(item.getUser().getAvatar()).
                    imageUrl(item.getImageUri()).
                    largeImageUrl(item.getUrl()).
                    aspectRatio(item.getAspect_ratio()).
                    time(item.getMsg_time()).
                    msgID(String.valueOf(item.getMsg_id())).
                    replyInfo(item.getReply_info().getReply_info()).
                    questionList(item.getReply_info().getQuestion_list()).
                    userInfoList(item.getReply_info().getUser_info_list()).
                    build();
        }

        return messageShow;
    }

    @Override
    public void onClick(View v) {
        // The close button asks the host, via EventBus, to hide this panel.
        if (v.getId() == R.id.iv_close) {
            EventBus.getDefault().post(new HideSpeakInteractMsgEvent());
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.live_fragment_speaker_interact;
    }

    @Override
    protected int configDefaultRigsterFlags() {
        return 1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any reload still queued by update events, after the base teardown.
        binding.statusView.removeCallbacks(reloadMsgRunnable);
    }
}
