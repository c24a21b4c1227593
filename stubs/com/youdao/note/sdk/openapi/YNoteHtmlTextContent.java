// Stand-in for the Youdao Note SDK (com.youdao.note.sdk.openapi), which can't be had here.
// Only the members the project calls.
package com.youdao.note.sdk.openapi;

public class YNoteHtmlTextContent {
    private final String html;

    public YNoteHtmlTextContent(String html) {
        this.html = html;
    }

    public String getHtml() {
        return html;
    }
}
