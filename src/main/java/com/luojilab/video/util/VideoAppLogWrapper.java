/*
 * Holds one static app log instance and forwards the user unique ID to it; an ID set before
 * setAppLogInstance is dropped, not kept.
 */
package com.luojilab.video.util;

import com.bytedance.applog.IAppLogInstance;

public class VideoAppLogWrapper {
  private static IAppLogInstance sAppLogInstance;

  public static void setAppLogInstance(IAppLogInstance appLogInstance) {
    sAppLogInstance = appLogInstance;
  }

  public static void setUserUniqueId(String userUniqueId) {
    if (sAppLogInstance != null) {
      sAppLogInstance.setUserUniqueID(userUniqueId);
    }
  }
}
