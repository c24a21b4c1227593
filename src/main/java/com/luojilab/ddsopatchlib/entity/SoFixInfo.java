/*
 * Describes one patch state for an app version: its fix flag, the CPU instruction types for the OS
 * and for the fix, the patch archive path with its MD5 key, and a list of file names with MD5
 * keys. Field names are written as JSON keys because PathSPManager stores and reads this class
 * with Gson, which maps fields by their names.
 */
package com.luojilab.ddsopatchlib.entity;

import com.luojilab.ddsopatchlib.utils.CpuUtil;

import java.util.List;

public class SoFixInfo {

    private String version;
    private int fix_flag;
    private String os_instruction;
    private String fix_instruction;
    private String zip_path;
    private String zip_md5key;
    private List<FileListBean> file_list;

    /**
     * Builds the baseline with fix flag 0 and both instruction fields set to the current CPU type;
     * getCurrentFixFlag uses it when no stored info matches the version.
     */
    public static SoFixInfo getDefaultCheckSoPathInfo(String version) {
        SoFixInfo soFixInfo = new SoFixInfo();
        soFixInfo.setFixFlag(0);
        soFixInfo.setFixInstruction(CpuUtil.getCpuType());
        soFixInfo.setOsInstruction(CpuUtil.getCpuType());
        soFixInfo.setVersion(version);
        return soFixInfo;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getFixFlag() {
        return fix_flag;
    }

    public void setFixFlag(int fix_flag) {
        this.fix_flag = fix_flag;
    }

    public String getOsInstruction() {
        return os_instruction;
    }

    public void setOsInstruction(String os_instruction) {
        this.os_instruction = os_instruction;
    }

    public String getFixInstruction() {
        return fix_instruction;
    }

    public void setFixInstruction(String fix_instruction) {
        this.fix_instruction = fix_instruction;
    }

    /**
     * zip_path, zip_md5key and file_list have no setters; they are filled in when Gson parses the
     * object from JSON.
     */
    public String getZipPath() {
        return zip_path;
    }

    public String getZipMd5Key() {
        return zip_md5key;
    }

    public List<FileListBean> getFileList() {
        return file_list;
    }

    /**
     * One entry of file_list, pairing a file name with its MD5 key.
     */
    public static class FileListBean {

        private String file_name;
        private String md5key;

        public String getFileName() {
            return file_name;
        }

        public void setFileName(String file_name) {
            this.file_name = file_name;
        }

        public String getMd5key() {
            return md5key;
        }

        public void setMd5key(String md5key) {
            this.md5key = md5key;
        }
    }
}
