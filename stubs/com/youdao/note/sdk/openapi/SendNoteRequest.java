// Stand-in for the Youdao Note SDK (com.youdao.note.sdk.openapi), which can't be had here.
// Only the members the project calls.
package com.youdao.note.sdk.openapi;

public class SendNoteRequest {
    private YNoteContent content;

    public void setYNoteContent(YNoteContent content) {
        this.content = content;
    }

    public YNoteContent getYNoteContent() {
        return content;
    }
}
