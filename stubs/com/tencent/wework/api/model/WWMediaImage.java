// Stand-in for the WeCom share SDK (com.tencent.wework.api, lib_wwapi), which can't be had here.
// An image message carried as bytes. Only the members the project calls.
package com.tencent.wework.api.model;

public class WWMediaImage extends WWBaseMessage {
    public String fileName;
    public byte[] fileData;
}
