package com.luojilab.reporter.reporter.bean;

/**
 * One media span as the converters build it; duration is "start-end".
 */
public class ReportBean {
    public int user_id;
    public String source;
    public String duration;
    public long product_id;
    public int product_type;
    public String base_item_id;
    public String base_item_type;
    public String main_item_id;
    public String main_item_type;
    public String extra;
}
