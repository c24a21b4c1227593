/*
 * Intercepts WebView resource requests and answers them from local files where it can; returning
 * null lets the WebView load the URL itself. URLs ending in ?common_resource=1 are served from
 * each registered app id's built-in asset package or downloaded package directory. URLs ending in
 * ?iget_resource=1 serve locally stored fonts. Other matching .css and .js URLs are looked up in
 * CACHE_DIR under the MD5 of the full URL. On a cache miss, downloadRes defines a callback that
 * writes a response body to that same MD5-named file through writeBytesToFile.
 */
package com.luojilab.bschool.webview.cache;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.luojilab.bschool.webview.cache.font.FontUtils;
import com.luojilab.bschool.webview.cache.font.entity.FontType;
import com.luojilab.ddlibrary.baseconfig.SYB_Config;
import com.luojilab.ddlibrary.rnsupport.RNPackages;
import com.luojilab.ddlibrary.utils.DDLogger;
import com.luojilab.ddrncore.DDPackageManager;
import com.luojilab.ddrncore.entity.AvailablePackageInfoBean;
import com.luojilab.utils.security.MD5Util;
import com.luojilab.web.internal.wrapper.WrapperWebResourceResponse;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.ResponseBody;

import rx.functions.Action1;

/**
 * @desc 缓存web静态资源
 */
public class WebCacheHelper {
    private static final String TAG = "WebCacheHelper";

    public static final String CACHE_DIR = SYB_Config.CACHE_FILE_DIR; // 静态资源缓存目录

    public static final String CACHE_STANDARD_WEB_RESOURCE = "frame.html";
    public static final String CACHE_STANDARD_WEB_RESOURCE_TEMP = "temp_"+CACHE_STANDARD_WEB_RESOURCE;
    private static boolean isArticleResDownloading = false;

