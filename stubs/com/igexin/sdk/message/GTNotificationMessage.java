// Stand-in for the Getui push SDK (com.igexin.sdk), a device service that can't be had here: it
// reaches no push server. PushManager hands a client id, a device token, messages and command
// results to the app's GTIntentService (found in the manifest) as service intents when a test
// sends them.
package com.igexin.sdk.message;

/** A notification shown or clicked; intentUri is the notification's intent link. */
public class GTNotificationMessage extends GTPushMessage {

    private String taskId;
    private String messageId;
    private String title;
    private String content;
    private String intentUri;

    public GTNotificationMessage(String taskId, String messageId, String title, String content, String intentUri) {
        this.taskId = taskId;
        this.messageId = messageId;
        this.title = title;
        this.content = content;
        this.intentUri = intentUri;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getIntentUri() {
        return intentUri;
    }
}
