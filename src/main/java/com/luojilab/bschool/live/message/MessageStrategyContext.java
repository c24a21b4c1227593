/*
 * Sends chat messages for a live room and passes connect and disconnect calls to the
 * MessageAcquireStrategy it wraps. Each send creates a random UUID and first gives the local
 * user's copy to the MessageHandler. It then posts the message through MsgPostNet. The outcome
 * comes back as a MsgSendStatusEvent on the default EventBus carrying that same UUID: true on
 * success, false on failure. The send token is cached in a field across sends and dropped when the
 * server fails with code 4003.
 */
package com.luojilab.bschool.live.message;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.luojilab.bschool.data.event.live.MsgSendStatusEvent;
import com.luojilab.bschool.live.message.entity.LiveMessageEntity;
import com.luojilab.bschool.live.message.entity.MessageShowEntity;
import com.luojilab.bschool.rong.RongMessageProvider;
import com.luojilab.common.utils.live.LiveUtils;
import com.luojilab.common.utils.live.consts.LiveConstant;
import com.luojilab.ddlibrary.baseconfig.AccountUtils;
import com.luojilab.ddlibrary.utils.DDLogger;
import com.luojilab.ddlibrary.utils.SPUtilFav;
import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息策略
 */

public class MessageStrategyContext {

    private boolean hasVerified;
    /**
     * Preference store opened on LiveConstant.USER_VERIFICATION; here it is only written to, to
     * reset the stored token and verified flag after a 4003 failure.
     */
    private SPUtilFav verificationSp;
    /**
     * Loaded from LiveUtils on the first send and reused for later sends until a 4003 failure sets
     * it back to null.
     */
    private String liveMessageToken ;
    private MessageAcquireStrategy mStrategy;

    public MessageStrategyContext(MessageAcquireStrategy strategy) {
        mStrategy = strategy;
        verificationSp = new SPUtilFav(LiveConstant.USER_VERIFICATION);
    }

    /**
     * Starting and stopping message intake is handed entirely to the strategy given at
     * construction.
     */
    public void connect(String roomId, MessageHandler handler) {
        mStrategy.startAcquire(roomId, handler);
    }

    public void disconnect() {
        mStrategy.finish();
    }


    /**
     * The handler gets the local copy before the request starts, so it gets it even if the send
     * later fails. Any messageType other than CONTENT_TYPE_ASKME, null included, goes to the
     * server as "text".
     */
    public void sendMessage(final String msg, String messageType, final String roomId, final MessageHandler handler) {
        String username = AccountUtils.getInstance().getUserName();
        final String avator = AccountUtils.getInstance().getAvatar();
        String userId = String.valueOf(AccountUtils.getInstance().getUserId());
        final UUID uuid = UUID.randomUUID();
        //  处理自己的消息
        handler.mineMessage(userId,username, msg, avator, uuid, messageType);
        //  请求服务器
        String sendType;

        if (MessageShowEntity.CONTENT_TYPE_ASKME.equals(messageType)){
            sendType = "askme";
        }else {
            sendType = "text";
        }

        final UUID messageId = uuid;
        // The same UUID object reaches the handler and the later status event, so the two can be
        // paired.
        sendMessage(msg, messageId, roomId, sendType);
    }

    public void sendLocationMessage(String roomId, String msgContent,
                                    final String messageType, final MessageHandler handler) {
        String username = AccountUtils.getInstance().getUserName();
        final String avator = AccountUtils.getInstance().getAvatar();
        String userId = String.valueOf(AccountUtils.getInstance().getUserId());
        final UUID uuid = UUID.randomUUID();
        // An empty or null location returns here, so nothing reaches the handler and no request is
        // made.
        if (TextUtils.isEmpty(msgContent)) {
            return;
        }
        handler.mineMessage(userId, username, "我在" + msgContent, avator, uuid, MessageShowEntity.CONTENT_TYPE_LOCATION);
        // The handler received the text with the 我在 prefix, while the server gets the bare
        // location text.
        sendLocationMessageRequest(roomId, msgContent, uuid, messageType);
    }

    private void sendMessage(final String msg, final UUID uuid, final String roomId, String sendType) {
        // Hyphens are stripped: 123e4567-e89b-12d3-a456-426614174000 is sent as
        // 123e4567e89b12d3a456426614174000. The status events still carry the UUID object itself.
        final String messageUUID = uuid.toString().replaceAll("-", "");
        if (liveMessageToken == null) {
            // The live check's token, kept by LiveUtils (MMKV) when the room is entered.
            liveMessageToken = LiveUtils.getInstance().getLiveToken();
        }
        // Constructing MsgPostNet starts the request, so no reference is kept and the callback
        // alone handles the outcome.
        new MsgPostNet(null, roomId, AccountUtils.getInstance().getUserName(),
                AccountUtils.getInstance().getAvatar(), msg, messageUUID, liveMessageToken, sendType, new ICallback() {
            @Override
            public void onSuccess(int reqCode, Object result) {
                try {
                    if (result instanceof LiveMessageEntity) {
                        LiveMessageEntity obj = (LiveMessageEntity) result;
                    }
                } catch (Exception e) {
                    DDLogger.e("MessageStrategyContext", "sendMessage resp " + JSON.toJSONString(result));
                }

                // Posted for every success, whatever type the result has.
                EventBus.getDefault().post(new MsgSendStatusEvent(RongMessageProvider.class, uuid, true));
            }

            @Override
            public void onFail(RequestErrorInfo requestErrorInfo) {
                // On code 4003 the cached token, the stored auth token and the verified flag are
                // cleared, so the next send reads the token from LiveUtils again. The failure
                // event below is posted in every case.
                if (requestErrorInfo.getCode() == 4003) {
                    liveMessageToken = null;
                    verificationSp.setSharedString("liveMessageAuthToken", "");
                    verificationSp.setSharedBoolean("hasVerified", false);
                }
                EventBus.getDefault().post(new MsgSendStatusEvent(RongMessageProvider.class, uuid, false));
            }
        });
    }

    private void sendLocationMessageRequest(String roomId, String msgContent, UUID uuid, String messageType) {
        // Sent like a text message, under its own type ("LOCATION" goes out as "location").
        sendMessage(msgContent, uuid, roomId, messageType == null ? "location" : messageType.toLowerCase());
    }
}
