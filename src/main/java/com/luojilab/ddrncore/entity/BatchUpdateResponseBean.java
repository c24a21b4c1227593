package com.luojilab.ddrncore.entity;

import java.util.List;

/**
 * 批量包更新检查的返回
 */
public class BatchUpdateResponseBean {

    private List<PackageDataBean> data;

    public List<PackageDataBean> getData() {
        return data;
    }
}
