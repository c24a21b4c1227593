/*
 * Checks the server for a newer app version and reacts to the answer. requestUpdate sends the
 * check through UpdateAppRequest, whose result comes back as a Message to MHandler. MHandler calls
 * handleRequestUpdateAppSuccess, which records version keys and either toasts or routes to the
 * update page. A separate JSON-based path compares version strings itself, shows an update dialog
 * and, once install permission is granted, starts UpdateService to download the APK. destory
 * detaches the request so that late replies are dropped.
 */
package com.luojilab.bschool.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.luojilab.baselibrary.utils.CoreUtils;
import com.luojilab.bschool.R;
import com.luojilab.bschool.data.MeConstants;
import com.luojilab.common.dialog.BaseCommonDialog;
import com.luojilab.common.dialog.CommonDialog;
import com.luojilab.common.dialog.ViewConvertListener;
import com.luojilab.common.dialog.ViewHolder;
import com.luojilab.common.utils.ForegroundCallbacks;
import com.luojilab.common.utils.ToastUtils;
import com.luojilab.ddlibrary.baseconfig.LogConstant;
import com.luojilab.ddlibrary.utils.VersionUtils;
import com.luojilab.dedao.component.router.ui.UIRouter;
import com.luojilab.utils.security.MD5Util;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class DedaoAppUpdater {


    private MHandler handler;
    private UpdateAppRequest service;
    private Activity mContext;
    //没有更新时是否提示
    private boolean needToastIfNoUpdate;

    //是否 要刷新 红点状态
    private boolean isFromHome = false;



    /**
     * constructor
     *
     * @param context
     */
    public DedaoAppUpdater(Activity context, boolean needToastIfNoUpdate) {
        this.mContext = context;
        this.needToastIfNoUpdate = needToastIfNoUpdate;
        // The handler has to exist before the request object, which sends its results to it; the
        // handler holds only a weak reference back to this updater.
        this.handler = new MHandler(this);
        this.service = new UpdateAppRequest(handler);
    }


    /**
     * 不带红点的，普通手动升级检测 。
     */
    public void requestUpdate() {
        requestUpdate(false);
    }


    /**
     * 检测是否要升级
     *
     * @param isFromHome 是否来自首页的检测
     */
    public void requestUpdate(boolean isFromHome) {
        // Kept for reply handling, where it decides the red-point lookup, whether force value 2 is
        // ignored, the up-to-date toast and the version-key write.
        this.isFromHome = isFromHome;
        // Sends the app's version name, with LogConstant.d as the device-id argument; the answer
        // arrives asynchronously through MHandler.
        service.requestUpdateApp(VersionUtils.getVersion(mContext), LogConstant.d);
    }

    /**
     * destory method
     */
    public void destory() {
        // Clears the request's handler and network control, so no further requestUpdate calls may
        // be made after this.
        if (service == null) {
            return;
        }

        service.destory();
    }




    private static void startInstallPermissionSettingActivity(Context context) {
        // Opens the system screen where the user can let this package install unknown apps;
        // NEW_TASK lets the activity start from any Context.
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * handle success event, check is need to update app, if so, jump to the update page
     *
     * @param response
     */
    private void handleRequestUpdateAppSuccess(UpdateAppEntity response) {
        // A null reply is ignored without any toast.
        if (response == null) {
            return;
        }

        //server返回的版本号，赋值到变量 中
        MeConstants.serverVersion = response.getLatest_iteration();

        // For home checks with an update available, the red-point key for the server version is
        // looked up with default false.
        if (isFromHome && response.getNeed_update() == 1) {
            MeConstants.getAppVersionKey(MeConstants.redpoint_key + MeConstants.serverVersion, false);
        }

        // A home check with force value 2 returns before any toast, key update or page.
        if (response.getForce_update() == 2 && isFromHome) {
            //综合刷新，强制更新，不做响应
            return;
        }
        //强制升级
        if (response.getForce_update() == 1) {
            // Forced updates skip the toast and key bookkeeping, but jumpUpdatePage still opens
            // the page only when need_update is 1, so force 1 with need 0 just shows the optional
            // toast.
            jumpUpdatePage(response);
            return;
        }

        // A manual check that finds nothing new toasts here and then returns at the need_update
        // check below, so jumpUpdatePage is not reached.
        if (!isFromHome && response.getNeed_update() == 0) {
            ToastUtils.showToastWithApplicationContext("已经是最新版本");
        }

        MeConstants.getAppVersionKey(MeConstants.version_key + MeConstants.serverVersion, false).booleanValue();

        if (response.getNeed_update() == 0) {
            return;
        }

        if (isFromHome) {
            // Only home checks write true under the version key for the server version before the
            // page opens.
            MeConstants.setAppVersionKey(MeConstants.version_key + MeConstants.serverVersion, true);
        }

        jumpUpdatePage(response);
    }

    private void jumpUpdatePage(UpdateAppEntity response) {
        // The entity is serialised to JSON under "data", with the home flag under "from", for the
        // routed update page.
        if (response.getNeed_update() == 1) {
            String jsonObject = CoreUtils.bean2Json(response).toString();
            Bundle bundle = new Bundle();
            bundle.putString("data", jsonObject);
            bundle.putBoolean("from", isFromHome);
            UIRouter.getInstance().openUri(mContext, "bschool://host/updateApp", bundle);
        } else if (needToastIfNoUpdate) {
            ToastUtils.showToastWithApplicationContext("已经是最新版本");
        }
    }

    private void handleRequestUpdateAppSuccess_ByTG(String response) throws Exception {

        // getString throws JSONException if ver, download_url or whats_new is missing, and that
        // exception goes to the caller.
        Log.e("Updater-2", response);
        JSONObject jsonObject = new JSONObject(response);
        String ver = jsonObject.getString("ver");
        String download_url = jsonObject.getString("download_url");
        String whatsNew = jsonObject.getString("whats_new");
        // A result of 0 or -1 means the server version is not newer and gives the same toast; 1
        // opens the dialog, and any other value does nothing.
        int compareVersion = VersionUtils.compareVersion(ver, VersionUtils.getVersion(mContext));
        if (compareVersion == 0) {
            ToastUtils.showToastWithApplicationContext("已经是最新版本");
        } else if (compareVersion == -1) {
            ToastUtils.showToastWithApplicationContext("已经是最新版本");
        } else if (compareVersion == 1) {
            updateDialogByTG(whatsNew, response, download_url);
        }

    }

    public void updateDialogByTG(String whatsNew, final String msg, final String download_url) {
        CommonDialog.init()
                .setLayoutId(R.layout.dialog_new_version_update)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseCommonDialog dialog) {

                        holder.setOnClickListener(R.id.dialog_new_version_not_updated, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        holder.setOnClickListener(R.id.dialog_new_version_experience_now, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only URLs that start with http and end with apk start a
                                // download; the MD5 of the raw response text becomes the
                                // download's identifier.
                                if (download_url.startsWith("http") && download_url.endsWith("apk")) {
                                    //开启service下载，以响应内容的md5值作为标识
                                    String md5Key = MD5Util.makeMD5(msg);
                                    startUpdateService(mContext, md5Key, download_url);
                                    // On Android O and later the dialog stays open while install
                                    // permission is missing, because startUpdateService has just
                                    // sent the user to settings; older versions dismiss it at
                                    // once.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O )
                                    {
                                        if (mContext.getPackageManager().canRequestPackageInstalls())
                                        {
                                            dialog.dismiss();
                                        }
                                    }
                                    else
                                    {dialog.dismiss();}

                                } else {
                                    ToastUtils.showToastWithApplicationContext(R.string.common_toast_error_update);
                                }
                            }
                        });
                    }
                })
                .setOutCancel(false)
                .setAnimStyle(R.style.EnterExitAnimation)
                .show(ForegroundCallbacks.currentActivity().getSupportFragmentManager());
    }

    private void startUpdateService(Context context, String Md5Key, String url) {

        // On O and later, without install permission nothing is downloaded: the user gets a toast
        // and the settings screen, and must tap again afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!context.getPackageManager().canRequestPackageInstalls())
            {
                ToastUtils.showToastWithApplicationContext("更新得到需要获取应用安装权限");
                startInstallPermissionSettingActivity(context);
                return ;
            }
        }
        // UpdateService receives the URL under "downurl" and the identifier under "md5Key".
        Intent intent = new Intent(context, UpdateService.class);
        intent.putExtra("downurl", url);
        intent.putExtra("md5Key", Md5Key);
        context.startService(intent);
    }

    /**
     * Handler, handle messages of requesting update
     */
    private static final class MHandler extends Handler {

        /**
         * Weak, so that queued messages don't keep the updater and its Activity reachable.
         */
        private WeakReference<DedaoAppUpdater> reference;

        public MHandler(DedaoAppUpdater updater) {
            reference = new WeakReference<DedaoAppUpdater>(updater);
        }

        @Override
        public void handleMessage(Message msg) {
            DedaoAppUpdater updater = reference.get();
            // The updater has already been collected, so the message is dropped.
            if (updater == null) {
                return;
            }

            if (msg.what == UpdateAppRequest.SUCCESS_UPDATE_APP) {
                updater.handleRequestUpdateAppSuccess((UpdateAppEntity) msg.obj);
            } else if (msg.what == UpdateAppRequest.ERROR_UPDATE_APP) {
                // An error with code 10025 gives the up-to-date toast, and only when
                // needToastIfNoUpdate is set; every other error is silent.
                if (msg.arg1 == 10025 && updater.needToastIfNoUpdate) {
                    ToastUtils.showToastWithApplicationContext("已经是最新版本");
                }
            }
        }

    }

}
