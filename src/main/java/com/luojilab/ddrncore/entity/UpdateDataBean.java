package com.luojilab.ddrncore.entity;

import java.util.List;

/**
 * update.json of a patch package: the file operations (add, modify, delete, move) that turn the
 * older package into the newer one.
 */
public class UpdateDataBean {

    private List<FilesBean> files;

    public List<FilesBean> getFiles() {
        return files;
    }

    public static class FilesBean {
        private String type;
        private String path;
        private String originPath;
        private String patchPath;
        private String md5;

        public String getType() {
            return type;
        }

        public String getPath() {
            return path;
        }

        public String getOriginPath() {
            return originPath;
        }

        public String getPatchPath() {
            return patchPath;
        }

        public String getMd5() {
            return md5;
        }
    }
}
