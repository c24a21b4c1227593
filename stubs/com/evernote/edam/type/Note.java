// Stand-in for the Evernote Android SDK (com.evernote:android-sdk), which the registry doesn't serve.
// A note to create: title and ENML content. Only the members the project calls.
package com.evernote.edam.type;

public class Note {
    private String title;
    private String content;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
