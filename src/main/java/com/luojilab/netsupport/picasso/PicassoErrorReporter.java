/*
 * Writes image-loading error messages to the error log under the tag PicassoError.
 */
package com.luojilab.netsupport.picasso;

import com.luojilab.ddsopatchlib.utils.DDLogUtil;

public class PicassoErrorReporter {

  public static void report(String msg){
    DDLogUtil.e("PicassoError", msg);
  }
}
