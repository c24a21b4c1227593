package cn.zenbedex.android.core.probe;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.zenbedex.android.shell.common.HelperJNI;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProbeInfoCollector {
    private static final ProbeInfoCollector INSTANCE = new ProbeInfoCollector();
    private Context appContext;

    private ProbeInfoCollector() {
    }

    /**
     * 从内置标识字符串中解析出数字编号，减去 10000 后格式化返回
     */
    private static String readVersionTag() {
        // An empty decoded tag returns null here, before any marker search.
        String versionTag = new String(ProviderSupportChecker.decodeBytes(decode("0d326f706121317b646724216978707768", 75)));
        if (versionTag.length() == 0) {
            return null;
        }
        int index = versionTag.lastIndexOf(decode("572736", 29));
        int endIndex = versionTag.lastIndexOf(decode("0d206672", 89));
        // Without the start marker there is nothing to parse, so null is returned.
        if (index < 0) {
            return null;
        }
        // A missing end marker (or one at position 0) means the number runs to the end of the tag.
        if (endIndex <= 0) {
            endIndex = versionTag.length();
        }

        // Skips four characters from the start of the marker, so the marker and what follows it
        // are not part of the number.
        String version = versionTag.substring(index + 4, endIndex);
        try {
            String stringSdkBuildNumber = version.replaceAll(decode("28", 112), "");
            // The digit check keeps non-numeric text away from Integer.valueOf; an over-long digit
            // run still throws NumberFormatException, is caught, and yields null.
            if (isNumeric(stringSdkBuildNumber)) {
                int sdkBuildNumber = Integer.valueOf(stringSdkBuildNumber);
                // The number is offset by 10000 before formatting, so a parsed 10342 is formatted
                // as 342.
                return String.format(Locale.US, decode("577e54057f7a", 29), sdkBuildNumber - 10000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 通过反射读取框架对象，记录其类名、内部对象类名以及动态代理的 InvocationHandler 类名
     */
    private static JSONObject getProxyInfo() {
        Method getInvocationHandler = null;
        Class<?> activityThreadClass = null;
        try {
            activityThreadClass = Class.forName(decode("4306031f140f04435208140c4b74330e000200181208", 47));
            getInvocationHandler = activityThreadClass.getDeclaredMethod(decode("455a49", 126));
        } catch (Throwable th) {
            getInvocationHandler = null;
        }

        // Both the class and the method must resolve, otherwise nothing is reported.
        if (activityThreadClass == null || getInvocationHandler == null) {
            return null;
        }

        Object proxyObj = null;
        Class<?> proxyCls = null;
        Object delegateObj = null;
        Class<?> delegateCls = null;
        // Which static field holds the object depends on the API level; a failed lookup on either
        // branch ends with null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Class<?> activityManagerCls = Class.forName(decode("4326233f342f246366382977460b3e34363634241d0526262f2b3e", 15));
                Field irField = activityManagerCls.getDeclaredField(decode("6b6c4673797b7b796950486b6b626673455e636d6f6d757f65", 66));
                irField.setAccessible(true);
                // The field is static, so the argument to get is ignored.
                proxyObj = irField.get(activityManagerCls);
            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            }
        } else {
            try {
                Class<?> activityThreadCls = Class.forName(decode("4321243833282364613f2e70410c3933313133231a022121282c3912013b33313d", 8));
                Field sCurrentActivityThreadField = activityThreadCls.getDeclaredField(decode("4534361410030e0f", 49));
                sCurrentActivityThreadField.setAccessible(true);
                proxyObj = sCurrentActivityThreadField.get(activityThreadCls);
            } catch (Exception e) {
                proxyObj = null;
            }
        }

        if (proxyObj == null) {
            return null;
        }
        try {
            delegateObj = getInvocationHandler.invoke(proxyObj);
        } catch (Exception e) {
        }

        if (delegateObj != null) {
            proxyCls = delegateObj.getClass();
        }

        Object innerObj = null;
        if (proxyCls != null) {
            try {
                innerObj = proxyCls.getDeclaredMethod(decode("4322011b373a3127", 22)).invoke(delegateObj);
            } catch (Throwable th) {
                innerObj = null;
            }
        }

        if (innerObj != null) {
            delegateCls = innerObj.getClass();
        }

        Class<?> invocationHandlerClass = null;
        // The handler class is only available when the object is a java.lang.reflect.Proxy.
        if (delegateObj instanceof Proxy) {
            try {
                InvocationHandler invocationHandler = Proxy.getInvocationHandler(delegateObj);
                if (invocationHandler != null) {
                    invocationHandlerClass = invocationHandler.getClass();
                }
            } catch (Throwable th3) {
            }
        }
        JSONObject proxy = null;
        try {
            proxy = new JSONObject();
            // Class names are recorded only when they differ from the expected names, so the
            // result may be an empty object; collect drops empty objects.
            if (proxyCls != null && !decode("4321243833282364613f2e7049260c3933313133231a022121282c397859092f39685a0c33392f", 8).equals(proxyCls.getName())) {
                proxy.put(decode("517b66686a68707a60", 71), proxyCls.getName());
            }
            if (delegateCls != null && !decode("4335302c273c37707b266756113d303b2d1818272d3b", 28).equals(delegateCls.getName())) {
                proxy.put(decode("405955585345", 116), delegateCls.getName());
            }
            if (invocationHandlerClass != null) {
                proxy.put(decode("4a272124262739", 8), invocationHandlerClass.getName());
            }
        } catch (Exception e) {
        }
        return proxy;
    }


    /**
     * 在目录下创建临时文件，通过其文件描述符的符号链接检查实际路径，结束后删除该文件
     */
    private static JSONObject getFileInfo(String path) {
        JSONObject fileLinkInfo = new JSONObject();
        String testFile = "";
        FileOutputStream testFos = null;
        try {
            String fileName = decode("560b20300a0d1c", 61);
            testFile = path + File.separator + fileName;
            // The file is closed and deleted in the finally block, including on the early returns
            // below.
            testFos = new FileOutputStream(testFile);
            FileDescriptor testFd = testFos.getFD();
            Field descriptorField = testFd.getClass().getDeclaredField(decode("461c0b0d0c0604190600", 59));
            descriptorField.setAccessible(true);
            int descriptor = (int) descriptorField.get(testFd);
            String fdPath = String.format(Locale.US, decode("0d762b342565753f202360602b622368", 15), descriptor);
            Path fdLinkPath = Paths.get(fdPath);
            String fdRealPath = Files.readSymbolicLink(fdLinkPath).toString();
            // This keeps the leading separator, so the comparison is made against separator plus
            // file name. A link target with no separator makes substring(-1) throw, which is
            // handled in the catch block.
            String fdFileName = fdRealPath.substring(fdRealPath.lastIndexOf(File.separator));
            String indirectFileName = File.separator + fileName;
            if (!fdFileName.equals(indirectFileName)) {
                fileLinkInfo.put(decode("4458", 124), decode("647e7b19096b02", 80) + File.separator + fileName + decode("026a18640c", 64) + fdFileName);
                return fileLinkInfo;
            }
            // Every occurrence of the file name in the path is replaced, including any in
            // directory names.
            String stepFileName = fdRealPath.replace(fileName, decode("0c0c", 42));
            File stepFile = new File(stepFileName);
            if (stepFile.canRead()) {
                fileLinkInfo.put(decode("445a", 126), decode("64454056", 97));
            } else {
                // An unreadable sibling file yields null rather than an empty object.
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // The exception message is reported as the result instead of failing the whole
                // collection.
                fileLinkInfo.put(decode("44724b4a", 86), e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } finally {
            try {
                if (null != testFos) {
                    testFos.close();
                }
                if (!TextUtils.isEmpty(testFile)) {
                    File testFileObj = new File(testFile);
                    if (testFileObj.exists()) {
                        testFileObj.delete();
                    }
                }
            } catch (Exception e) {
            }
        }
        return fileLinkInfo;
    }

    /**
     * 判断包含版本标识且文件存在的条目是否出现多个
     */
    private static JSONObject getSoInfo() {
        JSONObject so = new JSONObject();
        String versionTag = readVersionTag();
        // Lines are matched against the tag, so without a tag this method has nothing to report.
        if (versionTag == null || versionTag.length() == 0) {
            return null;
        }
        String mapsBytes = (String) HelperJNI.₵₲₲₵₲₵¢(34, new Object[]{0});
        if (TextUtils.isEmpty(mapsBytes)) {
            return null;
        }
        String[] mapsIntoSplit = mapsBytes.split(decode("28", 99));
        if (mapsIntoSplit == null || mapsIntoSplit.length <= 0) {
            return null;
        }

        int times = 0;
        for (int i = 0; i < mapsIntoSplit.length; i++) {
            if (mapsIntoSplit[i].contains(versionTag)) {
                int start = mapsIntoSplit[i].lastIndexOf(decode("02", 2));
                // If the separator is absent or at position 0, the whole line is used as the file
                // name.
                String fileName = mapsIntoSplit[i].substring(start > 0 ? start + 1 : 0, mapsIntoSplit[i].length());
                File soFile = new File(String.format(Locale.US, decode("0d3c726262393c726262397d21", 81) , fileName));
                if (soFile.exists()) {
                    try {
                        so.put(decode("447d776a6365", 84), versionTag);
                        // Keys carry the line index so several matches don't overwrite each other.
                        // The tag key is rewritten each time with the same value.
                        so.put(decode("4112141f112725145d", 63) + i, soFile.getAbsolutePath());
                        so.put(decode("41191f141a2c2e1f56", 52) + i + decode("026d24262a64", 7), mapsIntoSplit[i]);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    times++;
                }
            }
        }
        // A single matching entry is not reported; only more than one is.
        if (times > 1) {
            return so;
        } else {
            return null;
        }
    }


    public static ProbeInfoCollector getInstance() {
        return INSTANCE;
    }


    /**
     * Expects lowercase hex, two characters per byte; a trailing odd character is ignored. An
     * empty param makes bytes[0] throw, and "" is returned.
     */
    private static String decode(String param, int salt) {
        try {
            int resultLength = param.length() / 2;
            String keyCodeCandidatesStr = "0123456789abcdef";
            char[] hexChars = param.toCharArray();
            byte[] bytes = new byte[resultLength];
            for (int index = 0; index < resultLength; index++) {
                int stringValueIndex = index * 2;
                int firstOffsetStrSelectValue = keyCodeCandidatesStr.indexOf(hexChars[stringValueIndex]);
                byte firstOffsetBytesSelectValue = (byte) (firstOffsetStrSelectValue << 4);
                int secondOffsetStrSelectValue = keyCodeCandidatesStr.indexOf(hexChars[stringValueIndex + 1]);
                byte secondOffsetBytesSelectValue = (byte) (firstOffsetBytesSelectValue | secondOffsetStrSelectValue);

                bytes[index] = secondOffsetBytesSelectValue;
            }
            // The key is salt ^ 0x26; for example, a salt of 0x20 gives a key of 6.
            byte key = (byte) (salt ^ 0x26);
            bytes[0] = (byte) (34 ^ bytes[0]);
            for (int i = 1; i < resultLength; i++) {
                // bytes[i - 1] has already been decoded, so each byte depends on the decoded
                // previous byte.
                bytes[i] = (byte) (bytes[i] ^ bytes[i - 1] ^ key);
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static boolean isNumeric(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }


    public final String collect(Context context) {
        // The singleton keeps the application context, not the passed one, so a short-lived
        // context isn't retained.
        appContext = context.getApplicationContext();
        String allInfo = null;
        try {

            JSONObject soInfo = getSoInfo();
            String mapsStr = (String) HelperJNI.₵₲₲₵₲₵¢(25, new Object[]{1});
            JSONObject mapsJson = new JSONObject();
            JSONObject proxyInfo = getProxyInfo();
            JSONObject fileInfo = null;
            // java.nio.file is only available from API 26, so the file probe is skipped below that
            // level.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                fileInfo = getFileInfo(appContext.getApplicationInfo().dataDir);
            }
            mapsJson.put(decode("4175737876514f645a547625", 88), mapsStr);
            // Returns null only when every probe produced nothing; empty results are filtered out
            // below.
            if (null == soInfo && null == mapsStr && null == proxyInfo && null == fileInfo) {
                return null;
            }
            JSONArray collected = new JSONArray();
            if (soInfo != null && soInfo.length() != 0) {
                collected.put(soInfo);
            }
            if (mapsStr != null && mapsStr.length() != 0) {
                collected.put(mapsJson);
            }
            if (proxyInfo != null && proxyInfo.length() != 0) {
                collected.put(proxyInfo);
            }
            if (fileInfo != null && fileInfo.length() != 0) {
                collected.put(fileInfo);
            }
            if (collected.length() == 0) {
                return null;
            }
            allInfo = collected.toString();
        } catch (Exception e) {
        }
        return allInfo;
    }
}
