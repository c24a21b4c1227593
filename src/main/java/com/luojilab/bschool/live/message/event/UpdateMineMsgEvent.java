package com.luojilab.bschool.live.message.event;

import java.util.UUID;

/**
 * The loop brought back the user's own message: the row shown under {@link #uuid} gets its server
 * id. The uuid is sent without dashes (32 hex digits) and comes back that way; it is read back
 * into a UUID here, or left null when it can't be.
 */
public class UpdateMineMsgEvent {
    public final UUID uuid;
    public final long msgId;

    public UpdateMineMsgEvent(String msgUuid, long msgId) {
        this.uuid = toUuid(msgUuid);
        this.msgId = msgId;
    }

    private static UUID toUuid(String s) {
        if (s == null) {
            return null;
        }
        try {
            if (!s.contains("-")) {
                s = s.replaceFirst("([0-9a-fA-F]{8})([0-9a-fA-F]{4})([0-9a-fA-F]{4})([0-9a-fA-F]{4})([0-9a-fA-F]+)", "$1-$2-$3-$4-$5");
            }
            return UUID.fromString(s);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
