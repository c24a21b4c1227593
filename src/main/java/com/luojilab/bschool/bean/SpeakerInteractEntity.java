/*
 * A public-field holder that pairs a reply count with a list of message-history entries.
 */
package com.luojilab.bschool.bean;

import com.luojilab.bschool.live.message.entity.MsgHistoryEntity;

import java.util.List;

public class SpeakerInteractEntity {
    public int reply_count;
    public List<MsgHistoryEntity.ListBean> reply_list;
}
