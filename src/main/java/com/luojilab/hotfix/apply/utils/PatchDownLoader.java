/*
 * Fetches patch metadata from a server and downloads the patch file on a background thread,
 * reporting each stage through a listener. loadPatchFromNetwork starts a thread that runs
 * updatePatchFromNetwork. That method checks connectivity and POSTs baseJSON to requestUrl via
 * getServerPatch. It then compares the returned md5Key with the hash saved in the "ddfix"
 * preferences and, if they differ, downloads the file into mPatchDir. Each stage posts a
 * MESSAGE_LOADER_* message to PatchHandler, which maps it to one DefaultPatchLoaderListener
 * callback. The preference keys patch_md5 and patch_id are written only after a download ends with
 * HTTP 200.
 */
package com.luojilab.hotfix.apply.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.luojilab.hotfix.apply.listener.DefaultPatchLoaderListener;
import com.luojilab.hotfix.apply.log.PatchLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;

import org.json.JSONObject;

/**
 * desc   : 补丁下载
 */
public class PatchDownLoader {
    /**
     * Stored in md5Value when the server's entry has an empty field; updatePatchFromNetwork then
     * reports onNoPatchFound instead of downloading.
     */
    private static final String NO_PATCH = "NOPATCH";


    /**
     * May be null; every PatchHandler case checks it before calling.
     */
    private DefaultPatchLoaderListener listener;

    private JSONObject baseJSON;
    private String requestUrl;
    private Context mContext;
    private String patchId;
    private File mPatchDir;
    private static final String TAG = "PatchDownLoader";
    private Handler handler;
    private String url;


    public PatchDownLoader(JSONObject baseJSON, String requestUrl, Context mContext, String patchId, DefaultPatchLoaderListener listener, File mPatchDir) {
        this.baseJSON = baseJSON;
        this.requestUrl = requestUrl;
        this.mContext = mContext;
        this.listener = listener;
        this.patchId = patchId;
        this.mPatchDir = mPatchDir;
        if(!this.mPatchDir.exists()){
            this.mPatchDir.mkdirs();
        }
        // The no-argument Handler constructor binds to the calling thread's Looper, so this
        // constructor must run on a thread that has one, and every listener callback later runs on
        // that thread.
        handler = new PatchHandler();
    }

    /**
     * Guards against starting a second info thread; volatile so the worker's reset at the end of
     * updatePatchFromNetwork is seen by the thread calling loadPatchFromNetwork.
     */
    private volatile boolean isLoadingPatchInfo = false;
    /**
     * Set while updatePatchFileFormNet runs, so a repeated call skips the download.
     */
    private boolean isLoadingPatchFile = false;

    //使用独立线程进行下载
    public void loadPatchFromNetwork() {
        // Check-then-set on the flag, so repeated calls while a fetch is running start no extra
        // thread.
        if (!isLoadingPatchInfo) {
            isLoadingPatchInfo = true;
            new Thread(loaderPatchInfoRunnable, "patchLoaderThread").start();
        }
    }


    private Runnable loaderPatchInfoRunnable = new Runnable() {
        @Override
        public void run() {
            updatePatchFromNetwork();
        }
    };

    private void updatePatchFromNetwork() {

        //1:判断是否为主线程
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return;
        }


        //2:判断网络是否可用
        if (!isInternetAvailable()) {
            return;
        }

        //3:获取补丁信息
        handler.obtainMessage(MESSAGE_LOADER_PATCHINFO_START).sendToTarget();
        PatchNetEntity netPatchInfo = getServerPatch();
        // null means no usable response. Any failure message has already been posted by
        // getServerPatch or requestPatchInfo.
        if (netPatchInfo == null) {
            return;
        }
        if (NO_PATCH.equals(netPatchInfo.md5Value)) {
            handler.obtainMessage(MESSAGE_LOADER_NOTFOUND_PATCH, patchId).sendToTarget();
            return;
        }

        // A patch whose version differs from this app's patchId is skipped, with only a log line
        // and no listener callback.
        if (!patchId.equals(netPatchInfo.forAppVersion)) {
            PatchLog.i("forAppVersion is not equals " + patchId);
            return;
        }

