package cn.zenbedex.android.sensor.core.factory;

import android.text.TextUtils;

import cn.zenbedex.android.device.probe.ContextProbe;
import cn.zenbedex.android.sensor.core.DataHolder;
import cn.zenbedex.android.device.probe.NetworkProbe;
import cn.zenbedex.android.device.probe.PackageProbe;
import cn.zenbedex.android.sensor.core.ProviderSupportChecker;
import cn.zenbedex.android.sensor.core.SensorProbe;
import cn.zenbedex.android.sensor.core.ServiceBindingClient;
import cn.zenbedex.android.shell.inter.InvokeHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registry keyed by decoded names, filled once while the class initializes; each key holds at most
 * one DataHolder.
 */
public final class HandlerRegistry {
    private static final Map HANDLERS;

    static {
        decode("5d7c446d69405a5242686c495c505640", 0);
        // HANDLERS must be assigned before initMappings runs, because resolve reads it; otherwise
        // each entry would fail inside the catch and nothing would be registered.
        HANDLERS = new HashMap();
        initMappings();
    }

    // Resolves each class name and registers the matching handler's result under its own key.
    private static void initMappings() {
        // LinkedHashMap keeps insertion order, so handlers run in the listed order.
        Map mappings = new LinkedHashMap(9);
        mappings.put(decode("6d49041e5f454d47555f040b4b4e525942490e1a55464c4e42464d415e434319882465b7444444444444f62477a5f62465052465052477172477172465b7f62477a544f62465052477aa4b58", 15), ServiceBindingClient.class);
        mappings.put(decode("6d7439236278707a6862393676736f647f7433256e7d7c6d617e787232b519588a797979797979cb194a98cb195838195838194a2a194a2a19588acb194a9879cb195838194a97747b", 50), SensorProbe.class);
        mappings.put(decode("6d18554f0e141c16040e555a1a1f030813185f5902071e00427922071e00", 94), ContextProbe.class);
        mappings.put(decode("6d2d607a3b212923313b606f2f2a363d262d6a62232c22353d262160ec4001d3202020202020924013c1924001614001614013734013734001d3924013c120924001614013ce382b", 107), NetworkProbe.class);
        mappings.put(decode("6d3479632238303a2822797636332f243f347360273636393e313078f55918ca3939393939398b590ad88b591878591878590a6a590a6a5918ca8b590ad8398b591878590ad73128", 114), ProviderSupportChecker.class);
        mappings.put(decode("6d28657f3e242c26343e656a2a2f333823286f78332e38393879e94504d6252525252525974516c4974504644504644516764516764504d6974516c425974504644516cb2938", 110), PackageProbe.class);
        for (Map.Entry entry : (Set<Map.Entry>) mappings.entrySet()) {
            try {
                // A class that cannot be loaded throws here and is caught below, skipping only
                // that entry.
                Class target = Class.forName((String) entry.getKey());
                Class type = (Class) entry.getValue();
                String name;
                InvokeHandler handler;
                if (ServiceBindingClient.class.equals(type)) {
                    name = decode("6d4a071d5c464e44565c0708484d515a414a0d1956454f4d41454e425d40401a8b2766b4474747474747f52774a6f52766062766062774142774142766b4f52774a647f52766062774a9485b", 12);
                    handler = new RemoteBinder(target);
                } else if (SensorProbe.class.equals(type)) {
                    name = decode("6d165b41001a12180a005b5414110d061d1651470c1f1e0f031c1a1050d77b3ae81b1b1b1b1b1ba97b28faa97b3a5a7b3a5a7b28487b28487b3ae8a97b28fa1ba97b3a5a7b28f51619", 80);
                    handler = new ClassInstanceHandler(target);
                } else if (ContextProbe.class.equals(type)) {
                    name = decode("6d367b61203a32382a207b7434312d263d3671772c29302e6c570c29302e", 112);
                    handler = new ContextProbeHandler(target);
                } else if (NetworkProbe.class.equals(type)) {
                    name = decode("6d4f021859434b415359020d4d48545f444f0800414e40575f4443028e2263b1424242424242f02271a3f02263032263032271112271112263b1f02271a342f02263032271ac5a49", 9);
                    handler = new NetworkProbeHandler(target);
                } else if (ProviderSupportChecker.class.equals(type)) {
                    name = decode("6d7c312b6a707872606a313e7e7b676c777c3b286f7e7e7176797830bd115082717171717171c3114290c3115030115030114222114222115082c311429071c311503011429f7960", 58);
                    handler = new ProviderSupportCheckerHandler(target);
                } else if (PackageProbe.class.equals(type)) {
                    name = decode("6d400d17564c444e5c560d0242475b504b4007105b4650515011812d6cbe4d4d4d4d4d4dff2d7eacff2d6c0c2d6c0c2d7e1e2d7e1e2d6cbeff2d7eac4dff2d6c0c2d7ea34150", 6);
                    handler = new DefaultProbeHandler(target);
                } else {
                    // Types without a matching handler are skipped and never registered.
                    continue;
                }
                // The handler is invoked only if the key is still absent, so the first non-null
                // result for a key wins.
                resolve(name, handler);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns null for a null, empty or unregistered key.
     */
    public static DataHolder lookup(String key) {
        DataHolder holder = null;
        if (!TextUtils.isEmpty(key)) {
            holder = (DataHolder) HANDLERS.get(key);
        }
        return holder;
    }

    /**
     * A null result from the handler is not stored, so a later resolve for the same key tries
     * again.
     */
    private static DataHolder resolve(String key, InvokeHandler handler) {
        Map handlers = HANDLERS;
        DataHolder holder = (DataHolder) handlers.get(key);
        if (holder == null) {
            holder = (DataHolder) handler.invoke();
            if (holder != null) {
                handlers.put(key, holder);
            }
        }

        return holder;
    }

    // Decodes a hex string whose bytes are XOR-chained with the given key.
    private static String decode(String s, int key) {
        try {
            // Two hex characters make one byte; a trailing odd character is ignored.
            int len = s.length() / 2;
            char[] chars = s.toCharArray();
            byte[] data = new byte[len];
            for (int i = 0; i < len; ++i) {
                data[i] = (byte)((("0123456789abcdef".indexOf(chars[i * 2]) << 4) | "0123456789abcdef".indexOf(chars[(i * 2) + 1])));
            }
            // Each byte is XORed with the already decoded previous byte and the adjusted key. For
            // key 0 and bytes 0x10, 0x20: 0x10^0x0e=0x1e, then 0x20^0x1e^0x4b=0x75.
            key ^= 0x4b;
            data[0] = (byte)(data[0] ^ 0xe);
            for (int i = 1; i < len; ++i) {
                data[i] = (byte)(data[i] ^ data[i - 1] ^ key);
            }
            return new String(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty input fails at data[0] and ends here, returning "".
        return "";
    }

    /**
     * Returns null rather than an empty list when nothing is registered; order follows HashMap
     * iteration.
     */
    public static List getAll() {
        List list = null;

        for (Map.Entry entry : (Set<Map.Entry>) HANDLERS.entrySet()) {
            DataHolder holder = (DataHolder) entry.getValue();
            if (list == null) {
                list = new ArrayList();
            }

            list.add(holder);
        }

        return list;
    }
}
