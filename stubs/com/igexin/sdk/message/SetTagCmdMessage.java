// Stand-in for the Getui push SDK (com.igexin.sdk), a device service that can't be had here: it
// reaches no push server. PushManager hands a client id, a device token, messages and command
// results to the app's GTIntentService (found in the manifest) as service intents when a test
// sends them.
package com.igexin.sdk.message;

/** The result of PushManager.setTag (action 10009): the caller's serial number and a code. */
public class SetTagCmdMessage extends GTCmdMessage {

    public static final int ACTION_SET_TAG = 10009;

    private String sn;
    private String code;

    public SetTagCmdMessage(String sn, String code) {
        super(ACTION_SET_TAG);
        this.sn = sn;
        this.code = code;
    }

    public String getSn() {
        return sn;
    }

    public String getCode() {
        return code;
    }
}
