/*
 * Shows an explanation dialog before permissions are requested. If every permission is already
 * granted, grantOK is called at once. Otherwise the positive button calls grantOK and the negative
 * button calls cancel. The first overload builds the title and message from PermissionsUtil's
 * names and tips, the second uses a fixed title, and both end in the seven-argument overload that
 * shows the dialog.
 */
package com.luojilab.common.utils;

import android.app.Activity;

import com.luojilab.common.R;
import com.luojilab.ddui.commomdialog.CommonDialogBuilder;
import com.luojilab.utils.data.CollectionUtil;

import java.util.List;

import permissions.dispatcher.PermissionUtils;

/**
 * 权限获取提示框
 */
public class PermissionRequestUtil {
    /**
     * 调用此方法 弹框提示用户获取权限，通过回调 告诉调用层是否获取到权限
     *
     * @param activity
     */
    public static void showPermissionDialog(Activity activity, String permissions[], PermissionRequestCallBack requestCallBack) {
        // Names of the permissions that are still denied; an empty list means there is nothing to
        // explain, so grantOK is called at once.
        List<String> deniedPermissionsNameList = PermissionsUtil.getDeniedPermissionsNameList(activity, permissions);
        if (CollectionUtil.isEmpty(deniedPermissionsNameList)) {
            if (requestCallBack != null) {
                requestCallBack.grantOK();
            }
            return;
        }
        StringBuilder strBuilder = new StringBuilder();
        StringBuilder titleBuilder = new StringBuilder();
        // One denied permission makes the title its name plus a fixed suffix and the message its
        // tip. Several denied permissions get a fixed title, and each entry is the name, a suffix
        // and a newline, then the tip, with a blank line between entries but none after the last.
        if (deniedPermissionsNameList.size() == 1) {
            String permissionName = deniedPermissionsNameList.get(0);
            titleBuilder.append(permissionName);
            titleBuilder.append("权限申请");
            String permissionTips = PermissionsUtil.permissionTips.get(permissionName);
            strBuilder.append(permissionTips);
        } else {
            titleBuilder.append("得到权限申请");
            for (int i = 0; i <deniedPermissionsNameList.size(); i++) {
                String permissionName = deniedPermissionsNameList.get(i);
                strBuilder.append(permissionName);
                strBuilder.append("权限\n");
                String permissionTips = PermissionsUtil.permissionTips.get(permissionName);
                strBuilder.append(permissionTips);
                if (i!=deniedPermissionsNameList.size()-1){
                    strBuilder.append("\n\n");
                }
            }
        }

        showPermissionDialog(activity, permissions, titleBuilder.toString(), strBuilder.toString(), "授权", "取消", requestCallBack);

    }

    public static void showPermissionDialog(Activity activity, String[] permissions, String msg, PermissionRequestCallBack requestCallBack) {
        showPermissionDialog(activity, permissions, "得到权限申请", msg, "授权", "取消", requestCallBack);
    }

    /**
     * 调用此方法 弹框提示用户获取权限，通过回调 告诉调用层是否获取到权限
     *
     * @param activity
     */
    public static void showPermissionDialog(final Activity activity, String permissions[], String title, String msg,
                                            String positiveBText, String negativeBtext, final PermissionRequestCallBack requestCallBack) {

        // A missing or finishing activity gets no dialog, and neither callback is called.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Checks again here because callers of the two-message overload skip the denied-name check
        // above.
        boolean hasPermission = PermissionUtils.hasSelfPermissions(activity, permissions);
        //如果已经授权 则直接执行回调
        if (hasPermission) {
            if (requestCallBack != null) {
                requestCallBack.grantOK();
            }
            return;
        }
        // Taps outside the dialog do not dismiss it. The dialog requests no permission itself; the
        // positive button only calls grantOK, which leaves the real request to the caller.
        new CommonDialogBuilder(activity, "app_permission_request_dialog")
                .setCanceledOnTouchOutside(false)
                .addAction(negativeBtext, 2, R.id.common_action_cancel, (dialog, which) -> {
                    if (requestCallBack != null) {
                        requestCallBack.cancel();
                    }
                    dialog.cancel();
                }).addAction(positiveBText, R.id.common_action_sure, (dialog, which) -> {
                    if (requestCallBack != null) {
                        requestCallBack.grantOK();
                    }
                    dialog.cancel();
                }).setMessage(msg, 3)
                .setTitle(title)
                .show();
    }

    public interface PermissionRequestCallBack {
        /**
         * 用户取消操作之后调用
         */
        void cancel();

        /**
         * 获取了权限之后调用 调用者应该执行真正的操作了；
         */
        void grantOK();
    }
}
