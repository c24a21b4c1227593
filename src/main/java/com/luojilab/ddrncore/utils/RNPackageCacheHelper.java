/*
 * Manages an on-disk cache of module packages under the app's private "packages" directory.
 * Complete packages go in <moduleId>/full/<subDir>/package and patches go under <moduleId>/patch.
 * The name of the latest installed subDir for each module is stored in shared preferences through
 * RNSPUtil. Lookups resolve that stored name to a directory. The path lookup also requires
 * package/info.json and checks every file it lists against its MD5, and content lookups resolve
 * relative paths inside that checked tree. A new version becomes visible only after its directory
 * is created and filled (for example with the asset or directory copy helpers) and its name is
 * recorded with updateLatestPackageSubDir.
 */
package com.luojilab.ddrncore.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.common.base.Charsets;
import com.google.common.base.Preconditions;
import com.google.common.io.CharStreams;
import com.luojilab.ddrncore.entity.PackageInfoBean;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

import org.apache.commons.io.IOUtils;

/**
 * 封装了RN模块包的缓存目录操作
 */
public class RNPackageCacheHelper {
    /** 包缓存根目录 */
    public static final String PACKAGE_CACHE_ROOT = "packages";

    /** 完整的模块包的名字 */
    public static final String FULL_PACKAGE_NAME = "package";

    /** 补丁模块包 */
    public static final String PATCH_PACKAGE_NAME = "patch";

    /** 废弃的模块包名字后缀 */
    public static final String PACKAGE_NAME_SUFFIX_TRASH = ".trash";

    /** 临时文件夹名字后缀 */
    public static final String PACKAGE_NAME_SUFFIX_TMP = ".tmp";

    /**
     * 获取包缓存的根目录
     *
     * @param context 全局的上下文
     * @return 模块包缓存的根目录
     */
    public static File getPackageCacheRootDir(Context context) {
        Preconditions.checkNotNull(context);

        // Context.getDir creates the directory if it is missing, and Android prefixes the name
        // with "app_", so the root is app_packages inside the app's data directory.
        return context.getDir(PACKAGE_CACHE_ROOT, Context.MODE_PRIVATE);
    }

    /**
     * 获取完整模块包的缓存目录(最近版本)
     *
     * @param context 全局上下文
     * @param moduleId 模块id
     * @return 要访问的完整模块包路径
     */
    public static String getLatestFullPackageCacheDir(Context context, String moduleId) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(moduleId);

        // The "" default means a module with no recorded version yields an empty name. The check
        // below then returns null instead of building a path that points at full/ itself.
        String latestSubDir = getLatestPackageSubDir(moduleId, "");

        if (TextUtils.isEmpty(latestSubDir)) {
            return null;
        }

        File packagesCacheRootDir = getPackageCacheRootDir(context);
        // For example, moduleId "m1" with recorded subDir "v2" resolves to <root>/m1/full/v2/. The
        // %s fields are not affected by the locale.
        File fullPackageCachedirectory = new File(packagesCacheRootDir,
                String.format(Locale.CHINA, "%s/%s/%s/", moduleId, "full", latestSubDir));

        // If the recorded directory has been deleted, the lookup returns null, but the stored name
        // is left unchanged in preferences.
        if (!fullPackageCachedirectory.exists()) {
            return null;
        }

