/*
 * Groups a video file's path and extension with its MD5 string.
 */
package com.luojilab.common.bean;

public class VideoMd5Entity {

  public String md5;
  public String filePath;
  public String extName;

}