        // Download only when the saved hash differs; otherwise onNoNewPatch tells the listener the
        // local patch is current.
        if (checkIsPatchNeedUpdate(netPatchInfo.md5Value)) {
            //下载补丁包
            updatePatchFileFormNet(netPatchInfo.md5Value, netPatchInfo.downloadUrl);

        } else {
            //已拥有最新的补丁
            handler.obtainMessage(MESSAGE_LOADER_NONEW_PATCH, patchId).sendToTarget();
        }

        isLoadingPatchInfo = false;
    }


    /**
     * Resolves a fixed host name; any exception, such as a failed lookup, returns false. The
     * lookup blocks, so this belongs off the main thread.
     */
    public boolean isInternetAvailable() {

        boolean internetIsOK = true;
        try {
            InetAddress ipAddr = InetAddress.getByName("patch.example");
            if (ipAddr.toString().equals("")) {
                internetIsOK = false;
            } else {
                internetIsOK = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return internetIsOK;
    }

    /**
     * Saves the md5's String.hashCode, not the string itself, because checkIsPatchNeedUpdate
     * compares hashes. The two commits write synchronously, one after the other.
     */
    public void updatePatchFileFormNet(String patchMd5, String patchUrl) {
        if (!isLoadingPatchFile) {
            isLoadingPatchFile = true;
            boolean isSuccess = requestPatchZip(patchUrl);
            if (isSuccess) {
                //下载成功保存md5,patchId , 以便校验补丁
                SharedPreferences prefs = mContext.getSharedPreferences("ddfix", Context.MODE_PRIVATE);
                prefs.edit().putInt("patch_md5", patchMd5.hashCode()).commit();
                prefs.edit().putString("patch_id", patchId).commit();

            }

            isLoadingPatchFile = false;
        }
    }


    /**
     * Expects a JSON object whose "c" member holds string fields script (download URL), version
     * (compared with patchId) and md5Key. Returns null on a missing "c", a missing field or an
     * exception, and otherwise returns an entity that is either real or marked NOPATCH.
     */
    public PatchNetEntity getServerPatch() {

        PatchNetEntity mPatch = null;
        try {
            PatchLog.i("baseJSON is " + baseJSON.toString());
            PatchLog.i("requestUrl is " + requestUrl);
            int requestCount = 0;
            JSONObject result;
            // At most two requests: if Utils.parserJSObject rejects the first result, the loop
            // asks once more, and requestCount reaching 2 stops it.
            do {

                result = requestPatchInfo(requestUrl, baseJSON.toString());
                requestCount++;

            } while (!Utils.parserJSObject(result) && requestCount < 2);

            if (result == null || !result.has("c")) {
                return mPatch;
            }

            PatchLog.i("result is " + result.toString());

            JSONObject c = result.getJSONObject("c");
            if (!c.has("script") || !c.has("version") || !c.has("md5Key")) {
                handler.obtainMessage(MESSAGE_LOADER_PATCHINFO_FAILED, new RuntimeException("get patch info fail")).sendToTarget();
                return mPatch;
            }
            String script = c.getString("script");
            String version = c.getString("version");
            String md5Key = c.getString("md5Key");
            //有字段为空时视为无补丁（md5置为NOPATCH）
            if (TextUtils.isEmpty(md5Key) || TextUtils.isEmpty(version) || TextUtils.isEmpty(script)) {
                mPatch = new PatchNetEntity();
                mPatch.md5Value = "NOPATCH";
            } else {
                mPatch = new PatchNetEntity();
                mPatch.downloadUrl = script;
                mPatch.forAppVersion = version;
                mPatch.md5Value = md5Key;
            }
            // Sent for NOPATCH entries too, so onLoaderPatchInfoSuccess may receive "NOPATCH" with
            // a null URL.
            handler.obtainMessage(MESSAGE_LOADER_PATCHINFO_SUCCESS, mPatch).sendToTarget();

        } catch (Exception e) {
            e.printStackTrace();
            // Catches JSON errors from getJSONObject or getString and reports them as an info
            // failure.
            handler.obtainMessage(MESSAGE_LOADER_PATCHINFO_FAILED, e).sendToTarget();
        }

        return mPatch;
    }


    /**
     * POSTs the body as UTF-8 JSON with a 10-second connect timeout. It returns the parsed object
     * only on status 200 and null otherwise. An exception also posts
     * MESSAGE_LOADER_PATCHINFO_FAILED, which can happen once per attempt of the retry loop.
     */
    private JSONObject requestPatchInfo(String path, String requestBody) {
        JSONObject response = null;
        HttpURLConnection connection = null;
        try {
            byte[] data = requestBody.getBytes("UTF-8");

            URL url = new URL(path);
            connection = (HttpURLConnection) url.openConnection();
            // 请求方式
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setConnectTimeout(10000);// 设置连接超时时间
            connection.setDoOutput(true);

            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(data);
            outputStream.flush();
            outputStream.close();

            int statusCode = connection.getResponseCode();
            if (statusCode == 200) {// 响应码响应200，请求成功后的状态码.

                // 从输入流读取响应信息
                InputStream is = connection.getInputStream();// 获取输入流
                String str = Utils.getStringFromStream(is);

                if (connection != null) {
                    connection.disconnect();
                }
                PatchLog.i(" response is : " + str);
                response = new JSONObject(str);

            }

        } catch (Exception e) {
            e.printStackTrace();
            handler.obtainMessage(MESSAGE_LOADER_PATCHINFO_FAILED, e).sendToTarget();
        }finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return response;
    }

    /**
     * Example: with nothing saved, the default 0 returns true. If the saved value equals
     * "a1".hashCode() and the server sends "a1", it returns false. A string whose hashCode is 0
     * always counts as new.
     */
    private boolean checkIsPatchNeedUpdate(String patchMd5) {

        SharedPreferences prefs = mContext.getSharedPreferences("ddfix", Context.MODE_PRIVATE);
        //获取之前下载成功的md5值
        int patch_md5 = prefs.getInt("patch_md5", 0);
        if (patch_md5 == 0 || patch_md5 != patchMd5.hashCode()) {
            return true;
        }

        return false;

    }

    /**
     * Downloads patchUrl into mPatchDir and posts a start message, then a success message with the
     * file's absolute path or a failure message on IOException. It returns true only when the
     * response is HTTP 200 and the whole body has been written.
     */
    private boolean requestPatchZip(String patchUrl) {

        handler.obtainMessage(MESSAGE_LOADER_PATCHFILE_START).sendToTarget();
        long v = System.currentTimeMillis();
        boolean isSuccess = false;
        String patchPath = "";
        try {
            URL url = new URL(patchUrl);
            String zipName = url.getFile();
            // Takes the last path segment and swaps ".js" for ".apk"; for example, a URL path
            // /p/fix_12.js gives fix_12.apk.
            patchPath = zipName.substring(zipName.lastIndexOf("/") + 1).replace(".js", ".apk");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Appending the current milliseconds makes each download URL different from the last.
        String path = patchUrl + "?v=" + v;
        FileOutputStream fileOutputStream = null;// 定义输出流
        HttpURLConnection connection = null;

        try {
            //建立输出流
            File apkFile = new File(mPatchDir, patchPath);
            // Removes any earlier file of the same name, then creates an empty one. If creation
            // fails, it returns false without a listener message.
            if (apkFile.exists()) {
                apkFile.delete();
            }
            try {
                apkFile.createNewFile();
            } catch (IOException e) {
                return false;
            }

            fileOutputStream = new FileOutputStream(apkFile);

            URL url = new URL(path);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(30000);
            // 连接
            connection.connect();

            int responseCode = connection.getResponseCode();
            // Copies the body 1024 bytes at a time until read returns -1.
            byte[] bytes = new byte[1024];
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream is = connection.getInputStream();
                if (is != null) {
                    int len = 0;
                    while ((len = is.read(bytes)) != -1) {
                        fileOutputStream.write(bytes, 0, len);// 写入到文件中
                    }
                    is.close();// 关闭输入流
                }


                fileOutputStream.close();// 关闭写入的流
                if (connection != null) {
                    connection.disconnect();
                }


                isSuccess = true;
                // The listener reacts by cleaning and then loading this path, so the stream is
                // closed first.
                handler.obtainMessage(MESSAGE_LOADER_PATCHFILE_SUCCESS, apkFile.getAbsolutePath()).sendToTarget();
            }

        } catch (IOException e) {
            e.printStackTrace();
            handler.obtainMessage(MESSAGE_LOADER_PATCHFILE_FAILED, e).sendToTarget();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

        return isSuccess;
    }



    /**
     * Message codes carried in Message.what from the worker thread to PatchHandler; each maps to
     * one listener callback.
     */
    private static final int MESSAGE_LOADER_PATCHINFO_SUCCESS = 700;
    private static final int MESSAGE_LOADER_NOTFOUND_PATCH = 702;
    private static final int MESSAGE_LOADER_PATCHINFO_FAILED = 703;
    private static final int MESSAGE_LOADER_PATCHFILE_SUCCESS = 704;
    private static final int MESSAGE_LOADER_PATCHFILE_FAILED = 705;
    private static final int MESSAGE_LOADER_NONEW_PATCH = 701;
    private static final int MESSAGE_LOADER_PATCHFILE_START = 706;
    private static final int MESSAGE_LOADER_PATCHINFO_START = 707;

    /**
     * Runs on the Looper thread of whoever built the PatchDownLoader. For the two failure codes, a
     * null Throwable skips the callback, and an unknown code is ignored.
     */
    private class PatchHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // 获取服务器上的补丁信息成功
                case MESSAGE_LOADER_PATCHINFO_SUCCESS:
                    PatchNetEntity mPatch = (PatchNetEntity) msg.obj;
                    if (listener != null && mPatch != null) {
                        listener.onLoaderPatchInfoSuccess(mPatch.md5Value, mPatch.downloadUrl);
                    }
                    break;

                //获取服务器上的补丁信息没有发现补丁
                case MESSAGE_LOADER_NOTFOUND_PATCH:
                    if (listener != null) {
                        listener.onNoPatchFound((String) msg.obj);
                    }
                    break;

                //获取服务器上的补丁信息失败
                case MESSAGE_LOADER_PATCHINFO_FAILED:
                    Throwable ex = (Throwable) msg.obj;
                    if (listener != null && ex != null) {
                        listener.onLoaderPatchInfoFailed(ex);
                    }
                    break;
                // 从服务器上下载补丁包成功
                case MESSAGE_LOADER_PATCHFILE_SUCCESS:
                    if (listener != null) {
                        listener.onLoaderPatchSuccess((String) msg.obj);
                    }
                    break;
                //从服务器上下载补丁包失败
                case MESSAGE_LOADER_PATCHFILE_FAILED:
                    Throwable excp = (Throwable) msg.obj;
                    if (listener != null && excp != null) {
                        listener.onLoaderPatchFailed(excp);
                    }
                    break;
                //服务器上无更新的补丁包
                case MESSAGE_LOADER_NONEW_PATCH:
                    if (listener != null) {
                        listener.onNoNewPatch(patchId);
                    }
                    break;
                //开始下载补丁包
                case MESSAGE_LOADER_PATCHFILE_START:
                    if (listener != null) {
                        listener.onLoadPatchFileStart();
                    }
                    break;
                //开始获取补丁信息
                case MESSAGE_LOADER_PATCHINFO_START:
                    if (listener != null) {
                        listener.onLoadPatchInfoStart();
                    }
                    break;
            }
        }
    }

    /**
     * Filled from the response's "c" object: md5Value from md5Key, forAppVersion from version and
     * downloadUrl from script. It is an inner class, so each instance holds a reference to its
     * PatchDownLoader.
     */
    public class PatchNetEntity {

        public String md5Value;
        public String forAppVersion;
        public String downloadUrl;

    }

}
