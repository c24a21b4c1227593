/*
 * Request body for the batch update check. CheckBatchPackagesUpdateAction fills in the container
 * name, the device identifier, the container version and the per-package requests before passing
 * it to the API call.
 */
package com.luojilab.ddrncore.entity;

import java.util.List;

/**
 * 批量更新检查的请求体
 */
public class RequestBatchUpdateBean {

    private String containerVersion;
    private String containerName;
    private String identifier;
    /**
     * By the time the list is set, the caller has set each entry's version and type. An entry with
     * no local package is sent as version "0.0.0" with type "full".
     */
    private List<BatchUpdateRequestBean> packages;

    public String getContainerVersion() {
        return containerVersion;
    }

    public void setContainerVersion(String containerVersion) {
        this.containerVersion = containerVersion;
    }

    public String getContainerName() {
        return containerName;
    }

    public void setContainerName(String containerName) {
        this.containerName = containerName;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public List<BatchUpdateRequestBean> getPackages() {
        return packages;
    }

    public void setPackages(List<BatchUpdateRequestBean> packages) {
        this.packages = packages;
    }
}
