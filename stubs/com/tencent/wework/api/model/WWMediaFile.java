// Stand-in for the WeCom share SDK (com.tencent.wework.api, lib_wwapi), which can't be had here.
// A file message carried as a local path. Only the members the project calls.
package com.tencent.wework.api.model;

public class WWMediaFile extends WWBaseMessage {
    public String fileName;
    public String filePath;
}
