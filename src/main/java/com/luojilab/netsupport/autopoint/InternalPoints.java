/*
 * Reports internal errors of the point code as ordinary log events, putting the error object under
 * the key "exception" and sending it straight to NlogSend; both arguments must be non-null.
 */
package com.luojilab.netsupport.autopoint;

import com.google.common.base.Preconditions;
import com.luojilab.netsupport.autopoint.nlog.NlogSend;

import java.util.HashMap;
import java.util.Map;

/**
 * 记录埋点代码内部错误
 */
public class InternalPoints {
    public static final String PushError = "android_push_error";
    public static final String AutoPointerError = "android_auto_pointer_error";

    public static void logInternalError(String eventId, Object obj) {
        Preconditions.checkNotNull(eventId);
        Preconditions.checkNotNull(obj);

        Map<String, Object> map = new HashMap<>();
        map.put("exception", obj);
        NlogSend.getInstance().sendLog(eventId, map);
    }
}
