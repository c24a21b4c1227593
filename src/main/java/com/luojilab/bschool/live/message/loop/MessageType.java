/*
 * Enum pairing each message kind with its objectName string; check is an exact, case-sensitive
 * match, and null input returns false.
 */
package com.luojilab.bschool.live.message.loop;

public enum MessageType {
    RICH_CONTENT("RC:ImgTextMsg"),
    INFORMATION("SN:InfoNtf");
    
    private String typeStr;

    private MessageType(String typeStr) {
        this.typeStr = typeStr;
    }

    public boolean check(String flag) {
        return this.typeStr.equals(flag);
    }
}
