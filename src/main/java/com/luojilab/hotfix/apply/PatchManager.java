/*
 * Installs and removes runtime hot-fix patches built for the Robust library. A patch archive
 * arrives either through PatchDownLoader, which loadPatch points at the patch directory, or by
 * copying a local file in loadPatchFileFromSd. performLoadPatchImpl then verifies its signature,
 * unzips it, checks the patch id embedded in an unzipped file name, and loads the dex with a
 * DexClassLoader. For each listed class it stores a new patch-class instance in that class's
 * static ChangeQuickRedirect field. cleanPatch nulls those same fields, deletes the working files
 * and can clear the stored id and md5. All paths share static directories and a patch id that init
 * sets, so init must run before any load or clean.
 */
package com.luojilab.hotfix.apply;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.luojilab.hotfix.apply.listener.DefaultInstallListener;
import com.luojilab.hotfix.apply.listener.DefaultPatchLoaderListener;
import com.luojilab.hotfix.apply.log.PatchLog;
import com.luojilab.hotfix.apply.utils.PatchDownLoader;
import com.luojilab.hotfix.apply.utils.SignatureSecurityCheck;
import com.luojilab.hotfix.apply.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchedClassInfo;
import com.meituan.robust.PatchesInfo;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;

public class PatchManager {

    public static final String UNKONWN_PATCH_ID = "unKnown";
    /**
     * Created eagerly at class load; the private constructor leaves this as the only instance.
     */
    private static PatchManager instance = new PatchManager();
    /**
     * Static state written by init and read by every later step, including cleanPatch and
     * performLoadPatchImpl.
     */
    private static Context mContext;
    private static String patchId;

    /**
     * Both listeners start non-null, and their setters reject null, so callers can always invoke
     * them without checks.
     */
    private DefaultInstallListener installListener = new DefaultInstallListener();
    private DefaultPatchLoaderListener loaderListener = new DefaultPatchLoaderListener();

    /**
     * Preference file holding the last patch id and md5; cleanPatch(null) writes null to both
     * keys.
     */
    public static final String SP_NAME = "ddfix";
    public static final String PATCH_ID = "patch_id";
    public static final String SP_PATCH_MD5 = "patch_md5";

    /**
     * Holds the downloaded or copied archive; performLoadPatchImpl takes the first .apk or .dex
     * entry it lists here.
     */
    private static File patchFileDir;


    /**
     * Names of the three subdirectories that init creates under the app's files directory.
     */
    private static final String DIR = "ddpatch";
    private static final String DEX_SRC = "dex_src";
    private static final String PATCH = "patch";
    private static File apkUnzipPath;
    /**
     * Output directory passed to DexClassLoader; it is emptied before each new loader is built.
     */
    private static File optDexPath;
    private static String appPatchLoaderName = "com.luojilab.ddfix.patchbuild.patchinfo.AppPatchLoaderImpl";

    /**
     * Loader from the last load that got as far as building one; cleanPatch needs it to find the
     * classes whose redirect fields it resets, and does nothing to classes while it is null.
     */
    private DexClassLoader dexClassLoader;

    private PatchManager() {
    }

    public static PatchManager getInstance() {
        return instance;
    }

    /**
     * Records the context and patch id, then makes sure the patch, unzip and optimization
     * directories exist; the result of mkdirs is not checked.
     */
    private void init(Context context, String patchId) {

        mContext = context;
        this.patchId = patchId;

        patchFileDir = new File(mContext.getFilesDir(), DIR);
        if (!patchFileDir.exists()) {
            patchFileDir.mkdirs();
        }

        apkUnzipPath = new File(mContext.getFilesDir(), DEX_SRC);
        if (!apkUnzipPath.exists()) {
            apkUnzipPath.mkdirs();
        }

        optDexPath = new File(mContext.getFilesDir(), PATCH);
        if (!optDexPath.exists()) {
            optDexPath.mkdirs();
        }
    }

    /**
     * Starts a network install: reports how the requested id compares with the stored one, then
     * hands off to PatchDownLoader; this method does not call performLoadPatch itself.
     */
    public void loadPatch(final Context context, final String patchId, JSONObject jsonObject, String definitionId) {
        try {
            init(context, patchId);


            // An empty id returns without any listener call; the check runs after init, which
            // already uses the context.
            if (TextUtils.isEmpty(this.patchId) || context == null) {
                return;
            }
            installListener.onPatchCheckStart();

            // Example: stored "a" and requested "b" gives 604; nothing stored gives 603; equal ids
            // give 605. The download proceeds in all three cases.
            final String lastPatchId = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(PATCH_ID, null);
            if (lastPatchId == null) {
                installListener.onPatchCheckResult(603, this.patchId, lastPatchId);
            } else if (!this.patchId.equals(lastPatchId)) {
                installListener.onPatchCheckResult(604, this.patchId, lastPatchId);
            } else {
                installListener.onPatchCheckResult(605, this.patchId, lastPatchId);
            }

            PatchDownLoader patchDownLoader = new PatchDownLoader(jsonObject, definitionId, mContext, this.patchId, loaderListener, patchFileDir);
            patchDownLoader.loadPatchFromNetwork();
        } catch (Exception e) {
            e.printStackTrace();
            installListener.patchFailed(e);
        }catch (Throwable t){
            t.printStackTrace();
            installListener.patchFailed(t);
        }
    }

