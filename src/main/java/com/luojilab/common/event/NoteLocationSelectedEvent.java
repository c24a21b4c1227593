/*
 * Wraps one chosen note location entity in a public field that any holder may read or replace,
 * including with null.
 */
package com.luojilab.common.event;

import com.luojilab.common.knowbook.TowerNoteBean;

/**
 * 说明：选择的地点信息
 */

public class NoteLocationSelectedEvent {

    public TowerNoteBean.NoteLocationEntity entity;

    public NoteLocationSelectedEvent(TowerNoteBean.NoteLocationEntity entity) {
        this.entity = entity;
    }
}
