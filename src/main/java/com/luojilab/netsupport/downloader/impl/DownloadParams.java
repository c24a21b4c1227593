package com.luojilab.netsupport.downloader.impl;

import java.io.File;
import java.io.IOException;

/**
 * Checks of a download's parameters.
 */
public class DownloadParams {

    /**
     * The target must name a file in a folder that exists or can be made.
     *
     * @throws IOException when it can't be written there
     */
    public static void verifyLocalFile(String localFilePath) throws IOException {
        if (localFilePath == null || localFilePath.trim().isEmpty()) {
            throw new IOException("empty local file path");
        }
        File file = new File(localFilePath);
        if (file.isDirectory()) {
            throw new IOException("local file path is a folder: " + localFilePath);
        }
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent == null || (!parent.exists() && !parent.mkdirs())) {
            throw new IOException("cannot create folder for " + localFilePath);
        }
    }
}
