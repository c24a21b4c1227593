package com.luojilab.hotfix.apply.listener;

/**
 * Callback contract for installing a local patch: the check of a stored patch, each stage at which
 * unpacking or verifying can fail, and the final outcome, with codes from DefaultInstallListener.
 */
interface PactchInstallListener {

    void onPatchCheckStart();
    void onPatchCheckResult(int resultCode,String versionP,String appVersion);


    void onPatchServiceStart();
    void findPatchFileFail(String basePath);

    void signatureSecurityCheckFail(int erroCode);

    void unzipPatchFileFail();
    void findDexFileFailFail(String unzipDirPath);
    void checkPatchIdFail(String patchId, String appPatchId);

    void patchTargetClass(String patchedClassName);

    void patchSuccess();
    void patchFailed(Exception e);
    void patchFailed(Throwable e);
}
