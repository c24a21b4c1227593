/*
 * Sends one analytics event to two sinks: the DDLog reporter always, and the NLog callback when
 * the initializer has one. Before sending, entries from the initializer's AB strategy map are
 * merged in. The two public methods differ only in which DDLogReporter method they call.
 */
package com.luojilab.netsupport.autopoint.nlog;

import com.luojilab.netsupport.autopoint.ddlog.DDLogReporter;
import com.luojilab.netsupport.autopoint.library.init.AutoPointerInitializer;

import java.util.HashMap;
import java.util.Map;

public class NlogSend {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static NlogSend ourInstance = new NlogSend();

    public static NlogSend getInstance() {
        return ourInstance;
    }

    private NlogSend() {
    }

    public void sendLog(String eventId, Map<String, Object> infoMap) {
        if (AutoPointerInitializer.getInstance().getABStrategy() != null) {
            // Copies the map before merging, so the caller's map stays unchanged; on a key clash
            // the AB strategy value wins because putAll runs last.
            Map<String, Object> newInfoMap = new HashMap<>(infoMap);
            newInfoMap.putAll(AutoPointerInitializer.getInstance().getABStrategy());
            infoMap = newInfoMap;
        }
        //发送DDlog
        DDLogReporter.sendLog(eventId, infoMap);
        //发送Nlog
        if (AutoPointerInitializer.getInstance().getNLogCallback() != null) {
            // The same merged map goes to both sinks, so both receive identical fields.
            AutoPointerInitializer.getInstance().getNLogCallback().postNLog(eventId, infoMap);
        }
    }

    public void sendInstantLog(String eventId, Map<String, Object> infoMap) {
        if (AutoPointerInitializer.getInstance().getABStrategy() != null) {
            // Same merge as in sendLog: the AB entries override caller entries that share a key.
            Map<String, Object> newInfoMap = new HashMap<>(infoMap);
            newInfoMap.putAll(AutoPointerInitializer.getInstance().getABStrategy());
            infoMap = newInfoMap;
        }
        //发送DDlog
        DDLogReporter.sendInstantLog(eventId, infoMap);
        //发送Nlog
        if (AutoPointerInitializer.getInstance().getNLogCallback() != null) {
            AutoPointerInitializer.getInstance().getNLogCallback().postNLog(eventId, infoMap);
        }
    }
}