        return fullPackageCachedirectory.getAbsolutePath();
    }

    /**
     * 获取最近版本的模块包缓存的根目录
     * 本方法获取的模块包，会经过模块包的内容完整性校验
     *
     * @param context  全局上下文
     * @param moduleId 模块id
     * @return 存放模块包（最近版本）内容的本地路径，可以为null
     */
    public static String getLatestFullPackageCachePath(Context context, String moduleId) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(moduleId);

        String fullPackageCacheDir = getLatestFullPackageCacheDir(context, moduleId);

        if (fullPackageCacheDir == null) {
            return null;
        }


        // The package contents sit in a fixed "package" child of the version directory, for
        // example <root>/m1/full/v2/package.
        File fullPackageCacheRootDir = new File(fullPackageCacheDir, FULL_PACKAGE_NAME);

        if (!fullPackageCacheRootDir.exists()) {
            return null;
        }

        File packageInfoFile = new File(fullPackageCacheRootDir, "info.json");

        if (!packageInfoFile.exists()) {
            return null;
        }

        // The integrity check parses info.json and hashes every listed file on each call, so this
        // lookup reads the whole package every time it is used.
        if (!checkPackageContentIntegrity(fullPackageCacheRootDir, packageInfoFile, moduleId)) {
            return null;
        }

        return fullPackageCacheRootDir.getAbsolutePath();
    }

    /**
     * 根据给出的模块包中的文件相对路径，获取模块包（最新版本）中对应的文件
     *
     * @param context 全局上下文
     * @param moduleId 模块id
     * @param contentPath 要获取的文件在模块包中的相对路径
     * @return 模块包最新的版本中的文件对象，可以为null
     */
    public static File getLatestFullPackageCacheContentFile(Context context, String moduleId, String contentPath) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(moduleId);
        Preconditions.checkNotNull(contentPath);
        // A path that starts with the separator throws IllegalArgumentException, so callers pass
        // "a/b.js" rather than "/a/b.js".
        Preconditions.checkArgument(!contentPath.startsWith(File.separator));

        // Content is served only from a package that passed the MD5 check, so a single damaged
        // file makes every content lookup for the module return null.
        String fullPackagePath = getLatestFullPackageCachePath(context, moduleId);
        if (fullPackagePath == null) {
            return null;
        }

        File contentFile = new File(fullPackagePath, contentPath);

        if (!contentFile.exists()) {
            return null;
        }

        return contentFile;
    }

    /**
     * 获取某个模块所有下载文件(完整的模块包)缓存的上级文件夹
     *
     * @param context  全局上下文
     * @param moduleId 指定模块包的id
     * @return 缓存的目录
     */
    public static File getFullPackagesCacheDir(Context context, String moduleId) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(moduleId);

        File packagesCacheRootDir = getPackageCacheRootDir(context);
        // Unlike the latest-version lookups, this ignores the recorded subDir and returns the
        // full/ parent that holds every version directory, or null if none exists yet.
        File fullPackageCacheDir = new File(packagesCacheRootDir, String.format(Locale.CHINA, "%s/%s/", moduleId, "full"));

        if (!fullPackageCacheDir.exists()) {
            return null;
        }

        return fullPackageCacheDir;
    }

    /**
     * 该方法用于生成一个新的模块包缓存目录
     *
     * @param context       全局上下文
     * @param moduleId      模块id
     * @param packageSubDir 模块包存放子文件夹名
     * @return 新创建完成的模块包缓存目录
     */
    public static String makeNewFullPackageCacheDir(Context context, String moduleId, String packageSubDir) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(moduleId);
        Preconditions.checkNotNull(packageSubDir);

        File packagesCacheRootDir = getPackageCacheRootDir(context);

        //构建新的模块包路径
        File newPackageCacheDir = new File(packagesCacheRootDir,
                String.format(Locale.CHINA, "%s/%s/%s/", moduleId, "full", packageSubDir));

        // The result of mkdirs is not checked, so the path is returned either way, and an existing
        // directory with the same name is reused with its contents.
        newPackageCacheDir.mkdirs();

        String newPackageCacheDirPath = newPackageCacheDir.getAbsolutePath();

        return newPackageCacheDirPath;
    }

    /**
     * 获取指定模块的最新安装的模块包路径
     *
     * @param moduleId  模块id
     * @param defaultSubDir 默认选项
     * @return 最新安装的模块包的子文件夹名称
     */
    public static String getLatestPackageSubDir(String moduleId, String defaultSubDir) {
        Preconditions.checkNotNull(moduleId);
        Preconditions.checkNotNull(defaultSubDir);

        // The key is per module, for example "sp_latest_package_subDir_m1". It must match the
        // format in updateLatestPackageSubDir.
        String key = String.format("sp_latest_package_subDir_%s", moduleId);

        return RNSPUtil.getInstance().getString(key, defaultSubDir);
    }

    /**
     * 更新指定模块的最新安装的模块包名字
     *
     * @param moduleId         模块id
     * @param latestPackageSubDir 最新被安装的模块包名字
     */
    public static void updateLatestPackageSubDir(String moduleId, String latestPackageSubDir) {
        Preconditions.checkNotNull(moduleId);
        Preconditions.checkNotNull(latestPackageSubDir);

        String key = String.format("sp_latest_package_subDir_%s", moduleId);

        // setSharedString commits synchronously, so the new name is persisted before this returns
        // and later lookups see it.
        RNSPUtil.getInstance().setSharedString(key, latestPackageSubDir);
    }


    /**
     * 检测本地的完全模块包内容是否完整
     *
     * @param fullPackageLocalRootDir 包的根目录的全路径
     * @param packageInfoFile         包信息文件info.json
     * @param moduleId                    当前模块id
     * @return true:完整的包内容  false: 残缺的包
     */
    public static boolean checkPackageContentIntegrity(File fullPackageLocalRootDir, File packageInfoFile, String moduleId) {
        Preconditions.checkNotNull(moduleId);

        // parsePackageInfo returns null on any read or JSON error, and that case is reported as an
        // incomplete package.
        PackageInfoBean packageInfo = parsePackageInfo(packageInfoFile);

        if (packageInfo == null || packageInfo.getFiles() == null) {
            //log
            RNLogUtil.d("校验包内容的完整性时发现info.json存在问题,appId--->" + moduleId + ",path--->"
                    + fullPackageLocalRootDir.getName() + "," + "线程为：" + Thread.currentThread());
            return false;
        }

        //依次对每个资源文件做MD5校验
        for (PackageInfoBean.FilesBean filesBean : packageInfo.getFiles()) {
            String path = filesBean.getPath();
            String fileMd5 = filesBean.getMd5();

            // Each path from info.json is resolved relative to the package root passed in.
            File file = new File(fullPackageLocalRootDir, path);

            if (!file.exists()) {
                //log
                RNLogUtil.d("校验包内容的完整性时发现文件不存在，appId:" + moduleId + ",path:" + file.getAbsolutePath());
                return false;
            }

            String realMd5 = FileMd5Util.getMD5(file);

            // TextUtils.equals treats two nulls as equal and compares with case sensitivity, so
            // the hash in info.json must use the same letter case that FileMd5Util produces.
            if (!TextUtils.equals(realMd5, fileMd5)) {
                //记录日志
                RNLogUtil.d("校验包内容的完整性失败:appId:" + moduleId + ",path:" + file.getAbsolutePath() + ",file md5:" + realMd5
                        + ",info md5:"
                        + fileMd5 + "re compute md5:" + FileMd5Util.getMD5(file));
                return false;
            }
        }

        return true;
    }

    /**
     * 解析包信息描述文件，获取包信息
     *
     * @param packageInfoFile 包信息文件的全路径
     * @return 返回解析后的包信息
     */
    private static PackageInfoBean parsePackageInfo(File packageInfoFile) {
        Preconditions.checkNotNull(packageInfoFile);

        InputStreamReader strReader = null;

        try {
            // The file is decoded as UTF-8 before it is handed to the JSON mapper.
            strReader = new InputStreamReader(new BufferedInputStream(new FileInputStream(packageInfoFile)), Charsets.UTF_8);

            //读取到JSON字符串
            String jsonStr = CharStreams.toString(strReader);

            //将其解析为Java对象
            PackageInfoBean packageInfoBean = RNSupportUtils.json2Bean(jsonStr, PackageInfoBean.class);

            return packageInfoBean;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the reader also closes the wrapped streams. closeQuietly accepts the null
            // left behind when the FileInputStream constructor throws.
            IOUtils.closeQuietly(strReader);
        }

        return null;
    }

    /**
     * 根据模块id获取补丁包的缓存目录，该补丁包仅限于递增式资源包
     * 本方法获取的补丁包缓存目录，不保证该目录存在
     *
     * @param context  全局的上下文
     * @param moduleId 模块id
     * @return 本地的用于存放补丁包资源的缓存目录
     */
    public static String getOrCreatePatchPackageCacheDir(Context context, String moduleId) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(moduleId);

        File packagesCacheRootDir = getPackageCacheRootDir(context);

        //补丁包根目录
        File patchPackageRootDir = new File(packagesCacheRootDir, String.format(Locale.CHINA, "%s/%s/", moduleId,
                PATCH_PACKAGE_NAME));

        // Each call runs mkdirs, including calls made only for lookups from
        // getPatchPackageCacheContentFile, so <root>/<moduleId>/patch/ exists afterwards unless
        // creation fails.
        patchPackageRootDir.mkdirs();

        return patchPackageRootDir.getAbsolutePath();
    }

    /**
     * 用于获取缓存的补丁包中对应某个content的路径
     *
     * @param context     全局上下文
     * @param moduleId        模块id
     * @param contentPath 资源文件在模块包中的相对路径
     * @return 本地的content文件的路径，可能为null
     */
    public static File getPatchPackageCacheContentFile(Context context, String moduleId, String contentPath) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(moduleId);
        Preconditions.checkNotNull(contentPath);
        Preconditions.checkArgument(!contentPath.startsWith(File.separator));

        String patchPackageContentRootDir = getOrCreatePatchPackageCacheDir(context, moduleId);

        // Content sits one more "patch" level down, for example <root>/m1/patch/patch/a.js.
        File contentFile = new File(patchPackageContentRootDir, PATCH_PACKAGE_NAME + File.separator + contentPath);

        if (!contentFile.exists()) {
            return null;
        }

        return contentFile;
    }

    /**
     * 获取asset目录中的完整模块包路径
     *
     * @param context  全局上下文
     * @param moduleId 模块id
     * @return 完整模块包在asset目录的相对路径
     */
    public static String getAssetFullPackagePath(Context context, String moduleId) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(moduleId);

        // The context is not used here. For example, "m1" gives "packages/m1/package", relative to
        // the assets root, which mirrors the on-disk layout.
        return PACKAGE_CACHE_ROOT + File.separator + moduleId + File.separator + FULL_PACKAGE_NAME;
    }

    /**
     * 获取asset目录中的完整模块包其中一个资源文件的流对象
     *
     * @param context     全局上下文
     * @param moduleId        模块id
     * @param contentPath 相对路径
     * @return 资源文件IO流
     */
    public static BufferedInputStream getAssetFullPackageContentFileStream(Context context, String moduleId, String
            contentPath) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(moduleId);
        Preconditions.checkNotNull(contentPath);
        Preconditions.checkArgument(!contentPath.startsWith(File.separator));

        try {
            // AssetManager.open throws IOException for a missing asset, and that is caught below
            // and returned as null. On success, the caller owns and must close the returned
            // stream.
            InputStream inputStream = context.getAssets().open(getAssetFullPackagePath(context, moduleId) + File
                    .separator + contentPath);

            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);

            return bufferedInputStream;
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }

    /**
     * 将assets中的某个资源文件(包括文件夹)拷贝到本地
     *
     * @param assetPath assets中文件路径
     * @param localPath 本地存放的目标真实路径
     */
    public static void copyAssetFileToLocal(Context context, String assetPath, String localPath) throws Exception {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(assetPath);
        Preconditions.checkNotNull(localPath);

        // AssetManager.list returns an empty array for a plain file, which is how this branch
        // tells files from folders. An empty asset folder also lands in the file branch, where
        // open then fails.
        String[] fileNames = context.getAssets().list(assetPath);

        if (fileNames.length <= 0) {
            InputStream inputStream = null;
            FileOutputStream outputStream = null;

            try {
                inputStream = context.getAssets().open(assetPath);
                // The parent directory must already exist. When recursing, the directory branch
                // creates it with mkdirs. An existing file at localPath is overwritten.
                outputStream = new FileOutputStream(new File(localPath));

                byte bytes[] = new byte[1024];

                int len = 0;

                // read returns -1 at the end of the stream, and only len bytes are written. For
                // example, a 2500-byte file is copied as 1024, 1024, then 452.
                while ((len = inputStream.read(bytes)) != -1) {
                    outputStream.write(bytes, 0, len);
                }

                outputStream.flush();

            } finally {
                IOUtils.closeQuietly(inputStream);
                IOUtils.closeQuietly(outputStream);
            }
        } else {
            new File(localPath).mkdirs();

            for (String fileName : fileNames) {
                // Asset paths are joined with "/" regardless of platform, and the local path uses
                // the same separator.
                copyAssetFileToLocal(context, assetPath + "/" + fileName,
                        localPath + "/" + fileName);
            }
        }
    }

    /**
     * 将src目录中的文件夹或者文件拷贝到dest中
     *
     * @param srcDirPath  源目录
     * @param destDirPath 目标目录
     */
    public static void copyDirectory(String srcDirPath, String destDirPath) throws Exception {
        Preconditions.checkNotNull(srcDirPath);
        Preconditions.checkNotNull(destDirPath);

        File srcDirFile = new File(srcDirPath);

        // A missing source is not a directory, so it takes the file branch, where FileInputStream
        // throws FileNotFoundException to the caller.
        if (srcDirFile.isDirectory()) {
            new File(destDirPath).mkdirs();

            String[] subDirs = srcDirFile.list();

            // The destination for an empty source directory has already been created above, so
            // empty folders are reproduced.
            if (subDirs == null || subDirs.length == 0) {
                return;
            }

            for (String subDir : subDirs) {
                String srcDir = srcDirPath + "/" + subDir;
                String destDir = destDirPath + "/" + subDir;
                // The recursion goes as deep as the source tree. Each level creates its own
                // destination directory before copying its children.
                copyDirectory(srcDir, destDir);
            }
        } else {
            //处理文件拷贝
            InputStream inputStream = null;
            FileOutputStream outputStream = null;

            try {
                inputStream = new FileInputStream(srcDirPath);
                outputStream = new FileOutputStream(new File(destDirPath));

                byte bytes[] = new byte[1024];

                int len = 0;

                while ((len = inputStream.read(bytes)) != -1) {
                    outputStream.write(bytes, 0, len);
                }

                outputStream.flush();

            } finally {
                IOUtils.closeQuietly(inputStream);
                IOUtils.closeQuietly(outputStream);
            }
        }
    }
}
