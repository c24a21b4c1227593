package cn.zenbedex.android.deviceinfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import cn.zenbedex.android.device.probe.PackageProbe;
import cn.zenbedex.android.sensor.core.factory.HandlerRegistry;
import cn.zenbedex.android.core.util.NetUtils;
import cn.zenbedex.android.core.util.PackageUtils;
import cn.zenbedex.android.core.util.SafeInvoker;
import cn.zenbedex.android.core.util.SystemChecks;
import cn.zenbedex.android.shell.common.HelperJNI;
import cn.zenbedex.android.sys.PropertyReader;

import dalvik.system.BaseDexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Gathers device and environment signals as bit flags and strings. Every literal is stored as hex
 * and turned back into text by decode where it is used.
 */
public final class DeviceInfo {

    /**
     * Shared by all callers and not synchronized. getInterfaceMap fills and returns this same map,
     * and only clearCache empties it.
     */
    private static final Map<String, String> cache = new HashMap<>();

    // Inspects the current call stack for known frames and returns a bitmask of matches.
    static int checkStackTrace() {
        int matchCount = 0;
        try {
            // Throwing and catching right here captures the current thread's stack. The exception
            // message plays no part in the checks.
            throw new Exception(decode("074e5e5e49581b07484f4b", 29));
        } catch (Exception ex) {
            int flag = 0;
            for (StackTraceElement trace : ex.getStackTrace()) {
                if (decode("0779332465756c203777726e657e75322e7067646e79320e5067646e795e4863757b7a", 42).equals(trace.getClassName()) &&
                        decode("0e36323d", 104).equals(trace.getMethodName())) {
                    // Each check owns one bit: 1 << 1 = 2, 1 << 2 = 4, 1 << 9 = 512, 1 << 10 =
                    // 1024. Callers can test each bit on its own.
                    flag = flag | 1 << 1;
                }
                if (decode("073c7661203029657232372b203b30776b3522212b3c774b1522212b3c1b0d26303e3f", 111).equals(trace.getClassName()) &&
                        decode("0b2c2a2f2d2c080225212b240c0d3439222e", 119).equals(trace.getMethodName())) {
                    flag = flag | 1 << 2;
                }
                // This class matches on any method. Bit 9 is set only when the class shows up
                // twice or more; a third or later match changes nothing.
                if (decode("00151b5a5616130f041f14535e1e03080e0516145b5805446d3a07110208353e1e04", 75).equals(trace.getClassName())) {
                    matchCount++;
                    if (matchCount == 2) {
                        flag = flag | 1 << 9;
                    }
                }
                if (decode("002d23627c3335263a23647c27363026273234306a423f5637", 115).equals(trace.getClassName()) &&
                        decode("0a1b040518121d", 78).equals(trace.getMethodName())) {
                    flag = flag | 1 << 10;
                }
            }
            return flag;
        }
    }

    /**
     * Any exception returns the bits set up to that point (bits 3 and 11), not 0.
     */
    static int checkSuspiciousPackages() {
        int flag = 0;
        try {
            Set<String> pkgSet = new HashSet<>();
            Iterator it = PackageUtils.getPackageNames().iterator();
            if (it == null) {
                return 0;
            }
            decode("4d6322", 108);
            decode("4d256a72", 51);
            decode("1b2b3c3f35222533382e2021", 113);
            decode("0f535d4c5e494a40576d6845500c0b4a", 4);
            decode("00545a1b054a4c5f435a1d055e4f495f5e4b4d49", 10);
            decode("43", 52);
            while (it.hasNext()) {
                String pkgName = (String) it.next();
                if (!TextUtils.isEmpty(pkgName)
                        && (pkgName.endsWith(decode("4d3776", 56)) || pkgName.endsWith(decode("4d226d75", 52)))) {
                    // Keeps the text after the last separator, or the whole name if there is none
                    // (lastIndexOf gives -1). The set drops duplicate tails.
                    pkgSet.add(pkgName.substring(pkgName.lastIndexOf(decode("43", 53)) + 1));
                }
            }
            for (String packagetail : pkgSet) {
                String lowerTail = packagetail.toLowerCase();
                // This check is case-insensitive through the lowercased copy. The bit 11 check
                // below compares the original case.
                if (lowerTail.contains(decode("1b7463606a7d7a6c67717f7e", 46)) || lowerTail.contains(decode("0f5d53425047444e5963664b5e020544", 10))) {
                    flag = flag | 1 << 3;
                }
                if (packagetail.contains(decode("002c22637d3234273b22657d2637312726333531", 114))) {
                    flag = flag | 1 << 11;
                }
            }
        } catch (Exception ex) {
        }
        return flag;
    }

