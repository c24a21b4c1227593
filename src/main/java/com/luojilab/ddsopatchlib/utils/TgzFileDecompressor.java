package com.luojilab.ddsopatchlib.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;
import org.apache.commons.compress.utils.IOUtils;

public class TgzFileDecompressor {

    /**
     * 解压tar.gz 文件
     *
     * @param file      要解压的tar.gz文件对象
     * @param outputDir 要解压到某个指定的目录下
     * @throws Exception
     */
    public static void unTarGZ(File file, String outputDir) throws Exception {

        // 文件不存在
        if (!file.exists()) {
            // A missing archive is ignored silently, with no exception and no log.
            return;
        }

        // When outputDir is empty, the output path is derived from the archive file's own path.
        // Otherwise outputDir is used exactly as given.
        String outputPath = TextUtils.isEmpty(outputDir) ? new File(file, outputDir).getAbsolutePath() : outputDir;

        FileInputStream fis = new FileInputStream(file);
        TarArchiveInputStream tarIn;
        try {
            tarIn = new TarArchiveInputStream(new GzipCompressorInputStream(fis));
        } catch (IOException e) {
            IOUtils.closeQuietly(fis);
            throw e;
        }

        TarArchiveEntry entry;
        // 创建指定路径的解压文件
        while ((entry = tarIn.getNextTarEntry()) != null) {

            if (entry.isDirectory()) {
                File dir = new File(outputDir, entry.getName()); // 在指定路径下创建文件夹
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            } else if (entry.isFile()) {
                //进入具体某个文件的写入

                File outputFile = new File(outputPath, entry.getName());
                // 跳过会写到解压目录之外的条目
                if (!outputFile.getCanonicalPath().startsWith(new File(outputPath).getCanonicalPath() + File.separator)) {
                    // The separator added to the canonical base keeps a sibling such as "out2"
                    // from passing as inside "out". Entries that fall outside are dropped without
                    // error.
                    continue;
                }
                File parentFile = outputFile.getCanonicalFile().getParentFile();

                if (parentFile != null) {
                    // Parents are created here because an archive may list files without listing
                    // their directory entries.
                    parentFile.mkdirs();
                }
                // An existing file is replaced. If it cannot be deleted or recreated, the whole
                // extraction stops with an exception.
                if (outputFile.exists()) {
                    if (!outputFile.delete()) {
                        throw new Exception("file exists delete failed");
                    }
                }

                if (!outputFile.createNewFile()) {
                    throw new Exception("createNewFile failed");
                }
                OutputStream out = null;
                try {
                    out = new FileOutputStream(outputFile);
                    byte[] bt = new byte[2048];
                    int len;
                    // tarIn.read returns -1 at the end of the current entry, not the end of the
                    // archive, so this loop copies exactly one entry.
                    while ((len = tarIn.read(bt)) != -1) {
                        out.write(bt, 0, len);
                    }
                } finally {
                    // Only the per-file stream is closed here. tarIn must stay open for the next
                    // entry.
                    IOUtils.closeQuietly(out);
                }
            }
        }
        tarIn.close();
    }
}
