/*
 * Reads app version data from the package manager and manifest metadata, resolves the distribution
 * channel and compares dotted version strings. getChannel combines the channel embedded in the
 * installed package, read through WalleChannelReader, with a value cached in the
 * "DD_CHANNEL_SPFILE" preference file, and rewrites the cache when the two differ. getPatchId and
 * getPatchIdByBugly fall back to getVersion when the PATCH_ID metadata is absent. All methods are
 * static and keep no state of their own.
 */
package com.luojilab.ddlibrary.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.luojilab.ddlibrary.baseconfig.SYB_Config;
import com.meituan.android.walle.WalleChannelReader;

public class VersionUtils
{
    public static boolean isAndroidO()
    {
        // True only for API level 26, not for 27 or any later level.
        return Build.VERSION.SDK_INT == 26;
    }
    public static int getChannel(Context context)
    {
        //开启华为渠道标记时直接返回7；否则优先使用安装包中的渠道号，获取不到时再使用缓存文件中的渠道号
        SPUtilFav sharePreference = new SPUtilFav(context, "DD_CHANNEL_SPFILE");
        // This flag is checked before the package channel, so it overrides both the embedded value
        // and the cached value.
        if (sharePreference.getSharedBoolean("DD_OPEN_HW_CHANNEL", false))
        {
            return 7;
        }

        int channel = 0;
        int preChannel = sharePreference.getSharedInt("DD_CHANNEL_CODE", 0);

        try
        {
            // "0" is the default when no channel is embedded; it parses to 0 and so counts as no
            // channel. A parse failure also leaves channel at 0.
            String channelStr = WalleChannelReader.getChannel(context, "0");
            Log.e("Channel", "当前渠道号：" + channelStr);
            channel = !TextUtils.isEmpty(channelStr) ? Integer.parseInt(channelStr) : 0;
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        //如果测渠道大于0（说明渠道值在安装包中）
        if (channel > 0)
        {
            //判断当前渠道与文件中的渠道是否一致，一致则直接返回保存的文件渠道值preChannel
            //如果不一致，则更换保存的渠道值 为 真正的渠道值，并返回新保存的渠道值
            if (channel == preChannel)
            {
                return preChannel;
            } else
            {
                // setSharedInt commits synchronously, so the read-back returns the new value; for
                // example, embedded 12 with cached 5 stores and returns 12.
                sharePreference.setSharedInt("DD_CHANNEL_CODE", channel);
                return sharePreference.getSharedInt("DD_CHANNEL_CODE", 0);
            }
        } else
        {
            //优先使用文件中得preChannel标识，如果当前获取不到渠道号
            if (preChannel > 0)
            {
                // Without an embedded channel the cached one is used, so cached 5 returns 5; with
                // neither value, 0 is returned.
                return preChannel;
            } else
            {
                return channel;
            }

        }

    }

    /**
     * @Description: 获取当前版本号
     */
    public static String getVersion(Context context)
    {
        // This default is returned when the package lookup throws.
        String version = "0.0.0";

        PackageManager pm = context.getPackageManager();
        try
        {
            PackageInfo pn = pm.getPackageInfo(context.getPackageName(), 0);
            version = pn.versionName;
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        return version;
    }

    /**
     * @param version 0.0.1 格式的版本号
     * @return 1 格式的版本号
     * @Description: 解析版本号
     */
    public static int parseVersion(String version)
    {
        // Strips every dot and parses the remaining digits, so "3.2.1" becomes 321; any non-digit
        // left over throws NumberFormatException.
        String replaceAll = version.replaceAll("\\.", "");
        return Integer.valueOf(replaceAll);
    }

    /**
     * @Description: 获取当前应用的版本号
     */
    public static int getVersionCode(Context context)
    {
        int versionCode = 0;

        PackageManager pm = context.getPackageManager();
        try
        {
            PackageInfo pn = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pn.versionCode;
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        return versionCode;
    }


    public static String getPatchId(Context context)
    {
        Object metaPatchId = null;
        try
        {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing metaData bundle or PATCH_ID key throws inside the try, which leaves
            // metaPatchId null so the version name is used.
            metaPatchId = appInfo.metaData.getString("PATCH_ID").toString();
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return TextUtils.isEmpty((String) metaPatchId) ? getVersion(context) : (String) metaPatchId;
    }

    public static String getPatchIdByBugly(Context context)
    {
        Object metaPatchId = null;

        try
        {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaPatchId = appInfo.metaData.getString("PATCH_ID").toString();
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        String patchIdStr = TextUtils.isEmpty((String) metaPatchId) ? getVersion(context) : (String) metaPatchId;
        // In debug builds ".SNAPSHOT" is appended once, so "5.2.0" becomes "5.2.0.SNAPSHOT"; an id
        // that already ends that way is left as it is.
        if (SYB_Config.isDebug && !patchIdStr.endsWith(".SNAPSHOT"))
        {
            patchIdStr += ".SNAPSHOT";
        }
        return patchIdStr;
    }


    /**
     * 比较版本号
     * 当version1大于version2时，返回值大于0
     * 当两个版本号相等时，返回值等于0
     * 当version1小于version2时，返回值小于0
     */
    public static int compareVersion(String version1, String version2)
    {
        // 添加简单避免遍历的判断
        if (version1.equals(version2))
        {
            return 0;
        }
        // Parts are split on both dots and underscores, so "1.2_3" compares as 1, 2, 3; every part
        // must parse as a long.
        String[] version1Array = version1.split("[._]");
        String[] version2Array = version2.split("[._]");
        // 点位，除去相同的最后的检测点
        int index = 0;
        // 获取最小长度值
        int minLen = Math.min(version1Array.length, version2Array.length);
        // 版本比较结果
        long diff = 0;
        // 循环判断每位的大小
        while (index < minLen
                && (diff = Long.parseLong(version1Array[index])
                - Long.parseLong(version2Array[index])) == 0
                )
        {
            // The loop stops at the first differing part, leaving its difference in diff, or runs
            // through the shorter array with diff 0. For example, "1.10" against "1.9" stops at
            // index 1 with diff 1 and returns 1.
            index++;
        }
        // With an equal common prefix, the longer version is greater only if one of its extra
        // parts is nonzero. So "1.2" and "1.2.0" compare equal, while "1.2" against "1.2.1"
        // returns -1.
        if (diff == 0)
        {
            // 如果位数不一致，比较多余位数
            for (int i = index; i < version1Array.length; i++)
            {
                if (Long.parseLong(version1Array[i]) > 0)
                {
                    return 1;
                }
            }

            for (int i = index; i < version2Array.length; i++)
            {
                if (Long.parseLong(version2Array[i]) > 0)
                {
                    return -1;
                }
            }
            return 0;
        } else
        {
            // The result is clamped to 1 or -1, however large the difference is.
            return diff > 0 ? 1 : -1;
        }
    }

}