    /**
     * 拦截webView请求(拦截下来换成本地缓存的文件)
     *
     * @return 为Null的时候，代表使用旧的url.
     */
    public static WrapperWebResourceResponse interceptRequest(Context context, String url) {
        // First filter: only paths containing /dist/, /editor/ or /package/ can be served locally,
        // and everything else goes straight to the network.
        if (!(url.contains("/dist/") || url.contains("/editor/") || url.contains("/package/"))) {
            return null;
        }

        // The suffix test here lacks the leading "?" that the branches below check for. A URL
        // ending "&common_resource=1" therefore passes this filter but falls through to the MD5
        // cache branch with a text/javascript type.
        if (!(url.endsWith(".css") || url.endsWith(".js") || url.endsWith("common_resource=1")
                || url.endsWith("iget_resource=1"))) {
            return null;
        }

        DDLogger.d(TAG, "拦截到：" + url);

        // Default type for the MD5 cache branch, where only a .css suffix changes it.
        String mimeType = "text/javascript";
        if (url.endsWith("?common_resource=1")) {
            String resourcePath = url.replace("?common_resource=1", "");
            // Keeps the segment from the last "/package/" onward, so
            // ".../x/package/css/a.css?common_resource=1" becomes "/package/css/a.css"; without
            // that segment nothing can be mapped.
            int packageIndex = resourcePath.lastIndexOf("/package/");
            if (packageIndex < 0) return null;
            String relativePath = resourcePath.substring(packageIndex);

            List<String> appIds = RNPackages.getInstance().getWebResourceAppIdList();
            if(appIds == null || appIds.size() <= 0) return null;

            // App ids are tried in list order and the first package that yields a stream wins. An
            // asset open failure ends the search with null, while a file missing from a downloaded
            // package moves on to the next id.
            for (String appId : appIds) {
                AvailablePackageInfoBean rnBusiBean = DDPackageManager.getInstance()
                                                                      .getAvailablePackageInfo(context, appId);
                // Order matters because matching is by substring: ".json" also contains ".js", so
                // the script test excludes it. Any unmatched extension is served as image/png.
                if (relativePath.contains(".gif")) {
                    mimeType = "image/gif";
                } else if (relativePath.contains(".jpg") || relativePath.contains(".jpeg")) {
                    mimeType = "image/jpeg";
                } else if (relativePath.contains(".js") && !relativePath.contains(".json")) {
                    mimeType = "application/javascript";
                } else if (relativePath.contains(".css")) {
                    mimeType = "text/css";
                } else if (relativePath.contains(".html")) {
                    mimeType = "text/html";
                } else if (relativePath.contains(".json")) {
                    mimeType = "application/json";
                } else if (relativePath.contains("font/") && relativePath.contains(".ttf")) {
                    mimeType = "font/ttf";
                }  else {
                    mimeType = "image/png";
                }
                if (rnBusiBean != null) {
                    if (rnBusiBean.isAssetsPackage()) {
                        DDLogger.d(TAG, "js加载内置包：");
                        // For example, app id "a1" gives "packages/a1/package/css/a.css" inside
                        // the APK assets.
                        String assetsPath = "packages/" + appId + relativePath;
                        DDLogger.d(TAG, "path：" + assetsPath);
                        try {
                            InputStream is = context.getAssets()
                                                    .open(assetsPath);
                            return new WrapperWebResourceResponse(mimeType, "UTF-8", is);
                        } catch (IOException e) {
                            e.printStackTrace();
                            return null;
                        }
                    } else {
                        DDLogger.d(TAG, "js加载动态更新包");
                        // Drops "/package", so "/package/css/a.css" resolves to
                        // "<packageDir>/css/a.css"; replace removes every occurrence, not just the
                        // first.
                        String packageResPath = relativePath.replace("/package", "");
                        String packageDir = rnBusiBean.getAvailablePackagePath();
                        String path = packageDir + packageResPath;
                        try {
                            File resFile = new File(path);
                            // Canonical paths collapse ".." segments, so a path that resolves
                            // outside the package directory is skipped instead of opened.
                            if (!isInsideDir(new File(packageDir), resFile)) {
                                DDLogger.d(TAG, "没找到文件");
                                continue;
                            }
                            FileInputStream is = new FileInputStream(resFile);
                            return new WrapperWebResourceResponse(mimeType, "UTF-8", is);
                        }catch (FileNotFoundException e){
                            DDLogger.d(TAG, "没找到文件");
                            e.printStackTrace();
                        }catch (IOException e){
                            e.printStackTrace();
                        }

                    }
                }
            }
            return null;
        } else if (url.endsWith("?iget_resource=1")) {
            String resourcePath = url.replace("?iget_resource=1", "");

            // Only .ttf names under a font/ path are mapped to a FontType; any other iget resource
            // returns null.
            if (resourcePath.contains("font/") && resourcePath.contains(".ttf")) {

                FontType type = null;
                if (resourcePath.contains("font/hy_qihei.ttf")) {
                    type = FontType.Hyqh;
                } else if (resourcePath.contains("font/sy_songti.ttf") || resourcePath.contains("font/syst.ttf")) {
                    type = FontType.Syst;
                } else if (resourcePath.contains("font/dd_jinkai.ttf") || resourcePath.contains("font/ddjk.ttf")) {
                    type = FontType.Ddjk;
                } else if(resourcePath.contains("font/ddht.ttf") || resourcePath.contains("font/fz_yansong.ttf")) {
                    try {
                        File file = new File(SYB_Config.FONT_PATH, "fzys.ttf");
                        if (file.exists()) {
                            try {
                                FileInputStream is = new FileInputStream(file);
                                return new WrapperWebResourceResponse("font/ttf", "UTF-8", is);
                            } catch (Exception e) {
                                Log.e("fontError", e.getMessage());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }else{
                    return null;
                }

                // Existence is checked through the Font registry, so the Ddjk type resolves its
                // file through KTFontService.
                if(!FontUtils.getInstance().isFontFileExist(type)){
                    return null;
                }

                File destFile = FontUtils.getInstance().getFontFile(type);
                try {
                    FileInputStream is = new FileInputStream(destFile);
                    DDLogger.d(TAG, "使用本地字体：" + url);
                    return new WrapperWebResourceResponse("font/ttf", "UTF-8", is);
                } catch (Exception e) {
                    DDLogger.e(TAG, "使用本地字体异常：" + e.toString());
                }
            }
            return null;
        } else {
            if (url.endsWith(".css")) {
                mimeType = "text/css";
            }
        }

        // The cache directory is created on demand so the lookup below has a parent to resolve
        // against.
        File file = new File(CACHE_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        String fileName = getFileName(url);
        File destFile = new File(file, fileName);

        // A hit streams the cached copy. A miss hands the URL to downloadRes and returns null, so
        // this load still goes to the network.
        if (destFile.exists()) {
            try {
                FileInputStream is = new FileInputStream(destFile);
                DDLogger.d(TAG, "使用本地缓存：" + url);
                return new WrapperWebResourceResponse(mimeType, "UTF-8", is);
            } catch (Exception e) {
                DDLogger.e(TAG, "使用本地缓存异常：" + e.toString());
            }
        } else {
            downloadRes(context, url);
            return null;
        }

        return null;
    }

    public static void clearCache(Context context) {
    }

    /**
     * Recursively deletes depth-first, removing children before their directory, because
     * File.delete fails on a non-empty directory; a null listFiles result is treated like an empty
     * directory.
     */
    public static void deleteFile(File file) {
        if (!file.exists()) {
            return;
        }

        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            //获取目录中的文件
            File list[] = file.listFiles();
            if (list == null || list.length == 0) {
                file.delete();//删除空文件夹
            } else {
                for (File f : list) {
                    deleteFile(f);//递归删除目录中的内容
                }
                file.delete();//删除文件夹
            }
        }
    }

    public static void downloadRes(Context context, final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        DDLogger.d(TAG, "downloadRes：" + url);

        final File dir = new File(CACHE_DIR);
        final Action1<ResponseBody> onNextAction = new Action1<ResponseBody>() {
            @Override
            public void call(ResponseBody responseBody) {
                try {
                    // Uses the same MD5 name as the lookup in interceptRequest, so a stored body
                    // is found by the next request for that exact URL.
                    String fileName = getFileName(url);
                    File file = new File(dir, fileName);
                    writeBytesToFile(responseBody.bytes(), file);
                } catch (Exception e) {
                    DDLogger.e(TAG, "downloadRes error:" + e.toString());
                }
            }
        };

        final Action1<Throwable> onError = new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        };
    }

    /**
     * 将字节数组转成文件
     */
    public static File writeBytesToFile(byte[] b, File output) {
        // Overwrites any existing content. On a write failure the partial file is deleted, but the
        // same File is still returned, so callers can't tell failure from the return value.
        BufferedOutputStream stream = null;
        FileOutputStream fstream = null;
        try {
            if (!output.exists()) {
                output.createNewFile();
            }
            fstream = new FileOutputStream(output);
            stream = new BufferedOutputStream(fstream);
            stream.write(b);
            stream.flush();
        } catch (Exception e) {
            DDLogger.e(TAG, "bytes to file error: " + e.toString());
            e.printStackTrace();
            output.delete();
        } finally {
            try {
                // Closing the buffered stream also closes fstream, so the second close runs on an
                // already closed stream.
                if (stream != null) {
                    stream.close();
                }
                if (fstream != null) {
                    fstream.close();
                }
            } catch (IOException e) {
                DDLogger.e(TAG, "helper:get file from byte process error!");
                e.printStackTrace();
            }
        }
        return output;
    }

    /**
     * 获取文件名
     */
    private static String getFileName(String url) {
        // The whole URL, query included, is hashed, so URLs that differ only in their query are
        // cached as separate files.
        return MD5Util.makeMD5(url);
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The separator is appended
     * so a sibling such as "/a/pkg2" does not count as inside "/a/pkg".
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String target = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(prefix);
    }


}
