/*
 * Writes each install-side event to PatchLog, and for two check results also drives PatchManager.
 * onPatchCheckResult picks a branch by result code. With no local patch it only logs. With a patch
 * for a different PatchId it calls cleanPatch(null). With a matching PatchId it calls
 * performLoadPatch, so the existing patch is applied before any update check. Every other callback
 * only logs: info level for progress, error level for failures.
 */
package com.luojilab.hotfix.apply.listener;

import com.luojilab.hotfix.apply.PatchManager;
import com.luojilab.hotfix.apply.log.PatchLog;

public class DefaultInstallListener implements PactchInstallListener {

    /**
     * Error codes handled by signatureSecurityCheckFail; any other code falls through the switch
     * and nothing is logged.
     */
    public static final int PATCH_SIGNATURE_CHECK_FAILED = 601;
    public static final int PATCH_SIGNATURE_VERIFY_FAILED = 602;

    /**
     * Result codes for onPatchCheckResult; a value outside 603 to 605 matches no case and produces
     * no log line.
     */
    public static final int PATCH_CHECK_NO_PATCH = 603;
    public static final int PATCH_CHECK_OTHER_VERSION_PATCH = 604;
    public static final int PATCH_CHECK_SAME_VERSION_SAME_PATCHID = 605;


    @Override
    public void onPatchCheckStart() {
        PatchLog.i("start check local patch  ");
    }

    @Override
    public void onPatchCheckResult(int resultCode, String versionP, String appVersion) {
        switch (resultCode) {
            case PATCH_CHECK_NO_PATCH:
                PatchLog.i("there is no any patch local ");
                PatchLog.i("check for patch with PatchId : " + versionP);
                break;
            case PATCH_CHECK_OTHER_VERSION_PATCH:
                PatchLog.i("there is old patch local with different PatchId :" + appVersion + ", curPatchId is " + versionP);
                PatchLog.i("clean pacth local  ");
                // Runs synchronously inside the callback, so whoever reported the check result
                // waits until cleanPatch returns.
                PatchManager.getInstance().cleanPatch(null);
                PatchLog.i("check for new version ");
                break;
            case PATCH_CHECK_SAME_VERSION_SAME_PATCHID:
                PatchLog.i("there is old patch local with  same PatchId : " + versionP);
                PatchLog.i("load old patch first ");
                // Loads the patch already on disk within this callback, before the caller goes on
                // to look for an update.
                PatchManager.getInstance().performLoadPatch();
                PatchLog.i("check for update ");
                break;

        }
    }

    @Override
    public void onPatchServiceStart() {
        PatchLog.i("start patch!!!  ");
    }


    @Override
    public void findPatchFileFail(String basePath) {
        PatchLog.e("error: not found any apk/dex pathfile in  " + basePath);
    }

    @Override
    public void unzipPatchFileFail() {
        PatchLog.e("error: unzipPatchFileFail");
    }

    @Override
    public void findDexFileFailFail(String unzipDirPath) {
        PatchLog.e("error: not found any .dex file in  " + unzipDirPath);
    }

    @Override
    public void checkPatchIdFail(String patchId, String appPatchId) {
        PatchLog.e("error: check patchid fail , appPatchId is  " + patchId + ", but currentpatchid is " + appPatchId);
    }

    @Override
    public void signatureSecurityCheckFail(int erroCode) {

        switch (erroCode) {
            case PATCH_SIGNATURE_CHECK_FAILED:
                PatchLog.e("error: signature check failed");
                break;
            case PATCH_SIGNATURE_VERIFY_FAILED:
                PatchLog.e("error: signature verify failed, the patch file should user the same signature with app");
                break;
        }
    }

    @Override
    public void patchTargetClass(String patchedClassName) {
        PatchLog.i("patching  class  " + patchedClassName);
    }

    @Override
    public void patchSuccess() {
        PatchLog.i("patch  sucess!!!!  ");
    }

    @Override
    public void patchFailed(Exception e) {
        PatchLog.e("patch  failed!!!!  ", e);
    }

    /**
     * Java picks between the two patchFailed overloads by the argument's static type: an Exception
     * goes to the overload above, any other Throwable comes here, and both log the same way.
     */
    @Override
    public void patchFailed(Throwable e) {
        PatchLog.e("patch  failed!!!!  ", e);
    }

}
