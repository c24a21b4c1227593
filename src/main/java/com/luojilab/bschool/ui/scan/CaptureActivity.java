/*
 * Shows the QR scanning screen. processLogic sets a black status bar with light icons, then
 * initWorkspaceAction requests the camera permission. Once the permission is granted, a
 * CaptureFragmentImpl is placed in the container with analyzeCallback attached. A decoded result
 * travels from that fragment through analyzeCallback to detectQRCodeRules, which hands the text
 * back to the same fragment's OpenWebview. Failures are ignored, and a refused permission closes
 * the activity.
 */
package com.luojilab.bschool.ui.scan;

import android.Manifest;
import android.graphics.Color;

import com.gyf.immersionbar.ImmersionBar;
import com.luojilab.bschool.R;
import com.luojilab.bschool.base.BaseActivity;
import com.luojilab.bschool.databinding.ActivityCaptureBinding;
import com.luojilab.common.utils.PermissionsUtil;
import com.luojilab.common.utils.ToastUtils;
import com.luojilab.ddlibrary.utils.DeviceUtils;
import com.luojilab.ddlibrary.utils.StatusBarUtil;

/**
 * 扫码页面，获得相机权限后加载扫描fragment
 */
public class CaptureActivity extends BaseActivity<CaptureActivityViewModel, ActivityCaptureBinding> {

    public static final String SCAN_DETAIL = "bschool://scan/detail";

    /**
     * Created before the permission check so that the grant callback and detectQRCodeRules can
     * reach it. It is attached to the screen only after the permission is granted.
     */
    private CaptureFragmentImpl mCaptureFragment;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_capture;
    }

    @Override
    protected void processLogic() {
        StatusBarUtil.setColor(this, Color.BLACK);
        StatusBarUtil.setDarkMode(this);
        ImmersionBar.with(this).statusBarDarkFont(false).init();
    }

    @Override
    public void initWorkspaceAction() {
        //占位
        int statusBarHeight = DeviceUtils.getStatusBarHeight(this);
        // Gives the placeholder view the status bar's height so the layout below it sits clear of
        // the status bar.
        binding.tvPdfPlaceholder.setHeight(statusBarHeight);
        // 初始化扫描fragment
        mCaptureFragment = new CaptureFragmentImpl();
        PermissionsUtil.getInstance().checkPermissionsWithRequest(CaptureActivity.this, new String[]{Manifest.permission.CAMERA}, new PermissionsUtil.PermissionCallBack() {
            @Override
            public void grant() {
                // 给扫描fragment，设置扫描回调接口
                mCaptureFragment.setAnalyzeCallback(analyzeCallback);
                // commitAllowingStateLoss lets the fragment be added even if the grant callback
                // arrives after the activity has saved its state, where commit would throw.
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_zxing_container, mCaptureFragment).commitAllowingStateLoss();
            }

            @Override
            public void deny() {
                // The toast uses the application context, so it can still appear after this
                // activity finishes.
                finish();
                ToastUtils.showToastWithApplicationContext("授权失败");
            }
        });
    }


    /**
     * Initialised when the activity object is built, so it already exists by the time the grant
     * callback passes it to the fragment.
     */
    AnalyzeCallback analyzeCallback = new AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(String mResult) {
            // 扫描fragment，扫描出结果的执行
            detectQRCodeRules(mResult);
        }

        @Override
        public void onAnalyzeFailed() {
        }
    };

    private void detectQRCodeRules(String qrCode) {
        mCaptureFragment.OpenWebview(qrCode);
    }

}
