/*
 * Checks Android runtime permissions, requests them one display group at a time, and shows dialogs
 * that explain a request or send the user to the app's system settings page. getPermissionsName
 * maps each permission string to a Chinese group name, and both the denied-name list and the
 * denied-permission map are keyed by those names, so checkPermissionsWithRequest can pick one
 * group, request it through PermissionRequestUtil and PermissionProxyActivity, and recurse on the
 * rest. The single instance holds shared dialog state: settingDialogShown and settingDialog stop
 * settings dialogs from stacking, and gotoSetting stays true after the user picks the settings
 * button until resetGotoSetting clears it. Static helpers also probe the overlay permission on
 * each SDK level and check whether the installed-apps permission is a dangerous permission defined
 * by a system package.
 */
package com.luojilab.common.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.graphics.PixelFormat;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.luojilab.common.R;
import com.luojilab.ddlibrary.application.BaseApplication;
import com.luojilab.ddui.commomdialog.CommonDialog;
import com.luojilab.ddui.commomdialog.CommonDialogBuilder;
import com.luojilab.utils.data.CollectionUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public class PermissionsUtil {
    /**
     * The storage pair that checkPhotoPermissionsWithRequest requests below Android Q;
     * getPermissionsName maps both entries to the same storage group, so they are requested
     * together.
     */
    public static final String[] STORAGE_PERMISSION = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Group display names returned by getPermissionsName and used as keys in the denied-name list,
     * the denied map and permissionTips. The fields are not final, and permissionTips was filled
     * with the values they had at class initialization, so reassigning one later makes
     * permissionTips lookups with the new value miss.
     */
    public static String PERMISSION_NAME_STORAGE = "存储";
    public static String PERMISSION_NAME_LOCATION = "位置";
    public static String PERMISSION_NAME_CALENDAR = "日历";
    public static String PERMISSION_NAME_CAMERA = "相机";
    public static String PERMISSION_NAME_CONTACTS = "通讯录";
    public static String PERMISSION_NAME_RECORD = "麦克风";
    public static String PERMISSION_NAME_SENSORS = "传感器";
    public static String PERMISSION_NAME_PHONE = "电话";
    public static String PERMISSION_NAME_SMS = "短信";
    public static String PERMISSION_NAME_APP_LIST = "获取应用列表";
    /**
     * Explanation text keyed by group display name, filled once in the static block below. There
     * are no entries for contacts, sensors or SMS, so a get with those names returns null.
     */
    public static HashMap<String, String> permissionTips = new HashMap<>();

    static {
        permissionTips.put(PERMISSION_NAME_STORAGE, "为了你能够正常下载音频、下载视频、上传或保存图片、意见反馈、扫一扫，得到新商学需要访问你读写设备上照片及文件的权限，不授权上述权限，不影响APP其他功能使用。");
        permissionTips.put(PERMISSION_NAME_LOCATION, "为了向你提供线下活动和定位的发送服务，得到新商学需要访问你的位置信息，你可以选择是否授予访问权限。");
        permissionTips.put(PERMISSION_NAME_CAMERA, "为了你能够正常使用扫码、拍摄等服务，得到新商学需要访问你的相机，你可以选择是否授予访问权限。");
        permissionTips.put(PERMISSION_NAME_RECORD, "为了你能够正常使用语音搜索服务，得到新商学需要访问你的麦克风录音，你可以选择是否授予访问权限。");
        permissionTips.put(PERMISSION_NAME_PHONE, "为了正常识别手机设备、运营商网络和本机手机号，进行手机认证，保证帐号安全，得到新商学需要访问你的电话权限，你可以选择是否授予访问权限。");
        permissionTips.put(PERMISSION_NAME_APP_LIST, "为了降低交易风险，保护账号安全，以及与其他应用共用推送通道，减少电量消耗，得到新商学需要访问你的已安装应用列表，你可以选择是否授予访问权限。");
        permissionTips.put(PERMISSION_NAME_CALENDAR, "为了你能够正常使用预约、订阅功能，得到新商学需要访问你的日历，你可以选择是否授予访问权限。");
    }

    /**
     * Looked up only through PackageManager in needCheckedGetInstalledAppsPermission.
     * getPermissionsName has no case for it, so the grouped request flow skips it.
     */
    public static final String PERMISSION_GET_INSTALLED_APPS = "com.android.permission.GET_INSTALLED_APPS";

    //是否准备跳设置页面
    private boolean gotoSetting;

    /**
     * Holder idiom: the JVM initializes this nested class, and so creates the instance, only on
     * the first getInstance call, and class initialization makes that creation happen once even
     * across threads.
     */
    private static class PermissionsHolder {
        private static final PermissionsUtil instance = new PermissionsUtil();
    }

    private PermissionsUtil() {

    }

    public static PermissionsUtil getInstance() {
        return PermissionsHolder.instance;
    }

    /**
     * Set to true on entry to either showSettingPermissionsDialogByNames and cleared only by the
     * dialog's dismiss listener, together with settingDialog. While a settings dialog is up, later
     * calls return at once.
     */
    private boolean settingDialogShown;
    private CommonDialog settingDialog;

    /**
     * Dismisses only the settings dialog. Its dismiss listener then resets settingDialogShown and
     * settingDialog. The AlertDialog built by showPermissionsDialogByNames is not tracked, so it
     * is left open.
     */
    public void dimissAllDialog() {
        if (settingDialog != null && settingDialog.isShowing()) {
            settingDialog.dismiss();
        }
    }

    /**
     * gotoSetting is set by the settings dialog's confirm button and is never cleared here
     * otherwise, so callers that read isGotoSetting after returning from settings must call this
     * to stop the next check from seeing a stale true.
     */
    public void resetGotoSetting() {
        gotoSetting = false;
    }

    public boolean isGotoSetting() {
        return gotoSetting;
    }

    public boolean isSettingDialogShown() {
        return settingDialogShown;
    }

    public void checkPermissionsWithRequest(final Activity context, String[] permissions, final PermissionCallBack callBack) {
        // Passes an empty tips string on to PermissionProxyActivity.
        checkPermissionsWithRequest(context, permissions, "", callBack);
    }

    public void checkPermissionsWithRequest(final Activity context, final String[] permissions, final String permisionTips,final PermissionCallBack callBack) {
        // Without an Activity no request can be made, so only the current state is checked against
        // the application context, and the callback gets grant or deny with no prompt.
        if (context == null) {
            boolean result = checkPermissions(BaseApplication.getAppContext(), permissions);
            if (result && callBack != null) {
                callBack.grant();
            } else if (!result && callBack != null) {
                callBack.deny();
            }
            return;
        }

        // When every permission is already granted, the callback fires at once and no dialog is
        // shown. Otherwise, for {CAMERA, RECORD_AUDIO} with both denied, the first pass requests
        // {CAMERA}. After grant, filterString leaves {RECORD_AUDIO} and the recursive call
        // requests it. After that grant the filter is empty, so callBack.grant runs once at the
        // end.
        if (checkPermissions(context, permissions)) {
            if (callBack != null) {
                callBack.grant();
            }
        } else {
            //先申请第一组未授权的权限，其余的在授权后继续申请
            List<String> namelist = getDeniedPermissionsNameList(context, permissions);
            // Only the first denied group is requested; the rest are requested after it is
            // granted. namelist and the map share keys from getPermissionsName, so the lookup
            // matches. This relies on at least one denied permission having a non-empty group
            // name; if none has one, all the given permissions are requested at once.
            final String[] needRequestPermission = namelist.isEmpty() ? permissions : getDeniedPermissionsMap(context, permissions).get(namelist.remove(0));
            // Shows PermissionRequestUtil's explanation prompt first. Only grantOK goes on to the
            // system request made through PermissionProxyActivity.
            PermissionRequestUtil.showPermissionDialog(context, needRequestPermission,
                new PermissionRequestUtil.PermissionRequestCallBack() {
                    @Override
                    public void grantOK() {
                        PermissionProxyActivity.open(context, needRequestPermission, permisionTips, new PermissionCallBack() {
                            @Override
                            public void grant() {
                                // Removes only the group just requested, not every granted
                                // permission. Any remaining permission that is already granted is
                                // caught by checkPermissions at the top of the recursive call.
                                String[] filterList = filterString(permissions, needRequestPermission);
                                if (filterList == null || filterList.length == 0){
                                    if (callBack != null) {
                                        callBack.grant();
                                    }
                                }else {
                                    checkPermissionsWithRequest(context, filterList, permisionTips, callBack);
                                }
                            }
                            @Override
                            public void deny() {
                                if (callBack != null) {
                                    callBack.deny();
                                }
                            }
                        });
                    }

                    @Override
                    public void cancel() {
                        if (callBack != null) {
                            callBack.deny();
                        }
                    }
                });
        }
    }

    /**
     * 去掉已经授予的权限
     * @param all
     * @param target
     * @return-----即过滤已经授权的权限
     */
    public String[] filterString(String[] all, String[] target) {
        // Keeps the order of all and drops every element that also appears in target, using a
        // linear contains per element. The result is an empty array, never null, when everything
        // is filtered out.
        List resultList = new ArrayList();
        List listAll = Arrays.asList(all);
        List listTar = Arrays.asList(target);
        for (int i = 0; i < listAll.size(); i++) {
            String temp = (String) listAll.get(i);
            if (!listTar.contains(temp)) {
                resultList.add(temp);
            }
        }
        return (String[]) resultList.toArray(new String[]{});
    }

    public void checkPhotoPermissionsWithRequest(final Activity context, final PermissionCallBack callBack) {
        // From Android Q on, grant is reported without checking or requesting anything. Below Q,
        // the storage pair goes through the grouped request flow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (callBack != null) {
                callBack.grant();
            }
        } else {
            getInstance().checkPermissionsWithRequest(context, STORAGE_PERMISSION, new PermissionCallBack() {
                @Override
                public void grant() {
                    if (callBack != null) {
                        callBack.grant();
                    }
                }

                @Override
                public void deny() {
                    if (callBack != null) {
                        callBack.deny();
                    }
                }
            });
        }
    }

    public boolean checkPermissions(Context context, String[] permissions) {
        // Below Android M, permissions are granted at install time, so true is returned. An empty
        // array also yields true, and the loop stops at the first permission not granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String per : permissions) {
            if (ContextCompat.checkSelfPermission(context, per) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public boolean checkPermissions(Context context, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        // Same as the array version for a single permission.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public List<String> getDeniedPermissions(Context context, String[] permissions) {
        List<String> permissionList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission is listed when it is not granted or when the system says a rationale
            // should be shown. The cast requires an Activity, so any other Context type throws
            // ClassCastException.
            if (ContextCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permissions[i])) {
                permissionList.add(permissions[i]);
            }
        }
        return permissionList;
    }

    //显示权限设置弹框
    public void showSettingPermissionsDialo(Context context, String permissionName) {
        showSettingPermissionsDialo(context, permissionName, null);
    }

    //显示权限设置弹框
    //listener 在取消时回调
    public void showSettingPermissionsDialo(Context context, String permissionName, OnGoPermissionSettingListener listener) {
        // The single permission is turned into its group name. An unmapped permission gives an
        // empty name, which still reaches the dialog as empty quotes in the message.
        if (context == null || TextUtils.isEmpty(permissionName)) {
            return;
        }
        showSettingPermissionsDialogByNames(context, getPermissionsName(permissionName), listener);
    }

    //显示权限设置弹框
    public void showSettingPermissionsDialo(Context context, String[] permissions) {
        showSettingPermissionsDialo(context, permissions, null);
    }

    //显示权限设置弹框
    //listener 在取消时回调
    public void showSettingPermissionsDialo(Context context, String[] permissions, OnGoPermissionSettingListener listener) {
        // Builds a comma-joined list of the denied group names, each once. For example, denied
        // CAMERA and READ_CONTACTS give "相机,通讯录". If nothing is denied, the string is empty and
        // the dialog is still shown.
        if (context == null || permissions == null) {
            return;
        }
        StringBuffer names = new StringBuffer();
        //取出所有被拒绝的权限名
        List<String> deniedPermissionsNameList = getDeniedPermissionsNameList(context, permissions);

        for (int i = 0; i < deniedPermissionsNameList.size(); i++) {
            names.append(deniedPermissionsNameList.get(i)).append(",");
        }
        String permissionNames = names.toString();
        // Strips the single trailing comma left by the append loop.
        if (permissionNames.length() > 0 && permissionNames.endsWith(",")) {
            permissionNames = permissionNames.substring(0, permissionNames.length() - 1);
        }
        showSettingPermissionsDialogByNames(context, permissionNames, listener);
    }


    public void showSettingPermissionsDialogByNames(final Context context, String permissionNames, final OnGoPermissionSettingListener listener) {
        // Shares its guard flag with the title/message overload, so only one settings dialog of
        // either kind is open at a time. The flag is set before the dialog is built.
        if (settingDialogShown) {
            return;
        }
        settingDialogShown = true;
        if (settingDialog == null) {
            settingDialog = new CommonDialogBuilder(context, "account_mobile_bind_wechat")
                    .addAction("取消", 2, R.id.common_action_cancel, (dialog, which) -> {
                        if (listener != null) {
                            listener.onCancel();
                        }
                        dialog.cancel();
                    })
                    .addAction("确定", R.id.common_action_sure, (dialog, which) -> {
                        // gotoSetting is recorded before the settings screen opens, so a caller's
                        // resume handler can tell the user came back from settings.
                        gotoSetting = true;
                        startAppSettings(context);
                        dialog.cancel();
                    })
                    .setMessage(String.format("得到新商学需要\"%1$s\"权限。请前往设置中心进行权限授权。", permissionNames)).setTitle("提示")
                    .show();
            // Registered after show(), which returns the dialog. Resetting both fields here is
            // what allows the next settings dialog to appear.
            settingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    settingDialogShown = false;
                    settingDialog = null;

                }
            });
        }
    }

    /**
     * Same guard and buttons as the overload above, but the caller supplies the title and message
     * instead of the fixed template.
     */
    public void showSettingPermissionsDialogByNames(Context context, OnGoPermissionSettingListener listener, String title, String message) {
        if (settingDialogShown) {
            return;
        }
        settingDialogShown = true;
        if (settingDialog == null) {
            settingDialog = new CommonDialogBuilder(context, "account_mobile_bind_wechat")
                    .addAction("取消", 2, R.id.common_action_cancel, (dialog, which) -> {
                        if (listener != null) {
                            listener.onCancel();
                        }
                        dialog.cancel();
                    })
                    .addAction("确定", R.id.common_action_sure, (dialog, which) -> {
                        gotoSetting = true;
                        startAppSettings(context);
                        dialog.cancel();
                    })
                    .setMessage(message).setTitle(title)
                    .show();
            settingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    settingDialogShown = false;
                    settingDialog = null;

                }
            });
        }

    }

    //显示提示框
    public void showPermissionsDialog(Context context, String[] permissions, PermissionRequest request) {

        // Names are neither deduplicated nor filtered by denied state. {READ_EXTERNAL_STORAGE,
        // WRITE_EXTERNAL_STORAGE} gives "存储,存储", and unmapped permissions add empty segments such
        // as ",相机".
        if (context == null || permissions == null || request == null) {
            return;
        }
        StringBuffer names = new StringBuffer();
        for (int i = 0; i < permissions.length; i++) {
            names.append(getPermissionsName(permissions[i])).append(",");
        }
        String permissionNames = names.toString();
        if (permissionNames.length() > 0 && permissionNames.endsWith(",")) {
            permissionNames = permissionNames.substring(0, permissionNames.length() - 1);
        }
        showPermissionsDialogByNames(context, permissionNames, request);
    }


    public void showPermissionsDialog(Context context, String permissionName, PermissionRequest request) {
        // The single permission is mapped to its group name. An unmapped one yields an empty name,
        // which the private method below rejects without showing anything.
        if (context == null || TextUtils.isEmpty(permissionName) || request == null) {
            return;
        }
        showPermissionsDialogByNames(context, getPermissionsName(permissionName), request);
    }

    private void showPermissionsDialogByNames(final Context context, String permissionNames, final PermissionRequest request) {

        // On an early return neither proceed nor cancel is called on the PermissionsDispatcher
        // request.
        if (context == null || TextUtils.isEmpty(permissionNames) || request == null) {
            return;
        }

        // Not cancelable, so the dialog closes only through a button: confirm continues the
        // PermissionsDispatcher request and cancel aborts it.
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(String.format("使用此功能需要\"%1$s\"权限。请进行权限授权。", permissionNames))
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .show();
    }

    //跳转到系统设置页面
    private void startAppSettings(Context context) {
        // Opens this app's details page in system settings by passing a package: URI built from
        // the context's own package name.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    private static String getPermissionsName(String permission) {
        // Switching on a null String throws NullPointerException, so null and empty input return
        // "" first.
        if (TextUtils.isEmpty(permission)) {
            return "";
        }
        // Permissions with no case, such as PERMISSION_GET_INSTALLED_APPS, keep "". Callers treat
        // "" as "not a grouped permission" and skip it.
        String permissionName = "";
        switch (permission) {
            case Manifest.permission.BODY_SENSORS://传感器
                permissionName = PERMISSION_NAME_SENSORS;
                break;
            case Manifest.permission.READ_CONTACTS:
            case Manifest.permission.GET_ACCOUNTS:
            case Manifest.permission.WRITE_CONTACTS: //联系人、账户
                permissionName = PERMISSION_NAME_CONTACTS;
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:  //存储
                permissionName = PERMISSION_NAME_STORAGE;
                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE:  //存储
                permissionName = PERMISSION_NAME_STORAGE;
                break;
            case Manifest.permission.CAMERA://拍照
                permissionName = PERMISSION_NAME_CAMERA;
                break;
            case Manifest.permission.RECORD_AUDIO://录音
                permissionName = PERMISSION_NAME_RECORD;
                break;
            case Manifest.permission.ACCESS_COARSE_LOCATION://位置
            case Manifest.permission.ACCESS_FINE_LOCATION:
                permissionName = PERMISSION_NAME_LOCATION;
                break;
            case Manifest.permission.READ_CALENDAR://日历
            case Manifest.permission.WRITE_CALENDAR:
                permissionName = PERMISSION_NAME_CALENDAR;
                break;
            case Manifest.permission.READ_CALL_LOG:
            case Manifest.permission.READ_PHONE_STATE:
            case Manifest.permission.CALL_PHONE:
            case Manifest.permission.WRITE_CALL_LOG:
            case Manifest.permission.USE_SIP:
            case Manifest.permission.PROCESS_OUTGOING_CALLS:
            case Manifest.permission.ADD_VOICEMAIL:
                permissionName = PERMISSION_NAME_PHONE;
                break;
            case Manifest.permission.SEND_SMS:
            case Manifest.permission.READ_SMS:
            case Manifest.permission.RECEIVE_WAP_PUSH:
            case Manifest.permission.RECEIVE_MMS:
            case Manifest.permission.RECEIVE_SMS:
                permissionName = PERMISSION_NAME_SMS;
                break;
        }

        return permissionName;
    }

    public static String getPermissionDeniedToast(Activity activity, String[] permissions) {
        // Joins the denied group names with "/" and drops the last slash. For example, denied
        // camera and microphone give "请授予相机/麦克风权限". With none denied, the all-granted text is
        // returned.
        List<String> namelist = getDeniedPermissionsNameList(activity, permissions);
        StringBuilder nameStringBuilder = new StringBuilder();
        if (CollectionUtil.isEmpty(namelist)) {
            return "权限已全部授予";
        }
        for (String name : namelist) {
            nameStringBuilder.append(name);
            nameStringBuilder.append("/");
        }
        return String.format("请授予%s权限", nameStringBuilder.substring(0, nameStringBuilder.length() - 1));
    }

    //得到所有未授权的权限名--- 只获取已申请并未授权的
    public static List<String> getDeniedPermissionsNameList(Context context, String[] permissions) {
        // Names appear in order of first occurrence in the input, each once. Empty and unmapped
        // permissions are skipped, and granted state comes from PermissionsDispatcher's
        // hasSelfPermissions.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            String per = permissions[i];
            if (TextUtils.isEmpty(per)) {
                continue;
            }
            String pName = getPermissionsName(per);
            if (!TextUtils.isEmpty(pName)) {
                if (!PermissionUtils.hasSelfPermissions(context, per)) {
                    if (!names.contains(pName)) {
                        names.add(pName);
                    }
                }
            }
        }
        return names;
    }

    //得到所有未授权的权限，按权限名分组--- 只获取已申请并未授权的
    //一个名字可能对应多个权限
    public static Map<String, String[]> getDeniedPermissionsMap(Context context, String[] permissions) {
        // Same filtering as the name list, so its keys match that list exactly. Each group's array
        // is rebuilt on every append and keeps input order. For example, {READ_EXTERNAL_STORAGE,
        // WRITE_EXTERNAL_STORAGE} gives storage → [READ, WRITE].
        Map<String, String[]> map = new HashMap<String, String[]>();
        for (int i = 0; i < permissions.length; i++) {
            String per = permissions[i];
            if (TextUtils.isEmpty(per)) {
                continue;
            }
            String pName = getPermissionsName(per);
            if (!TextUtils.isEmpty(pName)) {
                if (!PermissionUtils.hasSelfPermissions(context, per)) {
                    if (map.containsKey(pName)) {
                        //Arrays.asList 返回的列表不支持add，需复制一份
                        ArrayList<String> arrList = new ArrayList<String>(Arrays.asList(map.get(pName)));
                        arrList.add(per);
                        map.put(pName, arrList.toArray(new String[]{}));
                    } else {
                        map.put(pName, new String[]{per});
                    }
                }
            }
        }
        return map;
    }


    /**
     * Called only from the settings dialog's cancel button. The confirm path reports through
     * gotoSetting instead.
     */
    public interface OnGoPermissionSettingListener {
        void onCancel();
    }

    /**
     * Receives the final outcome of a check-and-request flow: grant once, after every requested
     * group is granted, or deny on the first refusal.
     */
    public interface PermissionCallBack {
        void grant();

        void deny();
    }

    public static boolean hasSysAlertWindowPermission(Context context) {
        // From Android M on, the platform overlay check is used. Older versions go through the
        // reflective app-op check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        } else {
            return hasPermissionBelowMarshmallow(context);
        }
    }

    public static boolean hasPermissionOnActivityResult(Context context){
        // Only on Android O exactly is the permission tested by actually adding a window. Other
        // versions from M on use canDrawOverlays, and older ones use the reflective check.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            return hasPermissionForO(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        } else {
            return hasPermissionBelowMarshmallow(context);
        }
    }

    static boolean hasPermissionBelowMarshmallow(Context context) {
        try {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);

            // checkOp(int, int, String) is looked up by reflection and its result compared with
            // MODE_ALLOWED. Any exception, including a missing method or a null manager, ends in
            // false.
            Method method = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);

            int result = (int) method.invoke(manager, 24, Binder.getCallingUid(), context.getApplicationContext().getPackageName());
            return result == AppOpsManager.MODE_ALLOWED;
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Adds and then immediately removes a zero-size view. Success counts as having the permission,
     * and any exception from addView or removeView is reported as false.
     */
    private static boolean hasPermissionForO(Context context) {
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager == null) {
                return false;
            }
            View toastView = new View(context);
            WindowManager.LayoutParams params;
            //O及以上使用TYPE_APPLICATION_OVERLAY，以下使用TYPE_SYSTEM_ALERT
            int type;
            // The only caller runs this on O, so the TYPE_APPLICATION_OVERLAY branch is the one
            // taken there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            params = new WindowManager.LayoutParams(0, 0, type, 0x00000018, PixelFormat.TRANSPARENT);
            toastView.setLayoutParams(params);
            windowManager.addView(toastView, params);
            windowManager.removeView(toastView);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * 是否开了电话权限
     */
    public static boolean isOpenPhoneStatePermission(Context context) {
        // Thin wrappers over checkPermissions, so each returns true below Android M whatever the
        // manifest holds.
        String[] permission = {Manifest.permission.READ_PHONE_STATE};
        return getInstance().checkPermissions(context, permission);
    }

    /**
     * 是否开了存储权限
     */
    public static boolean isOpenStoragePermission(Context context) {
        String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        return getInstance().checkPermissions(context, permission);
    }

    /**
     * 是否开了相机权限
     */
    public static boolean isOpenCameraPermission(Context context) {
        String[] permission = {Manifest.permission.CAMERA};
        return getInstance().checkPermissions(context, permission);
    }


    /**
     * 该权限为系统权限
     *
     * @return true:存在并需要申请，false:不存在或不需要申请
     */
    public static boolean needCheckedGetInstalledAppsPermission(Context context) {
        // Returns true only when the permission is defined, its defining package is found, its
        // base protection level is dangerous, and that package carries FLAG_SYSTEM. Any lookup
        // failure gives false.
        PermissionInfo permissionInfo = null;
        try {
            permissionInfo = context.getPackageManager().getPermissionInfo(PERMISSION_GET_INSTALLED_APPS, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (permissionInfo == null) {
            return false;
        } else {
            ApplicationInfo applicationInfo = null;
            try {
                applicationInfo = context.getPackageManager().getApplicationInfo(permissionInfo.packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (applicationInfo == null) {
                return false;
            } else {
                int protectionLevel = permissionInfo.protectionLevel;
                int appFlags = applicationInfo.flags;
                // Masking with PROTECTION_MASK_BASE drops the extra protection flag bits, so a
                // dangerous level combined with flags still compares equal.
                if ((protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS
                        && (appFlags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    return true;
                }
            }
        }
        return false;
    }


    public void checkLocationPermissionsWithRequest(Activity context, final SimplePermissionCallBack callBack) {
        // The cast picks the PermissionCallBack overload. Without it, this call would resolve back
        // to this same method and recurse forever.
        checkLocationPermissionsWithRequest(context, (PermissionCallBack) callBack);
    }

    public void checkLocationPermissionsWithRequest(final Activity context, final PermissionCallBack callBack) {
        // Fine and coarse location both map to the location group, so they are requested in a
        // single round. A grant is then passed on only if the GPS provider is enabled. Otherwise a
        // toast is shown and deny is reported.
        checkPermissionsWithRequest(context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, new PermissionCallBack() {
            @Override
            public void grant() {
                Context ctx = context != null ? context : BaseApplication.getAppContext();
                // If both the Activity and the application context are null, neither callback is
                // called.
                if (ctx != null) {
                    LocationManager locationManager =
                            (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
                    if (locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        if (callBack != null) {
                            callBack.grant();
                        }
                    } else {
                        // gps功能未开启
                        ToastUtils.showToastWithApplicationContext("未开启GPS功能");
                        if (callBack != null) {
                            callBack.deny();
                        }
                    }
                }
            }

            @Override
            public void deny() {
                if (callBack != null) {
                    callBack.deny();
                }
            }
        });
    }

    /**
     * Gives deny an empty body, so callers only need to implement grant.
     */
    public static abstract class SimplePermissionCallBack implements PermissionCallBack {

        @Override
        public void deny() {

        }
    }
}
