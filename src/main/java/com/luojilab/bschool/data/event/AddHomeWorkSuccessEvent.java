/*
 * Event carrying a note id and source id; idEdit stays false unless set.
 */
package com.luojilab.bschool.data.event;

public class AddHomeWorkSuccessEvent {
    public AddHomeWorkSuccessEvent(String noteId, String sourceId) {
        this.noteId = noteId;
        this.sourceId = sourceId;
    }

    public String noteId;
    public String sourceId;
    public boolean idEdit;
}
