// Stand-in for the Getui push SDK (com.igexin.sdk), a device service that can't be had here: it
// reaches no push server. PushManager hands a client id, a device token, messages and command
// results to the app's GTIntentService (found in the manifest) as service intents when a test
// sends them.
package com.igexin.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Context mContext;
    private Class<?> mServiceClass;
    private final List<Tag> mTags = new ArrayList<>();
    private final List<String> mFeedback = new ArrayList<>();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Finds the app's GTIntentService among the manifest's services. */
    public synchronized void initialize(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mServiceClass = findIntentService(mContext);
    }

    public synchronized boolean isInitialized() {
        return mContext != null && mServiceClass != null;
    }

    /** Replaces the device's tags; the result comes back to the service as action 10009. */
    public boolean setTag(Context context, Tag[] tags, String sn) {
        synchronized (this) {
            if (!isInitialized() || tags == null) {
                return false;
            }
            mTags.clear();
            mTags.addAll(Arrays.asList(tags));
        }
        send(GTIntentService.KIND_COMMAND, new SetTagCmdMessage(sn, "0"));
        return true;
    }

    public synchronized List<Tag> getTags() {
        return new ArrayList<>(mTags);
    }

    /** Records a show (60001) or click (60002) feedback for a message. */
    public synchronized boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        if (!isInitialized() || taskId == null || messageId == null) {
            return false;
        }
        mFeedback.add(taskId + ":" + messageId + ":" + actionId);
        return true;
    }

    public synchronized List<String> getFeedback() {
        return new ArrayList<>(mFeedback);
    }

    // What the push service would hand the app; a test calls these.

    public void deliverClientId(String clientId) {
        send(GTIntentService.KIND_CLIENT_ID, clientId);
    }

    public void deliverDeviceToken(String token) {
        send(GTIntentService.KIND_DEVICE_TOKEN, token);
    }

    public void deliverMessageData(GTTransmitMessage message) {
        send(GTIntentService.KIND_MESSAGE_DATA, message);
    }

    public void deliverNotificationArrived(GTNotificationMessage message) {
        send(GTIntentService.KIND_NOTIFICATION_ARRIVED, message);
    }

    public void deliverNotificationClicked(GTNotificationMessage message) {
        send(GTIntentService.KIND_NOTIFICATION_CLICKED, message);
    }

    public void deliverCommandResult(GTCmdMessage message) {
        send(GTIntentService.KIND_COMMAND, message);
    }

    private void send(String kind, Object value) {
        Context context;
        Class<?> service;
        synchronized (this) {
            context = mContext;
            service = mServiceClass;
        }
        if (context == null || service == null) {
            return;
        }
        Intent intent = new Intent(context, service);
        intent.putExtra(GTIntentService.EXTRA_KIND, kind);
        if (value instanceof String) {
            intent.putExtra(GTIntentService.EXTRA_VALUE, (String) value);
        } else if (value instanceof Serializable) {
            intent.putExtra(GTIntentService.EXTRA_VALUE, (Serializable) value);
        }
        context.startService(intent);
    }

    private static Class<?> findIntentService(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            if (info.services == null) {
                return null;
            }
            for (ServiceInfo service : info.services) {
                Class<?> cls;
                try {
                    cls = Class.forName(new ComponentName(service.packageName, service.name).getClassName());
                } catch (ClassNotFoundException e) {
                    continue;
                }
                if (GTIntentService.class.isAssignableFrom(cls)) {
                    return cls;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
