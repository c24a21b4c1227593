// Stand-in for the Getui push SDK (com.igexin.sdk), a device service that can't be had here: it
// reaches no push server. PushManager hands a client id, a device token, messages and command
// results to the app's GTIntentService (found in the manifest) as service intents when a test
// sends them.
package com.igexin.sdk.message;

import java.io.Serializable;

public class GTPushMessage implements Serializable {

    private String appid;
    private String clientId;
    private String pkgName;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }
}
