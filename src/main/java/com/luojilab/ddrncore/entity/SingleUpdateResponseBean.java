package com.luojilab.ddrncore.entity;

/**
 * 单个包更新检查的返回
 */
public class SingleUpdateResponseBean {

    private PackageDataBean data;

    public PackageDataBean getData() {
        return data;
    }
}
