// Stand-in for the Lark (Feishu) open-platform share SDK, which can't be had here.
// Wraps one message object. Only the members the project calls.
package com.ss.android.lark.share.message;

public class LarkMediaMessage {
    /** What a Lark message can carry: text, an image or a web page. */
    public interface IMediaObject {
    }

    public IMediaObject mMediaObject;
}