    static String readDirNames() {
        StringBuilder sb = new StringBuilder();
        File dir = new File(decode("4c732525283e276d66262e352873", 125));
        String suffix = decode("4d6b3123", 99);
        String[] dirs = dir.list();
        // list() returns null for a missing or unreadable directory. In that case the raw empty
        // string comes back without the native encoding step.
        if (dirs == null) {
            return sb.toString();
        }
        for (String dirname : dirs) {
            if (dirname != null && dirname.endsWith(suffix)) {
                if (sb.length() > 0) {
                    sb.append(decode("4f", 6));
                }
                // Strips exactly 4 characters, so this relies on the suffix being 4 characters
                // long.
                sb.append(dirname.substring(0, dirname.length() - 4));
            }
        }
        return (String) HelperJNI.₵₲₲₵₲₵¢(20, new Object[]{sb.toString().getBytes(), Boolean.valueOf(true)});
    }

    /**
     * Bit 0 (value 1) and bit 8 (value 256). A Throwable partway through returns whatever was set
     * before it.
     */
    static int checkKnownPackages(Context context) {
        decode("0779332465756c203777726e657e75322e7067646e79323f7f657f6d7578716f", 42);
        decode("0047490816595f4c50490e164d5c5a4c4d585e5a", 25);
        PackageManager pm = context.getPackageManager();
        int flag = 0;
        try {
            PackageProbe pp = (PackageProbe) HandlerRegistry.getHandler(decode("000548521309010b1913484707021e150e054256190a00020e0a010d120f0f55c46829fb080808080808ba683be9ba682949682949683b5b683b5b6829fbba683be908ba682949683be60714", 90));
            if (pp != null) {
                // A hit needs both a non-null lookup and the returned packageName equal to a
                // second, separately stored name.
                PackageInfo firstInfo = pp.getPackageInfo(pm, decode("0708425514041d514606031f140f04435f0116151f08434e0e140e1c0409001e", 91));
                if (firstInfo != null && decode("07511b0c4d5d44081f5f5a464d565d1a06584f4c46511a17574d57455d505947", 2).equals(firstInfo.packageName)) {
                    flag = 1;
                }
                PackageInfo secondInfo = pp.getPackageInfo(pm, decode("00323c7d632c2a39253c7b6338292f39382d2b2f", 108));
                if (secondInfo != null && decode("00222c6d733c3a29352c6b7328393f29283d3b3f", 124).equals(secondInfo.packageName)) {
                    flag |= 1 << 8;
                }
            }
            return flag;
        } catch (Throwable th) {
            return flag;
        }
    }

