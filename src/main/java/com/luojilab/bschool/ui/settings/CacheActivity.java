/*
 * Shows how much space three cache locations use and lets the user empty any one of them or all
 * three: a configured folder, the video player's cache directory, and the WebView HTTP cache
 * inside the app cache directory. Sizes are measured on a background thread and posted to updateUI
 * on the UI thread, which also enables or disables the clear buttons. Each clear button calls
 * deleteFold, which empties the chosen folders on its own thread and then re-measures all three
 * locations through the same UI update. processLogic triggers the first measurement.
 */
package com.luojilab.bschool.ui.settings;

import android.content.Context;
import android.content.Intent;

import com.bytedance.playerkit.player.volcengine.VolcPlayerInit;
import com.luojilab.bschool.R;
import com.luojilab.bschool.base.BaseActivity;
import com.luojilab.bschool.change.CacheViewModel;
import com.luojilab.bschool.databinding.ActivityCacheBinding;
import com.luojilab.common.utils.FileSizeUtil;
import com.luojilab.ddlibrary.baseconfig.SYB_Config;

import java.io.File;

/**
 * 清除缓存
 */
public class CacheActivity extends BaseActivity<CacheViewModel, ActivityCacheBinding> {

    /**
     * Starts the screen from any context; no extras are passed because every path is resolved
     * inside the activity.
     */
    public static void openCacheActivity(Context context) {
        Intent intent = new Intent(context, CacheActivity.class);
        context.startActivity(intent);
    }

    /**
     * Resolved relative to getCacheDir(), so the WebView cache data folder is looked up inside the
     * app's own cache directory; measuring and both the single and the clear-all buttons build the
     * same path from it.
     */
    private final String WEBVIEW_CACHE_DIR = "WebView/Default/HTTP Cache/Cache_Data";

    /**
     * Deletes every regular file under the path, recursing into subfolders, but leaves the
     * directories themselves, including the root, in place; a plain file passed in is deleted
     * directly. Null or missing paths return at once, a null listFiles() result is skipped, and
     * the results of delete() are not checked.
     */
    private void clearFold(File file) {
        if (file == null) {
            return;
        }
        if (!file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
            return;
        }
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    clearFold(f);
                } else {
                    f.delete();
                }
            }
        }
    }

    /**
     * Walking the folders can be slow, so the sizes are computed on a new thread, and only the UI
     * thread may touch the views, so the result goes through runOnUiThread.
     */
    private void fetchCacheSize() {
        new Thread(() -> {
            String picSize = FileSizeUtil.getAutoFileOrFilesSize(SYB_Config.CACHE_OTHERS);
            String mediaSize = FileSizeUtil.getAutoFileOrFilesSize(VolcPlayerInit.cacheDir(this).getAbsolutePath());
            File webCacheFile = new File(getCacheDir(), WEBVIEW_CACHE_DIR);
            String sysSize = FileSizeUtil.getAutoFileOrFilesSize(webCacheFile.getAbsolutePath());

            runOnUiThread(() -> updateUI(picSize, mediaSize, sysSize));
        }).start();
    }

    private void updateUI(String picSize, String mediaSize, String sysSize) {
        binding.tvPicSize.setText(picSize);
        binding.tvMediaSize.setText(mediaSize);
        binding.tvSysSize.setText(sysSize);

        // A size string of exactly "0B" disables its button; e.g. if only the system size differs
        // from "0B", only that button and clear-all stay enabled, since clear-all is disabled only
        // when all three are.
        binding.btnClearPic.setEnabled(!picSize.equals("0B"));
        binding.btnClearMedia.setEnabled(!mediaSize.equals("0B"));
        binding.btnClearSys.setEnabled(!sysSize.equals("0B"));

        if (!binding.btnClearPic.isEnabled() && !binding.btnClearMedia.isEnabled() && !binding.btnClearSys.isEnabled()) {
            binding.btnClearAll.setEnabled(false);
        } else {
            binding.btnClearAll.setEnabled(true);
        }
    }

    /**
     * Clears each path in turn on a worker thread, then re-measures all three locations rather
     * than just the cleared ones, so every label and button matches the disk afterwards. A null
     * array does nothing and skips the refresh.
     */
    private void deleteFold(String... paths) {
        new Thread(() -> {
            if (paths != null) {
                for (String p : paths) {
                    File file = new File(p);
                    clearFold(file);
                }

                String picSize = FileSizeUtil.getAutoFileOrFilesSize(SYB_Config.CACHE_OTHERS);
                String mediaSize = FileSizeUtil.getAutoFileOrFilesSize(VolcPlayerInit.cacheDir(this).getAbsolutePath());
                File webCacheFile = new File(getCacheDir(), WEBVIEW_CACHE_DIR);
                String sysSize = FileSizeUtil.getAutoFileOrFilesSize(webCacheFile.getAbsolutePath());
                runOnUiThread(() -> updateUI(picSize, mediaSize, sysSize));
            }
        }).start();
    }

    @Override
    protected void processLogic() {
        // Loads the initial sizes when the screen's logic starts.
        fetchCacheSize();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_cache;
    }

    @Override
    public void initWorkspaceAction() {
        binding.btnBack.setOnClickListener(v -> finish());
        binding.btnClearPic.setOnClickListener(v -> deleteFold(SYB_Config.CACHE_OTHERS));
        binding.btnClearMedia.setOnClickListener(v -> deleteFold(VolcPlayerInit.cacheDir(this).getAbsolutePath()));
        binding.btnClearSys.setOnClickListener(v -> deleteFold(new File(getCacheDir(), WEBVIEW_CACHE_DIR).getAbsolutePath()));
        // Clear-all passes the same three paths used by the single buttons in one call, so they
        // are emptied one after another on a single thread and measured once at the end.
        binding.btnClearAll.setOnClickListener(v -> deleteFold(SYB_Config.CACHE_OTHERS, VolcPlayerInit.cacheDir(this).getAbsolutePath(), new File(getCacheDir(), WEBVIEW_CACHE_DIR).getAbsolutePath()));
    }
}
