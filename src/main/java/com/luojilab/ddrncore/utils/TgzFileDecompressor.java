/*
 * Unpacks .tar.gz archives into a folder: unTarGZ settles the output folder and wraps the file in
 * a gzip stream, and unTar walks the tar entries, creating folders and writing each file's bytes.
 * Every entry name passes through checkEntryInside before anything is written, so no entry can
 * resolve outside the output folder. unTar owns the stream from then on and closes it whether it
 * finishes or fails.
 */
package com.luojilab.ddrncore.utils;

import android.text.TextUtils;

import com.google.common.io.Files;
import com.luojilab.ddsopatchlib.utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;
import org.apache.commons.compress.utils.IOUtils;
import org.apache.commons.lang3.StringUtils;

public class TgzFileDecompressor {
    /**
     * Passed to TarArchiveInputStream as its block size; being public and not final, a change
     * affects every later extraction.
     */
    public static int BUFFER_SIZE = 2048;

    /**
     * 解压.tar.gz 文件
     * @param tarFilePath  tar.gz文件路径
     * @param outputDir 输出文件路径
     */
    public static void unTarGZ(String tarFilePath, String outputDir) throws Exception {
        unTarGZ(new File(tarFilePath), outputDir);
    }

    /**
     *  解压.tar.gz 文件
     * @param tarFile
     * @param outputDir
     * @throws Exception
     */
    public static void unTarGZ(File tarFile, String outputDir) throws Exception {
        if (StringUtils.isBlank(outputDir)) {
            outputDir = tarFile.getParent();
        }

        String absClass = outputDir;
        if (!outputDir.endsWith(File.separator)) {
            absClass = outputDir + File.separator;
        }
        FileInputStream fis = new FileInputStream(tarFile);
        InputStream gzi;
        // If the gzip header cannot be read the constructor throws, so the file stream is closed
        // here before rethrowing; past this point unTar closes it.
        try {
            gzi = new GzipCompressorInputStream(fis);
        } catch (IOException e) {
            IOUtils.closeQuietly(fis);
            throw e;
        }
        unTar(gzi, absClass);
    }

    private static void unTar(InputStream inputStream, String outputDir) throws Exception {
        TarArchiveInputStream tais = new TarArchiveInputStream(inputStream,BUFFER_SIZE);
        try {
            TarArchiveEntry entry = null;
            while ((entry = tais.getNextTarEntry()) != null) {
                // 是目录
                if (entry.isDirectory()) {
                    checkEntryInside(outputDir, entry.getName());
                    createDirectory(outputDir, entry.getName());
                }
                // 是文件
                else {
                    checkEntryInside(outputDir, entry.getName());
                    File outFile = new File(outputDir + File.separator + entry.getName());
                    Files.createParentDirs(outFile);
                    // An existing file at the path is deleted and recreated so the entry's bytes
                    // replace it.
                    if (outFile.exists()) {
                        FileUtil.delete(outFile);
                    }
                    outFile.createNewFile();
                    OutputStream out = null;
                    try {
                        out = new FileOutputStream(outFile);
                        byte[] buffer = new byte[2048];
                        int nLength;
                        // Reads on the tar stream end at the end of the current entry, so this
                        // loop copies only that entry's bytes.
                        while ((nLength = tais.read(buffer)) != -1) {
                            out.write(buffer, 0, nLength);
                        }
                    } finally {
                        IOUtils.closeQuietly(out);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            IOUtils.closeQuietly(tais);
        }
    }


    /**
     * Canonical paths resolve ".." and symbolic links: with output folder /data/pkg, an entry
     * "../x" resolves to /data/x and is rejected. The separator added to the prefix keeps
     * /data/pkg2 from passing as inside /data/pkg, and the equality case allows an entry that
     * names the folder itself.
     */
    private static void checkEntryInside(String outputDir, String entryName) throws IOException {
        String basePath = new File(outputDir).getCanonicalPath();
        String targetPath = new File(outputDir + File.separator + entryName).getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
            throw new IOException("Entry is outside of the target dir: " + entryName);
        }
    }

    /**
     * 构建目录
     *
     * @param outputDir
     * @param subDir
     */
    public static void createDirectory(String outputDir, String subDir) {
        File file = new File(outputDir);
        if (!TextUtils.isEmpty(subDir)) {
            file = new File(outputDir + File.separator + subDir);
        }
        if (!file.exists()) {
            file.mkdirs();
        }
    }
}
