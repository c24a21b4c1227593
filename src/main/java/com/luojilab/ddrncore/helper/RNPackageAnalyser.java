/*
 * Reads the JSON descriptors of a package into beans, from either APK assets or the local cache.
 * getAssetPackageInfo and getLocalLatestPackageInfo read info.json and wrap it with its source and
 * path. getDDUrlManangeBean reads ddurlConfig.json from the latest cached package, but only when
 * that package's info passes checkPackageAvailable. getPatchUpdateInfo reads update.json from the
 * patch cache. Every reader returns null when a file is missing or any exception occurs, and
 * closes its reader in finally.
 */
package com.luojilab.ddrncore.helper;

import android.content.Context;

import com.google.common.base.Charsets;
import com.google.common.base.Preconditions;
import com.google.common.io.CharStreams;
import com.luojilab.ddrncore.entity.AvailablePackageInfoBean;
import com.luojilab.ddrncore.entity.DDUrlManangeBean;
import com.luojilab.ddrncore.entity.PackageInfoBean;
import com.luojilab.ddrncore.entity.UpdateDataBean;
import com.luojilab.ddrncore.utils.RNPackageCacheHelper;
import com.luojilab.ddrncore.utils.RNSupportUtils;
import com.luojilab.ddrncore.utils.VersionUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.commons.io.IOUtils;

public class RNPackageAnalyser {

    /**
     * Name of the descriptor file read from both asset packages and cached packages.
     */
    public static final String INFO_JSON_FILE = "info.json";
    /**
     * The route-to-ddurl config read by getDDUrlManangeBean.
     */
    public static final String FILE_NAME = "ddurlConfig.json";

    public static AvailablePackageInfoBean getAssetPackageInfo(Context context, String appId) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(appId);
        InputStreamReader reader = null;
        try {
            String assetsPkg = RNPackageCacheHelper.getAssetFullPackagePath(context, appId);
            // Asset paths are relative to the APK assets root, so a missing asset throws here and
            // the method returns null.
            InputStream in = context.getAssets().open(assetsPkg + File.separator + INFO_JSON_FILE);
            BufferedInputStream bin = new BufferedInputStream(in);
            reader = new InputStreamReader(bin, Charsets.UTF_8);
            String json = CharStreams.toString(reader);
            PackageInfoBean infoBean = RNSupportUtils.json2Bean(json, PackageInfoBean.class);
            // get analyse info
            AvailablePackageInfoBean packageInfoBean = new AvailablePackageInfoBean();
            // Marks the result as bundled in assets, not cached, so callers can tell the two
            // sources apart.
            packageInfoBean.setAssetsPackage(true);
            packageInfoBean.setAvailablePackagePath(assetsPkg);
            packageInfoBean.setPackageInfo(infoBean);
            return packageInfoBean;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the reader also closes the wrapped stream. The reader is still null when
            // opening failed, and closeQuietly skips it then.
            IOUtils.closeQuietly(reader);
        }
        return null;
    }

    public static AvailablePackageInfoBean getLocalLatestPackageInfo(Context context, String appId) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(appId);

        String latestFullPackageCachePath = RNPackageCacheHelper.getLatestFullPackageCachePath(context, appId);
        // With no cached full package for this appId, there is nothing to read.
        if (latestFullPackageCachePath == null) {
            return null;
        }
        File file = new File(latestFullPackageCachePath, INFO_JSON_FILE);
        if (!file.exists()) {
            return null;
        }

        InputStreamReader reader = null;
        try {
            FileInputStream in = new FileInputStream(file);
            BufferedInputStream bin = new BufferedInputStream(in);
            reader = new InputStreamReader(bin, Charsets.UTF_8);
            String json = CharStreams.toString(reader);
            PackageInfoBean infoBean = RNSupportUtils.json2Bean(json, PackageInfoBean.class);
            // get analyse info
            AvailablePackageInfoBean packageInfoBean = new AvailablePackageInfoBean();
            packageInfoBean.setAssetsPackage(false);
            packageInfoBean.setAvailablePackagePath(latestFullPackageCachePath);
            packageInfoBean.setPackageInfo(infoBean);
            return packageInfoBean;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(reader);
        }
        return null;
    }

    public static DDUrlManangeBean getDDUrlManangeBean(Context context, String appId) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(appId);
        // check local latest version
        AvailablePackageInfoBean localLatestPackageInfo = getLocalLatestPackageInfo(context, appId);
        // Info is read before the config, so a cached package built for a newer container than
        // this app is never used as a source of route mappings.
        if (localLatestPackageInfo != null && checkPackageAvailable(context, localLatestPackageInfo.getPackageInfo())) {
            // The cache path is resolved again here rather than taken from localLatestPackageInfo.
            // A null result still ends in null.
            String latestFullPackageCachePath = RNPackageCacheHelper.getLatestFullPackageCachePath(context, appId);
            if (latestFullPackageCachePath == null) {
                return null;
            }
            File file = new File(latestFullPackageCachePath, FILE_NAME);
            if (!file.exists()) {
                return null;
            }
            InputStreamReader reader = null;
            try {
                FileInputStream in = new FileInputStream(file);
                BufferedInputStream bin = new BufferedInputStream(in);
                reader = new InputStreamReader(bin, Charsets.UTF_8);
                String json = CharStreams.toString(reader);
                // Returning inside try still runs the finally block, so the reader is closed.
                return RNSupportUtils.json2Bean(json, DDUrlManangeBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IOUtils.closeQuietly(reader);
            }
        }
        return null;
    }

    public static UpdateDataBean getPatchUpdateInfo(Context context, String appId) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(appId);
        // A null file means no patch content exists for this appId.
        File file = RNPackageCacheHelper.getPatchPackageCacheContentFile(context, appId, "update.json");
        if (file == null) {
            return null;
        }
        InputStreamReader reader = null;
        try {
            FileInputStream in = new FileInputStream(file);
            BufferedInputStream bin = new BufferedInputStream(in);
            reader = new InputStreamReader(bin, Charsets.UTF_8);
            String json = CharStreams.toString(reader);
            return RNSupportUtils.json2Bean(json, UpdateDataBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(reader);
        }

        return null;
    }

    /**
     * A package counts as usable when comparing the app's version name against the package's
     * container version gives zero or more, that is, when the package does not need a newer
     * container.
     */
    private static boolean checkPackageAvailable(Context context, PackageInfoBean packageInfo) {
        /**
         * 假设containerVersion 和 appVersionName的逻辑是一样的
         */
        String local = VersionUtil.getAppVersionName(context);
        String pkg = packageInfo.getDepend().getContainerVersion();
        int rst = VersionUtil.compareVersion(local, pkg);
        return rst >= 0;
    }
}