    /**
     * Installs from a local file path; an empty or missing path returns silently, though init has
     * already run.
     */
    public void loadPatchFileFromSd(Context context, final String sdkPatch, String patchId) {
        PatchLog.i("sdkPatch is " + sdkPatch);
        init(context, patchId);
        if (TextUtils.isEmpty(sdkPatch)) return;
        final File inputFile = new File(sdkPatch);
        if (!inputFile.exists()) return;
        PatchLog.i("begin clean file ");
        // Wiping all three directories first keeps an older archive from being picked up ahead of
        // the new copy by the suffix scan.
        cleanPatchFile(null);

        PatchLog.i("inputFile  is " + inputFile.getName() + "--" + inputFile.length());

        // The .apk name is what lets performLoadPatchImpl's suffix scan find the copy.
        File apkFile = new File(patchFileDir, "patch.apk");
        Utils.copy(inputFile, apkFile);

        File[] files = patchFileDir.listFiles();
        for (File file : files) {
            PatchLog.i("file in apkPath is " + file.getName() + "--" + file.length());
        }

        performLoadPatch();
    }

    /**
     * Reads the patch id from the first unzipped entry whose name starts with "patchid"; without
     * such an entry, or with too few parts, it returns "unKnownPatchId".
     */
    private String getPatchId() {
        if (apkUnzipPath == null) return "unKnownPatchId";
        File[] files = apkUnzipPath.listFiles();
        String tempPatchId = "unKnownPatchId";
        for (File file : files) {
            if (file.getName().startsWith("patchid")) {
                // The regex matches one or more hyphens, so "patchid-a-com.app-b-42" splits into
                // five parts and part 4, "42", is the id.
                String[] nameCells = file.getName().split("-*-");
                if (nameCells.length > 4) {
                    tempPatchId = nameCells[4];
                }
                break;
            }
        }
        if (tempPatchId == null) {
            tempPatchId = "unKnownPatchId";
        }
        return tempPatchId;
    }

    /**
     * Same file-name scheme as getPatchId, but takes part 2; in the example
     * "patchid-a-com.app-b-42" that is "com.app".
     */
    private String getApplicationId(File apkFile) {
        if (apkFile == null) return "unKnownApplicationId";
        File[] files = apkFile.listFiles();
        String applicationId = "unKnownApplicationId";
        for (File file : files) {
            if (file.getName().startsWith("patchid")) {
                String[] nameCells = file.getName().split("-*-");
                if (nameCells.length > 4) {
                    applicationId = nameCells[2];
                }
                break;
            }
        }
        if (applicationId == null) {
            applicationId = "unKnownApplicationId";
        }
        return applicationId;
    }

    /**
     * Empties all three working directories; exceptName is spared only in the patch directory, so
     * a downloaded archive can survive while unzipped and optimized files go.
     */
    private void cleanPatchFile(String exceptName) {
        Utils.deleteAllFilesOfDir(patchFileDir, exceptName, false);
        Utils.deleteAllFilesOfDir(apkUnzipPath, null, false);
        Utils.deleteAllFilesOfDir(optDexPath, null, false);
        PatchLog.i("clean patch files success ");
    }

