package com.luojilab.ddrncore.entity;

import java.io.File;

/**
 * The directory a patch builds a new full package in, and the sub directory name it is installed
 * under.
 */
public class NewFullPackageFileBean {

    public final String subDir;
    public final File newFile;

    public NewFullPackageFileBean(String subDir, File newFile) {
        this.subDir = subDir;
        this.newFile = newFile;
    }
}
