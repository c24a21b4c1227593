// Stand-in for the WeCom share SDK (com.tencent.wework.api, lib_wwapi), which can't be had here.
// A text message. Only the members the project calls.
package com.tencent.wework.api.model;

public class WWMediaText extends WWBaseMessage {
    public String text;

    public WWMediaText(String text) {
        this.text = text;
    }
}
