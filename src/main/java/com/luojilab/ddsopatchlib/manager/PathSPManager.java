/*
 * Persists patch state in the private SharedPreferences file "so_path_sp" under two keys: the
 * latest SoFixInfo as Gson JSON, and the folder path of the patched libraries. Writes use commit,
 * so they finish on the calling thread before returning. A failed save of the info clears both
 * keys and deletes the patch folders through FileManager.
 */
package com.luojilab.ddsopatchlib.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.luojilab.ddsopatchlib.entity.SoFixInfo;

public class PathSPManager {

    private static final String SHARED_PREFERENCE_NAME = "so_path_sp";
    private static final String SHARED_CHECK_SO_PATCH_KEY = "check_so_path_info";
    /**
     * Key inside so_path_sp under which the patch folder path is stored.
     */
    private static final String SHARED_PATH_FIX_NAME = "so_path_fix_sp";
    private SharedPreferences preferences;
    private Context context;

    public PathSPManager(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存更等最新的 已更新so信息
     */
    public boolean saveCheckSoPathInfo(SoFixInfo soFixInfo) {
        // Fails for a null argument as well as for a failed commit, and both cases reset all
        // stored state and delete the downloaded and patched files.
        boolean save = save(soFixInfo);
        if (!save) {
            this.clear();
            FileManager.deleteSoFixFiles(context);
        }
        return save;
    }

    /**
     * 保存更新到 sharedPreferences 中去
     */
    private boolean save(SoFixInfo soFixInfo) {
        boolean save = false;
        if (null != soFixInfo) {
            SharedPreferences.Editor editor = preferences.edit();
            Gson gson = new Gson();
            String json = gson.toJson(soFixInfo);
            editor.putString(SHARED_CHECK_SO_PATCH_KEY, json);
            // commit returns false when the write to disk fails, and that result becomes the
            // return value.
            save = editor.commit();
        }
        return save;
    }

    /**
     * 获取更新信息
     */
    public SoFixInfo getCheckSoPathInfo() {
        // A missing key and JSON that Gson cannot parse both lead to null, so callers cannot tell
        // no data from unreadable data.
        String json = preferences.getString(SHARED_CHECK_SO_PATCH_KEY, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            Gson gson = new Gson();
            return gson.fromJson(json, SoFixInfo.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * 清理所有保存的信息
     */
    public void clear() {
        SharedPreferences.Editor edit = preferences.edit();
        // Removes both keys, so DDSoFix.loadLibrary then finds no patch path and loads the
        // built-in library.
        edit.clear();
        edit.commit();
    }

    /**
     * 保存fix so 文件的路径
     */
    public void saveFixSoPath(String fixSoPath) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(SHARED_PATH_FIX_NAME, fixSoPath);
        edit.commit();
    }

    /**
     * 获取fix so 文件的路径
     */
    public String getFixSoPath() {
        // Yields an empty string when no path was saved.
        return preferences.getString(SHARED_PATH_FIX_NAME, "");
    }
}
