/*
 * Compresses one image with Luban into a target directory and returns the first output file. On an
 * IOException or an empty output list it returns a File for the original path instead.
 */
package com.luojilab.common.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.List;

import top.zibin.luban.Luban;

/**
 * 图片压缩
 */
public class CompressUtils {


    public static File compress(Context context, String filePath, String targetDir) {
        List<File> files = null;
        try {
            files = Luban.with(context).load(filePath).setFocusAlpha(false).setTargetDir(targetDir).get();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (files != null && files.size() > 0) {
            return files.get(0);
        }
        return new File(filePath);
    }
}
