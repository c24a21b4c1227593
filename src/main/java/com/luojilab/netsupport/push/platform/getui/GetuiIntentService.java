/*
 * Receives callbacks from the Getui SDK as a GTIntentService subclass. When the SDK hands out a
 * client id, the id is stored as the push token, the push type is recorded as 4, and the topic
 * configured in PushInitializers is subscribed through GetuiPushManager, so that topic should be
 * set before this callback arrives. Pass-through payloads are decoded into a PushEntity and routed
 * to the click listener registered on DDPush, under the source name "GETUI". The remaining
 * callbacks only log what they receive.
 */
package com.luojilab.netsupport.push.platform.getui;

import android.content.Context;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.luojilab.baselibrary.utils.DDLogger;
import com.luojilab.netsupport.push.DDPush;
import com.luojilab.netsupport.push.OnNotificationClickListener;
import com.luojilab.netsupport.push.PushEntity;
import com.luojilab.netsupport.push.init.PushInitializers;
import com.luojilab.netsupport.push.utils.PushUtil;

public class GetuiIntentService extends GTIntentService {
    private static final String TAG = "GetuiIntentService";


    @Override
    public void onReceiveServicePid(Context context, int pid) {
        DDLogger.d(TAG, "onReceiveServicePid -> " + pid);
    }

    /**
     * 返回客户端的ID
     */
    @Override
    public void onReceiveClientId(Context context, String clientId) {
        // GetuiPushManager.getPushId later reads back this same stored value.
        PushUtil.saveHMPushToken(clientId);
        PushUtil.savePushType(4);
        // Subscribes each time a client id is delivered, using whatever topic PushInitializers
        // holds at that moment.
        GetuiPushManager.getInstance().subScribeTopic(context, PushInitializers.getInstance().getPushTopic());
        DDLogger.d(TAG, "onReceiveClientId -> " + clientId);
    }

    /**
     * 这里接受透传的推送内容
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        msg.getAppid();
        msg.getTaskId();
        msg.getMessageId();
        byte[] payload = msg.getPayload();
        msg.getPkgName();
        msg.getClientId();

        // A missing payload is only logged, and nothing is dispatched.
        if (payload == null) {
            DDLogger.e(TAG, "receiver payload = null");
        } else {
            // Decoded with the platform default charset, since no charset is passed.
            String data = new String(payload);
            PushEntity pushEntity = PushEntity.fromJsonArray(data);
            // Payloads that fromJsonArray cannot turn into an entity are dropped without logging.
            if (pushEntity == null) {
                return;
            }
            OnNotificationClickListener clickListener = DDPush.getInstance().getNotificationClickListener();
            // With no listener registered on DDPush the message is dropped, so the listener must
            // be set before messages arrive.
            if (clickListener == null) {
                return;
            }
            // The "GETUI" source tag matches the name returned by
            // GetuiPushManager.getPushPlatformName.
            clickListener.handleClick("GETUI", pushEntity);
        }
    }

    /**
     * 客户端与个推服务器的连接状态，在线或离线
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        DDLogger.d(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    /**
     * 命令回复消息,例如：设置标签,解绑别名
     */
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
        DDLogger.d(TAG, "onReceiveCommandResult -> " + gtCmdMessage);
    }

    /**
     * 收到通知消息
     */
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        // These fields are read only to build the debug log line below.
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();
        String title = msg.getTitle();
        String content = msg.getContent();

        DDLogger.d(TAG, "onNotificationMessageArrived -> "
                + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg
                + "\ncid = " + cid + "\ntitle = " + title + "\ncontent = " + content
        );
    }

    /**
     * 通知消息被点击
     */
    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        // Only logs the click; pass-through messages reach the click listener through
        // onReceiveMessageData.
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();
        String title = msg.getTitle();
        String content = msg.getContent();

        DDLogger.d(TAG, "onNotificationMessageClicked -> "
                + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg
                + "\ncid = " + cid + "\ntitle = " + title + "\ncontent = " + content);
    }
}
