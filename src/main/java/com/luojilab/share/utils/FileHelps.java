/*
 * Copies one file to another path byte for byte and reports success as a boolean.
 */
package com.luojilab.share.utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileHelps {


    /**
     * 复制文件
     */
    public static boolean copy(String sFile, String tFile) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(sFile);
            fos = new FileOutputStream(tFile);
            byte[] b = new byte[1024];
            int count;
            // Reads in 1 KiB chunks until read returns -1; opening the target creates or truncates
            // it.
            while ((count = fis.read(b)) > 0) {
                fos.write(b, 0, count);
            }
            fis.close();
            fos.close();
            return true;
        } catch (Exception e) {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ie) {
                    ie.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ie) {
                    ie.printStackTrace();
                }
            }
            return false;
        }
    }
}
