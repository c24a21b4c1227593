/*
 * Requests runtime permissions for a caller. open starts the activity with the permissions in
 * extras and stores the caller's callback in a static field. onResume finds the permissions that
 * are not yet granted and requests them through a reflective requestPermissions call, or reports
 * grant when none are left. The result handler reports grant or deny, or, when a permission can no
 * longer be prompted for, shows a dialog that leads to the app's settings page. finish clears the
 * static callback, so it holds a reference only while this activity runs.
 */
package com.luojilab.common.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.luojilab.common.R;
import com.luojilab.ddui.commomdialog.CommonDialog;
import com.luojilab.ddui.commomdialog.CommonDialogBuilder;
import com.luojilab.utils.data.CollectionUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 权限申请代理activity
 *
 */
public class PermissionProxyActivity extends AppCompatActivity {
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; results
     * with other codes are ignored.
     */
    private static final int PERMISON_REQUESTCODE = 0;
    private String[] needPermissions;

    /**
     * Static, so all instances share one callback slot: a later open replaces it, and any finish
     * clears it.
     */
    private static PermissionsUtil.PermissionCallBack permissionCallBack;

    private String permisionTips;

    /**
     * Set to false once a permission result arrives, so the onResume that follows the system
     * prompt does not ask again.
     */
    private boolean isNeedCheck = true;

    public static void open(Activity activity, String[] permisions, String permissionTips, PermissionsUtil.PermissionCallBack permissionCallBack) {
        Intent intent = new Intent();
        intent.setClass(activity, PermissionProxyActivity.class);
        intent.putExtra("permissions", permisions);
        intent.putExtra("permisionTips", permissionTips);
        activity.startActivity(intent);
        // When open is called on the main thread, assigning the callback after startActivity still
        // precedes the new activity's onResume, because that activity is created only after the
        // current main-thread work returns.
        PermissionProxyActivity.permissionCallBack = permissionCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        needPermissions = getIntent().getStringArrayExtra("permissions");
        permisionTips = getIntent().getStringExtra("permisionTips");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runtime permissions exist from API 23 and apply only when the app targets 23 or higher;
        // otherwise onResume does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getApplicationInfo().targetSdkVersion >= 23) {
                if (isNeedCheck) {
                    checkPermissions(needPermissions);
                }
            }
        }
    }


    /**
     * @param permissions 需要请求的权限
     */
    private void checkPermissions(String... permissions) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion >= 23) {
                List<String> needRequestPermissonList = findDeniedPermissions(permissions);

                if (!CollectionUtil.isEmpty(needRequestPermissonList)) {
                    String[] array = needRequestPermissonList.toArray(new String[needRequestPermissonList.size()]);
                    // requestPermissions is looked up and invoked by reflection; any throwable
                    // from the lookup or the call is caught below and reported as deny.
                    Method method = getClass().getMethod("requestPermissions", new Class[]{String[].class, int.class});
                    method.invoke(this, array, PERMISON_REQUESTCODE);
                } else {
                    // Nothing is left to request, so the caller is told grant and the activity
                    // closes.
                    if (permissionCallBack != null) {
                        permissionCallBack.grant();
                    }
                    finish();
                }
            } else {
                if (permissionCallBack != null) {
                    permissionCallBack.grant();
                }
                finish();
            }
        } catch (Throwable e) {
            if (permissionCallBack != null) {
                permissionCallBack.deny();
                finish();
            }
        }
    }

    /**
     * 获取权限集中需要申请权限的列表
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissonList = new ArrayList<>();

        if (Build.VERSION.SDK_INT >= 23 && getApplicationInfo().targetSdkVersion >= 23) {
            // Any throwable ends the scan, and the permissions collected so far are returned.
            try {
                for (String perm : permissions) {
                    Method checkSelfMethod = getClass().getMethod("checkSelfPermission", String.class);
                    Method shouldShowRequestPermissionRationaleMethod = getClass().getMethod("shouldShowRequestPermissionRationale",
                            String.class);
                    // A permission is requested when it is not granted, or when the system says a
                    // rationale should be shown.
                    if ((Integer) checkSelfMethod.invoke(this, perm) != PackageManager.PERMISSION_GRANTED
                            || (Boolean) shouldShowRequestPermissionRationaleMethod.invoke(this, perm)) {
                        needRequestPermissonList.add(perm);
                    }
                }
            } catch (Throwable e) {

            }
        }
        return needRequestPermissonList;
    }

    private boolean isPermissionsNeverAsk(String[] permissions) {

        if (null == permissions || permissions.length == 0)
            return false;
        int length = permissions.length;
        for (int i = 0; i < length; i++) {
            // True when some permission is denied and the system offers no rationale, which after
            // a denial means it will no longer prompt for that permission.
            if (ActivityCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检测是否所有的权限都已经授权
     *
     * @param grantResults
     * @return
     */
    private boolean verifyPermissions(int[] grantResults) {
        // An empty results array returns false.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        isNeedCheck = false;
        if (requestCode == PERMISON_REQUESTCODE) {
            // Any entry other than PERMISSION_GRANTED counts as a denial; for example, results
            // {GRANTED, DENIED} take this branch.
            if (!verifyPermissions(grantResults)) {
                // Permissions that can no longer be prompted for lead to the settings dialog; any
                // other denial is reported as deny at once.
                if (isPermissionsNeverAsk(permissions)) {
                    showMissingPermissionDialog();
                } else {
                    if (permissionCallBack != null) {
                        permissionCallBack.deny();
                    }
                    finish();
                }
            } else {
                if (permissionCallBack != null) {
                    permissionCallBack.grant();
                }
                finish();
            }
        }
    }

    private CommonDialog settingDialog;

    /**
     * 显示提示信息
     */
    private void showMissingPermissionDialog() {
        List<String> nameList = PermissionsUtil.getDeniedPermissionsNameList(this,needPermissions);
        StringBuilder sb = new StringBuilder(" ");
        for (int i=0;i<nameList.size();i++){
            String t = nameList.get(i);
            sb.append(t);
            sb.append(",");
        }
        // Overwrites the trailing comma with a space, so names A and B give " A,B ".
        sb.replace(sb.length()-1,sb.length()," ");
        String tips = String.format("得到需要\"%1$s\"权限。请前往设置中心进行权限授权。",sb);
        // Cancel reports deny. Confirm opens the app settings and finishes, and because finish
        // clears the static callback, the caller gets neither grant nor deny on that path.
        settingDialog = new CommonDialogBuilder(this,"account_mobile_bind_wechat")
                .addAction("取消", 2, R.id.common_action_cancel, (dialog, which) -> {
                    dialog.cancel();
                    if (permissionCallBack != null) {
                        permissionCallBack.deny();
                    }
                    finish();
                }).addAction("确定", R.id.common_action_sure, (dialog, which) -> {
                    startAppSettings();
                    finish();
                }).setMessage(tips)
                .setTitle("提示")
                .show();
        settingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Drops the field's reference to the dialog once it is dismissed.
                settingDialog = null;
            }
        });
    }

    // 启动应用的设置
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the activity without calling the callback; finish then clears it.
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // Clearing the static reference after each run stops the callback from outliving this
        // activity or firing for a later request.
        permissionCallBack = null;
    }
}
