// Stand-in for the WeCom share SDK (com.tencent.wework.api, lib_wwapi), which can't be had here.
// A link message. Only the members the project calls.
package com.tencent.wework.api.model;

public class WWMediaLink extends WWBaseMessage {
    public String thumbUrl;
    public String webpageUrl;
    public String title;
    public String description;
}
