/*
 * Public-field holder for a video playback report: action, progress, duration, title and a flag to
 * disable reporting. The item identity appears twice, as flat camelCase fields and nested in
 * report_data_video.
 */
package com.luojilab.reporter.bean;

public class ReportVideoBean {

    public ReportData report_data_video;
    public String action;
    public double progress;
    public long duration;
    public String videoTitle;

    public boolean disableReport;

    public String baseItemId;
    public String baseItemType;
    public String mainItemId;
    public String mainItemType;
    public long productId;
    public int productType;

    /**
     * Non-static inner class, so constructing one directly needs an enclosing ReportVideoBean
     * instance.
     */
    class ReportData {
        public String base_item_id;
        public String base_item_type;
        public String main_item_id;
        public String main_item_type;
        public long product_id;
        public int product_type;
    }
}
