package com.luojilab.netsupport.autopoint.ddlog;

import java.util.HashMap;
import java.util.Map;

/**
 * Merges an event's own fields with the common log fields.
 */
public class MapMerger {

    private MapMerger() {
    }

    /**
     * Returns a new map with the entries of data, then those of base; base wins on a shared key,
     * so an event can't overwrite ev, uid, t and the other common fields. Either map may be null.
     */
    public static Map<String, Object> mergeMap(Map<String, Object> data, Map<String, Object> base) {
        Map<String, Object> merged = new HashMap<>();
        if (data != null) {
            merged.putAll(data);
        }
        if (base != null) {
            merged.putAll(base);
        }
        return merged;
    }
}
