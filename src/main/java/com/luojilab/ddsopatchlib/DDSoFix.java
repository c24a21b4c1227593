/*
 * Serves as the single entry point for loading native libraries that may be replaced by downloaded
 * patches. A DDSoPathInfo must be supplied through initConfigure first. init, CheckUpdate and
 * getCurrentFixFlag run a PreconditionsUtil null check on it, while loadLibrary falls back to
 * System.loadLibrary without it. CheckUpdate chains four runner actions on the configured
 * executor, each submitted from the previous one's callback. loadLibrary reads the patch folder
 * path that PathSPManager keeps in SharedPreferences.
 */
package com.luojilab.ddsopatchlib;

import android.text.TextUtils;

import com.luojilab.ddsopatchlib.callback.IActionCallback;
import com.luojilab.ddsopatchlib.callback.IGetActionCallback;
import com.luojilab.ddsopatchlib.entity.SoFixInfo;
import com.luojilab.ddsopatchlib.runner.CheckLocalSoAction;
import com.luojilab.ddsopatchlib.runner.CheckTgzFileAction;
import com.luojilab.ddsopatchlib.runner.CheckUpdateSoAction;
import com.luojilab.ddsopatchlib.runner.GetUpdateAction;
import com.luojilab.ddsopatchlib.utils.DDLogUtil;
import com.luojilab.ddsopatchlib.utils.PreconditionsUtil;

import java.io.File;
import java.util.concurrent.ExecutorService;

public class DDSoFix {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile DDSoFix singleton;
    /**
     * Set only by initConfigure and null until then; a later call replaces it for every following
     * call.
     */
    private DDSoPathInfo ddSoPathInfo;



    public static DDSoFix getInstance() {
        if (singleton == null) {
            synchronized (DDSoFix.class) {
                if (singleton == null) {
                    singleton = new DDSoFix();
                }
            }
        }
        return singleton;
    }

    public void initConfigure(DDSoPathInfo ddSoPathInfo) {
        this.ddSoPathInfo = ddSoPathInfo;
    }

    public void init(){
        PreconditionsUtil.checkNotNull(ddSoPathInfo,"DDSoFix no initConfigure --> DDSoFix ddSoPathInfo = null ");
        // Runs the local check on the calling thread with no callback, whereas CheckUpdate submits
        // the same action to the executor.
        CheckLocalSoAction.checkLocal(ddSoPathInfo,null);
    }

    /**
     * Each step runs as a separate task on the same executor and starts the next only from its
     * callback, so the order is local check, update check, download, then archive check. The
     * method returns as soon as the first task is submitted.
     */
    public void CheckUpdate() {
        PreconditionsUtil.checkNotNull(ddSoPathInfo,"DDSoFix no initConfigure --> DDSoFix ddSoPathInfo = null ");
        final ExecutorService executor = ddSoPathInfo.getExecutorService();
        Runnable checkLocalSoAction = new CheckLocalSoAction(ddSoPathInfo, new IActionCallback() {
            @Override
            public void finish(final SoFixInfo soLocalFixInfo) {

                Runnable checkUpdateSoAction = new CheckUpdateSoAction(ddSoPathInfo, ddSoPathInfo.getUpdateInfoImp(), soLocalFixInfo, new IActionCallback() {
                    @Override
                    public void finish(final SoFixInfo soPathInfo) {
                        // A null update result wipes both stored keys, the patch info and the fix
                        // path, before the chain stops.
                        if (null == soPathInfo) {
                            ddSoPathInfo.getPathSPManager().clear();
                            return;
                        }

                        // Equal flags end the chain without downloading; for example, local 2
                        // against remote 2 stops here, while local 2 against remote 3 goes on to
                        // GetUpdateAction.
                        if(soLocalFixInfo.getFixFlag() == soPathInfo.getFixFlag()){
                            //----------------- 当前没有热修复的 so，或者当前已经是最新版本了 -----------------
                            DDLogUtil.i("GetUpdateAction 当前版本 " + soPathInfo.getFixFlag() +" 已是最新版本");
                            return;
                        }

                        Runnable getUpdateAction = new GetUpdateAction(ddSoPathInfo, soPathInfo, ddSoPathInfo.getSoPatchImp(), new IGetActionCallback() {
                            @Override
                            public void finish(SoFixInfo checkSoPathInfo, String downZipPath) {

                                // Passes soPathInfo from the update check, not the checkSoPathInfo
                                // given to this callback, together with the downloaded archive
                                // path.
                                Runnable checkTgzFileAction = new CheckTgzFileAction(downZipPath, ddSoPathInfo, soPathInfo);
                                executor.submit(checkTgzFileAction);

                            }
                        });
                        executor.submit(getUpdateAction);
                    }
                });
                executor.submit(checkUpdateSoAction);
            }
        });
        executor.submit(checkLocalSoAction);
    }





    public void loadLibrary(String soFileName){
        if (null == ddSoPathInfo){
            DDLogUtil.e("DDSoFix no initConfigure --> DDSoFix ddSoPathInfo = null");
            System.loadLibrary(soFileName);
            DDLogUtil.i("使用系统加载方式 System.loadLibrary(soFileName)");
            return;
        }
        // Any Throwable from reading the path or from the custom loader, link errors included,
        // leads to the built-in library being loaded instead.
        try {
            String fixSoPath = ddSoPathInfo.getPathSPManager().getFixSoPath();
            // The path is empty when none was saved or after clear, meaning no patch is active.
            if (TextUtils.isEmpty(fixSoPath)){
                System.loadLibrary(soFileName);
                return;
            }
            // The patched library is looked up as a file named soFileName inside the stored folder
            // and handed to the ISoload implementation as an absolute path.
            File soFile = new File(fixSoPath, soFileName);
            ddSoPathInfo.getSoloadImp().loadLirary(soFile.getAbsolutePath());
        }catch (Throwable e){
            if (ddSoPathInfo.getDDSoErrorCallback() != null){
                ddSoPathInfo.getDDSoErrorCallback().onError(e,"加载热修复的so " + soFileName +"失败，使用内置so加载");
            }
            System.loadLibrary(soFileName);
            DDLogUtil.i("使用系统加载方式 System.loadLibrary(soFileName)");
            e.printStackTrace();
        }

    }


    /**
     * Returns the stored fix flag only while the stored info belongs to the configured app
     * version. With nothing stored, or with stored version "1.2" against configured "1.3", the
     * default info with flag 0 is used.
     */
    public int getCurrentFixFlag() {
        PreconditionsUtil.checkNotNull(ddSoPathInfo,"DDSoFix no initConfigure --> DDSoFix ddSoPathInfo = null ");
        SoFixInfo checkSoPathInfo = ddSoPathInfo.getPathSPManager().getCheckSoPathInfo();
        String version = ddSoPathInfo.getVersion();
        if (checkSoPathInfo == null || !checkSoPathInfo.getVersion().equals(version)) {
            checkSoPathInfo = SoFixInfo.getDefaultCheckSoPathInfo(version);
        }
        return checkSoPathInfo.getFixFlag();
    }
}
