package com.luojilab.bschool.live.message.entity;

/**
 * The chat-service token {@link com.luojilab.bschool.ui.live.ChartManager} fetches for the old
 * chat-room connection.
 */
public class TokenEntity {
}
