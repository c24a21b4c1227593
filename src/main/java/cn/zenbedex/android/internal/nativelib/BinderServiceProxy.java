/*
 * Copies the settings of a TDOption into the static fields of SdkConfig and ServerConfig, filling
 * in defaults, raising limits to minimum values and choosing the server URL. Constants inside init
 * come from the private decode helper. The other static helpers check for empty values, and start
 * hands launch work to a new ShellLauncher. Each init call overwrites the shared static state that
 * the previous call wrote.
 */
package cn.zenbedex.android.internal.nativelib;

import android.content.Context;
import android.text.TextUtils;

import cn.zenbedex.android.core.DeviceInfo;
import cn.zenbedex.android.core.ServerConfig;
import cn.zenbedex.android.config.SdkConfig;
import cn.zenbedex.android.shell.TDOption;
import cn.zenbedex.android.shell.common.CommonUtils;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class BinderServiceProxy {

    public ZipFile zipFile;
    public ZipEntry zipEntry;

    public BinderServiceProxy(ZipFile zipFile, ZipEntry zipEntry) {
        this.zipFile = zipFile;
        this.zipEntry = zipEntry;
    }

    /**
     * A new ShellLauncher is created on every call, and all four arguments are passed to it
     * unchanged.
     */
    public static void start(Context context, String first, String second, LaunchArgs launchArgs) {
        ShellLauncher launcher = new ShellLauncher();
        launcher.start(context, first, second, launchArgs);
    }



    /**
     * Both null and a zero-length sequence count as empty, so a single space returns false.
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }


    public static void init(TDOption option) {
        SdkConfig.partnerCode = option.getPartnerCode();
        SdkConfig.appName = option.getAppName();
        // The default partner code is used only when the option gave a null or empty value.
        if (TextUtils.isEmpty(SdkConfig.partnerCode)) {
            SdkConfig.partnerCode = CommonUtils.getDefaultPartnerCode(DeviceInfo.getDefaultValue());
        }
        // This line runs after the default is filled in, so ServerConfig.partner also gets the
        // fallback value.
        ServerConfig.partner = SdkConfig.partnerCode;
        if (TextUtils.isEmpty(SdkConfig.appName)) {
            SdkConfig.appName = CommonUtils.getDefaultAppName(DeviceInfo.getDefaultValue());
        }
        SdkConfig.environment = option.getEnvironment();
        SdkConfig.waitTime = option.getWaitTime();
        // Sizes below 5120 are raised to 5120; for example 1000 becomes 5120, while 8000 stays
        // 8000.
        SdkConfig.blackBoxMaxSize = Math.max(option.getBlackBoxMaxSize(), 1024 * 5);
        SdkConfig.domain = option.getDomain();
        SdkConfig.customProcessName = option.getCustomProcessName();
        SdkConfig.enterpriseUrl = option.getEnterpriseUrl();
        SdkConfig.customFilePath = option.getCustomFilePath();
        SdkConfig.apkSignedSHA256 = option.getApkSignedSHA256();
        SdkConfig.applicationIdSHA256 = option.getApplicationIdSHA256();
        String collectLevel= option.getCollectLevel();
        // Each comparison calls equals on the decoded constant, so a null level matches nothing.
        // Any unmatched level leaves SdkConfig.collectLevel at its earlier value.
        if(decode("05",33).equals(collectLevel)){
            SdkConfig.collectLevel = 0;
        }else if(decode("04",26).equals(collectLevel)){
            SdkConfig.collectLevel = 1;
        }else if(decode("01",75).equals(collectLevel)){
            SdkConfig.collectLevel = 2;
        }

        // Timeouts below 2000 are raised to 2000; for example 500 becomes 2000.
        SdkConfig.httpTimeout = Math.max(option.getHttpTimeout(),2000);
        ServerConfig.tdChannel = option.getTDChannel();
        SdkConfig.appKey = option.getAppKey();
        // With no domain, the URL depends on the environment, and an unmatched environment leaves
        // ServerConfig.url unchanged. With a domain, one of two suffixes is appended, chosen by
        // whether the domain contains the decoded substring.
        if (TextUtils.isEmpty(SdkConfig.domain)) {
            if (decode("395847514b4c4d475c5b",78).equals(SdkConfig.environment)) {
                ServerConfig.url = decode("21706c686f25796c20612f277a32237d75717c262c677d372263667a716a6127352b",120);
            } else if (decode("3a0f12171b100a",9).equals(SdkConfig.environment)) {
                ServerConfig.url = decode("212b3733347e22377e21332621306d6d2c363e34262c77773c266c79383d212a313a7c6e70",35);
            }
        } else {
            ServerConfig.url = SdkConfig.domain.contains(decode("28141c18154f450e14",17)) ? SdkConfig.domain + decode("6631707569627972342638",107) : SdkConfig.domain + decode("660e4f4a565d464d172c27571f425d494f45490b04595c41",84);
        }


        // A non-empty enterpriseUrl replaces any URL chosen above, so it takes precedence.
        if (!TextUtils.isEmpty(SdkConfig.enterpriseUrl)) {
            ServerConfig.url = SdkConfig.enterpriseUrl;
        }

        int flag = option.getMask();
        // Each flag tests a single bit of the mask; for example a mask of 10 (binary 1010) sets
        // flag2 and flag8 and clears the others.
        SdkConfig.flag2 = (flag & 2) != 0;
        SdkConfig.flag8 = (flag & 8) != 0;
        SdkConfig.flag16 = (flag & 16) != 0;
        SdkConfig.flag32 = (flag & 32) != 0;
        SdkConfig.flag256 = (flag & 256) != 0;
        SdkConfig.flag1 = (flag & 1) != 0;
        SdkConfig.flag512 = (flag & 512) != 0;
        SdkConfig.flag4096 = (flag & 4096) != 0;
        SdkConfig.flag64 = (flag & 64) != 0;
        SdkConfig.flag2048 = (flag & 2048) != 0;
        SdkConfig.flag8192 = (flag & 8192) != 0;
    }



    /**
     * Only null and empty Strings fail the check, and other object types are only checked for
     * null. A failure throws IllegalArgumentException with errorMsg when DeviceInfo reports debug,
     * and otherwise returns false.
     */
    public static boolean checkNotEmpty(Context context, Object obj, String errorMsg) {
        boolean isEmpty = false;
        if (obj == null) {
            isEmpty = true;
        } else if (obj instanceof String) {
            if (TextUtils.isEmpty((String) obj)) {
                isEmpty = true;
            }
        }
        if (isEmpty) {
            if (DeviceInfo.isDebug(context)) {
                throw new IllegalArgumentException(errorMsg);
            } else {
                return false;
            }
        } else {
            return true;
        }
    }



    // Decodes a hex string whose bytes are chained with XOR and the given key.
    private static String decode(String hex, int k) {
        String bn = "0123456789abcdef";
        try {
            // An odd trailing hex digit is ignored.
            int len = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                int j = i << 1;
                // The lookup expects lowercase hex digits.
                bytes[i] = (byte) ((bn.indexOf(chars[j]) << 4) | bn.indexOf(chars[j + 1]));
            }
            // The first byte is XORed only with 73, and each later byte is XORed with the previous
            // output byte and the salt. For example, bytes 0x4A,0x01 with key 20 (salt 0) give
            // 0x03 and then 0x02.
            byte salt = (byte) (k ^ 20);
            int pos = 1;
            byte prev = (byte) (bytes[0] ^ 73);
            bytes[0] = prev;
            while (pos < len) {
                prev = (byte) ((prev ^ bytes[pos]) ^ salt);
                bytes[pos] = prev;
                pos++;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
