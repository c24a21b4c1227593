/*
 * Shows an app-update prompt built from a JSON string in the launching intent's "data" extra and
 * drives the download. processLogic parses it into an UpdateAppEntity and wires the buttons;
 * confirming checks the URL, and on Android 8.0+ the permission to install unknown apps, before
 * startUpdate hands the URL to UpdateService. Download progress then arrives as
 * AppUpdateProgressEvent on the main thread, fills the progress bar and closes the screen at 100
 * or more. The back key is consumed, so the prompt closes only through its own decline button or
 * on completion.
 */
package com.luojilab.bschool.ui.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.luojilab.baselibrary.utils.CoreUtils;
import com.luojilab.baselibrary.utils.MD5Util;
import com.luojilab.bschool.R;
import com.luojilab.bschool.base.BaseActivity;
import com.luojilab.bschool.change.UpdateAppModel;
import com.luojilab.bschool.data.event.AppUpdateProgressEvent;
import com.luojilab.bschool.databinding.ActivityUpdateAppLayoutBinding;
import com.luojilab.bschool.service.UpdateAppEntity;
import com.luojilab.bschool.service.UpdateService;
import com.luojilab.common.utils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpdateAppActivity extends BaseActivity<UpdateAppModel, ActivityUpdateAppLayoutBinding> {

    public String data;
    public boolean from;
    /**
     * Null until processLogic parses the extra; the progress handler checks it, so events arriving
     * without a parsed update are ignored.
     */
    private UpdateAppEntity entity;

    @Override
    protected int configDefaultRigsterFlags() {
        return 1;
    }

    @Override
    protected void processLogic() {

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            data = extras.getString("data");
            from = extras.getBoolean("from");
        }
        // The window takes the full screen width while its height follows the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Without data the method returns before any click listener is set here, leaving entity
        // null.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        entity = CoreUtils.json2Bean(data, UpdateAppEntity.class);
        // A forced update (force_update of 1) hides the decline button; INVISIBLE rather than GONE
        // keeps its space in the layout.
        if (entity.getForce_update() == 1) {
            binding.dialogNewVersionNotUpdated.setVisibility(View.INVISIBLE);
        }
        binding.dialogNewVersionContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        binding.dialogNewVersionExperienceNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity.getUrl().startsWith("http") && entity.getUrl().endsWith("apk")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !getPackageManager().canRequestPackageInstalls()) {
                        ToastUtils.showToastWithApplicationContext("更新得到需要获取应用安装权限");
                        startInstallPermissionSettingActivity(UpdateAppActivity.this);
                        return;
                    }
                    boolean isUpdate = entity.getForce_update() == 1;
                    startUpdate(isUpdate);
                    // Once started, both buttons are hidden and the progress area shown, so the
                    // screen can then close only through the completion event.
                    binding.layout2.setVisibility(View.VISIBLE);
                    binding.dialogNewVersionExperienceNow.setVisibility(View.GONE);
                    binding.dialogNewVersionNotUpdated.setVisibility(View.GONE);
                } else {
                    ToastUtils.showToastWithApplicationContext(R.string.common_toast_error_update);
                }
            }
        });
        binding.dialogNewVersionNum.setText("版本号：v" + entity.getLatest_iteration());
        binding.dialogNewVersionContent.setText(entity.getDescription());
        binding.dialogNewVersionNotUpdated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Only a forced update pre-fills the bar at 10% before the service starts; a normal update
     * leaves the bar as the layout sets it until the first progress event.
     */
    private void startUpdate(boolean isForceUpdate) {
        if (isForceUpdate) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !getPackageManager().canRequestPackageInstalls()) {
                ToastUtils.showToastWithApplicationContext("更新得到需要获取应用安装权限");
                startInstallPermissionSettingActivity(UpdateAppActivity.this);
                return;
            }

            binding.layout2.setVisibility(View.VISIBLE);
            binding.pbProgress.setProgress(10);
            binding.pbProgress.setMax(100);
            binding.progressText.setText("10%");
        }
        // The service key is the MD5 of the entity re-serialised to JSON, so identical update data
        // always yields the same key.
        startUpdateService(this, MD5Util.makeMD5(CoreUtils.bean2Json(entity).toString()), entity.getUrl(), entity.getDescription());
    }

    private void finishIfUnForced(boolean isForceUpdate) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (getPackageManager().canRequestPackageInstalls()) {
                if (!isForceUpdate) {
                    finish();
                }
            }
        } else {
            if (!isForceUpdate) {
                finish();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AppUpdateProgressEvent event) {
        if (event == null) {
            return;
        }

        if (entity == null) {
            return;
        }
        // The progress is narrowed to int for the bar and the percent label; a value of 100 or
        // more closes the screen.
        int progress = (int) event.currentProgress;
        binding.pbProgress.setProgress(progress);
        binding.progressText.setText(progress + "%");
        if (event.currentProgress >= 100){
            finish();
        }
    }

    private void startUpdateService(Context context, String md5Key, String downUrl, String tips) {
        // The install-permission check repeats here, so the service is not started without that
        // permission from whichever caller reaches this method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !context.getPackageManager().canRequestPackageInstalls()) {
            ToastUtils.showToastWithApplicationContext("更新得到新商学需要获取应用安装权限");
            startInstallPermissionSettingActivity(context);
            return;
        }
        Intent intent = new Intent(context, UpdateService.class);
        intent.putExtra("downurl", downUrl);
        intent.putExtra("md5Key", md5Key);
        intent.putExtra("tips", tips);
        // Carries the raw force_update value, not the boolean passed to startUpdate.
        intent.putExtra("switchKey", entity.getForce_update());

        // 启动更新服务
        context.startService(intent);
    }

    /**
     * 跳转到允许安装app的设置页面
     */
    private static void startInstallPermissionSettingActivity(Context context) {
        // Opens this app's entry on the install-unknown-apps settings screen through a package:
        // URI. NEW_TASK allows starting it from a non-Activity context; any failure to start, such
        // as no activity handling the action, is printed and ignored so the prompt stays open.
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key stops it from dismissing the prompt, including during a forced
        // update or download; all other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_update_app_layout;
    }

    @Override
    public void initWorkspaceAction() {

    }
}
