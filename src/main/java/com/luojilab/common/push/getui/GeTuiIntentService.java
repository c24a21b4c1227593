/*
 * Receives callbacks from the GeTui push SDK service. It logs the payload of pass-through
 * messages, stores the client ID through ContentUtil when the SDK reports it, and hands a clicked
 * notification's payload to RouterMapping to open. The other callbacks have empty bodies. Two
 * helpers send feedback for a task ID and message ID through PushManager, using codes 60001 and
 * 60002.
 */
package com.luojilab.common.push.getui;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.luojilab.common.utils.ContentUtil;
import com.luojilab.utils.RouterMapping;

public class GeTuiIntentService extends GTIntentService {

    public GeTuiIntentService() {
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // 透传消息的处理
        byte[] payload = msg.getPayload();
        // new String(payload) decodes the bytes with the platform default charset.
        Log.d("intentSer", "receiver payload = " + (new String(payload)));
        msg.getTaskId();
        msg.getMessageId();
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e("intentSer", "onReceiveClientId -> " + "clientid = " + clientid);
        // The client ID from the SDK is stored through ContentUtil, where other code can read it
        // without this service.
        ContentUtil.setGeTuiClientid(clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        // The notification payload string goes to RouterMapping unchanged.
        RouterMapping.open(context, msg.getPayload());
    }

    public boolean pushGtShow(Context context, String taskid, String messageid) {
        return PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 60001);
    }

    public boolean pushGtClick(Context context, String taskid, String messageid) {
        return PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 60002);
    }
}
