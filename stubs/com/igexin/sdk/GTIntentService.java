// Stand-in for the Getui push SDK (com.igexin.sdk), a device service that can't be had here: it
// reaches no push server. PushManager hands a client id, a device token, messages and command
// results to the app's GTIntentService (found in the manifest) as service intents when a test
// sends them.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * Receives what PushManager sends as service intents and calls the matching callback with this
 * service as context.
 */
public abstract class GTIntentService extends Service {

    static final String EXTRA_KIND = "gt_kind";
    static final String EXTRA_VALUE = "gt_value";
    static final String KIND_CLIENT_ID = "client_id";
    static final String KIND_DEVICE_TOKEN = "device_token";
    static final String KIND_ONLINE_STATE = "online_state";
    static final String KIND_COMMAND = "command";
    static final String KIND_MESSAGE_DATA = "message_data";
    static final String KIND_NOTIFICATION_ARRIVED = "notification_arrived";
    static final String KIND_NOTIFICATION_CLICKED = "notification_clicked";
    static final String KIND_SERVICE_PID = "service_pid";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            dispatch(this, intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void dispatch(Context context, Intent intent) {
        String kind = intent.getStringExtra(EXTRA_KIND);
        if (kind == null) {
            return;
        }
        switch (kind) {
            case KIND_CLIENT_ID:
                onReceiveClientId(context, intent.getStringExtra(EXTRA_VALUE));
                break;
            case KIND_DEVICE_TOKEN:
                onReceiveDeviceToken(context, intent.getStringExtra(EXTRA_VALUE));
                break;
            case KIND_ONLINE_STATE:
                onReceiveOnlineState(context, intent.getBooleanExtra(EXTRA_VALUE, false));
                break;
            case KIND_COMMAND:
                onReceiveCommandResult(context, (GTCmdMessage) intent.getSerializableExtra(EXTRA_VALUE));
                break;
            case KIND_MESSAGE_DATA:
                onReceiveMessageData(context, (GTTransmitMessage) intent.getSerializableExtra(EXTRA_VALUE));
                break;
            case KIND_NOTIFICATION_ARRIVED:
                onNotificationMessageArrived(context, (GTNotificationMessage) intent.getSerializableExtra(EXTRA_VALUE));
                break;
            case KIND_NOTIFICATION_CLICKED:
                onNotificationMessageClicked(context, (GTNotificationMessage) intent.getSerializableExtra(EXTRA_VALUE));
                break;
            case KIND_SERVICE_PID:
                onReceiveServicePid(context, intent.getIntExtra(EXTRA_VALUE, 0));
                break;
            default:
                break;
        }
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientId);

    public void onReceiveDeviceToken(Context context, String token) {
    }

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage message);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage message);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage message);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage message);
}
