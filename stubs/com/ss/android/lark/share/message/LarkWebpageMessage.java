// Stand-in for the Lark (Feishu) open-platform share SDK, which can't be had here.
// Only the members the project calls.
package com.ss.android.lark.share.message;

public class LarkWebpageMessage implements LarkMediaMessage.IMediaObject {
    public String mUrl;
    public String mTitle;
    public String mContent;
    public byte[] mIconData;
}
