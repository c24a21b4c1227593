// Stand-in for the Youdao Note SDK (com.youdao.note.sdk.openapi), which can't be had here.
// A note: a title and its HTML parts in order. Only the members the project calls.
package com.youdao.note.sdk.openapi;

import java.util.ArrayList;
import java.util.List;

public class YNoteContent {
    private String title;
    private final List<YNoteHtmlTextContent> objects = new ArrayList<>();

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void addObject(YNoteHtmlTextContent object) {
        objects.add(object);
    }

    /** The parts joined in the order they were added. */
    public String getHtml() {
        StringBuilder html = new StringBuilder();
        for (YNoteHtmlTextContent object : objects) {
            if (object.getHtml() != null) html.append(object.getHtml());
        }
        return html.toString();
    }
}
