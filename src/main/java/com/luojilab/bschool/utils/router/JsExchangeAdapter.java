/*
 * Exposes native actions to web pages as CommandListener fields, each tagged with @JsFuncObserver
 * and the function name it answers to. Every handler reads its arguments from the JSON message
 * through CommandUtil and returns a CommandResult, usually created as success before any
 * asynchronous work finishes. All handlers share the Activity given to the constructor and use it
 * to launch screens, reach the app's files directory and load images. Log sharing and image saving
 * move disk and network work onto the diskIO executor, then hop back to the UI thread to start an
 * activity or save a bitmap. Image-save outcomes reach the page only as WebviewSaveResultEvent
 * posts on EventBus.
 */
package com.luojilab.bschool.utils.router;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.luojilab.baselibrary.utils.CoreUtils;
import com.luojilab.bschool.data.event.LoginCallBackEvent;
import com.luojilab.bschool.data.event.LoginOutBackEvent;
import com.luojilab.bschool.data.event.WebviewSaveResultEvent;
import com.luojilab.bschool.ui.pdf.PDFViewActivity;
import com.luojilab.bschool.ui.settings.CacheActivity;
import com.luojilab.bschool.ui.splash.SplashActivity;
import com.luojilab.bschool.ui.video.VideoViewingShortActivity;
import com.luojilab.bschool.utils.AppLogUtils;
import com.luojilab.bschool.utils.live.UiThreadUtil;
import com.luojilab.common.rxbase.BaseObserver;
import com.luojilab.common.utils.ImagePreviewUtil;
import com.luojilab.common.utils.KillProcess;
import com.luojilab.common.utils.MakeBitmap;
import com.luojilab.common.utils.MultiClickUtil;
import com.luojilab.common.utils.PermissionsUtil;
import com.luojilab.common.utils.ToastUtils;
import com.luojilab.ddlibrary.baseconfig.AccountUtils;
import com.luojilab.ddlibrary.utils.ThreadUtils;
import com.luojilab.dedao.component.router.ui.UIRouter;
import com.luojilab.matisse.GlideApp;
import com.luojilab.matisse.ImageInfo;
import com.luojilab.web.internal.command.CommandListener;
import com.luojilab.web.internal.command.CommandResult;
import com.luojilab.web.internal.command.JsFuncObserver;
import com.luojilab.web.util.CommandUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.CompressionLevel;
import net.lingala.zip4j.model.enums.CompressionMethod;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

public class JsExchangeAdapter {

    /**
     * Assigned only in the constructor and read by every handler as the Context for starting
     * activities and for locating app-private files.
     */
    private Activity context;

    @JsFuncObserver(funcName = "internal.cache.clear", desc = "清除缓存")
    public CommandListener go2CacheClear = new CommandListener() {
        @Override
        public CommandResult invoked(JSONObject msg, String exInfo) {
            // Success is returned as soon as the cache screen is opened, without waiting for
            // anything done there.
            CacheActivity.openCacheActivity(context);
            return CommandResult.createSuccess();
        }
    };

    @JsFuncObserver(funcName = "internal.log.switch", desc = "切换log开关")
    public CommandListener logSwitch = new CommandListener() {
        @Override
        public CommandResult invoked(JSONObject msg, String exInfo) {
            boolean logState = CommandUtil.getBoolean(msg,"log_state");
            // The switch state is held by AppLogUtils, so internal.log.get reads back the value
            // written here.
            AppLogUtils.INSTANCE.updateLogSwitch(logState);
            return CommandResult.createSuccess();
        }
    };

    @JsFuncObserver(funcName = "internal.log.get", desc = "获取log开关状态")
    public CommandListener logGet = new CommandListener() {
        @Override
        public CommandResult invoked(JSONObject msg, String exInfo) {
            CommandResult result = CommandResult.createSuccess();
            // The reply carries the current switch under the same log_state key that
            // internal.log.switch accepts.
            result.put("log_state",AppLogUtils.INSTANCE.getLogSwitch());
            return result;
        }
    };

