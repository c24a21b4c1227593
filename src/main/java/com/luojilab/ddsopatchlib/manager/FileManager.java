/*
 * Deletes three patch-related folders at the paths FileUtil derives from the context: the null-so
 * folder, the downloaded archive folder and the patched library root. PathSPManager calls it when
 * saving patch info fails.
 */
package com.luojilab.ddsopatchlib.manager;

import android.content.Context;

import com.luojilab.ddsopatchlib.utils.FileUtil;

import java.io.File;

public class FileManager {

    public static void deleteSoFixFiles(Context context){
        File downloadZipFolder = new File(FileUtil.getDownloadSoZipPath(context));
        File fixFolder = new File(FileUtil.getFixSoRootPath(context));
        File nullSoFolder = new File(FileUtil.getNullSoPath(context));
        FileUtil.delete(nullSoFolder);
        FileUtil.delete(downloadZipFolder);
        FileUtil.delete(fixFolder);
    }
}
