package com.luojilab.matisse;

/**
 * Told how the download of a previewed image goes: its percent (with the photo id the url was
 * tagged with, see Utils.addUrlTag), when it is done, and when it was cleared before it finished.
 */
public interface DownLoadMessenger {
  void onDownProgressChange(int progress, long photoId);

  void onDownloadFinish(ImageInfo imageInfo);

  void onClear(ImageInfo imageInfo);
}