    @JsFuncObserver(funcName = "internal.log.send", desc = "分享日志zip")
    public CommandListener logSend = new CommandListener() {
        @Override
        public CommandResult invoked(JSONObject msg, String exInfo) {
            // Zipping and sharing run later on a background thread, so success here only means the
            // job was queued, not that a zip was built or shared.
            shareLog();
            return CommandResult.createSuccess();
        }
        private void shareLog() {
            ThreadUtils.getInstance().diskIO().execute(() -> {
                try{
                    // The input folder and the output zip both sit in the app's private files
                    // directory, which is why sharing later goes through a FileProvider URI
                    // instead of a raw file path.
                    File folderPath = new File(context.getFilesDir().getAbsolutePath(), "appLog");
                    File zipPath = new File(context.getFilesDir().getAbsolutePath(), "appLog.zip");
                    // Any old archive is deleted first, so zip4j writes a new file instead of
                    // adding entries to the previous zip.
                    if (zipPath.exists()){
                        zipPath.delete();
                    }
                    try { // 生成Zip文件
                        ZipParameters zipParameters = new ZipParameters();
                        zipParameters.setCompressionMethod(CompressionMethod.DEFLATE);
                        zipParameters.setCompressionLevel(CompressionLevel.NORMAL);
                        // These parameters apply to every entry added by addFolder: DEFLATE at
                        // normal level, with AES chosen as the encryption method.
                        zipParameters.setEncryptionMethod(EncryptionMethod.AES);
                        ZipFile zipFile = new ZipFile(zipPath.getAbsolutePath());
                        zipFile.setPassword("ZIP_PASSWORD_PLACEHOLDER".toCharArray());
                        // addFolder includes the appLog folder itself as the root entry, so its
                        // log files appear under appLog/ inside the archive.
                        zipFile.addFolder(folderPath, zipParameters);
                        zipFile.close();
                    } catch(Exception e) {
                        e.printStackTrace();
                        // On any zip failure the job stops here and nothing is shared, although
                        // the page was already told success.
                        return;
                    }

                    // 分享zip文件
                    UiThreadUtil.runOnUiThread(() -> {
                        // The path is rebuilt from the same directory and file name as zipPath, so
                        // it points at the archive just written.
                        File shareFile = new File(context.getFilesDir().getAbsolutePath(), "appLog.zip");
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("application/zip");
                        Uri shareUri = null;
                        // The authority must match a FileProvider declared for the app whose paths
                        // cover the files directory; otherwise getUriForFile throws.
                        shareUri = FileProvider.getUriForFile(context, "com.luojilab.bschool.fileProvider", shareFile);
                        share.putExtra(Intent.EXTRA_STREAM, shareUri);
                        context.startActivity(share);
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            });
        }
    };


    @JsFuncObserver(funcName = "agent.revoke.privacy", desc = "撤回隐私协议")
    public CommandListener revokePrivacy = new CommandListener() {
        @Override
        public CommandResult invoked(JSONObject msg, String exInfo) {

            // Order matters: the install type is marked and the account is cleared before the
            // logout and login-failed events are posted, and the process restart from
            // SplashActivity comes last.
            AccountUtils.getInstance().setInitialInstallationType(true);
            AccountUtils.getInstance().clear();
            EventBus.getDefault().post(new LoginOutBackEvent());
            EventBus.getDefault().post(new LoginCallBackEvent(false));
            KillProcess.restartApp(context, SplashActivity.class);

            return CommandResult.createSuccess();
        }

        private void shareLog() {
            ThreadUtils.getInstance().diskIO().execute(() -> {
                try{
                    File folderPath = new File(context.getFilesDir().getAbsolutePath(), "appLog");
                    File zipPath = new File(context.getFilesDir().getAbsolutePath(), "appLog.zip");
                    if (zipPath.exists()){
                        zipPath.delete();
                    }
                    try { // 生成Zip文件
                        ZipParameters zipParameters = new ZipParameters();
                        zipParameters.setCompressionMethod(CompressionMethod.DEFLATE);
                        zipParameters.setCompressionLevel(CompressionLevel.NORMAL);
                        zipParameters.setEncryptionMethod(EncryptionMethod.AES);
                        ZipFile zipFile = new ZipFile(zipPath.getAbsolutePath());
                        zipFile.setPassword("ZIP_PASSWORD_PLACEHOLDER".toCharArray());
                        zipFile.addFolder(folderPath, zipParameters);
                        zipFile.close();
                    } catch(Exception e) {
                        e.printStackTrace();
                        return;
                    }

                    // 分享zip文件
                    UiThreadUtil.runOnUiThread(() -> {
                        File shareFile = new File(context.getFilesDir().getAbsolutePath(), "appLog.zip");
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("application/zip");
                        Uri shareUri = null;
                        shareUri = FileProvider.getUriForFile(context, "com.luojilab.bschool.fileProvider", shareFile);
                        share.putExtra(Intent.EXTRA_STREAM, shareUri);
                        context.startActivity(share);
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            });
        }
    };



    @JsFuncObserver(funcName = "internal.video.play", desc = "查看视频")
    public CommandListener jumpVideoPlay = new CommandListener() {

        @Override
        public CommandResult invoked(JSONObject msg, String exInfo) {

            CommandResult result = CommandResult.createSuccess();
            final String videoId = CommandUtil.getString(msg, "video_id");
            final String videoToken = CommandUtil.getString(msg, "video_token");
            // Both id and token are required; if either is null or empty a retry toast is shown,
            // yet the result is still success.
            if (TextUtils.isEmpty(videoId) || TextUtils.isEmpty(videoToken)) {
                ToastUtils.showToastWithApplicationContext("视频正在初始化，请稍后重试");
            } else {
                VideoViewingShortActivity.goToVideoViewingShortActivity(context,videoId,videoToken);
            }
            return result;
        }
    };

    @JsFuncObserver(funcName = "internal.image.display", desc = "查看图片")
    public CommandListener jumpImageDisplay = new CommandListener() {
        @Override
        public CommandResult invoked(JSONObject msg, String exInfo) {
            CommandResult result = CommandResult.createSuccess();

            // images holds plain URLs, while newImages holds JSON strings that are each parsed
            // into ImageInfo below.
            List<String> images = CommandUtil.getStringList(msg, "images");
            List<String> newImages = CommandUtil.getStringList(msg, "newImages");
            int index = CommandUtil.getInt(msg, "index");
            ArrayList<String> buttons = CommandUtil.getStringList(msg, "buttons");
            String tag = CommandUtil.getString(msg, "logInfo");

            ArrayList<ImageInfo> mImageInfos = new ArrayList<>();

            if (newImages != null && newImages.size() > 0) {
                for (int i = 0; i < newImages.size(); i++) {

                    // Entries that fail to parse are skipped, so three newImages entries with one
                    // bad one yield a list of two.
                    ImageInfo imageInfo = CoreUtils.json2Bean(newImages.get(i), ImageInfo.class);
                    if (imageInfo != null) {
                        mImageInfos.add(imageInfo);
                    }
                }
            }

            // An error is returned only when both sources are empty, for example when images is
            // absent and every newImages entry failed to parse.
            if ((images == null || images.isEmpty()) && mImageInfos.isEmpty()) {
                return CommandResult.createErrorParam("图片为空");
            }
            // Parsed ImageInfo entries take priority: when any exist, the images list is ignored
            // even if it also holds URLs.
            if (mImageInfos.size() > 0) {
                // The fourth argument is true exactly when buttons is null or empty; the button
                // list itself is not passed on.
                ImagePreviewUtil.previewV2(mImageInfos, index, tag,buttons == null || buttons.size() == 0 ||false,true);
            } else {
                ImagePreviewUtil.preview(images, index, tag,buttons == null || buttons.size() == 0 ||false,true);
            }
            return result;
        }
    };

    @JsFuncObserver(funcName = "internal.pdf.display", desc = "查看 pdf")
    public CommandListener jumpPDFDisplay = new CommandListener() {
        @Override
        public CommandResult invoked(JSONObject msg, String exInfo) {

            CommandResult result = CommandResult.createSuccess();
            final String url = CommandUtil.getString(msg, "pdf_url");
            final String title = CommandUtil.getString(msg, "nav_title");

            // url and title are passed exactly as read, with no empty or null check here.
            PDFViewActivity.goToPDFViewActivity(context,url,title);
            return result;
        }
    };

    /**
     * Handlers read context only when invoked, which happens after construction, so they always
     * see the Activity stored here.
     */
    public JsExchangeAdapter(Activity context) {
        this.context = context;
    }

    @JsFuncObserver(funcName = "internal.open.scanner", desc = "H5打开客户端扫码页")
    public CommandListener openScannerListener = new CommandListener() {
        @Override
        public CommandResult invoked(JSONObject msg, String exInfo) {
            CommandResult result = CommandResult.createSuccess();
            // Camera permission is checked and requested if needed; the answer arrives through the
            // callback, so success is returned before the user responds.
            PermissionsUtil.getInstance().checkPermissionsWithRequest(context, new String[]{Manifest.permission.CAMERA}, new PermissionsUtil.PermissionCallBack() {
                @Override
                public void grant() {
                    // The scanner route opens only when MultiClickUtil.isMultiClick() returns true
                    // at grant time.
                    if (MultiClickUtil.isMultiClick()) {
                        UIRouter.getInstance().openUri(context, "igetapp://tools/qr_capture", null);
                    }
                }

                @Override
                public void deny() {
                    ToastUtils.showToastWithApplicationContext("授权失败");
                }
            });
            return result;
        }
    };

    @JsFuncObserver(funcName = "internal.image.save", desc = "下载图片")
    public CommandListener imageSaveListener = new CommandListener() {
        @Override
        public CommandResult invoked(JSONObject msg, String exInfo) {
            CommandResult result = CommandResult.createSuccess();
            final String image = CommandUtil.getString(msg, "image");
            final String imageId = CommandUtil.getString(msg, "imageId");
            // saveImage returns right after queuing the work, so this reply only confirms the
            // request; the outcome arrives later as a WebviewSaveResultEvent carrying this
            // imageId.
            saveImage(image, imageId);
            return result;
        }

        private void saveImage(final String image, final String imageId) {
            if (!PermissionsUtil.isOpenStoragePermission(context)) {
                // Status codes posted with imageId: 2 when storage permission is missing, 1 when
                // the image is saved, 0 on any download or save failure.
                EventBus.getDefault().post(new WebviewSaveResultEvent(imageId, 2));
                return;
            }
            ThreadUtils.getInstance().diskIO().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The blocking get() is acceptable because this runs on the diskIO
                        // executor; Glide downloads the image into its cache and returns that
                        // file.
                        final File result = GlideApp.with(context)
                                .downloadOnly()
                                .load(image).submit()
                                .get();
                        UiThreadUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The save pipeline is subscribed from the UI thread and observed
                                // on the main thread, so the result events are posted from there.
                                new MakeBitmap(context).saveImage(result, context)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new BaseObserver<Boolean>() {

                                            @Override
                                            public void onError(Throwable e) {
                                                super.onError(e);
                                                EventBus.getDefault().post(new WebviewSaveResultEvent(imageId, 0));
                                            }

                                            @Override
                                            public void onSuccess(Boolean saved) {
                                                super.onSuccess(saved);
                                                if (saved) {
                                                    EventBus.getDefault().post(new WebviewSaveResultEvent(imageId, 1));
                                                } else {
                                                    EventBus.getDefault().post(new WebviewSaveResultEvent(imageId, 0));
                                                }
                                            }
                                        });
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Covers download failures and interruptions thrown by get(); errors
                        // inside the save pipeline are reported by onError instead.
                        EventBus.getDefault().post(new WebviewSaveResultEvent(imageId, 0));
                    }
                }
            });


        }

    };


}
