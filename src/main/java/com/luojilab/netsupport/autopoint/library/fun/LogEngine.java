/*
 * Pluggable backend that supplies timestamps, receives event data before it is encoded, and stores
 * encoded log lines either normally or instantly.
 */
package com.luojilab.netsupport.autopoint.library.fun;

import java.util.Map;

public interface LogEngine {

    String getCurrentTime();

    void interceptPointData(String eventID, Map<String, Object> data);

    void saveLog(String post);

    void saveInstantLog(String post);

}
