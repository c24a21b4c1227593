// Stand-in for the WeCom share SDK (com.tencent.wework.api, lib_wwapi), which can't be had here.
// A video message carried as a local path; sent like a file. Only the members the project calls.
package com.tencent.wework.api.model;

public class WWMediaVideo extends WWMediaFile {
}
