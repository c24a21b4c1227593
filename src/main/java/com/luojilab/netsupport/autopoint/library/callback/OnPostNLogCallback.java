/*
 * Callback that takes an event name together with its key-value data.
 */
package com.luojilab.netsupport.autopoint.library.callback;

import java.util.Map;

public interface OnPostNLogCallback {

    void postNLog(String eventName,Map<String,Object> data);

}
