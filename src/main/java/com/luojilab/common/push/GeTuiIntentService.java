/*
 * Receives callbacks from the Getui push SDK and turns them into stored state, events or
 * navigation. A new client id is saved, and the device is then tagged with the push topic. A
 * device token is stored in AccountUtils and announced with a TokenRecordEvent. For a clicked
 * notification, the text between braces in its intent URI is parsed into a PushEntity, whose ddurl
 * is either opened through the router or, for the home tab, posted as a GeTuiRouteEvent.
 * Transparent payloads and the other callbacks are only logged or ignored.
 */
package com.luojilab.common.push;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.luojilab.common.utils.ContentUtil;
import com.luojilab.ddlibrary.baseconfig.AccountUtils;
import com.luojilab.ddlibrary.event.GeTuiRouteEvent;
import com.luojilab.ddlibrary.event.TokenRecordEvent;
import com.luojilab.ddlibrary.utils.DDLogger;
import com.luojilab.netsupport.push.PushEntity;
import com.luojilab.netsupport.push.utils.PushUtil;
import com.luojilab.utils.RouterMapping;

import org.greenrobot.eventbus.EventBus;

public class GeTuiIntentService extends GTIntentService {

    private static final String TAG = "intentSer";

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        byte[] payload = gtTransmitMessage.getPayload();
        // The payload bytes are decoded with the platform default charset and are only logged.
        String payloadStr = new String(payload);
        Log.d(TAG, "receiver payload = " + payloadStr);
        String taskId = gtTransmitMessage.getTaskId();
        String messageId = gtTransmitMessage.getMessageId();
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e(TAG, "onReceiveClientId -> " + "clientid = " + clientid);
        ContentUtil.setGeTuiClientid(clientid);
        Tag tag = new Tag();
        tag.setName(PushUtil.getPushTopic());
        // The current time in milliseconds, as a string, is the serial number for this setTag
        // call. onReceiveCommandResult later logs it as sn under action 10009.
        PushManager.getInstance().setTag(context,new Tag[]{tag},System.currentTimeMillis()+"");
    }

    @Override
    public void onReceiveDeviceToken(Context context, String deviceToken) {
        super.onReceiveDeviceToken(context, deviceToken);
        AccountUtils.getInstance().setDeviceToken(deviceToken);
        // The event is posted after the token is stored, so subscribers can read it from
        // AccountUtils.
        EventBus.getDefault().post(new TokenRecordEvent());
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
        Log.d(TAG, "onReceiveCommandResult -> " + gtCmdMessage);

        int action = gtCmdMessage.getAction();

        // 10009: 设置标签结果
        if (action == 10009) {
            // This cast depends on the 10009 check above.
            SetTagCmdMessage setTagCmdMsg = (SetTagCmdMessage) gtCmdMessage;
            String sn = setTagCmdMsg.getSn();
            String code = setTagCmdMsg.getCode();
            Log.d(TAG, "settag result sn = " + sn + ", code = " + code);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
        String url = gtNotificationMessage.getIntentUri();
        // Takes the portion of the intent URI delimited by braces, which PushEntity.fromJsonArray
        // then parses.
        String ddurl = ContentUtil.getSubstring(url, "{", "}");
        if (gtNotificationMessage.getIntentUri() == null) {
            DDLogger.e("intentSer", "receiver payload = " + null);
        } else {
            PushEntity entity = PushEntity.fromJsonArray(ddurl);
            // Unparsable payloads and payloads without a ddurl are dropped without routing.
            if (entity == null || entity.getDdurl() == null) return;
            if (!entity.getDdurl().contains("bschool://tab/home")) {
                RouterMapping.open(context, entity.getDdurl());
            } else {
                EventBus.getDefault().post(new GeTuiRouteEvent());

            }
        }
    }

    @Override
    public void onReceiveServicePid(Context context, int i) {

    }

    /**
     * Sends Getui feedback action 60001 for the given task and message ids and returns the SDK's
     * boolean result.
     */
    public boolean pushGtShow(Context context, String taskId, String messageId) {
        return PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, 60001);
    }

    /**
     * Same as pushGtShow, but with feedback action 60002.
     */
    public boolean pushGtClick(Context context, String taskId, String messageId) {
        return PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, 60002);
    }

}