    // Reads up to the first 256 bytes of the installed APK and hands them to the native encoder.
    static String readApkHeader(Context context) {
        System.currentTimeMillis();
        String apkPath = context.getPackageResourcePath();
        // Reads at most 256 bytes. The full 256-byte buffer is always encoded, so a 100-byte file
        // yields 100 data bytes and 156 zero bytes.
        int sizeRead = 256;
        FileInputStream fis = null;
        String base64data;
        try {
            byte[] fileData = new byte[256];
            fis = new FileInputStream(apkPath);
            int fileSize = fis.available();
            if (fileSize < 256) {
                sizeRead = fileSize;
            }
            // A single read with no retry. A short read returns "".
            if (sizeRead != fis.read(fileData, 0, sizeRead)) {
                try {
                    fis.close();
                } catch (Throwable th) {
                }
                return "";
            }
            base64data = (String) HelperJNI.₵₲₲₵₲₵¢(20, new Object[]{fileData, Boolean.valueOf(true)});
            fis.close();
        } catch (Throwable th) {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Throwable th2) {
                }
            }
            return "";
        }
        // The stream was already closed on the success path; closing a FileInputStream twice has
        // no effect.
        try {
            fis.close();
        } catch (Throwable th) {
        }
        return base64data;
    }

    /**
     * On API 21+ with the permission, DNS servers are collected from every network whose type
     * matches the active one. If there is no active network the result is "". Otherwise two
     * entries are always joined, even when both are empty.
     */
    static String getDnsInfo(Context context, ConnectivityManager manager, WifiManager wifiManager) {
        StringBuilder sb = new StringBuilder();
        if (SystemChecks.isSdkAtLeast(21) && SystemChecks.hasPermission(context, decode("0233362a213a317662292b2338263c263a3d7c533e3c3a2a3c302d372d3f24212528303b29292d", 110))) {
            String[] methods = SafeInvoker.CONNECTIVITY_METHODS;
            NetworkInfo actNetInfo = (NetworkInfo) SafeInvoker.callConnectivity(methods[0], new NetworkInfoHandler(manager));
            if (actNetInfo != null) {
                for (Network ntw : manager.getAllNetworks()) {
                    NetworkInfo tmpInfo = manager.getNetworkInfo(ntw);
                    if (tmpInfo != null && tmpInfo.getType() == actNetInfo.getType()) {
                        for (InetAddress dns : manager.getLinkProperties(ntw).getDnsServers()) {
                            if (sb.length() > 0) {
                                sb.append(decode("4f", 113));
                            }
                            sb.append(dns.getHostAddress());
                        }
                    }
                }
            }
        } else {
            String secondDns;
            // Uses DHCP values when the permission is held and Wi-Fi is enabled; otherwise falls
            // back to two system properties.
            if (SystemChecks.hasPermission(context, decode("02383d212a313a7d69222028332d372d3136775835373121373b3f293838213b30222226", 101)) && ((Boolean) SafeInvoker.callWifi(SafeInvoker.WIFI_METHODS[2], new WifiEnabledHandler(wifiManager))).booleanValue()) {
                DhcpInfo dhcpInfo = (DhcpInfo) SafeInvoker.callWifi(SafeInvoker.WIFI_METHODS[1], new WifiDhcpInfoHandler(wifiManager));
                sb.append(NetUtils.formatIpAddress(dhcpInfo.dns1));
                sb.append(decode("4f", 29));
                secondDns = NetUtils.formatIpAddress(dhcpInfo.dns2);
            } else {
                sb.append(PropertyReader.read(decode("0d342e657535227d", 109)));
                sb.append(decode("4f", 10));
                secondDns = PropertyReader.read(decode("0d43591202425509", 26));
            }
            sb.append(secondDns);
        }
        return sb.toString();
    }

    /**
     * Hashes only the first signature. Any failure, including an empty signatures array, returns
     * "".
     */
    static String getSignatureHash(Context context) {
        String pkgname = context.getPackageName();
        try {
            PackageInfo pi = (PackageInfo) SafeInvoker.callPackageManager(SafeInvoker.PACKAGE_METHODS[1], new PackageInfoReader(context, pkgname));
            byte[] sig = pi.signatures[0].toByteArray();
            return (String) HelperJNI.₵₲₲₵₲₵¢(20, new Object[]{sig, Boolean.valueOf(false)});
        } catch (Throwable th) {
            return "";
        }
    }

    static int nativeFlag() {
        Integer res = (Integer) HelperJNI.₵₲₲₵₲₵¢(31, new Object[]{Integer.valueOf(2333)});
        // A null native result is reported as 0.
        if (res == null) {
            return 0;
        }
        return res.intValue();
    }

    // Returns 1 if the first path element of the given dex class loader contains the substring.
    private static int containsInClassLoader(ClassLoader cl, String substr) {
        if (cl == null) {
            return 0;
        }
        if (!(cl instanceof BaseDexClassLoader)) {
            return 0;
        }
        try {
            Class<?> holderClass = Class.forName(decode("07383027223f786037373a2c357e571c20150c28211918273a", 111));
            Method stringGetter = Class.forName(decode("07383027223f786037373a2c357e571c20150c28211918273a6d5c143435353627", 111)).getMethod(decode("170f2833120f131d", 70), new Class[0]);
            Field arrayField = holderClass.getDeclaredField(decode("071d01213515141417061b", 78));
            arrayField.setAccessible(true);
            Field loaderField = BaseDexClassLoader.class.getDeclaredField(decode("1300040d35340b16", 67));
            loaderField.setAccessible(true);
            Object array = arrayField.get(loaderField.get(cl));
            if (Array.getLength(array) > 0) {
                String value = (String) stringGetter.invoke(Array.get(array, 0), new Object[0]);
                if (value != null && value.contains(substr)) {
                    return 1;
                }
            }
            return 0;
        } catch (Throwable th) {
            return 0;
        }
    }

    public static int checkClassLoaderHook() {
        String target = decode("3b5166656f785f4962747a7b323d726a", 43);
        ClassLoader cl = ClassLoader.getSystemClassLoader();
        if (containsInClassLoader(cl, target) == 1) {
            return 1;
        }
        // getParent() may be null, and containsInClassLoader returns 0 for that.
        return containsInClassLoader(cl.getParent(), target);
    }

    // Decodes a hex string whose bytes are chained with XOR against the seed.
    private static String decode(String hex, int seed) {
        String string;
        try {
            int a;
            int len = hex.length() / 2;
            char[] hexChar = hex.toCharArray();
            byte[] bytes = new byte[len];
            for (a = 0; a < len; a++) {
                int pos = a * 2;
                bytes[a] = (byte) ((
                        "0123456789abcdef".indexOf(hexChar[pos]) << 4)
                        | "0123456789abcdef".indexOf(hexChar[pos + 1]));
            }
            // Chained: each output byte depends on the previous output, so bytes must be decoded
            // in order. Example: "2200" with seed 82 gives seedByte 0, then 0x22 ^ 0x63 = 0x41,
            // then 0x41 ^ 0x00 = 0x41, which decodes to "AA".
            byte seedByte = (byte) (seed ^ 82);
            byte lastCh = (byte) (bytes[0] ^ 99);
            bytes[0] = lastCh;
            for (a = 1; a < len; a++) {
                lastCh = (byte) ((lastCh ^ bytes[a]) ^ seedByte);
                bytes[a] = lastCh;
            }
            string = new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            string = "";
        }
        return string;
    }

    /**
     * Returns null on failure, while most other getters here return "".
     */
    public static String getAppVersionTag(Context context) {
        try {
            String pkgname = context.getPackageName();
            return pkgname + decode("4948", 22) + ((PackageInfo) SafeInvoker.callPackageManager(SafeInvoker.PACKAGE_METHODS[0], new PackageInfoHandler(context, pkgname))).versionName;
        } catch (Exception e) {
            return null;
        }
    }

    private static String formatAddresses(NetworkInterface ni) {
        StringBuilder sb = new StringBuilder();
        for (InterfaceAddress ia : ni.getInterfaceAddresses()) {
            if (NetUtils.isIpv4Address(ia.getAddress().getHostAddress())) {
                sb.append(NetUtils.formatPrefixLength(ia.getNetworkPrefixLength()));
                sb.append(decode("4f", 19));
            }
        }
        // Drops the trailing separator after the last IPv4 entry. With no IPv4 addresses the
        // result stays "".
        if (sb.length() > 1) {
            return sb.substring(0, sb.length() - 1);
        }
        return sb.toString();
    }

    static Map<String, String> getInterfaceMap(Context context, String type) {
        // Returns the shared map itself. A hit on the caller's key skips the scan, and so does a
        // missing permission.
        if (cache.containsKey(type)) {
            return cache;
        }
        if (!SystemChecks.hasPermission(context, decode("027d78646f747f382c67656d7668726874733215756863656e7963", 32))) {
            return cache;
        }
        List<String> interfaceNameList = new ArrayList<>();
        try {
            StringBuilder macBuilder = new StringBuilder();
            Pattern pattern = Pattern.compile(decode("3d446f755b05737a0a1861", 60));
            String wlanMAC = "";
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String name = ni.getName();
                interfaceNameList.add(name);
                Object obj = HelperJNI.₵₲₲₵₲₵¢(64, new Object[]{name});
                if (obj != null) {
                    String mac = (String) obj;
                    // Holds the last non-null native result, so an interface whose lookup returns
                    // null carries the previous interface's value.
                    wlanMAC = mac;
                    if (!mac.startsWith(decode("52222438", 115))) {
                        macBuilder.append(mac).append(decode("4f", 12));
                    }
                }
                if (!TextUtils.isEmpty(name)) {
                    String str = decode("13575717", 5);
                    if (str.equals(name)) {
                        cache.put(decode("135b5b1b3469574943", 9), formatAddresses(ni));
                        cache.put(decode("130c0c4c", 94), wlanMAC);
                    }
                    // Skipped once the checked key is present, so a later matching interface
                    // cannot overwrite what an earlier one stored.
                    if (!cache.containsKey(decode("17667c", 53)) && pattern.matcher(name).find()) {
                        cache.put(decode("17766c46457b656f", 37), formatAddresses(ni));
                        cache.put(decode("17554f", 6), wlanMAC);
                    }
                }
            }
            String macAddress = "";
            if (!NetUtils.isEmpty(macBuilder.toString())) {
                // Each appended MAC is followed by a separator; this trims the last one.
                macAddress = macBuilder.substring(0, macBuilder.length() - 1);
            }
            cache.put(decode("04495c5f726847", 12), macAddress);
            String infs = interfaceNameList.toString();
            // List.toString gives "[a, b]". Cutting the brackets leaves "a, b", and an empty list
            // gives "".
            cache.put(decode("022924", 118), infs.substring(1, infs.length() - 1));
        } catch (SocketException e) {
        }
        return cache;
    }

    static String getDnsFromNative() {
        try {
            // A null native result throws and returns "". A string of only separators splits into
            // zero parts, which also returns "".
            String[] parts = ((String) HelperJNI.₵₲₲₵₲₵¢(22, null)).split(decode("4f", 76));
            if (parts.length == 1) {
                return parts[0];
            }
            if (parts.length < 2) {
                return "";
            }
            // Two equal entries collapse to one. Parts beyond the second are dropped.
            if (parts[0].equals(parts[1])) {
                return parts[0];
            }
            return parts[0] + decode("4f", 30) + parts[1];
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Forces the next getInterfaceMap call to rescan.
     */
    public static void clearCache() {
        cache.clear();
    }
}
