// Stand-in for the Getui push SDK (com.igexin.sdk), a device service that can't be had here: it
// reaches no push server. PushManager hands a client id, a device token, messages and command
// results to the app's GTIntentService (found in the manifest) as service intents when a test
// sends them.
package com.igexin.sdk;

import java.io.Serializable;

public class Tag implements Serializable {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Tag{" + name + "}";
    }
}