    /**
     * Reverses an applied patch, then deletes files; passing null also clears the stored patch id
     * and md5.
     */
    public void cleanPatch(String exceptName) {
        try {
            try {
                // Mirrors the assignment loop in performLoadPatchImpl, but writes null instead of
                // a patch instance.
                if (dexClassLoader != null) {
                    Class<?> patchesInfoClass = dexClassLoader.loadClass("com.meituan.robust.patch.PatchesInfoImpl");
                    PatchesInfo patchesInfo = (PatchesInfo) patchesInfoClass.newInstance();
                    if (patchesInfo == null) {
                        throw new Exception("patchesInfo is null");
                    }

                    List<PatchedClassInfo> patchedClasses = patchesInfo.getPatchedClassesInfo();
                    if (patchedClasses == null || patchedClasses.isEmpty()) {
                        throw new Exception("patchedClasses is null or empty");
                    }

                    for (PatchedClassInfo patchedClassInfo : patchedClasses) {

                        String patchedClassName = patchedClassInfo.patchedClassName;
                        String patchClassName = patchedClassInfo.patchClassName;

                        if (TextUtils.isEmpty(patchedClassName) || TextUtils.isEmpty(patchClassName)) {
                            Log.w("robust", "patchedClasses or patchClassName is empty");
                            continue;
                        }

                        Log.d("robust", "current path:" + patchedClassName);
                        // The loader's parent is the app's class loader, so this resolves to the
                        // class the app is already running, not a copy.
                        Class<?> oldClass = dexClassLoader.loadClass(patchedClassName.trim());
                        Field[] oldFields = oldClass.getDeclaredFields();
                        Log.d("robust", "oldClass :" + oldClass + "     fields " + oldFields.length);
                        Field changeQuickRedirectField = null;
                        for (Field field : oldFields) {
                            // Only a field whose type is ChangeQuickRedirect and that is declared
                            // by this class itself counts, so an inherited redirect field is never
                            // changed.
                            if (TextUtils.equals(field.getType().getCanonicalName(),
                                    ChangeQuickRedirect.class.getCanonicalName())
                                    && TextUtils.equals(field.getDeclaringClass().getCanonicalName(),
                                    oldClass.getCanonicalName())) {
                                changeQuickRedirectField = field;
                                break;
                            }
                        }
                        if (changeQuickRedirectField == null) {
                            Log.d("robust", "current path:" + patchedClassName + " something wrong !! can  not find:" +
                                    "ChangeQuickRedirect" + " in" + patchClassName);
                            continue;
                        }
                        Log.d("robust", "current path:" + patchedClassName + " find:" +
                                "ChangeQuickRedirect" + " " + patchClassName);
                        changeQuickRedirectField.setAccessible(true);

                        // The field is static, so the receiver argument is null.
                        changeQuickRedirectField.set(null, null);
                        Log.d("robust", "changeQuickRedirectField set sucess " + patchClassName);
                    }
                    PatchLog.i("clean loadded patch success ");
                }
            }catch (ClassNotFoundException e){
                e.printStackTrace();
            }catch (InstantiationException e){
                e.printStackTrace();
            }catch (IllegalAccessException e){
                e.printStackTrace();
            }catch (NoSuchFieldException e){
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
            cleanPatchFile(exceptName);
            // A non-null exceptName keeps the stored id and md5 along with that file.
            if (exceptName == null) {
                SharedPreferences sharedPreferences = mContext.getSharedPreferences(PatchManager.SP_NAME, Context.MODE_PRIVATE);
                // Each commit writes to disk synchronously before the method goes on.
                sharedPreferences.edit().putString(PatchManager.PATCH_ID, null).commit();
                sharedPreferences.edit().putString(PatchManager.SP_PATCH_MD5, null).commit();
            }
            PatchLog.i("clean patch success ");
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Any failed step leads to cleanPatch(null), which removes all patch files and the stored id
     * and md5.
     */
    public void performLoadPatch() {
        boolean result = performLoadPatchImpl();
        if (!result) {
            cleanPatch(null);
        }
    }

    /**
     * Returns true only after the assignment loop finishes; entries skipped with continue do not
     * make it fail.
     */
    public boolean performLoadPatchImpl() {
        try {
            installListener.onPatchServiceStart();
            // listFiles gives no guaranteed order, which is why callers clear the directory before
            // placing a single archive in it.
            final File[] files = patchFileDir.listFiles();
            File apkFile = null;
            for (File file : files) {
                if (file.getName().endsWith(".apk") || file.getName().endsWith(".dex")) {
                    apkFile = file;
                    break;
                }
            }
            if (apkFile == null) {
                installListener.findPatchFileFail(patchFileDir.getAbsolutePath());
                return false;
            }
            PatchLog.i("start  SignatureSecurityCheck");
            // A failed signature check stops the install before anything is unzipped or loaded.
            boolean result = new SignatureSecurityCheck(mContext, installListener).verifySignature(apkFile);
            if (!result) {
                return false;
            }

            PatchLog.i("start unzip  apkFile");
            try {
                Utils.unZip(apkFile.getAbsolutePath(), apkUnzipPath.getAbsolutePath());
            } catch (Exception e) {
                // A failed unzip wipes every working directory before reporting.
                cleanPatchFile(null);
                installListener.unzipPatchFileFail();
                return false;
            }

            // Guards against installing an archive built for a different id; example: init with
            // "42" but an entry named "patchid-a-com.app-b-41" reports checkPatchIdFail and
            // returns false.
            String currentPatchId = getPatchId();
            if (!patchId.equals(currentPatchId)) {
                installListener.checkPatchIdFail(patchId, currentPatchId);
                return false;
            }

            final File[] unzipFiles = apkUnzipPath.listFiles();
            String dexPath = null;
            for (File file : unzipFiles) {
                if (file.getName().endsWith(".dex")) {
                    dexPath = apkUnzipPath.getAbsolutePath() + "/" + file.getName();
                    break;
                }
            }

            if (TextUtils.isEmpty(dexPath)) {
                installListener.findDexFileFailFail(apkUnzipPath.getAbsolutePath());
                return false;
            }

            // Stale optimized output from an earlier patch is removed so the new loader writes
            // fresh files.
            final File[] optDetails = optDexPath.listFiles();
            for (File file : optDetails) {
                file.delete();
            }

            DexClassLoader classLoader = new DexClassLoader(dexPath, optDexPath.getAbsolutePath(), null, getClass().getClassLoader());
            //load成功清理dex文件
            new File(dexPath).delete();
            // Stored before any patch class is resolved, so a later failure can still be undone by
            // cleanPatch.
            dexClassLoader = classLoader;

            Log.d("robust", "PatchsInfoImpl name:" + "com.meituan.robust.patch.PatchesInfoImpl");
            // This class from the patch dex lists pairs of original and replacement class names.
            Class<?> patchesInfoClass = classLoader.loadClass("com.meituan.robust.patch.PatchesInfoImpl");
            PatchesInfo patchesInfo = (PatchesInfo) patchesInfoClass.newInstance();
            Log.d("robust", "PatchsInfoImpl ok");

            if (patchesInfo == null) {
                throw new Exception("patchesInfo is null");
            }

            List<PatchedClassInfo> patchedClasses = patchesInfo.getPatchedClassesInfo();
            if (patchedClasses == null || patchedClasses.isEmpty()) {
                throw new Exception("patchedClasses is null or empty");
            }

            for (PatchedClassInfo patchedClassInfo : patchedClasses) {

                String patchedClassName = patchedClassInfo.patchedClassName;
                String patchClassName = patchedClassInfo.patchClassName;

                if (TextUtils.isEmpty(patchedClassName) || TextUtils.isEmpty(patchClassName)) {
                    Log.w("robust", "patchedClasses or patchClassName is empty");
                    continue;
                }

                Log.d("robust", "current path:" + patchedClassName);
                // Resolves, through parent delegation, to the class the app is already using, so
                // the field set below is the one the running code reads.
                Class<?> oldClass = classLoader.loadClass(patchedClassName.trim());
                Field[] oldFields = oldClass.getDeclaredFields();
                Log.d("robust", "oldClass :" + oldClass + "     fields " + oldFields.length);
                Field changeQuickRedirectField = null;
                for (Field field : oldFields) {
                    if (TextUtils.equals(field.getType().getCanonicalName(),
                            ChangeQuickRedirect.class.getCanonicalName())
                            && TextUtils.equals(field.getDeclaringClass().getCanonicalName(),
                            oldClass.getCanonicalName())) {
                        changeQuickRedirectField = field;
                        break;
                    }
                }
                if (changeQuickRedirectField == null) {
                    Log.d("robust", "current path:" + patchedClassName + " something wrong !! can  not find:" +
                            "ChangeQuickRedirect" + " in" + patchClassName);
                    continue;
                }
                Log.d("robust", "current path:" + patchedClassName + " find:" +
                        "ChangeQuickRedirect" + " " + patchClassName);
                // Each patch class must have a no-argument constructor; newInstance throws
                // otherwise, which fails the whole install.
                Class<?> newClass = classLoader.loadClass(patchClassName);
                Object newInstance = newClass.newInstance();

                changeQuickRedirectField.setAccessible(true);
                // Once set, this static field holds the patch instance for the original class's
                // code to find.
                changeQuickRedirectField.set(null, newInstance);
                Log.d("robust", "changeQuickRedirectField set sucess " + patchClassName);
            }

            Log.d("robust", "patch finished ");
            installListener.patchSuccess();
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            installListener.patchFailed(e);
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
            installListener.patchFailed(e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            installListener.patchFailed(e);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            installListener.patchFailed(e);
        } catch (Exception e) {
            e.printStackTrace();
            installListener.patchFailed(e);
        } catch (Throwable t) {
            t.printStackTrace();
            installListener.patchFailed(t);
        }
        return false;
    }

    public DefaultPatchLoaderListener getLoaderListener() {
        return loaderListener;
    }

    /**
     * A null argument is ignored and the current listener is kept.
     */
    public void setLoaderListener(DefaultPatchLoaderListener loaderListener) {
        if (loaderListener != null) {
            this.loaderListener = loaderListener;
        }
    }

    public DefaultInstallListener getInstallListener() {
        return installListener;
    }

    public void setInstallListener(DefaultInstallListener listener) {
        if (listener != null) {
            this.installListener = listener;
        }
    }

    /**
     * Switches PatchLog output on or off for all later calls.
     */
    public void isDebug(boolean isDebug) {
        PatchLog.isLogOpen = isDebug;
    }
}
