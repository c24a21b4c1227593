/*
 * Downloads an app update APK named after its MD5 key into the configured APK directory and hands
 * it to the system installer. onStartCommand reads the request extras into static fields. It then
 * installs an already checked file, resumes a partial download, or clears the directory and
 * downloads again. downloadUpdateFile drives DownloadManger, whose callbacks build and refresh one
 * ongoing progress notification and post AppUpdateProgressEvent percentages on EventBus.
 * installApk checks the unknown-source install permission on Android O and later, then launches
 * the package installer.
 */
package com.luojilab.bschool.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.luojilab.bschool.R;
import com.luojilab.bschool.data.event.AppUpdateProgressEvent;
import com.luojilab.common.utils.ToastUtils;
import com.luojilab.ddlibrary.baseconfig.SYB_Config;
import com.luojilab.netsupport.downloader.DownloadManger;
import com.luojilab.netsupport.downloader.impl.nohttp.downloadlistener.DownloadListener;
import com.luojilab.utils.android.CompatibleUtil;
import com.luojilab.utils.file.FileUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class UpdateService extends Service {
    /**
     * Assigned in onStartCommand and reused by every download callback and cancel call, so a start
     * command must run before any of them.
     */
    private NotificationManager notificationManager;
    /**
     * Created only in setUpNotification; onDownloading edits its contentView in place and re-posts
     * it, so onDownloadStart must have run first.
     */
    private Notification notification;
    /**
     * The request values are static, so a later start command overwrites them for the whole
     * process.
     */
    private static String down_url;
    /**
     * The same id is used for posting, updating and cancelling, so all of these act on a single
     * progress notification.
     */
    private int notification_id = 110;
    /**
     * Holds the APK's absolute path while the installer is being launched; installApk resets it to
     * empty right after, and it stays set only when an exception skips that reset.
     */
    public static String sUpdateApkPath = "";
    private static String tips;
    private static String md5Key;
    private static int switchKey;
    /**
     * Shared by createNotificationChannel and the Android O builder; the two must match for the
     * notification to be shown on Android O and later.
     */
    private String CHANNEL_ID = "UpdateService_NotifyView";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (intent != null) {
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Channels exist only from API 26; creating a channel whose id already exists
                // leaves it in place, so repeating this on every start does no harm.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationManager.createNotificationChannel(createNotificationChannel());
                }
                switchKey = intent.getIntExtra("switchKey", 0);

                tips = intent.getStringExtra("tips");
                down_url = intent.getStringExtra("downurl");
                md5Key = intent.getStringExtra("md5Key");
                // A missing key falls back to a fixed marker, and a file saved under that marker
                // is downloaded again later because it was never checked against a real MD5.
                if (TextUtils.isEmpty(md5Key)) md5Key = "TG_MD5KEY";
                final File path = new File(SYB_Config.APK_PATH);
                if (!path.exists()) {
                    path.mkdirs();
                }

                // For md5Key "abc123" the target is APK_PATH + "dedao_abc123.apk"; a sibling file
                // with a ".nohttp" suffix is treated as a partial download to resume.
                String apkurl = SYB_Config.APK_PATH + "dedao_" + md5Key + ".apk";
                final File file = new File(apkurl);
                final File nohttpfile = new File(apkurl + ".nohttp");

                if (file.exists()) {//文件已存在
                    // A complete file saved under the fallback key can't be relied on, so the
                    // directory is passed to FileUtil.delFile, recreated if it is gone, and the
                    // APK is fetched again.
                    if (apkurl.contains("TG_MD5KEY")) { //没有check过md5,需要重新下载
                        FileUtil.delFile(path);
                        if (!(path.exists() && path.isDirectory()))
                            path.mkdirs();
                        downloadUpdateFile(down_url, apkurl);
                    } else {
                        // A checked file is reused: listeners are told the download is at 100
                        // percent, the progress notification is removed, and installation starts
                        // at once.
                        EventBus.getDefault().post(new AppUpdateProgressEvent(UpdateService.class, 100));
                        notificationManager.cancel(notification_id);
                        installApk(this, file);
                    }
                } else {
                    // There is no finished file but a partial one, so downloadUpdateFile is called
                    // with the same name to let the downloader resume it.
                    if (nohttpfile.exists()) {// 续传
                        downloadUpdateFile(down_url, apkurl);
                    } else { //重新下载
                        // Neither file exists, so the APK directory is cleared and recreated
                        // before a fresh download.
                        FileUtil.delFile(path);
                        if (!(path.exists() && path.isDirectory()))
                            path.mkdirs();
                        downloadUpdateFile(down_url, apkurl);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while preparing or starting the download stops only this start request,
            // by its startId.
            e.printStackTrace();
            stopSelf(startId);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /***
     * 进度条通知
     */
    private void setUpNotification() {
        // Called from onDownloadStart. On O and later the builder ties the notification to
        // CHANNEL_ID, older versions use the bare constructor, and both then get the same legacy
        // fields set directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(createNotificationChannel());
            notification = new Notification.Builder(getApplicationContext(), CHANNEL_ID).build();
        } else {
            notification = new Notification();
        }
        notification.icon = R.drawable.ic_launcher;
        notification.tickerText = "正在下载";
        notification.when = System.currentTimeMillis();
        // FLAG_ONGOING_EVENT keeps the notification from being swiped away while the download
        // runs.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        // The custom layout holds the percent text and progress bar that onDownloading fills in.
        notification.contentView = new RemoteViews(getPackageName(),
                R.layout.app_version_update_notification_view);
        notificationManager.notify(notification_id, notification);
    }

    /**
     * 下载最新版本的apk
     */
    public void downloadUpdateFile(String updateFileUrl, String saveFileName) throws Exception {
        DownloadManger.getInstance().startDownload(updateFileUrl, saveFileName, new DownloadListener() {

            @Override
            public void onDownloadStart(long id) {
                setUpNotification();
            }

            @Override
            public void onDownloading(long id, int downloadPercent, long fileSize, long currentSize) {
                // Changes the shared RemoteViews and notifies again under the same id, so the
                // existing notification is replaced rather than a new one added; at 42 percent the
                // text reads "42%" and the bar shows 42 of 100.
                RemoteViews contentView = notification.contentView;
                contentView.setTextViewText(R.id.notificationPercent, downloadPercent + "%");
                contentView.setProgressBar(R.id.notificationProgress, 100, downloadPercent, false);
                EventBus.getDefault().post(new AppUpdateProgressEvent(UpdateService.class, downloadPercent));
                notificationManager.notify(notification_id, notification);
            }


            @Override
            public void onDownloadFinish(long id, File result) {
                // The notification is removed before installing, and the 100 percent event is
                // posted even when installApk returns early for a missing file or permission.
                notificationManager.cancel(notification_id);
                installApk(UpdateService.this, result);

                EventBus.getDefault().post(new AppUpdateProgressEvent(UpdateService.class, 100));
            }

            @Override
            public void onDownloadStopped(long id) {
                // Stopping or failing removes the notification and stops the service; nothing in
                // these callbacks retries the download.
                notificationManager.cancel(notification_id);
                stopSelf();
            }

            @Override
            public void onDownloadError(long id, Exception exception) {
                notificationManager.cancel(notification_id);
                stopSelf();
            }
        });

    }


    /**
     * 安装apk
     */
    private static void installApk(Context context, File apkFile) {
        // Returns without any message when there is no file to install.
        if (apkFile == null || !apkFile.exists()) {
            return;
        }
        // canRequestPackageInstalls exists only from API 26, so the version check must stay first
        // in this condition. Without the permission, the user is sent to settings and this call
        // ends without installing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !hasInstallPermission(context)) {
            //没有安装权限，需要到应用安装设置去允许安装
            ToastUtils.showToastWithApplicationContext("更新得到需要获取应用安装权限");
            startInstallPermissionSettingActivity(context);
            return;
        }
        if (null != context) {
            NotificationManager nm = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
            if (null != nm) {
                // Clears every notification of the app, not just the progress one, before the
                // installer appears.
                nm.cancelAll();
            }
        }
        sUpdateApkPath = apkFile.getAbsolutePath();

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = CompatibleUtil.getUri(context, apkFile);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            }
            // Starts the installer only if some activity handles the intent, which avoids
            // ActivityNotFoundException.
            if (context.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                context.startActivity(intent);
            }
            sUpdateApkPath = "";
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否有安装未知来源应用的权限
     */
    private static boolean hasInstallPermission(Context context) {
        return context.getPackageManager().canRequestPackageInstalls();
    }

    /**
     * 跳转到设置-允许安装未知来源-页面
     */
    private static void startInstallPermissionSettingActivity(Context context) {
        // Opens this package's unknown-sources settings page; NEW_TASK is required because the
        // context may be the service rather than an Activity.
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private NotificationChannel createNotificationChannel() {
        String appName = getString(R.string.app_name);
        // Low importance shows the channel's notifications without sound.
        int importance = NotificationManager.IMPORTANCE_LOW;
        return new NotificationChannel(CHANNEL_ID, appName, importance);
    }
}
