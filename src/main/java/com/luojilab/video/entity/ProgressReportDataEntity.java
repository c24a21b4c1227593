/*
 * Public-field holder for one progress report: item and sub-item ids, title, product details,
 * duration, a string progress, an action and a disable flag.
 */
package com.luojilab.video.entity;

/**
 * 数据实体类:进度上报
 */
public class ProgressReportDataEntity {
    public String mainItemType; // 主ItemType
    public String mainItemId; // 主ItemId
    public String baseItemType; // 子ItemType
    public String baseItemId; // 子ItemId
    public String videoTitle; // 子标题
    public int duration;
    public String progress;
    public String action;
    public long productId;
    public String productName;
    public int productType;
    public boolean disableReport;
}
